/*
 * Subclass of zza whose j override ignores the Status it receives.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zza;

public final class WearableStatusCallback extends zza
{
    @Override
    public final void j( final Status status )
    {
    }
}
