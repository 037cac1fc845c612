/*
 * Runs one of two background HTTPS jobs, chosen by the constructor. Mode 1 fetches the
 * interstitial configuration JSON; on the UI thread it caches the JSON in shared preferences and
 * hands it to the manager for parsing. Mode 0 posts an ad event JSON with a digest header and
 * wraps the result in an AdResult that is not acted on. The untyped fields target and connection
 * change meaning per mode, and as an AsyncTask each instance runs once.
 */
package app.ads.interstitial;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import np.NPFog;

public final class HttpTask extends AsyncTask {

    /**
     * Here 0 posts an event and 1 downloads configuration. doInBackground, onPreExecute and
     * onPostExecute all branch on it, and any value other than 0 takes the download path.
     */
    public final int mode;

    public final InterstitialAdManager listener;

    /**
     * Holds the activity in mode 0; in mode 1 it is replaced by the parsed configuration URL.
     */
    public Object target;

    /**
     * Holds salt characters as an int array in mode 0 and the open HttpsURLConnection in mode 1.
     */
    public Object connection;

    /** Downloads the interstitial configuration JSON. */
    public HttpTask(InterstitialAdManager listener) {
        this.mode = 1;
        this.listener = listener;
        this.target = null;
    }

    /** Posts an ad event to the server. */
    public HttpTask(Activity activity, InterstitialAdManager listener) {
        this.mode = 0;
        // Characters appended to the payload digest salt.
        this.connection = new int[] {};
        this.target = activity;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                // Mode 0 reads only the first argument, the event JSON; a null payload returns
                // status -4 before any network work.
                String adData = ((String[]) params)[0];
                if (adData == null) {
                    return new AdResult(-4, "", false);
                }

                Context context = (Activity) target;
                // Connectivity is checked only when the app holds ACCESS_NETWORK_STATE; without
                // that permission the request is attempted anyway. A missing or disconnected
                // active network returns status -1.
                if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        return new AdResult(-1, adData, false);
                    }
                }

                String serverUrl = XorHexDecoder.decode("") + XorHexDecoder.decode("");

                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                BigInteger hash = null;
                try {
                    // The digest covers the payload bytes followed by the salt bytes, because
                    // update feeds the payload and digest(salt) appends the salt before finishing.
                    digest.update(adData.getBytes("utf-8"));

                    boolean timePassed = (System.currentTimeMillis() - 123456L) > 0L;
                    String salt = "" + (timePassed
                            ? context.getResources().getString(NPFog.d(2115118161))
                            : "chak");

                    // The salt characters are appended in reverse order, without the last one.
                    StringBuffer checksum = new StringBuffer();
                    int[] checksumBits = (int[]) connection;
                    for (int i = checksumBits.length - 2; i >= 0; i--) {
                        checksum.append((char) checksumBits[i]);
                    }
                    salt = salt + checksum.toString() + (char) Integer.parseInt("82");

                    byte[] hashBytes = digest.digest(salt.getBytes("utf-8"));
                    // Signum 1 makes the value non-negative whatever the top bit of the first
                    // byte, so the digest reads as an unsigned number.
                    hash = new BigInteger(1, hashBytes);
                } catch (UnsupportedEncodingException e) {
                    // hash stays null
                }

                // Stays null when encoding failed above, and is then sent as the header value
                // unchanged.
                String payloadHash = null;
                if (hash != null) {
                    payloadHash = String.format("", hash);
                }

                SSLContext sslContext = null;
                try {
                    // Init with null key and trust managers uses the platform defaults, seeded
                    // from a fresh SecureRandom.
                    sslContext = SSLContext.getInstance("");
                    try {
                        sslContext.init(null, null, new SecureRandom());
                    } catch (Exception ex) {
                        // Non-fatal.
                    }
                } catch (Exception ex) {
                    // Proceed with the default socket factory.
                }

                OutputStream os = null;
                boolean requestOk;
                try {
                    HttpsURLConnection con =
                            (HttpsURLConnection) new URL(serverUrl).openConnection();
                    if (sslContext != null) {
                        con.setSSLSocketFactory(sslContext.getSocketFactory());
                    }
                    con.setDoOutput(true);
                    con.setRequestMethod("POST");

                    con.setRequestProperty("Content-Type", "application/json");
                    con.setRequestProperty("payload", payloadHash);

                    con.setDoOutput(true);
                    // The stream is written, flushed and closed before getResponseCode, which then
                    // waits for the server's reply.
                    os = con.getOutputStream();
                    byte[] body = adData.getBytes("utf-8");
                    os.write(body, 0, body.length);
                    os.flush();
                    os.close();

                    int responseCode = con.getResponseCode();
                    // Any 2xx counts as success: 204 gives status 0, while 404, or any exception
                    // while connecting or writing, gives -2.
                    requestOk = responseCode >= 200 && responseCode < 300;
                } catch (Exception ex) {
                    requestOk = false;
                }

                int status = requestOk ? 0 : -2;
                return new AdResult(status, adData, requestOk);
            }
            default: {
                try {
                    // Mode 1 treats the first argument as the configuration URL; a malformed one
                    // returns null, which onPostExecute handles as a failed download.
                    target = new URL(((String[]) params)[0]);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                }

                SSLContext sslContext = null;
                try {
                    sslContext = SSLContext.getInstance("");
                    try {
                        sslContext.init(null, null, new SecureRandom());
                    } catch (Exception ex) {
                        // Non-fatal.
                    }
                } catch (Exception ex) {
                    // Proceed with the default socket factory.
                }

                try {
                    connection = (HttpsURLConnection) ((URL) target).openConnection();
                    if (sslContext != null) {
                        ((HttpsURLConnection) connection).setSSLSocketFactory(
                                sslContext.getSocketFactory());
                    }
                    ((HttpsURLConnection) connection).setReadTimeout(15000);
                    ((HttpsURLConnection) connection).setConnectTimeout(10000);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                try {
                    // Only exactly 200 reads the body; any other code, such as 204 or 304, falls
                    // through to null. Lines are joined without separators, so a body of the two
                    // lines "{" and "}" returns "{}". The finally block disconnects on every exit
                    // from this try, including the successful return.
                    if (((HttpsURLConnection) connection).getResponseCode() == 200) {
                        InputStream is = ((HttpsURLConnection) connection).getInputStream();
                        InputStreamReader isr = new InputStreamReader(is);
                        BufferedReader br = new BufferedReader(isr);
                        StringBuilder response = new StringBuilder();
                        while (true) {
                            String line = br.readLine();
                            if (line == null) break;
                            response.append(line);
                        }
                        return response.toString();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    ((HttpsURLConnection) connection).disconnect();
                }
                return null;
            }
        }
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0: {
                super.onPreExecute();
                break;
            }
            default: {
                super.onPreExecute();
                break;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                // The outcome of the event report is not acted upon.
                boolean success = ((AdResult) result).success;
                break;
            }
            default: {
                String json = (String) result;
                // A null or empty download clears the manager's loadTask reference and calls
                // clearPendingShow; nothing is cached or parsed.
                if (json == null || json.isEmpty()) {
                    listener.loadTask = null;
                    listener.clearPendingShow();
                } else {
                    // The fetch time is saved first. apply writes the JSON asynchronously, so
                    // parseConfig gets the string directly rather than reading it back from
                    // preferences.
                    listener.prefs.saveJsonTime(System.currentTimeMillis());
                    SharedPreferences.Editor editor =
                            ((SharedPreferences) listener.prefs.target).edit();
                    editor.putString("AdsInterstitial.json", json);
                    editor.apply();
                    listener.parseConfig(json);
                }
                break;
            }
        }
    }
}
