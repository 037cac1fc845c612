// Stand-in for AndroidX Fragment internal class FragmentStore: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package store;

import fragments.HostedFragment;

public class FragmentStore {
    public HostedFragment findActiveFragment(String who) {
        return null;
    }
}
