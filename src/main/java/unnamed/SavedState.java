/*
 * Captures player state as a Parcelable, where config and playback state are fixed at construction
 * and the other fields are filled in afterwards. The whole set round-trips through writeToParcel
 * and the Parcel constructor, which must read fields in exactly the order they were written. The
 * fields are a mix of serializable objects, string lists and a list of queue entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.EnumMap;

public final class SavedState implements Parcelable {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator(17);
    public ArrayList audioTracks;
    public final PlayerConfig config;
    public PlaybackItem currentItem;
    public ArrayList errors;
    public ArrayList history;
    public final PlaybackState playbackState;
    public ArrayList subtitles;
    public EnumMap trackTypes;
    public TimelineInfo timeline;
    public ArrayList videoTracks;
    /**
     * The queue starts as an empty list because readList appends into an existing list rather than
     * creating one.
     */
    public ArrayList queue = new ArrayList();

    public SavedState(PlayerConfig config, PlaybackState playbackState) {
        this.config = config;
        this.playbackState = playbackState;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.config);
        parcel.writeSerializable(this.playbackState);
        parcel.writeSerializable(this.history);
        // These four lists are written as string lists, so they must hold only strings to be
        // written and read back correctly.
        parcel.writeStringList(this.subtitles);
        parcel.writeStringList(this.audioTracks);
        parcel.writeStringList(this.videoTracks);
        parcel.writeStringList(this.errors);
        parcel.writeSerializable(this.trackTypes);
        parcel.writeSerializable(this.timeline);
        parcel.writeList(this.queue);
    }

    public SavedState(Parcel parcel) {
        this.config = (PlayerConfig) parcel.readSerializable();
        this.playbackState = (PlaybackState) parcel.readSerializable();
        this.history = (ArrayList) parcel.readSerializable();
        // The read order mirrors writeToParcel, and any change to one side must be matched on the
        // other or every later field is misread.
        this.subtitles = parcel.createStringArrayList();
        this.audioTracks = parcel.createStringArrayList();
        this.videoTracks = parcel.createStringArrayList();
        this.errors = parcel.createStringArrayList();
        this.trackTypes = (EnumMap) parcel.readSerializable();
        this.timeline = (TimelineInfo) parcel.readSerializable();
        // QueueEntry's class loader is passed so that queue entries can be instantiated during
        // unparceling.
        parcel.readList(this.queue, QueueEntry.class.getClassLoader());
    }
}
