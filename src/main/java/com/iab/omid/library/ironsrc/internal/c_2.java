/*
 * Process-wide singleton holding two session lists: a, filled by a(session), and b, filled by
 * c(session). a() returns a read-only view of b and b() of a. Only b moving from empty to
 * non-empty calls h.c().d(), and only b moving back to empty calls h.c().e().
 */
package com.iab.omid.library.ironsrc.internal;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Collection;

public class c_2 {
    private final ArrayList<com.iab.omid.library.ironsrc.adsession.a_2> a = new ArrayList<>();
    private final ArrayList<com.iab.omid.library.ironsrc.adsession.a_2> b = new ArrayList<>();
    private static c_2 c = new c_2();

    private c_2() {
    }

    public static c_2 c() {
        return c;
    }

    public Collection<com.iab.omid.library.ironsrc.adsession.a_2> a() {
        return DesugarCollections.unmodifiableCollection(b);
    }

    public void a(com.iab.omid.library.ironsrc.adsession.a_2 session) {
        a.add(session);
    }

    public Collection<com.iab.omid.library.ironsrc.adsession.a_2> b() {
        return DesugarCollections.unmodifiableCollection(a);
    }

    public void b(com.iab.omid.library.ironsrc.adsession.a_2 session) {
        // Removal takes the session out of both lists. ArrayList.remove drops just one occurrence,
        // so a session added to b twice keeps d() true after a single removal and e() is not
        // called.
        boolean d = d();
        a.remove(session);
        b.remove(session);
        if (d && !d()) {
            h.c().e();
        }
    }

    public void c(com.iab.omid.library.ironsrc.adsession.a_2 session) {
        boolean d = d();
        b.add(session);
        // The check uses the size from before the add, so only the first session into an empty
        // list triggers d().
        if (!d) {
            h.c().d();
        }
    }

    public boolean d() {
        return b.size() > 0;
    }
}
