// Stand-in for Play services class Tasks: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package com.google.android.gms.tasks;

public class Tasks {
    public static Task forResult(Object result) {
        return null;
    }
}
