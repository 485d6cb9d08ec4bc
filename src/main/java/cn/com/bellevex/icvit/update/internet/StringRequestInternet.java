package cn.com.bellevex.icvit.update.internet;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the campus server: the url is relative to baseURL, and the login token goes out
 * as the x-auth-token header when there is one.
 */
public class StringRequestInternet extends StringRequest {
    // 服务器地址; the system property icvit.server points the app at another server
    public static String baseURL = System.getProperty("icvit.server", "https://portal.campus.example/");
    private String token;

    public StringRequestInternet(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String token) {
        super(method, baseURL + url, listener, errorListener);
        this.token = token;
    }

    /**
     * Cancels every request of the queue that has not been answered, so no reply reaches a screen
     * that is gone, and stops the queue's threads. Screens call it when they are destroyed.
     */
    public static void cancelAllAndStop(RequestQueue requestQueue) {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
        if (token != null) {
            headers.put("x-auth-token", token);
        }
        return headers;
    }
}
