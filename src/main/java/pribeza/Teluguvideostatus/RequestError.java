/*
 * An Exception whose message is "status" plus the code, such as "status 404", with the underlying
 * failure as its cause.
 */
package pribeza.Teluguvideostatus;

/**
 * The failure of an ApiRequest: an answer outside 2xx (its status code) or an I/O error (status 0).
 */
public class RequestError extends Exception {
    public RequestError(int statusCode, Throwable cause) {
        super("status " + statusCode, cause);
    }
}
