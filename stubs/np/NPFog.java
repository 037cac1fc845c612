// Stand-in for the NPFog id obfuscator's np.NPFog: the app passes its resource ids through d(int)
// to hide them from a reader. Here d returns its argument unchanged; nothing is decoded.
package np;

public final class NPFog {

    private NPFog() {
    }

    public static int d(int i) {
        return i;
    }
}
