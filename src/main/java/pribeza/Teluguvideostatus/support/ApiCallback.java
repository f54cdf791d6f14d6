/*
 * A single-method callback, so it can be given as a lambda; the response arrives already as a
 * String.
 */
package pribeza.Teluguvideostatus.support;

import pribeza.Teluguvideostatus.HttpHeader;

/**
 * Receives the decoded body of an ApiClient request, on the main thread; a failed request gives an
 * empty body.
 */
public interface ApiCallback {
    void onSuccess(int statusCode, HttpHeader[] headers, String response);
}
