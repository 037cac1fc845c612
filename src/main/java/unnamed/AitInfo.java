/*
 * Immutable metadata entry carrying a control code and a URL. It adds nothing to a
 * MediaInfoBuilder and reports no source format or raw bytes, so its content is carried only by
 * its fields, its toString text and its parcel form.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AitInfo implements MetadataEntry
{
    public final int controlCode;
    
    public final String url;
    
    public AitInfo( final int controlCode , final String url )
    {
        super();
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public void handle( final MediaInfoBuilder builder )
    {
    }

    @Override
    public SourceFormat getSource()
    {
        return null;
    }

    public static final Parcelable.Creator<AitInfo> CREATOR
            = new IndexedCreator( 3 );



    @Override
    public byte[] getData()
    {
        return null;
    }

    /**
     * Zero tells Parcelable consumers that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        // For controlCode 2 the builder holds "Ait(controlCode=2,url=" before StringUtils.finish
        // receives the url and ")".
        StringBuilder sb = new StringBuilder( "Ait(controlCode=" );
        sb.append( this.controlCode );
        sb.append( ",url=" );
        return StringUtils.finish(sb, this.url, ")");
    }

    /**
     * The url is written first and the control code second; Parcel reads are sequential, so
     * whatever rebuilds this entry must read the string before the int.
     */
    @Override
    public void writeToParcel( final Parcel parcel , final int n )
    {
        parcel.writeString( this.url );
        parcel.writeInt( this.controlCode );
    }
}
