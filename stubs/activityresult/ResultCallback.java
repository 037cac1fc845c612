// Stand-in for AndroidX Activity Result internal interface ResultCallback: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package activityresult;

public interface ResultCallback {
    void onActivityResult(Object result);
}
