// Stand-in for Firebase internal class ChainNode: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package chain;

public class ChainNode {
    public Object owner;
}
