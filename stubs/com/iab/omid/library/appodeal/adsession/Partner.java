// Stand-in for OMID (Appodeal build) class Partner: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.iab.omid.library.appodeal.adsession;

public class Partner {
    public static Partner createPartner(String name, String version) {
        return null;
    }
}
