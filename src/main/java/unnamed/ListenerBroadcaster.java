/*
 * Forwards one state change to every listener registered in the holder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ListenerBroadcaster implements StateChangeListener {
    public final ListenerRegistry holder;

    public ListenerBroadcaster(ListenerRegistry holder) {
        this.holder = holder;
    }

    @Override
    public final void onStateChanged(boolean cameraSelected) {
        DebugLog.checkMainThread();
        ArrayList arrayList;
        // The set is copied while holding the holder's monitor, and the callbacks run after the
        // monitor is released. Listeners can therefore add or remove themselves during a callback
        // without a ConcurrentModificationException. Call order follows HashSet iteration and is
        // not fixed.
        synchronized (this.holder) {
            arrayList = new ArrayList((HashSet) this.holder.listeners);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((StateChangeListener) it.next()).onStateChanged(cameraSelected);
        }
    }
}
