/*
 * Fetches the two notice lists, messages and announcements, from separate endpoints. Each method
 * queues one POST with MainActivity's token, logs the raw reply, parses it with Gson and posts a
 * BaseBean with status 200 to the caller's Handler. Errors reach the same Handler through
 * ErrorInternet.
 */
package cn.com.bellevex.icvit.update.internet;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.GetNoticeBodyForMobileBean;
import cn.com.bellevex.icvit.update.bean.GetNoticeForMobileBean;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;

public class NoticeFragmentInternet {
    Gson gson = new Gson();
    RequestQueue requestQueue;

    public NoticeFragmentInternet(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * 获取通知-消息
     *
     * @param handler
     */
    public void getNoticeNews(final Handler handler) {
        StringRequestInternet stringRequestInternet = new StringRequestInternet(Request.Method.POST, "api/GetNoticeBodyForMobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The whole response body is written to the info log before parsing, so it shows
                // even if Gson then fails.
                Log.i("获取通知-消息 返回 = ", response);
                GetNoticeBodyForMobileBean getNoticeBodyForMobileBean = gson.fromJson(response, GetNoticeBodyForMobileBean.class);
                BaseBean baseBean = new BaseBean(200, getNoticeBodyForMobileBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }


    /**
     * 获取通知-公告
     *
     * @param handler
     */
    public void getNoticePublic(final Handler handler) {
        StringRequestInternet stringRequestInternet = new StringRequestInternet(Request.Method.POST, "api/GetNoticeForMobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("获取通知-通知 返回 = ", response);
                // Announcements parse into GetNoticeForMobileBean, while messages use
                // GetNoticeBodyForMobileBean. A Handler shared by both calls can tell them apart
                // only by that type.
                GetNoticeForMobileBean getNoticeForMobileBean = gson.fromJson(response, GetNoticeForMobileBean.class);
                BaseBean baseBean = new BaseBean(200, getNoticeForMobileBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);

    }

    /**
     * Message.what stays 0 here, matching the other request classes.
     */
    public void sendResult(Handler handler, Object data) {
        Message message = new Message();
        message.obj = data;
        handler.sendMessage(message);
    }
}
