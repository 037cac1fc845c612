/*
 * Parcelable metadata frame with id "CTOC" that records an element id, root and ordered flags,
 * child element ids and nested frames. equals compares every field, while hashCode uses only a
 * subset of them. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TableOfContentsFrame extends MetadataFrame {

    public static final Parcelable.Creator<TableOfContentsFrame> CREATOR = new IndexedCreator(8);

    public final String[] childElementIds;

    public final String elementId;
    public final boolean isOrdered;
    public final boolean isRoot;
    public final MetadataFrame[] subFrames;

    public TableOfContentsFrame( String elementId, boolean isRoot, boolean isOrdered,
                                 String[] childElementIds, MetadataFrame[] subFrames ) {
        super( "CTOC" );
        this.elementId = elementId;
        this.isRoot = isRoot;
        this.isOrdered = isOrdered;
        this.childElementIds = childElementIds;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }

        // Requires an exact class match rather than instanceof.
        if ( obj == null || TableOfContentsFrame.class != obj.getClass() ) {
            return false;
        }

        TableOfContentsFrame tableOfContentsFrame = ( TableOfContentsFrame ) obj;

        return isRoot == tableOfContentsFrame.isRoot &&
                isOrdered == tableOfContentsFrame.isOrdered &&
                FloatUtil.areEqual( elementId, tableOfContentsFrame.elementId ) &&
                Arrays.equals( this.childElementIds, tableOfContentsFrame.childElementIds ) &&
                Arrays.equals( this.subFrames, tableOfContentsFrame.subFrames );
    }

    @Override
    public final int hashCode() {
        // The arrays are left out of the hash, which stays consistent with equals because equal
        // frames share these scalar fields. For example, isRoot true, isOrdered false and a null
        // elementId give 528*31*31 = 507408.
        int hashCode = ( ( ( ( 527 + ( isRoot ? 1 : 0 ) ) * 31 ) + ( isOrdered ? 1 : 0 ) ) * 31 )
                + ( elementId != null ? elementId.hashCode() : 0 );

        return hashCode;
    }

    @Override
    public final void writeToParcel( Parcel parcel, int flags ) {
        // Write order is element id, two flag bytes, the child id array, the sub-frame count and
        // then each sub-frame. The constructor below reads in exactly this order, so a change to
        // one side needs the same change on the other.
        parcel.writeString( elementId );
        parcel.writeByte(( byte ) (isRoot ? 1 : 0) );
        parcel.writeByte(( byte ) (isOrdered ? 1 : 0) );
        parcel.writeStringArray( childElementIds );
        // subFrames must be non-null. Its length is written so the reader can size the array
        // before reading the frames.
        parcel.writeInt( subFrames.length );
        for ( MetadataFrame subFrame : subFrames ) {
            parcel.writeParcelable( subFrame, 0 );
        }
    }

    public TableOfContentsFrame( Parcel in ) {
        super( "CTOC" );
        elementId = in.readString();
        int i = FloatUtil.SDK_INT;

        isRoot = in.readByte() != 0;
        isOrdered = in.readByte() != 0;
        childElementIds = in.createStringArray();
        int subFrameCount = in.readInt();
        subFrames = new MetadataFrame[ subFrameCount ];
        for ( int i2 = 0; i2 < subFrameCount; i2++ ) {
            // Nested frames are read with MetadataFrame's class loader, which must be able to load
            // their concrete classes.
            subFrames[ i2 ] = ( MetadataFrame ) in.readParcelable( MetadataFrame.class.getClassLoader() );
        }
    }
}
