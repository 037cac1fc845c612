// Stand-in for AndroidX Fragment internal class FragmentRegistry (the fragment manager): only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package fragments;

import java.util.ArrayDeque;

import store.FragmentStore;

public class FragmentRegistry {
    public final ArrayDeque<LaunchedSenderInfo> launchedIntentSenders = new ArrayDeque<>();
    public FragmentStore fragmentStore;

    public void executePendingActions() {
    }
}
