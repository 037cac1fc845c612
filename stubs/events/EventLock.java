// Stand-in for library internal class EventLock: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package events;

public class EventLock {
}
