/*
 * Signs a user in with a form-encoded username and password and reports two results on separate
 * Handlers. The auth token taken from the reply's x-auth-token header goes to tokenHandler. The
 * parsed LoginBean, wrapped in a BaseBean with status 200, goes to handler. Failures reach handler
 * through ErrorInternet.
 */
package cn.com.bellevex.icvit.update.internet;

import android.os.Handler;
import android.os.Message;

import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.LoginBean;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginActivityInternet {
    Gson gson = new Gson();
    RequestQueue requestQueue;

    public LoginActivityInternet(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void userLogin(final Handler handler, final Handler tokenHandler, final String username,final String password){
        StringRequestInternet stringRequestInternet=new StringRequestInternet(Request.Method.POST, "login/cas/restful", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoginBean loginBean=gson.fromJson(response, LoginBean.class);
                BaseBean baseBean=new BaseBean(200, loginBean);
                sendResult(handler,baseBean);
            }
        }, new ErrorInternet(handler), null){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String, String>();
                params.put("username",username);
                params.put("password",password);
                return params;
            }

            // the auth token comes back in a response header
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Volley runs parseNetworkResponse on a network thread before delivering the
                // response, so tokenHandler receives its message ahead of handler's LoginBean. If
                // the header is absent, get returns null and null is posted as is.
                String token=response.headers.get("x-auth-token");
                sendResult(tokenHandler,token);
                return super.parseNetworkResponse(response);
            }
        };
        requestQueue.add(stringRequestInternet);
    }

    public void sendResult(Handler handler, Object data) {
        Message message = new Message();
        message.obj = data;
        handler.sendMessage(message);
    }
}
