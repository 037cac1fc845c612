/*
 * Hashes a string as MD5 over its UTF-8 bytes and returns the digest as uppercase hex. It uses one
 * digest instance, created at class load and shared by every caller.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.uzo.hxw;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {
    public static final MessageDigest MD5_DIGEST;
    public static final char[] HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static {

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            hxw.ez(e, "WOEg2wGlYtHOXNwTgwGlJk3lY5YMsXnIjk/ZScIHqSxe4WOUE7Un0pRD204=", "dsp4", "XOs5uAfp", 17, "cfef8dc3c0e8ac1b3a8be50deb50422b");
        }
        // If the platform has no MD5, the field stays null and md5 returns "" for every input.
        MD5_DIGEST = messageDigest;
    }

    public static String md5(String str) {
        MessageDigest messageDigest = MD5_DIGEST;
        if (messageDigest == null || TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] bytes = str.getBytes(Charset.forName("UTF-8"));
        byte[] digest;
        // MessageDigest is not thread-safe, so calls on the shared instance are serialised on the
        // class lock.
        synchronized (Md5Utils.class) {
            digest = messageDigest.digest(bytes);
        }
        if (digest != null && digest.length != 0) {
            // Each byte becomes two hex characters, so a 16-byte MD5 digest gives 32 characters.
            char[] hex = new char[digest.length << 1];
            int i = 0;
            for (byte b : digest) {
                int next = i + 1;
                char[] digits = HEX_DIGITS;
                // Masking before indexing keeps the sign extension of negative bytes out of the
                // index: byte 0xA7 gives high nibble 10 ('A') and low nibble 7, so "A7".
                int high = b & 240;
                char c = digits[high >> 4];

                hex[i] = c;
                i = next + 1;
                hex[next] = digits[b & 15];
            }
            return new String(hex);
        }
        return null;
    }

}
