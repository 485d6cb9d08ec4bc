/*
 * Hosts a Cordova web view inside a custom layout that adds a title bar, back and close buttons,
 * an optional right-hand menu, an attachment notice and an empty-content image. onCreate reads the
 * intent extras: a non-empty URL is loaded directly, otherwise a non-empty HTML fragment is
 * wrapped in a mobile page, otherwise the empty image is shown. createViews is overridden so
 * Cordova's view goes into a frame container instead of replacing the layout. Menu taps reach the
 * page through a Cordova callback kept open and held in a static field. On each resume a TGC
 * cookie built from the logged-in user's ticket is set for the CAS address.
 */
package cn.com.bellevex.icvit.update.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.data.DataClient;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class WebActivity extends CordovaActivity {
    /**
     * 顶部按钮
     */
    private TextView back_textview_cordova;
    /**
     * Close button: tapping it finishes the activity at once, skipping web history;
     * setToolbarCloseButtonShow toggles it.
     */
    private TextView textView_guanbi_cordova;
    /**
     * 页头标题
     */
    private TextView textView_Title_cordova;
    /**
     * 附件框
     */
    private LinearLayout attachmentsLinearLayout;
    /**
     * 弹出菜单
     */
    private TextView menu_TextView_cordova;
    /**
     * Static, so it is shared by every instance; sendMenuAction overwrites it with the callback of
     * the latest tapped menu.
     */
    public static CallbackContext getMenuCallback = null;
    /**
     * Shown only when neither a URL nor an HTML extra is given.
     */
    private ImageView web_kongneirong_imageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    @TargetApi(21)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because createViews looks up the frame container
        // in this layout.
        setContentView(R.layout.activity_web);
        //找到头布局中的标题view
        textView_Title_cordova = findViewById(R.id.tittle_TextView_cordova);
        textView_guanbi_cordova = findViewById(R.id.guanbi_textview_cordova);
        back_textview_cordova = findViewById(R.id.back_textview_cordova);
        back_textview_cordova.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so web history is stepped back before the activity
                // closes.
                onBackPressed();
            }
        });
        textView_guanbi_cordova.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menu_TextView_cordova = findViewById(R.id.menu_TextView_cordova);
        attachmentsLinearLayout = findViewById(R.id.attachments_LinearLayout);
        web_kongneirong_imageView = findViewById(R.id.web_kongneirong_imageView);

        // CordovaActivity.init builds appView and calls createViews below; the null check keeps it
        // from running twice.
        if (appView == null) {
            init();
        }

        //打开网页
        WebView webView = (WebView)appView.getView();
        WebSettings webSettings = webView.getSettings();
        //设置webview对window进行缩放，竖屏竖缩放，横屏横缩放
        webSettings.setLoadWithOverviewMode (true);
        //设置是否可是缩放，第一次显示不全，下拉屏幕再次进来就可以显示全部
        webSettings.setUseWideViewPort (true);
        //允许定位
        webSettings.setGeolocationEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //允许执行js
        webSettings.setJavaScriptEnabled(true);
        //允许显示图片内容
        webSettings.setBlockNetworkImage (false);
        // Shown before any branch runs, so it also appears when nothing will be loaded.
        Toast.makeText(getApplicationContext(), "正在加载，请稍后。。。", Toast.LENGTH_SHORT).show();
        Intent intent = getIntent();
        String webTittle = intent.getStringExtra("webTittle");
        String webURL = intent.getStringExtra("webURL");
        String webHtml = intent.getStringExtra("webHtml");
        // A missing or empty title leaves the layout's default title text.
        if (webTittle != null && !webTittle.equals("")){
            textView_Title_cordova.setText(webTittle);
        }
        // A URL takes priority: the HTML and attachment extras are then ignored, and the
        // attachment bar keeps its layout visibility.
        if (webURL != null && !webURL.equals("")){
            webView.loadUrl(webURL);

        }else {
            if (webHtml != null && !webHtml.equals("")){
                //设置是否有附件
                boolean attachmentsState = intent.getBooleanExtra("attachmentsState", false);
                if (attachmentsState) {
                    attachmentsLinearLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "注：该信息包含附件内容，请到PC端查看下载", Toast.LENGTH_LONG).show();
                } else {
                    attachmentsLinearLayout.setVisibility(View.GONE);
                }
                //适应各种屏幕的编码
                StringBuilder sb_html = new StringBuilder();
                // The viewport meta fits the page to device width and blocks zooming; the img rule
                // scales every picture to the screen width.
                sb_html.append("<html><meta content='width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no' name='viewport' /><style> img { width: 100%; }</style>");
                sb_html.append("<head>");//头部
                sb_html.append("</head>");
                sb_html.append("<body>");//身体
                //加载内容
                sb_html.append(webHtml);
                sb_html.append("</body>");
                sb_html.append("</html>");
                // A base URL lets relative links and images in the fragment resolve against that
                // host; no history URL is recorded.
                webView.loadDataWithBaseURL("http://oa.example", sb_html.toString(), "text/html", "utf-8", null);
            }else {
                //设置是否有附件
                boolean attachmentsState = intent.getBooleanExtra("attachmentsState", false);
                if (attachmentsState) {
                    attachmentsLinearLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "注：该信息包含附件内容，请到PC端查看下载", Toast.LENGTH_LONG).show();
                } else {
                    attachmentsLinearLayout.setVisibility(View.GONE);
                }
                // No URL and no HTML: the placeholder image is shown, while the attachment notice
                // is still handled above.
                web_kongneirong_imageView.setVisibility(View.VISIBLE);
            }
        }

    }
    //Cordova的webview放进布局的容器，而不是替换整个布局
    @Override
    protected void createViews() {
        // Index 0 puts the web view under any other children of the frame, so they stay drawn on
        // top.
        FrameLayout frameLayout = findViewById(R.id.webView_FrameLayout);
        frameLayout.addView(appView.getView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Gives the web view touch focus so taps and keyboard input go to the page.
        appView.getView().requestFocusFromTouch();
    }
    public void setToolbarTitle(String text){
        textView_Title_cordova.setText(text);
    }
    /**
     * true shows the close button, false removes it from the layout (GONE).
     */
    public void setToolbarCloseButtonShow(boolean text){
        if (text){
            textView_guanbi_cordova.setVisibility(View.VISIBLE);
        }else {
            textView_guanbi_cordova.setVisibility(View.GONE);
        }
    }
    /**
     * With exactly one menu entry the button shows that entry's "action" text and sends it on tap;
     * with any other count, zero included, it reads "更多" and opens a popup listing each entry's
     * action. For example, entries A, B, C give a popup of A, B, C, and picking B sends "B". An
     * entry without "action" is logged and skipped. Hiding only changes visibility; the old click
     * listener stays set.
     */
    public void showRightButton(boolean isShow, final JSONArray menusCfg, final CallbackContext callbackContext){
        if (isShow){
            menu_TextView_cordova.setVisibility(View.VISIBLE);
            if (menusCfg.length()==1){
                try {
                    menu_TextView_cordova.setText(menusCfg.getJSONObject(0).getString("action"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                menu_TextView_cordova.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            sendMenuAction(callbackContext, menusCfg.getJSONObject(0).getString("action"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                menu_TextView_cordova.setText("更多");
                menu_TextView_cordova.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is rebuilt from menusCfg on every tap and anchored to the
                        // tapped button.
                        PopupMenu popupMenu = new PopupMenu(WebActivity.this, v);
                        for (int i = 0; i < menusCfg.length(); i++) {
                            try {
                                popupMenu.getMenu().add(menusCfg.getJSONObject(i).getString("action"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The item title is the action string, so the page gets the same
                                // value as in the one-entry case.
                                sendMenuAction(callbackContext, item.getTitle().toString());
                                // Returning true marks the click as handled.
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                });
            }
        }else {
            menu_TextView_cordova.setVisibility(View.GONE);
        }

    }

    /**
     * 把菜单项的action回传给页面，回调保持打开，以便再次点击
     */
    private void sendMenuAction(CallbackContext callbackContext, String action){
        // The callback is stored before sending, so the static field always points at the last
        // callback used.
        getMenuCallback = callbackContext;
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, action);
        // Keeping the callback lets Cordova deliver further results to it, so every later tap
        // reaches the page again.
        pluginResult.setKeepCallback(true);
        getMenuCallback.sendPluginResult(pluginResult);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the cookie is set again after returning from other screens.
        // With a ticket "T1" the value is "TGC=T1; Path=/cas/; Secure; HttpOnly". The result is
        // only logged.
        boolean synced = syncCookie(this, DataClient.URL_CAS_PREFIX, String.format("TGC=%s; Path=/cas/; Secure; HttpOnly", MainActivity.getLoginBean().getAttributes().get_TGT()));
        Log.d("WebActivity", "a=" + synced);
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first; only when there is none does it return RESULT_OK
        // with an empty "Message to parent" extra and finish.
        if (appView.canGoBack()){//如果网页能返回上一页（网页中的返回键）
            appView.backHistory();
        }else if (!appView.canGoBack()){//如果网页不能返回上一页，直接按返回键时

            //设置回传的值
            Intent intent = new Intent();
            intent.putExtra("Message to parent", "");
            setResult(RESULT_OK, intent);
            //退出
            finish();
        }
    }
    /**
     * 给WebView设置cookie，返回设置后该url是否有cookie
     * @param context
     * @param url
     * @param value
     * @return
     */
    public static boolean syncCookie(Context context, String url, String value) {
        // Below Lollipop, CookieSyncManager must be created before CookieManager is used and
        // synced afterwards to store the cookie; from API 21 neither step runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, value);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }

        // Reads back every cookie for the URL, so it returns true if any cookie exists there, not
        // only the one just set.
        String newCookie = cookieManager.getCookie(url);

        return !TextUtils.isEmpty(newCookie);
    }
}
