// Stand-in for Firebase Crashlytics internal class AppSettings: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package settings;

public class AppSettings {
}
