// Stand-in for OMID (Appodeal) internal class OmidState: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

import com.iab.omid.library.appodeal.adsession.Partner;

import java.util.concurrent.atomic.AtomicBoolean;

public class OmidState {
    public static Partner partner;
    public static final AtomicBoolean activated = new AtomicBoolean();
}
