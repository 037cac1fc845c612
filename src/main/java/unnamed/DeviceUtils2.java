/*
 * Static Android helpers of four kinds: colour parsing, normalising and blending; conversion
 * between Java collections and org.json values; device and system state queries; and audio focus
 * and view capture. Colour blending runs getRed/Green/BlueNormalized through normalizeChannel,
 * interpolates the fractions, and packs the result back with rgbaToColor. The JSON helpers pass
 * every element through ValueWrapper and drop anything that wraps or unwraps to null. Most device
 * queries catch their own failures and return null, an empty set or an INVALID/UNDEFINED enum
 * instead of throwing. The only shared mutable state is the cached AudioManager, read and written
 * under the class lock.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.explorestack.protobuf.adcom.ConnectionStatus;
import com.explorestack.protobuf.adcom.ConnectionType;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DeviceUtils2 {

    /**
     * Each converter is built with a different int tag. asBoolean uses typeZero, asFloat uses
     * typeTwo and asLong uses typeFour, each with a null fallback.
     */
    public static final ValueConverter typeZero = new ValueConverter(0);
    public static final ValueConverter typeThree = new ValueConverter(3);
    public static final ValueConverter typeFour = new ValueConverter(4);
    public static final ValueConverter typeTwo = new ValueConverter(2);
    public static final ValueConverter typeOne = new ValueConverter(1);

    /**
     * Passing a null receiver registers nothing: the call only returns the last sticky broadcast
     * that matches the filter, or null if there is none. On API 34 and above the not-exported flag
     * is supplied with the call.
     */
    public static Intent getStickyIntent(Context context, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 34) {
            return context.registerReceiver(null, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return context.registerReceiver(null, intentFilter);
        }
    }

    /**
     * Gives the blue channel as a 0..1 fraction quantised to hundredths, the form blendColors
     * interpolates.
     */
    public static final float getBlueNormalized(int i) {
        return normalizeChannel(Color.blue(i), 255f, 100f);
    }

    /**
     * The string is encoded with Encodings.CHARSET and then decoded with the given Base64 flags.
     * Any failure gives null, including a null string or malformed input.
     */
    public static final byte[] base64Decode(int i, String str) {
        try {
            byte[] bytes = str.getBytes(Encodings.CHARSET);
            return Base64.decode(bytes, i);
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Channels are fractions in 0..1. Below API 26 the channels are packed by hand through
     * MarkupParser.toChannelInt. A null alpha forces full opacity, because -16777216 is 0xFF000000
     * in the top byte.
     */
    public static int rgbaToColor(float f, float f2, float f3, Float f4) {
        if (f4 != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                return Color.argb(f4.floatValue(), f, f2, f3);
            } else {
                return MarkupParser.toChannelInt(f4.floatValue()) << 24 | MarkupParser.toChannelInt(f) << 16 | MarkupParser.toChannelInt(f2) << 8 | MarkupParser.toChannelInt(f3);
            }
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return Color.rgb(f, f2, f3);
        }
        return MarkupParser.toChannelInt(f) << 16 | -16777216 | MarkupParser.toChannelInt(f2) << 8 | MarkupParser.toChannelInt(f3);
    }

    /**
     * Divides each edge of rect2 by f and writes the result into rect. Adding 0.5 before
     * truncating rounds non-negative values to the nearest integer: left 25 with f = 2 gives 12.5
     * + 0.5 = 13.
     */
    public static final void scaleRect(Rect rect, Rect rect2, float f) {
        rect.set(
                (int) ((((float) rect2.left) / f) + 0.5f),
                (int) ((((float) rect2.top) / f) + 0.5f),
                (int) ((((float) rect2.right) / f) + 0.5f),
                (int) ((((float) rect2.bottom) / f) + 0.5f)
        );
    }

    public static Boolean asBoolean(Object obj) {
        return (Boolean) typeZero.convert(obj, null);
    }

    public static Float asFloat(Object obj) {
        return (Float) typeTwo.convert(obj, null);
    }

    /**
     * Elements that ValueWrapper.wrap turns into null are skipped, so the array can be shorter
     * than the list.
     */
    public static final JSONArray toJsonArray(List<?> list) {
        JSONArray jSONArray = new JSONArray();
        Iterator<?> it = list.iterator();
        while (it.hasNext()) {
            Object obj = ValueWrapper.wrap(it.next());
            if (obj != null) {
                jSONArray.put(obj);
            }
        }
        return jSONArray;
    }

    /**
     * Divides i by f to get a fraction, then quantises it to steps of 1/f2 via Logger.roundToInt
     * when f2 is positive, and clamps the result to 0..1. With 128, 255 and 100: 128/255*100 ≈
     * 50.2 goes to roundToInt and is divided back by 100. A zero or negative f2 skips quantising.
     */
    public static final float normalizeChannel(Integer i, float f, float f2) {
        float k;
        if (f2 > 0.0f) {
            k = ((float) Logger.roundToInt((i.floatValue() / f) * f2)) / f2;
        } else {
            k = i.floatValue() / f;
        }
        return MathUtils.clamp(k, 0.0f, 1.0f);
    }

    public static Long asLong(Object obj) {
        return (Long) typeFour.convert(obj, null);
    }

    /**
     * Keys come from toString(). Entries with a null or empty key, a null value, or a value that
     * wraps to null are left out. Two keys with the same string form share one JSON name, and the
     * later put replaces the earlier value. Any throwable is rethrown unchecked through
     * sneakyThrow.
     */
    public static final JSONObject toJsonObject(Map<?, ?> map) {
        try {
            JSONObject jSONObject = new JSONObject();
            for (Map.Entry<?, ?> next : map.entrySet()) {
                Object key = next.getKey();
                String str = null;
                if (key != null) {
                    str = key.toString();
                }
                Object value = next.getValue();
                if (str != null && str.length() > 0 && value != null) {
                    Object wrapped = ValueWrapper.wrap(value);
                    if (wrapped != null) {
                        jSONObject.put(str, wrapped);
                    }
                }
            }
            return jSONObject;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Elements that ValueWrapper.unwrap turns into null, including JSON nulls if unwrap maps them
     * so, are dropped. The indexes of later elements shift down as a result.
     */
    public static final ArrayList<Object> toList(JSONArray jSONArray) {
        ArrayList<Object> arrayList = new ArrayList<>();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            Object value = ValueWrapper.unwrap(jSONArray.opt(i));
            if (value != null) {
                arrayList.add(value);
            }
        }
        return arrayList;
    }

    /**
     * A LinkedHashMap keeps the order in which the JSONObject iterates its keys. Keys whose
     * unwrapped value is null are omitted.
     */
    public static final LinkedHashMap<String, Object> toMap(JSONObject jSONObject) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        Iterator<String> keys = jSONObject.keys();
        Iterator it = ((OnceSequence) CollectionUtils.asSequence(keys)).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Object value = ValueWrapper.unwrap(jSONObject.opt(str));
            if (value != null) {
                linkedHashMap.put(str, value);
            }
        }
        return linkedHashMap;
    }

    /**
     * Both the query and each entry key are lower-cased with the default locale before comparing.
     * The first matching entry in array order is returned. A null or empty query returns null
     * without scanning.
     */
    public static final NamedEntry findByKeyIgnoreCase(NamedEntry[] namedEntryArr, String str) {
        if (!(str == null || str.length() == 0)) {
            Locale locale = Locale.getDefault();
            String lowerCase = str.toLowerCase(locale);
            for (NamedEntry namedEntry : namedEntryArr) {
                String str2 = null;
                if (namedEntry != null) {
                    String key = namedEntry.getKey();
                    if (key != null) {
                        Locale locale2 = Locale.getDefault();
                        str2 = key.toLowerCase(locale2);
                    }
                }
                if (StringOps.stringEquals(str2, lowerCase, false)) {
                    return namedEntry;
                }
            }
        }
        return null;
    }

    public static final float getGreenNormalized(int i) {
        return normalizeChannel(Color.green(i), 255f, 100f);
    }

    /**
     * The string is cut around the index that StringSearch returns; the character at that index
     * goes into neither part. With "key:val" and ':' holding one colon, the index is 3 and the
     * parts are "key" and "val". A separator at the very end gives an empty second part. Not
     * finding the separator gives null.
     */
    public static final NamedIcon splitPair(String str, char c) {
        int index = StringSearch.indexOf(str, c, 6);
        if (index < 0 || index > str.length() - 1) {
            return null;
        }
        String substring = str.substring(0, index);
        String substring2 = str.substring(index + 1, str.length());
        return new NamedIcon(substring, substring2);
    }

    /**
     * Each RGB channel is normalised and quantised to hundredths, then interpolated by f between i
     * and i2. Alpha is interpolated only when z is true. Otherwise rgbaToColor receives a null
     * alpha and the result is fully opaque.
     */
    public static int blendColors(boolean z, int i, float f, int i2) {
        return rgbaToColor(LerpUtils.lerp(getRedNormalized(i), getRedNormalized(i2), f), LerpUtils.lerp(getGreenNormalized(i), getGreenNormalized(i2), f), LerpUtils.lerp(getBlueNormalized(i), getBlueNormalized(i2), f), z ? Float.valueOf(LerpUtils.lerp(MarkupParser.alphaFraction(i), MarkupParser.alphaFraction(i2), f)) : null);
    }

    public static final boolean isHttpUrl(String str) {
        return StringOps.startsWith(str, "http://", false) || StringOps.startsWith(str, "https://", false);
    }

    /**
     * Queries display 0 from DisplayManager. The method returns true only when that display
     * reports HDR and its supported HDR types include the value 1; any other set of types gives
     * false.
     */
    public static boolean isHdrSupported(Context context) {
        Display display;
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            display = displayManager.getDisplay(0);
        } else {
            display = null;
        }
        if (display == null || !display.isHdr()) {
            return false;
        }
        for (int i : display.getHdrCapabilities().getSupportedHdrTypes()) {
            if (i == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * From API 26 the holder's request object is converted by FocusRequestBuilder and passed in.
     * Older releases use the listener form, with stream 3 (STREAM_MUSIC) and the holder's
     * focusGain. The return value is AudioManager's focus result code.
     */
    public static int requestAudioFocus(AudioManager audioManager, AudioFocusHolder audioFocusHolder) {
        if (PlatformInfo.SDK_INT >= 26) {
            Object obj = audioFocusHolder.request;
            return audioManager.requestAudioFocus(FocusRequestBuilder.toFocusRequest(obj));
        }
        AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = audioFocusHolder.listener;
        return audioManager.requestAudioFocus(onAudioFocusChangeListener, 3, audioFocusHolder.focusGain);
    }

    /**
     * With "#11223344", characters 7–9 ("44") move to the front, giving "#44112233". Strings of
     * any other length go to Color.parseColor unchanged. Null, empty or unparseable input gives
     * null.
     */
    public static final Integer parseColor(String str) {
        String str2;
        if (str != null) {
            if (str.length() != 0) {
                // "#RRGGBBAA" is reordered to Android's "#AARRGGBB"
                if (str.charAt(0) == '#' && str.length() == 9) {
                    StringBuilder sb = new StringBuilder("#");
                    String substring = str.substring(7, 9);
                    sb.append(substring);
                    String substring2 = str.substring(1, 7);
                    sb.append(substring2);
                    str2 = sb.toString();
                } else {
                    str2 = str;
                }
                try {
                    return Color.parseColor(str2);
                } catch (Throwable unused) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Unit 1 is COMPLEX_UNIT_DIP. The float result is truncated, not rounded: 10dp at density
     * 2.625 gives 26.25, which becomes 26. Zero returns early.
     */
    public static final int dpToPx(Context context, float f) {
        if (f == 0.0f) {
            return 0;
        }
        return (int) TypedValue.applyDimension(1, f, LayoutUtils.getDisplayMetrics(context));
    }

    public static final float getRedNormalized(int i) {
        return normalizeChannel(Color.red(i), 255f, 100f);
    }

    /**
     * Walks getBaseContext() links until it reaches an Activity. The depth counter i stops the
     * walk after ten levels, and a base context that is neither an Activity nor a ContextWrapper
     * also ends it with null.
     */
    public static final Activity findActivity(ContextWrapper contextWrapper, int i) {
        if (i < 10) {
            Context baseContext = contextWrapper.getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
            if (baseContext instanceof ContextWrapper) {
                return findActivity((ContextWrapper) baseContext, i + 1);
            }
        }
        return null;
    }

    /**
     * From API 33 the receiver is registered with RECEIVER_EXPORTED, so broadcasts from other apps
     * can reach it. The return value is any matching sticky intent.
     */
    public static final Intent registerReceiver(Context context, EventReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Every failure path calls captureCallback.onFailure and returns: API below 26, no Activity
     * reachable from the root view's context, no window, a bitmap that cannot be created (a
     * zero-width or zero-height view makes createBitmap throw), or a PixelCopy request that
     * throws. On success the result arrives asynchronously through the listener on the given
     * handler.
     */
    public static void captureView(View view, Handler handler, Bitmap.Config config, CaptureCallback captureCallback) {
        Activity activity;
        Window window;
        Rect bounds;
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT < 26) {
            captureCallback.onFailure();
            return;
        }
        View rootView = LayoutUtils.findRootView(view);
        if (rootView == null) {
            activity = null;
        } else {
            Context context = rootView.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                activity = findActivity((ContextWrapper) context, 0);
            } else {
                activity = null;
            }
        }
        if (activity != null) {
            window = activity.getWindow();
        } else {
            window = null;
        }
        if (window == null) {
            captureCallback.onFailure();
            return;
        }
        // The bitmap is sized to the view's bounds, and the same bounds tell PixelCopy which part
        // of the window to copy.
        bounds = LayoutUtils.getViewBounds(view);
        try {
            bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), config);
        } catch (Throwable unused) {
            captureCallback.onFailure();
            return;
        }
        CopyFinishedListener listener = new CopyFinishedListener(1, captureCallback, bitmap);
        try {
            PixelCopy.request(window, bounds, bitmap, listener, handler);
        } catch (Throwable unused2) {
            captureCallback.onFailure();
        }
    }

    /**
     * Pass the same holder that was given to requestAudioFocus, so that the same request object or
     * listener is released on each API level.
     */
    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusHolder audioFocusHolder) {
        if (PlatformInfo.SDK_INT >= 26) {
            Object obj = audioFocusHolder.request;
            audioManager.abandonAudioFocusRequest((AudioFocusRequest) obj);
            return;
        } else {
            audioManager.abandonAudioFocus(audioFocusHolder.listener);
        }
    }

    /**
     * Before API 23, Context.getColor does not exist, so the lookup goes through Resources.
     */
    public static final int getColorCompat(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(i);
        }
        return context.getResources().getColor(i);
    }

    /**
     * Compares two bit groups of the value ConfigFlags.getColorMode returns: mask 3 covers bits
     * 0–1 and mask 12 covers bits 2–3. For each group that differs between source and updated, the
     * updated group's bits are ORed into partial. Source 1 and updated 2 in the low group add 2 to
     * partial. Bits already in partial are never cleared.
     */
    public static void mergeConfigFlags(Configuration source, Configuration updated, Configuration partial) {
        int layout = ConfigFlags.getColorMode(source) & 3;
        int layout2 = ConfigFlags.getColorMode(updated) & 3;
        if (layout != layout2) {
            ConfigFlags.setColorMode(partial, ConfigFlags.getColorMode(partial) | layout2);
        }
        int i = ConfigFlags.getColorMode(source) & 12;
        int i2 = ConfigFlags.getColorMode(updated) & 12;
        if (i != i2) {
            ConfigFlags.setColorMode(partial, ConfigFlags.getColorMode(partial) | i2);
        }
    }

    /**
     * Cached by getAudioManager and only read or written while holding the DeviceUtils2 class
     * lock.
     */
    public static AudioManager audioManager = null;

    /**
     * The synchronized method and the inner block lock the same class monitor, so the inner block
     * simply reenters it. A thread with no looper, or the main thread, fetches the service
     * directly from the application context and caches it.
     */
    public static synchronized AudioManager getAudioManager(Context context) {
        AudioManager audioManager2;
        synchronized (DeviceUtils2.class) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                audioManager = null;
            }
            AudioManager audioManager3 = audioManager;
            if (audioManager3 != null) {
                return audioManager3;
            }
            Looper myLooper = Looper.myLooper();
            if (myLooper == null || myLooper == Looper.getMainLooper()) {
                AudioManager audioManager4 = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager = audioManager4;
                audioManager2 = audioManager4;
            } else {
                // On a looper thread other than the main one the service is fetched on the executor while this thread waits
                ScriptCache latch = new ScriptCache(1);
                AppLog.getExecutor().execute(new TaskRunnable(4, applicationContext, latch));
                // After the latch is released, the method returns whatever the static field holds
                // at that point.
                latch.await();
                AudioManager audioManager5 = audioManager;
                return audioManager5;
            }
        }
        return audioManager2;
    }

    /**
     * Reads the sticky battery broadcast and returns level/scale rounded to two decimals: level 57
     * with scale 100 gives 0.57. The method returns null for a null context, a missing broadcast,
     * a negative level, a non-positive scale, or any exception.
     */
    public static Double getBatteryLevel(Context context) {
        Intent stickyIntent;
        try {
            IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            if (context == null) {
                stickyIntent = null;
            } else {
                stickyIntent = getStickyIntent(context, intentFilter);
            }
            int intExtra = -1;
            int intExtra2 = stickyIntent == null ? -1 : stickyIntent.getIntExtra("level", -1);
            if (stickyIntent != null) {
                intExtra = stickyIntent.getIntExtra("scale", -1);
            }
            if (intExtra2 >= 0 && intExtra > 0) {
                return Double.valueOf(((double) Math.round(((double) intExtra2) / intExtra * 100.0d)) / 100.0d);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Network types 1 and 9 are ConnectivityManager's TYPE_WIFI and TYPE_ETHERNET. Type 0
     * (TYPE_MOBILE) is refined by subtype. Any other type, no active network, or a throwable
     * (which is reported) gives INVALID.
     */
    public static ConnectionType getConnectionType(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = ContextUtils.getConnectivityManager(context);
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
        if (networkInfo == null) {
            return ConnectionType.CONNECTION_TYPE_INVALID;
        }
        int type = networkInfo.getType();
        if (type != 0) {
            if (type == 1) {
                return ConnectionType.CONNECTION_TYPE_WIFI;
            }
            if (type != 9) {
                return ConnectionType.CONNECTION_TYPE_INVALID;
            }
            return ConnectionType.CONNECTION_TYPE_ETHERNET;
        }
        // Subtypes are TelephonyManager network types. 13 (NETWORK_TYPE_LTE), 18, 19 and unlisted
        // values map to 4G. 20 (NETWORK_TYPE_NR) maps to 5G. Subtype 0 maps to
        // CELLULAR_NETWORK_UNKNOWN.
        int subtype = networkInfo.getSubtype();
        if (subtype != 0) {
            switch (subtype) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_2G;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                    return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_3G;
                case 13:
                    return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_4G;
                case 15:
                case 17:
                    return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_3G;
                case 16:
                    return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_2G;
                case 18:
                case 19:
                    break;
                case 20:
                    return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_5G;
                default:
                    return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_4G;
            }
            return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_4G;
        }
        return ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_UNKNOWN;
    }

    /**
     * Tries sources in order and returns the first non-empty one: the global device_name setting,
     * then the secure bluetooth_name setting, then the Bluetooth adapter name. The adapter is
     * consulted only when BLUETOOTH_CONNECT is granted. Any exception gives null.
     */
    public static String getDeviceName(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String string = Settings.Global.getString(contentResolver, "device_name");
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
            String string2 = Settings.Secure.getString(contentResolver, "bluetooth_name");
            if (!TextUtils.isEmpty(string2)) {
                return string2;
            }
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (ContextUtils.hasPermission(context, "android.permission.BLUETOOTH_CONNECT") && defaultAdapter != null) {
                return defaultAdapter.getName();
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Only subtypes in "keyboard" mode count. The language tag is preferred on API 24 and above,
     * with the subtype locale as a fallback, and the value is cut at the first underscore: "en_US"
     * gives "en". A tag such as "en-US" has no underscore and is kept whole. The default locale's
     * language is added only when the manager exists. An exception returns whatever had been
     * collected so far.
     */
    public static HashSet<String> getInputLanguages(Context context) {
        HashSet<String> hashSet = new HashSet<>();
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                Iterator<InputMethodInfo> it = inputMethodManager.getEnabledInputMethodList().iterator();
                while (it.hasNext()) {
                    List<InputMethodSubtype> enabledInputMethodSubtypeList = inputMethodManager.getEnabledInputMethodSubtypeList(it.next(), true);
                    for (InputMethodSubtype subtype : enabledInputMethodSubtypeList) {
                        if (subtype.getMode().equals("keyboard")) {
                            String languageTag;
                            if (Build.VERSION.SDK_INT >= 24) {
                                languageTag = subtype.getLanguageTag();
                            } else {
                                languageTag = null;
                            }
                            if (TextUtils.isEmpty(languageTag)) {
                                languageTag = subtype.getLocale();
                            }
                            if (!TextUtils.isEmpty(languageTag)) {
                                int indexOf = languageTag.indexOf("_");
                                if (indexOf > 0) {
                                    languageTag = languageTag.substring(0, indexOf);
                                }
                                hashSet.add(languageTag);
                            }
                        }
                    }
                }
                String language = Locale.getDefault().getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    hashSet.add(language);
                }
            }
        } catch (Exception unused) {
        }
        return hashSet;
    }

    /**
     * A non-null default proxy means ENABLED and a null one means DISABLED. Below API 24, or
     * without a ConnectivityManager, the status is UNDEFINED.
     */
    public static ConnectionStatus getProxyStatus(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return ConnectionStatus.CONNECTION_STATUS_UNDEFINED;
        }
        ConnectivityManager connectivityManager = ContextUtils.getConnectivityManager(context);
        if (connectivityManager == null) {
            return ConnectionStatus.CONNECTION_STATUS_UNDEFINED;
        }
        if (connectivityManager.getDefaultProxy() != null) {
            return ConnectionStatus.CONNECTION_STATUS_ENABLED;
        }
        return ConnectionStatus.CONNECTION_STATUS_DISABLED;
    }

    /**
     * Scales the 0..255 setting to a fraction rounded to two decimals: 128 gives 128/255 ≈ 0.502,
     * which rounds to 0.5. A missing setting throws, and that gives null.
     */
    public static Double getScreenBrightness(Context context) {
        Double d = null;
        try {
            Integer brightness = Integer.valueOf(Settings.System.getInt(context.getContentResolver(), "screen_brightness"));
            if (brightness == null) {
                return null;
            }
            d = Double.valueOf(((double) Math.round(((double) brightness.intValue()) / ((double) 255) * 100.0d)) / 100.0d);
            return d;
        } catch (Exception unused) {
            return d;
        }
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. Only the first signature is hashed, with the
     * algorithm named by str (for example "SHA-256"), and the digest is hex-encoded by
     * ContextUtils.toHexString. An empty signature array gives null. Any throwable, such as an
     * unknown algorithm, is reported and gives null.
     */
    public static String getSignatureHash(Context context, String str) {
        String hash;
        try {
            Signature[] signatureArr = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
            if (signatureArr.length == 0) {
                return null;
            }
            byte[] byteArray = signatureArr[0].toByteArray();
            MessageDigest instance = MessageDigest.getInstance(str);
            byte[] digest = instance.digest(byteArray);
            hash = ContextUtils.toHexString(digest);
        } catch (Throwable th) {
            ErrorReporter.report(th);
            hash = null;
        }
        return hash;
    }

    /**
     * The instanceof check also turns a null service into null. Any throwable from
     * getSystemService gives null as well.
     */
    public static final TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager telephonyManager;
        try {
            Object systemService = context.getSystemService("phone");
            if (systemService instanceof TelephonyManager) {
                telephonyManager = (TelephonyManager) systemService;
            } else {
                telephonyManager = null;
            }
            return telephonyManager;
        } catch (Throwable unused) {
            return null;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write "throw sneakyThrow(th)", so
        // the compiler sees the path end. The method never returns normally.
        throw (T) thrown;
    }
}
