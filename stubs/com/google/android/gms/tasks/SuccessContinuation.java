// Stand-in for Play services interface SuccessContinuation: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package com.google.android.gms.tasks;

public interface SuccessContinuation {
    Task then(Object result);
}
