/*
 * Static helpers that reach WebView features through a provider boundary interface. Both listener
 * methods throw the exception from WebViewFeatures.unsupportedOperation when the message listener
 * feature is unsupported, and otherwise get a provider for the WebView from getProvider and call
 * it. getLoadedPackageInfo reads the loaded WebView package through reflection.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {
    public static final int DEFAULT_VALUE = 0;

    static {
        Uri.parse("*");
        Uri.parse("");
    }

    public static void addWebMessageListener(WebView view, String jsObjectName, Set allowedOriginRules, MessageListener listener) {
        if (!WebViewFeatures.MESSAGE_LISTENER.isSupported()) {
            throw WebViewFeatures.unsupportedOperation();
        }

        ProviderWrapper wrapper = getProvider(view);

        // The origin rules cross the boundary as a String array in the set's iteration order.
        String[] origins = (String[]) allowedOriginRules.toArray(new String[0]);

        WebViewProviderBoundaryInterface provider = (WebViewProviderBoundaryInterface) wrapper.provider;
        // The caller's listener is wrapped in an adapter and then in an invocation handler before
        // it is handed across the boundary.
        MessageListenerAdapter adapter = new MessageListenerAdapter();
        adapter.listener = listener;

        provider.addWebMessageListener(jsObjectName, origins, new ListenerInvocationHandler(adapter));
    }

    public static PackageInfo getLoadedPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> classForName = Class.forName("android.webkit.WebViewFactory");

        Method method = classForName.getMethod("getLoadedPackageInfo");
        // invoke gets null as the receiver, which works only for a static method; reflection
        // failures reach the caller as the declared checked exceptions.
        return (PackageInfo) method.invoke(null);
    }

    public static ProviderWrapper getProvider(WebView webview) {
        WebViewProviderBoundaryInterface provider = ProviderFactoryHolder.factory.createWebView(webview);
        // A new wrapper is built on every call; nothing is cached here.
        ProviderWrapper wrapper = new ProviderWrapper(13);

        wrapper.provider = provider;
        return wrapper;
    }

    public static void removeWebMessageListener(WebView webview, String listenerName) {
        if (!WebViewFeatures.MESSAGE_LISTENER.isSupported()) {
            throw WebViewFeatures.unsupportedOperation();
        }

        ProviderWrapper wrapper = getProvider(webview);

        WebViewProviderBoundaryInterface provider = (WebViewProviderBoundaryInterface) wrapper.provider;

        provider.removeWebMessageListener(listenerName);
    }
}
