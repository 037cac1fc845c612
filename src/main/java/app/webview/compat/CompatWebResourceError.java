/*
 * Returns the error code of a web resource error held in either framework form or boundary form.
 * It converts lazily to whichever form the running platform can answer from. With framework
 * support, the boundary proxy becomes a framework error. Otherwise, when the WebView supports the
 * call, the framework error becomes a boundary interface; when neither supports it, the method
 * throws. Converted objects are cached in the fields, so each instance converts at most once.
 */
package app.webview.compat;

import android.webkit.WebResourceError;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebResourceErrorBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import holders.ScreenMetricsHolder;
import boundary.ImageTintHelper;
import webcompat.ResourceErrorCompat;

public final class CompatWebResourceError extends ResourceErrorCompat {
    /**
     * Framework form of the error. It may be given up front or filled by the first call on the
     * framework path.
     */
    public WebResourceError frameworkError;
    /**
     * Boundary form of the error. On the framework path it must be a dynamic proxy, because
     * Proxy.getInvocationHandler needs one to get the handler passed to the converter.
     */
    public WebResourceErrorBoundaryInterface boundaryError;

    @Override
    public final int getErrorCode() {
        CompatFeature feature = WebViewFeatureInternal.WEB_RESOURCE_ERROR_GET_CODE;
        if(feature.isSupportedByFramework()) {
            if(this.frameworkError == null) {
                ScreenMetricsHolder holder = WebkitCompatHolder.converterHolder;
                InvocationHandler handler = Proxy.getInvocationHandler(this.boundaryError);
                WebkitToCompatConverterBoundaryInterface converter = (WebkitToCompatConverterBoundaryInterface)holder.value;
                this.frameworkError = ErrorConverter.toFrameworkError(converter.convertWebResourceError(handler));
            }

            return WebResourceErrorHelper.getErrorCode(this.frameworkError);
        } else if(!feature.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        } else {
            if(this.boundaryError == null) {
                Class boundaryClass = WebResourceErrorBoundaryInterface.class;
                ScreenMetricsHolder holder = WebkitCompatHolder.converterHolder;
                WebResourceError error = this.frameworkError;
                WebkitToCompatConverterBoundaryInterface converter = (WebkitToCompatConverterBoundaryInterface)holder.value;
                this.boundaryError = (WebResourceErrorBoundaryInterface) ImageTintHelper.cast(boundaryClass, converter.convertWebResourceError(error));
            }

            return this.boundaryError.getErrorCode();
        }
    }
}
