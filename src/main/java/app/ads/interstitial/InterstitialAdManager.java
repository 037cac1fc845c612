/*
 * Loads a JSON list of interstitial ads, keeps a rotating position in that list in shared
 * preferences, loads the chosen ad's image and opens a full-screen activity for it. The
 * constructor either starts an HttpTask given this manager or, when the cached copy is under a day
 * old, parses the JSON stored in preferences. parseConfig builds AdEntry objects, fixes the index
 * with selectValidIndex and replays a showAd call that came before any list existed. showAd picks
 * an image for the orientation and screen size and starts a Glide load with an AdLoadCallback;
 * launchInterstitial opens InterstitialActivity once currentAd is set and readyToShow is true, and
 * otherwise sets showDeferred.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import unnamed.AdCallbacks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.drarilia.megazoomcamera.xzoom.ads.interstitial.InterstitialActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.LoadTarget;
import app.webview.compat.MultiTypeAdapter;
import util.LoadExecutors;

public final class InterstitialAdManager {
    /**
     * Values held in state: LOAD_PENDING after a successful parse, LOAD_STARTED when showAd begins
     * an image load, LAUNCHED after launchInterstitial starts the activity.
     */
    private static final int LOAD_NONE = 0;
    private static final int LOAD_PENDING = 1;
    private static final int LOAD_STARTED = 2;
    private static final int LAUNCHED = 5;

    public final String packageName;
    public final MultiTypeAdapter prefs;
    public final String logTag;
    public final boolean isTablet;

    /**
     * Created only by the constructor when it is null; parseConfig sets it back to null once the
     * config is accepted or rejected for being unreadable or having a bad version.
     */
    public HttpTask loadTask;
    public ArrayList ads;
    public AdEntry currentAd;
    /**
     * Position of the next ad in ads, saved under AdsInterstitial.listIndex so the rotation
     * carries over between runs.
     */
    public int listIndex;
    public AdCallbacks adListener;
    public Activity activity;
    public boolean readyToShow, showDeferred;
    public String intentPayload;
    public int state = LOAD_NONE;
    /**
     * Set when showAd is called before a list is parsed; parseConfig then calls showAd itself
     * after the list is ready.
     */
    public boolean pendingShow;
    public int impressionCount;

    public InterstitialAdManager(AppCompatActivity activity) {
        this.activity = activity;
        this.packageName = activity.getPackageName();
        if (MultiTypeAdapter.instance == null) {
            MultiTypeAdapter.instance = new MultiTypeAdapter(activity);
        }
        this.prefs = MultiTypeAdapter.instance;
        XorHexDecoder.decode("");
        String decoded = XorHexDecoder.decode("");
        if (InstalledStores.instance == null) {
            InstalledStores.instance = new InstalledStores(activity, decoded);
        }
        this.logTag = "MainInterstitial";
        this.listIndex = ((SharedPreferences) prefs.target).getInt("AdsInterstitial.listIndex", 0);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = activity.getResources().getDisplayMetrics().density;
        int widthDp = (int) (metrics.widthPixels / density);
        int heightDp = (int) (metrics.heightPixels / density);
        // The smaller side in density-independent pixels decides this: 1200x1920 px at density 2.0
        // gives 600x960 dp, and 600 is not above 600, so that device is not treated as a tablet.
        this.isTablet = Math.min(widthDp, heightDp) > 600;
        SharedPreferences preferences = (SharedPreferences) prefs.target;
        // A time of 0 means nothing is cached or the cache was invalidated, since parseConfig
        // stores 0 on every failure, so the next construction downloads again.
        long cachedTime = preferences.getLong("AdsInterstitial.jsonTime", 0L);
        // The cached configuration is reused for one day
        if (cachedTime == 0L || System.currentTimeMillis() - cachedTime > 24 * 60 * 60 * 1000) {
            if (loadTask == null) {
                String argument = XorHexDecoder.decode("");
                loadTask = new HttpTask(this);
                loadTask.execute(new String[] {argument});
            }
        } else {
            String json = preferences.getString("AdsInterstitial.json", "");
            parseConfig(json);
        }
    }

    /**
     * Each counted impression moves the list on to the next ad in turn.
     */
    public final void setImpressionCount(int count) {
        impressionCount = count;
        // With listIndex 2 in a list of 3 the start becomes 3, which selectValidIndex wraps to 0
        // before it checks for self-ads.
        selectValidIndex(listIndex + 1);
    }

    public final void clearPendingShow() {
        if (pendingShow) {
            pendingShow = false;
        }
    }

    /**
     * Serializes the four given strings together with VERSION 1 and AD_PLACEMENT 2 into a JSON
     * string, and returns null if JSONObject rejects a value.
     */
    public static String buildEventJson(String action, String pkgName, String pkgNameAd, String adName) {
        JSONObject json = new JSONObject();
        try {
            json.put("VERSION", 1);
            json.put("ACTION", action);
            json.put("PACKAGE_NAME", pkgName);
            json.put("PACKAGE_NAME_AD", pkgNameAd);
            json.put("AD_NAME", adName);
            json.put("AD_PLACEMENT", 2);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    /**
     * Without a parsed list the call is only remembered through pendingShow; otherwise an
     * out-of-range index is reset to 0 and that entry's image is requested.
     */
    public final void showAd(Activity activity) {
        this.activity = activity;
        if (ads == null) {
            pendingShow = true;
            return;
        }
        state = LOAD_STARTED;
        // The previous ad is cleared so launchInterstitial does nothing until a new ad is set.
        currentAd = null;
        intentPayload = null;
        if (listIndex < 0 || listIndex >= ads.size()) {
            listIndex = 0;
        }
        AdEntry entry = (AdEntry) ads.get(listIndex);
        String imageUrl = entry.url;
        int orientation = activity.getResources().getConfiguration().orientation;
        // Landscape uses tabletLandscapeUrl on tablets, falling back to landscapeUrl on any
        // device; portrait uses tabletUrl only on tablets. Otherwise url is kept, so a landscape
        // tablet entry that has only landscapeUrl shows that.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isTablet && entry.tabletLandscapeUrl != null) {
                imageUrl = entry.tabletLandscapeUrl;
            } else if (entry.landscapeUrl != null) {
                imageUrl = entry.landscapeUrl;
            }
        } else if (isTablet && entry.tabletUrl != null) {
            imageUrl = entry.tabletUrl;
        }
        boolean destroyed;
        if (activity instanceof FragmentActivity) {
            boolean fragmentDestroyed = ((FragmentActivity) activity).isDestroyed();
            destroyed = fragmentDestroyed;
        } else {
            destroyed = activity.isDestroyed();
        }
        // Glide refuses to start a load for a destroyed activity, so the show is dropped here
        // while state stays LOAD_STARTED.
        if (destroyed) return;
        String finalImageUrl = imageUrl;
        RequestManager requestManager = Glide.b(activity).e.c(activity);
        Context context = requestManager.b;
        Glide glide = requestManager.a;
        // AdLoadCallback is handed this manager, the entry, the chosen URL and the activity.
        RequestBuilder requestBuilder = new RequestBuilder(glide, requestManager, Drawable.class, context).y(finalImageUrl).x(new AdLoadCallback(this, entry, finalImageUrl, activity));
        LoadTarget target = new LoadTarget();
        requestBuilder.w(target, target, requestBuilder, LoadExecutors.DEFAULT);
    }

    /**
     * Every rejection clears pendingShow and stores time 0, so the next construction downloads the
     * config again.
     */
    public final void parseConfig(String jsonStr) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            clearPendingShow();
            prefs.saveJsonTime(0L);
        }
        if (json == null) {
            clearPendingShow();
            prefs.saveJsonTime(0L);
            loadTask = null;
            return;
        }
        int version = -1;
        try {
            version = json.getInt("version");
        } catch (JSONException ignored) {}
        // A missing or non-positive version counts as invalid config.
        if (version <= 0) {
            clearPendingShow();
            prefs.saveJsonTime(0L);
            loadTask = null;
            return;
        }
        int savedVersion = ((SharedPreferences) prefs.target).getInt("AdsInterstitial.lastVersion", -1);
        // The index resets only when a saved version exists and the new one is higher; with no
        // saved version (-1) this branch is skipped.
        if (savedVersion != -1 && version > savedVersion) {
            listIndex = 0;
            SharedPreferences.Editor editor = ((SharedPreferences) prefs.target).edit();
            editor.putInt("AdsInterstitial.lastVersion", version);
            editor.apply();
        }
        ArrayList adList = null;
        JSONArray adArray = null;
        try {
            adArray = json.getJSONArray("interstitial");
        } catch (JSONException e) {
            Log.i("AdsBanner", "json.getJSONArra error");
        }
        if (adArray != null) {
            adList = new ArrayList();
            // An item that lacks a required field throws inside the loop and is skipped, so adList
            // can be shorter than the array.
            for (int i = 0; i < adArray.length(); i++) {
                try {
                    JSONObject item = adArray.getJSONObject(i);
                    String primaryUrl = item.getString("");
                    String tabletUrl = !item.isNull("") ? item.getString("") : null;
                    String landscapeUrl = !item.isNull("interLandS") ? item.getString("interLandS") : null;
                    String tabletLandscapeUrl = !item.isNull("interLandL") ? item.getString("interLandL") : null;
                    String gpPackage = item.getString("gppackage");
                    String amPackage = item.getString("ampackage");
                    String ssPackage = item.getString("sspackage");
                    String hsPackage = item.getString("hspackage");
                    String bgColorStr = !item.isNull("") ? item.getString("") : null;
                    // Black is used when no color is given or Color.parseColor rejects the string.
                    int bgColor = Color.BLACK;
                    if (bgColorStr != null) {
                        try {
                            bgColor = Color.parseColor(bgColorStr);
                        } catch (Exception ignored2) {}
                    }
                    adList.add(new AdEntry(primaryUrl, tabletUrl, landscapeUrl, tabletLandscapeUrl, bgColor, gpPackage, amPackage, ssPackage, hsPackage));
                } catch (JSONException ignored) {}
            }
        }
        ads = adList;
        // A missing array and an array with no usable items are both treated as failure and leave
        // ads without entries to show.
        if (ads == null || ads.isEmpty()) {
            if (ads == null) {
                clearPendingShow();
            } else {
                ads.size();
                clearPendingShow();
            }
            prefs.saveJsonTime(0L);
            return;
        }
        // Keeps the saved index if it is in range and not a self-ad. After a version reset or a
        // shorter list it starts again from 0.
        selectValidIndex(listIndex);
        state = LOAD_PENDING;
        if (pendingShow) {
            pendingShow = false;
            showAd(activity);
        }
        loadTask = null;
    }

    /**
     * Walks forward from start, wrapping at the end, to the first entry whose gp, ss and am
     * packages all differ from this app, then saves that index. The hs package is not compared.
     * With 3 entries, start 2 and entry 2 naming this app, entry 0 is checked next.
     */
    public final void selectValidIndex(int start) {
        if (ads == null) return;
        // Out-of-range starts such as -1 or the list size begin at 0.
        if (start < 0 || start > ads.size() - 1) start = 0;
        AdEntry entry = (AdEntry) ads.get(start);
        // Skip entries that advertise this app itself; when every entry does, the index stays
        for (int tried = 0; tried < ads.size(); tried++) {
            if (entry.gpPackage == null || entry.gpPackage.compareTo(packageName) != 0) {
                if (entry.ssPackage == null || entry.ssPackage.compareTo(packageName) != 0) {
                    if (entry.amPackage == null || entry.amPackage.compareTo(packageName) != 0) {
                        SharedPreferences.Editor editor = ((SharedPreferences) prefs.target).edit();
                        editor.putInt("AdsInterstitial.listIndex", start);
                        editor.apply();
                        listIndex = start;
                        return;
                    }
                }
            }
            start++;
            if (start > ads.size() - 1) start = 0;
            entry = (AdEntry) ads.get(start);
        }
    }

    /**
     * Nothing happens without a currentAd or when the activity is finishing. The ad's packages and
     * background color go as extras, and request code 48484 lets the caller's onActivityResult
     * pick out this result.
     */
    public final void launchInterstitial(AppCompatActivity act) {
        this.activity = act;
        if (currentAd != null && !act.isFinishing()) {
            if (readyToShow) {
                Intent intent = new Intent(act, InterstitialActivity.class);
                intent.putExtra("", intentPayload);
                intent.putExtra("extra_gpPackage", currentAd.gpPackage);
                intent.putExtra("extra_amPackage", currentAd.amPackage);
                intent.putExtra("extra_ssPackage", currentAd.ssPackage);
                intent.putExtra("", currentAd.hsPackage);
                intent.putExtra("extra_bckColor", currentAd.bgColor);
                act.startActivityForResult(intent, 48484);
                state = LAUNCHED;
            } else {
                showDeferred = true;
            }
        }
    }
}
