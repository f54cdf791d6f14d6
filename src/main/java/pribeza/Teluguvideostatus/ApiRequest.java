/*
 * Holds a URL and two callbacks; RequestManager.add reads these fields directly.
 */
package pribeza.Teluguvideostatus;

/**
 * A request for RequestManager's queue. Only GET (method 0) is sent; the body reaches listener,
 * a failure reaches errorListener, both on the main thread.
 */
public class ApiRequest {
    final String url;
    final Listener listener;
    final ErrorListener errorListener;

    /**
     * The method argument is not stored, so nothing later can tell which value was given.
     */
    public ApiRequest(int method, String url, Listener listener, ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public interface Listener {
        void onResponse(String response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
