/*
 * Sends feedback text and fetches the user's pending and finished task lists, each as one queued
 * POST on the shared RequestQueue carrying MainActivity's token. The two task methods follow the
 * common pattern: a BaseBean with status 200 and the parsed bean on success, or ErrorInternet's
 * status-only bean on failure. Feedback differs, because both of its outcomes deliver a HashMap
 * built inline, so its Handler must not expect a BaseBean.
 */
package cn.com.bellevex.icvit.update.internet;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.DoneTaskForMobileBean;
import cn.com.bellevex.icvit.update.bean.UndoTaskForMobileBean;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class MyFragmentInternet {
    Gson gson = new Gson();
    RequestQueue requestQueue;

    public MyFragmentInternet(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void sendMyInformationImage(final Handler handler, final Bitmap bitmap) {

    }

    /**
     * 提交反馈意见: the handler gets a HashMap with "result" (the text to show) and "state" (the
     * server's code, or the HTTP status, 0 without one, on an error).
     */
    public void sendMyQuestion(final Handler handler, final String myQuestion) {
        StringRequestInternet stringRequestInternet = new StringRequestInternet(Request.Method.POST, "api/Feedback", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is read as a generic JsonObject rather than a bean. It needs a string
                // msg and an integer code, and that code is the server's own value, not the HTTP
                // status.
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("result", jsonObject.get("msg").getAsString());
                hashMap.put("state", jsonObject.get("code").getAsInt());
                sendResult(handler, hashMap);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("result", "无法连接服务器！");
                // This null check does inline what ErrorInternet does with its catch: without a
                // reply the state is 0, otherwise it is the HTTP status, such as 500.
                hashMap.put("state", error.networkResponse == null ? 0 : error.networkResponse.statusCode);
                sendResult(handler, hashMap);
            }
        }, MainActivity.getToken()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The feedback text is sent as the form field content.
                Map<String, String> params = new HashMap<String, String>();
                params.put("content", myQuestion);
                return params;
            }
        };
        requestQueue.add(stringRequestInternet);
    }

    /**
     * 向服务器获取待办
     *
     * @param handler
     */
    public void getMyToDoing(final Handler handler) {
        // Fetches pending tasks. getMyToDoed is the same request against the done-task endpoint,
        // so a screen showing both needs separate Handlers or a type check on the bean.
        StringRequestInternet stringRequestInternet=new StringRequestInternet(Request.Method.POST, "api/UndoTaskForMobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UndoTaskForMobileBean undoTaskForMobileBean=gson.fromJson(response, UndoTaskForMobileBean.class);
                BaseBean baseBean=new BaseBean(200, undoTaskForMobileBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }

    /**
     * 向服务器获取已办
     *
     * @param handler
     */
    public void getMyToDoed(final Handler handler) {
        StringRequestInternet stringRequestInternet=new StringRequestInternet(Request.Method.POST, "api/DoneTaskForMobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DoneTaskForMobileBean doneTaskForMobileBean=gson.fromJson(response, DoneTaskForMobileBean.class);
                BaseBean baseBean=new BaseBean(200, doneTaskForMobileBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }

    /**
     * Posts a fresh Message with only obj set. The HashMap or BaseBean is handed over by
     * reference, so the sender must not touch it afterwards.
     */
    public void sendResult(Handler handler, Object data) {
        Message message = new Message();
        message.obj = data;
        handler.sendMessage(message);

    }
}
