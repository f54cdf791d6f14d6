/*
 * Wraps one shared HttpClient in a lazily created singleton and turns each GET into a single
 * string callback. On success that string is the body decoded as UTF-8; on failure it is an empty
 * string. Both go through onSuccess along with the status code and headers.
 */
package pribeza.Teluguvideostatus.support;

import java.io.UnsupportedEncodingException;

import pribeza.Teluguvideostatus.HttpClient;
import pribeza.Teluguvideostatus.HttpHeader;
import pribeza.Teluguvideostatus.HttpResponseHandler;

public class ApiClient {
    private static ApiClient instance;
    private HttpClient client;

    private ApiClient() {
        client = new HttpClient();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void fetchData(String url, final ApiCallback callback) {
        // The timeout is set on the shared client before each request.
        client.setTimeout(5000);
        client.get(url, new HttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onSuccess(int statusCode, HttpHeader[] headers, byte[] content) {
                try {
                    // Every Java platform is required to support UTF-8, so the catch below is not
                    // expected to run.
                    String response = new String(content, "UTF-8");
                    callback.onSuccess(statusCode, headers, response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, HttpHeader[] headers, byte[] errorResponse, Throwable error) {
                // Callers take an empty body as "nothing to show".
                callback.onSuccess(statusCode, headers, "");
            }
        });
    }

}
