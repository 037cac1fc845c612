// Stand-in for OMID (Appodeal build) class AdSession: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package com.iab.omid.library.appodeal.adsession;

public class AdSession {
    public void error(ErrorType errorType, String message) {
    }
}
