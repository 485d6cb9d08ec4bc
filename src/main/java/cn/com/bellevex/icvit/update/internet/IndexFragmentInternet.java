/*
 * Loads the data behind the home screen: the rotation banner, the common grid, the
 * important-notice flipper and the news list. Every public method queues one POST on the shared
 * RequestQueue with MainActivity's current token and returns at once. The reply later arrives on
 * the caller's Handler as a BaseBean: status 200 with the parsed bean on success, or
 * ErrorInternet's status-only bean on failure. Requests are independent, so several can be in
 * flight and their messages may arrive in any order. A Handler shared between them must tell
 * results apart by the bean's type.
 */
package cn.com.bellevex.icvit.update.internet;

import android.os.Handler;
import android.os.Message;

import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.CommonBean;
import cn.com.bellevex.icvit.update.bean.GetNoticeImportantForMobileBean;
import cn.com.bellevex.icvit.update.bean.NewBean;
import cn.com.bellevex.icvit.update.bean.RotationsBean;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;

public class IndexFragmentInternet {
    Gson gson = new Gson();
    RequestQueue requestQueue;

    public IndexFragmentInternet(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * 获取轮播图集合
     */
    public void getBannerHashMap(final Handler handler) {
        // Paging goes in the query string even though the method is POST: this asks for page 1
        // with at most 10 rotation entries.
        StringRequestInternet stringRequestInternet = new StringRequestInternet(Request.Method.POST, "api/Rotation?page=1&pagesize=10", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RotationsBean rotationsBean = gson.fromJson(response, RotationsBean.class);
                // The 200 is set here whatever the actual HTTP status was; only the error path
                // produces other codes.
                BaseBean baseBean = new BaseBean(200, rotationsBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }

    /**
     * 获取GridView集合
     *
     * @param handler
     */
    public void getGridViewArrayList(final Handler handler) {
        StringRequestInternet stringRequestInternet = new StringRequestInternet(Request.Method.POST, "api/common", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                BaseBean baseBean = new BaseBean(200, commonBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }

    /**
     * 获取ViewFlipper集合
     *
     * @param handler
     */
    public void getViewFlipperArrayList(final Handler handler) {
        StringRequestInternet stringRequestInternet = new StringRequestInternet(Request.Method.POST, "api/GetNoticeImportantForMobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GetNoticeImportantForMobileBean getNoticeImportantForMobileBean = gson.fromJson(response, GetNoticeImportantForMobileBean.class);
                BaseBean baseBean = new BaseBean(200, getNoticeImportantForMobileBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }

    /**
     * 获取ListView集合
     *
     * @param handler
     */
    public void getListViewArrayList(final Handler handler) {
        // Asks for the first 5 news items. getListViewArrayListAll uses the same endpoint with
        // pagesize 99, and both deliver a NewBean, so one receiver can handle either.
        StringRequestInternet stringRequestInternet = new StringRequestInternet(Request.Method.POST, "api/News?page=1&pagesize=5", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NewBean newBean = gson.fromJson(response, NewBean.class);
                BaseBean baseBean = new BaseBean(200, newBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }

    /**
     * 获取ListView集合
     *
     * @param handler
     */
    public void getListViewArrayListAll(final Handler handler) {
        // Fetches one page of up to 99 items; news beyond the 99th item is not requested.
        StringRequestInternet stringRequestInternet = new StringRequestInternet(Request.Method.POST, "api/News?page=1&pagesize=99", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NewBean newBean = gson.fromJson(response, NewBean.class);
                BaseBean baseBean = new BaseBean(200, newBean);
                sendResult(handler, baseBean);
            }
        }, new ErrorInternet(handler), MainActivity.getToken());
        requestQueue.add(stringRequestInternet);
    }

    /**
     * Posts one Message whose only set field is obj, leaving what, arg1 and arg2 at 0, so the
     * receiving Handler can distinguish results only by the object's type.
     */
    public void sendResult(Handler handler, Object data) {
        Message message = new Message();
        message.obj = data;
        handler.sendMessage(message);
    }
}
