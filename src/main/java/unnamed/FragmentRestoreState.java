/*
 * Restores a fragment's saved-state registry. It attaches the registry controller and the
 * saved-state handles, then restores from the registryState bundle of the fragment's saved state,
 * or from null when there is no saved state.
 */
package unnamed;

import android.os.Bundle;

public final class FragmentRestoreState extends FragmentStateCallback {
    public final TaskContext fragment;

    public FragmentRestoreState(TaskContext fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void restoreSavedState() {
        TaskContext fragment = this.fragment;
        fragment.mSavedStateRegistryController.impl.performAttach();
        SharedHelpers.attachSavedStateHandles(fragment);
        Bundle mSavedFragmentState = fragment.mSavedFragmentState;
        fragment.mSavedStateRegistryController.performRestore(mSavedFragmentState != null ? mSavedFragmentState.getBundle("registryState") : null);
    }
}
