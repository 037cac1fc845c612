/*
 * Gathers the distinct root views of every ad session in the registry whose view passes h.e,
 * ordered ascending by h.c. It hands each root to the callback together with the wrapped
 * processor. The state it reports for the view itself ignores the view: utils c_2.a with four
 * zeros, merged with e_2.a().
 */
package com.iab.omid.library.inmobi.processor;

import android.view.View;

import com.iab.omid.library.inmobi.utils.e_2;
import com.iab.omid.library.inmobi.utils.h;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class c_2 implements a_2 {
    private final a_2 a;

    public c_2(a_2 iTreeProcessor) {
        this.a = iTreeProcessor;
    }

    public ArrayList<View> a() {
        ArrayList<View> arrayList = new ArrayList<>();
        com.iab.omid.library.inmobi.internal.c_2 registry = com.iab.omid.library.inmobi.internal.c_2.c();
        if (registry != null) {
            Collection<com.iab.omid.library.inmobi.adsession.a_2> sessions = registry.a();
            // IdentityHashMap compares by reference, so sessions sharing one root add it once; the
            // capacity is sized from the session count.
            IdentityHashMap identityHashMap = new IdentityHashMap((sessions.size() * 2) + 3);
            for (com.iab.omid.library.inmobi.adsession.a_2 session : sessions) {
                View adView = session.c();
                if (adView != null && h.e(adView)) {
                    View rootView = adView.getRootView();
                    if (rootView != null && !identityHashMap.containsKey(rootView)) {
                        identityHashMap.put(rootView, rootView);
                        float sortKey = h.c(rootView);
                        // insert before trailing views that have a greater key
                        int i = arrayList.size();
                        while (i > 0 && h.c(arrayList.get(i - 1)) > sortKey) {
                            i--;
                        }
                        arrayList.add(i, rootView);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public JSONObject a(View view) {
        JSONObject result = com.iab.omid.library.inmobi.utils.c_2.a(0, 0, 0, 0);
        com.iab.omid.library.inmobi.utils.c_2.a(result, e_2.a());
        return result;
    }

    @Override
    public void a(View rootView, JSONObject rootInfo, a_2.a_3 callback, boolean isSibling, boolean didProcessAllViews) {
        // The root list is rebuilt on every call; rootView and isSibling are not used.
        for (View view : a()) {
            callback.a(view, this.a, rootInfo, didProcessAllViews);
        }
    }
}
