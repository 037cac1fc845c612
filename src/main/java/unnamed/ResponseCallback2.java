package unnamed;

import java.io.IOException;

/**
 * Callback receiving either a failure or a response for an HTTP call.
 */
public interface ResponseCallback2 {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response);
}
