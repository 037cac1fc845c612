/*
 * Follows a tracking redirect for the URI it was built with. execute takes a TrackingResult: on
 * success it fires a request to the primaryTrackingUrl query parameter and passes the result on,
 * and on failure it falls back to the fallbackUrl parameter. onResult takes an HTTP response: no
 * response or a 204 fails to the original callback, while 4xx and 5xx fail to a fresh handler. Any
 * other status dispatches to the first Location header through that fresh handler, so each hop
 * gets a new handler sharing the same URI and callback.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import io.bidmachine.UserAgentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrackingRedirectHandler implements ResultListener2, ResultCallback {
	
	   public final Uri redirectUri;
	   public final ResultCallback callback;
	   public final Context context;
	
	public TrackingRedirectHandler(Context context, Uri redirectUri, ResultCallback callback, int variant) {
		this.redirectUri = redirectUri;
	    this.callback = callback;
	    Context applicationContext = context.getApplicationContext();
	    // Only the application context is kept, not the context passed in.
	    this.context = applicationContext;
	}

	@Override
	public void execute(Object value) {
		TrackingResult result = (TrackingResult) value;
		String userAgent = null;
	    Uri target;
		      if(result.success) {
		         String trackingUrl = redirectUri.getQueryParameter("primaryTrackingUrl");
		         RequestConfig config = RequestDispatcher.config;
		         trackingUrl = UrlText.normalize(trackingUrl);
		         // If normalization leaves the URL null or empty, no tracking request is made, but
		         // the success result still reaches the callback below.
		         if(trackingUrl != null && trackingUrl.length() != 0) {
		            MultiTypeHolder request = new MultiTypeHolder(trackingUrl, 0);
		            ContextHolder holder = SdkState.contextHolder;
		            if(holder != null) {
		               userAgent = UserAgentManager.getUserAgent(holder.context);
		            }

		            // isEmpty covers both a null user agent, as when no context holder exists, and
		            // an empty one; in either case the header is left out.
		            if(!TextUtils.isEmpty(userAgent)) {
		               ((HashMap)request.secondary).put("User-Agent", userAgent);
		            }

		            request.initPlayer();
		         }

		         WindowStyles.deliver(result, this.callback);
		         return;
		      }

		      String fallbackUrl = this.redirectUri.getQueryParameter("fallbackUrl");
		      TrackingResult failed = TrackingResult.FAILED;
		      // A missing or empty fallbackUrl, or one that fails to parse, delivers
		      // TrackingResult.FAILED to the callback.
		      if(fallbackUrl == null || fallbackUrl.length() == 0) {
		         WindowStyle style = WindowStyles.current;
		         WindowStyles.deliver(failed, this.callback);
		         return;
		      }

		      try {
		         target = Uri.parse(UrlText.normalize(fallbackUrl));
		      } catch (Throwable e) {
		         target = null;
		      }

		      if(target == null) {
		         WindowStyle style = WindowStyles.current;
		         WindowStyles.deliver(failed, this.callback);
		         return;
		      }

		      // Dispatches to the fallback target with a WebRequestSender bound to the same
		      // redirect URI and callback.
		      WebRequestSender sender = new WebRequestSender(24, this.redirectUri, this.callback);
		      RequestDispatcher.dispatch(this.context, target, sender);
		      return;
		   }

	@Override
	public void onResult(HttpResponse response) {
	      TrackingResult failed = TrackingResult.FAILED;
	      if(response == null) {
	         WindowStyle style = WindowStyles.current;
	         WindowStyles.deliver(failed, this.callback);
	      } else if(response.statusCode == 204) {
	    	  WindowStyle style = WindowStyles.current;
	         WindowStyles.deliver(failed, this.callback);
	      } else {
	         TrackingRedirectHandler next = new TrackingRedirectHandler(this.context, this.redirectUri, this.callback, 1);
	         // For example, a 503 delivers FAILED to next, a 302 with a Location header dispatches
	         // to that location with next as the listener, and a 200 with no Location delivers
	         // FAILED to next.
	         if(400 <= response.statusCode && response.statusCode < 600) {
	            WindowStyle style = WindowStyles.current;
	            WindowStyles.deliver(failed, next);
	         } else {
	            Map headers = (Map) response.headers;
	            List locations;
	            String location;
	            if(headers != null && (locations = (List) headers.get("Location")) != null) {
	               // Only the first Location value is used.
	               location = (String) ListHelpers.firstOrNull(locations);
	            } else {
	               location = null;
	            }

	            Uri target = null;
	            if(location != null) {
	               try {
	                  target = AppLog.parseUri(location);
	               } catch (Throwable e) {
	                  // an unparsable location counts as missing
	               }
	            }

	            if(target == null) {
	               WindowStyle style = WindowStyles.current;
	               WindowStyles.deliver(failed, next);
	            } else {
	               RequestDispatcher.dispatch(this.context, target, next);
	            }
	         }
	      }
	   }

}
