// Stand-in for OMID (Appodeal build) class ErrorType: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package com.iab.omid.library.appodeal.adsession;

public class ErrorType {
}
