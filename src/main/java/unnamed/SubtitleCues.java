/*
 * Holds one list that is used two ways. As a cue set, it has a single event at time 0, and every
 * cue is active from time 0 onward. As a factory, it asks each element to create an interceptor
 * and combines the results.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SubtitleCues implements TimedCueSet, InterceptorFactory {

    public final List cues;

    public SubtitleCues(List list) {
        this.cues = list;
    }

    @Override
    public final int getNextEventTimeIndex(long j) {
        // Returns the index of the first event after time j: event 0 for any negative time, and -1
        // from time 0 on because no later event exists.
        return j < 0 ? 0 : -1;
    }

    @Override
    public final List getCues(long j) {
        return j >= 0 ? this.cues : Collections.EMPTY_LIST;
    }

    /**
     * Passing an ArrayList selects this overload, which stores a read-only view instead of the
     * list itself.
     */
    public SubtitleCues(ArrayList list) {
        this.cues = Collections.unmodifiableList(list);
    }

    @Override
    public final long getEventTime(int i) {
        // Index 0 is the only valid index.
        Assertions2.checkArgument(i == 0);
        return 0L;
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final AdInterceptor create(Context context) {
        List list = this.cues;
        // A null or empty list gives null, and so does a list whose elements all fail or return
        // null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        ArrayList arrayList = new ArrayList();
        Iterator<InterceptorProvider> it = list.iterator();
        while (it.hasNext()) {
            AdInterceptor adInterceptorE = null;
            // Elements must be InterceptorProviders. Any Throwable from one provider, including a
            // failed cast, is caught so the remaining providers still run.
            try {
                adInterceptorE = it.next()
                        .create(applicationContext);
            } catch (Throwable unused) {
            }
            if (adInterceptorE != null) {
                arrayList.add(adInterceptorE);
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return new CompositeInterceptor(arrayList);
    }
}
