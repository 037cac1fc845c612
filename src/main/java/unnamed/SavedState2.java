/*
 * View saved state that carries one ViewStateData on top of the superclass state through a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedState2 extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedState2> CREATOR = new StateCreator(18);
    public ViewStateData state;

    /**
     * state stays null until assigned.
     */
    public SavedState2(Parcelable parcelable) {
        super(parcelable);
    }

    public SavedState2(Parcel parcel) {
        super(parcel);
        // Read in the same order writeToParcel writes: superclass data first, then state.
        this.state = (ViewStateData) parcel.readParcelable(ViewStateData.class.getClassLoader());
    }

    @Override // android.view.AbsSavedState, android.view.View.BaseSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.state, 0);
    }
}
