/*
 * Turns a failed Volley request into a BaseBean with no data and posts it to the Handler given at
 * construction. Callers therefore read success and failure from one message stream and tell them
 * apart by the status.
 */
package cn.com.bellevex.icvit.update.internet;

import android.os.Handler;
import android.os.Message;

import cn.com.bellevex.icvit.update.bean.BaseBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorInternet implements Response.ErrorListener {
    Handler handler;

    @Override
    public void onErrorResponse(VolleyError error) {
        BaseBean baseBean;
        try {
            // Volley leaves networkResponse null when no HTTP reply came back, for example on a
            // timeout or with no connection, so this dereference throws.
            baseBean = new BaseBean(error.networkResponse.statusCode, null);
        } catch (Exception e) {
            // no network response available: report status 0
            baseBean = new BaseBean(0, null);
        }
        sendResult(handler,baseBean);
    }

    public ErrorInternet(){

    }

    public ErrorInternet(Handler handler) {
        this.handler = handler;
    }

    public void sendResult(Handler handler, Object data) {
        Message message = new Message();
        message.obj = data;
        handler.sendMessage(message);
    }
}
