/*
 * Requests the application list for the signed-in user and hands the parsed result to a caller's
 * Handler. getArrayList queues one POST on the shared Volley RequestQueue and passes
 * MainActivity's token. On success the Handler gets a BaseBean with status 200 wrapping an
 * ApplicationsBean; on failure ErrorInternet posts to the same Handler.
 */
package cn.com.bellevex.icvit.update.internet;

import android.os.Handler;
import android.os.Message;

import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.update.bean.ApplicationsBean;
import cn.com.bellevex.icvit.update.bean.BaseBean;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;

public class ApplicationFragmentInternet {
    Gson gson = new Gson();
    RequestQueue requestQueue;

    public ApplicationFragmentInternet(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * 获取应用
     */
    public void getArrayList(final Handler handler){
        StringRequestInternet stringRequestInternet=new StringRequestInternet(Request.Method.POST, "api/Application", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty response body makes Gson return null, so the Handler then gets status
                // 200 with a null bean.
                ApplicationsBean applicationsBean=gson.fromJson(response, ApplicationsBean.class);
                BaseBean baseBean=new BaseBean(200, applicationsBean);
                sendResult(handler,baseBean);
            }
        }, new ErrorInternet(handler),MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }

    public void sendResult(Handler handler, Object data) {
        Message message = new Message();
        message.obj = data;
        handler.sendMessage(message);
    }
}
