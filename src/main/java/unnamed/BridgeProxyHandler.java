/*
 * Routes each call made on a dynamic proxy to one of two targets chosen by kind. Kind 0 hands the
 * target, proxy, method and arguments to the offerwall adapter bridge's static method a and
 * returns its result. Any other kind treats the target as an ImageLoadHolder and returns null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.unity3d.services.ads.offerwall.OfferwallAdapterBridge;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BridgeProxyHandler
	implements InvocationHandler
{

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args)
		throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
	{
		switch (kind) {
			case 0:
				return OfferwallAdapterBridge.a((OfferwallAdapterBridge) target, proxy, method, args);
			default:
				ImageLoadHolder holder = (ImageLoadHolder) target;
				if (method.getName().equals("onImageAvailable")) {
					// Only onImageAvailable is acted on, and its bitmap is the second argument;
					// the DispatchRunnable is posted to the holder's handler, so it runs on that
					// handler's thread rather than the proxy caller's.
					Bitmap bitmap = (Bitmap) args[1];
					holder.handler.post(new DispatchRunnable(7, holder, bitmap));
				}
				return null;
		}
	}

	public BridgeProxyHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	public final int kind;
	public final Object target;
}
