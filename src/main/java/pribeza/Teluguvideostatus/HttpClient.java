/*
 * get captures the current timeout, calls onStart on the caller's thread, then runs the request on
 * a new thread. That thread reads the status, every header value, and the body from the input
 * stream (below 400) or the error stream. The results are copied into final locals and posted to
 * the main looper, where onSuccess or onFailure runs. Each call has its own thread and connection,
 * so calls share only the timeout field and the handler.
 */
package pribeza.Teluguvideostatus;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends GET requests on a worker thread and answers on the main thread.
 */
public class HttpClient {
    /**
     * Bound to the main looper, so callbacks land on the main thread even when get is called from
     * another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Default of 10 seconds, applied to connect and read each.
     */
    private int timeout = 10000;

    /**
     * Bounds both the connect and the read of later requests, in milliseconds.
     */
    public void setTimeout(int timeout) {
        // Requests already started keep the value they read at their start.
        this.timeout = timeout;
    }

    public void get(final String url, final HttpResponseHandler handler) {
        // Read once here so a later setTimeout cannot change a request already underway.
        final int timeoutMs = timeout;
        // Runs synchronously on the calling thread, before the worker thread exists.
        handler.onStart();
        new Thread(() -> {
            int status = 0;
            List<HttpHeader> headers = new ArrayList<>();
            byte[] body = new byte[0];
            Throwable error = null;
            try {
                HttpURLConnection connection = open(url, timeoutMs);
                try {
                    status = connection.getResponseCode();
                    // A header with several values becomes several entries; HttpURLConnection also
                    // lists the status line under a null name.
                    for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                        for (String value : field.getValue()) {
                            headers.add(new HttpHeader(field.getKey(), value));
                        }
                    }
                    // The error stream can be null, in which case the body stays empty; 3xx
                    // answers still read the input stream.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(in, out);
                        body = out.toByteArray();
                    }
                } finally {
                    // disconnect runs even if reading throws.
                    connection.disconnect();
                }
            } catch (IOException e) {
                // After an IOException, status stays 0 only if getResponseCode had not yet
                // returned. Headers already read are kept. The body stays empty, because it is
                // assigned only after a full copy.
                error = e;
            }
            final int code = status;
            final HttpHeader[] headerArray = headers.toArray(new HttpHeader[0]);
            final byte[] content = body;
            // Example: a 404 with no I/O error becomes IOException "HTTP 404 for url" and goes to
            // onFailure with the 404 body; a 204 is a success; an I/O error keeps its own
            // exception.
            final Throwable failure = error == null && (code < 200 || code > 299)
                    ? new IOException("HTTP " + code + " for " + url) : error;
            mainHandler.post(() -> {
                if (failure == null) {
                    handler.onSuccess(code, headerArray, content);
                } else {
                    handler.onFailure(code, headerArray, content, failure);
                }
            });
        }).start();
    }

    /**
     * Opens a connection to url, with a space sent as %20.
     */
    static HttpURLConnection open(String url, int timeoutMs) throws IOException {
        // Only spaces are escaped; a malformed URL throws MalformedURLException, which is an
        // IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        return connection;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Closes the input when copying ends; the output is left to the caller.
        try (InputStream source = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
