/*
 * An abstract callback base: subclasses must handle success and failure, while onStart and onRetry
 * default to doing nothing.
 */
package pribeza.Teluguvideostatus;

/**
 * Callbacks of one HttpClient request. onStart runs before the request is sent; onSuccess (a 2xx
 * answer) or onFailure (any other answer, or an I/O error with status 0) then runs on the main
 * thread.
 */
public abstract class HttpResponseHandler {
    public void onStart() {
    }

    public void onRetry(int retryNo) {
    }

    /**
     * content is never null from HttpClient; it is empty when there was no body stream.
     */
    public abstract void onSuccess(int statusCode, HttpHeader[] headers, byte[] content);

    public abstract void onFailure(int statusCode, HttpHeader[] headers, byte[] errorResponse, Throwable error);
}
