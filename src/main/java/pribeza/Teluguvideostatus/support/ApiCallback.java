package pribeza.Teluguvideostatus.support;

import pribeza.Teluguvideostatus.HttpHeader;

/**
 * Receives the decoded body of a successful ApiClient request, on the main thread.
 */
public interface ApiCallback {
    void onSuccess(int statusCode, HttpHeader[] headers, String response);
}
