/*
 * A lazily created singleton: getQueue builds it once under the class lock. add forwards the
 * request to HttpClient.get with a handler that decodes the body as UTF-8 or wraps the failure in
 * a RequestError. Nothing is queued or throttled, so requests run concurrently.
 */
package pribeza.Teluguvideostatus;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * The app's request queue: each added request is sent at once through one shared HttpClient.
 */
public class RequestManager {
    private static RequestManager queue;
    private final HttpClient client = new HttpClient();

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static synchronized RequestManager getQueue(Context context) {
        if (queue == null) {
            queue = new RequestManager();
        }
        return queue;
    }

    public ApiRequest add(final ApiRequest request) {
        client.get(request.url, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, HttpHeader[] headers, byte[] content) {
                // Decoded as UTF-8 whatever charset the response names.
                request.listener.onResponse(new String(content, StandardCharsets.UTF_8));
            }

            @Override
            public void onFailure(int statusCode, HttpHeader[] headers, byte[] errorResponse, Throwable error) {
                request.errorListener.onErrorResponse(new RequestError(statusCode, error));
            }
        });
        // Returned at once, before any answer arrives.
        return request;
    }
}
