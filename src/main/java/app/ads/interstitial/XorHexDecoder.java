package app.ads.interstitial;

/**
 * Decodes hex strings scrambled with a repeating XOR key.
 */
public abstract class XorHexDecoder {

    /** Store priority: 0 = Google Play, 1 = Samsung, 2 = Amazon, 3 = Huawei AppGallery. */
    public static final int[] storeOrder = {0, 1, 2, 3};

    /**
     * Decode a hex XOR-encoded string: {@code Integer.parseInt(pair, 16) ^ xorKey[i/2]} per char.
     */
    public static String decode(String scrambled) {
        StringBuilder out = new StringBuilder();
        char[] xor = "".toCharArray();
        while (xor.length < scrambled.length() / 2) {
            xor = new String(xor).concat(new String(xor)).toCharArray();
        }
        for (int i = 0; i < scrambled.length(); i += 2) {
            out.append((char) (Integer.parseInt(scrambled.substring(i, i + 2), 16) ^ xor[i / 2]));
        }
        return out.toString();
    }
}
