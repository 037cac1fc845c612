package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Abstraction over a piece of clip content: its description, two URIs, an opaque payload, and a
 * release hook for letting go of it.
 */
public interface ClipContent
{
    ClipDescription getDescription();
    
    Uri getContentUri();
    
    Uri getUri();
    
    Object getPayload();
    
    void release();
}
