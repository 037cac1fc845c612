// Stand-in for library internal interface EventListener: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package events;

public interface EventListener {
}
