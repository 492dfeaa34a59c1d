package app.model;

import java.util.HashMap;

/**
 * One GET request run by app.task.RequestRunnable case 4: url and headers in, response body out;
 * the listener gets the result code and body on the handler's thread (app.billing.ResultRunnable).
 */
public final class HttpRequest {

    public interface Listener {
        void onHttpResult(int resultCode, String response);
    }

    public final String url;
    /**
     * Final reference to a mutable map, so headers are added after construction.
     */
    public final HashMap<String, String> headers = new HashMap<>();
    public final Listener listener;
    /**
     * Null until a response body is stored.
     */
    public String response;

    public HttpRequest(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
    }
}
