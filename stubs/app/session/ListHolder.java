// Stand-in for library internal class ListHolder: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.session;

import java.util.ArrayList;
import java.util.List;

public class ListHolder {
    public List listeners = new ArrayList();
}
