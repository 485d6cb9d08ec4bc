/*
 * Shows a pull-to-refresh list of news items, fetched through IndexFragmentInternet on a Volley
 * queue that this activity owns. onCreate turns on the spinner and sends the first request, whose
 * reply goes to allRecyclerViewHandler; each later pull sends the same request with refreshHandler
 * as the receiver. Both handlers check the result code with idResultOK and turn the reply into
 * maps keyed "tittle", "imageURL", "url", "reImage", "author" and "dateTime", and both stop the
 * spinner on every reply. The adapter field stays null until a reply succeeds, and refreshHandler
 * relies on that. onDestroy cancels and stops the queue.
 */
package cn.com.bellevex.icvit.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.bellevex.icvit.LoginActivity;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.adapter.IndexRecyclerViewAdapter;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.NewBean;
import cn.com.bellevex.icvit.update.internet.IndexFragmentInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

//所有分类的页面
public class NewsActivity extends AppCompatActivity {

    private LinearLayout comeBackLinearLayout;//返回

    private RecyclerView recyclerView;//显示内容
    private SwipeRefreshLayout swipeRefreshLayout;//刷新

    boolean isLoading = false;
    RequestQueue requestQueue;
    IndexFragmentInternet indexFragmentInternet;
    /**
     * Null until the first successful reply, at which point whichever handler gets that reply
     * creates it.
     */
    IndexRecyclerViewAdapter indexRecyclerViewAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

        comeBackLinearLayout = findViewById(R.id.comeBack_LinearLayout);//返回
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);//刷新
        recyclerView = findViewById(R.id.recyclerView);//显示内容

        requestQueue = Volley.newRequestQueue(this);
        indexFragmentInternet = new IndexFragmentInternet(requestQueue);


        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);//设置圆圈颜色
        // The spinner is turned on by hand for the first load, since no pull gesture started it;
        // each handler turns it off.
        swipeRefreshLayout.setRefreshing(true); //设置刷新图标出现


        indexFragmentInternet.getListViewArrayListAll(allRecyclerViewHandler);

        comeBack();
        refresh();
    }

    //销毁时取消未返回的请求并停止请求队列
    @Override
    protected void onDestroy() {
        StringRequestInternet.cancelAllAndStop(requestQueue);
        super.onDestroy();
    }

    //显示数据
    public void allRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//线性布局
        recyclerView.setLayoutManager(linearLayoutManager);//设置布局
        // Called each time a new adapter is made, and a fresh layout manager is created along with
        // it.
        recyclerView.setAdapter(indexRecyclerViewAdapter);//设置内容

    }

    //刷新显示
    public void refresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends the same request as the first load; only the handler that receives
                // the reply differs.
                indexFragmentInternet.getListViewArrayListAll(refreshHandler);
            }
        });
    }

    //返回
    public void comeBack() {
        comeBackLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //输入数据（第一次）
    Handler allRecyclerViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            // When the check fails, no list is built and any list already shown stays as it is;
            // the spinner is still stopped below.
            if (idResultOK(baseBean)) {

                NewBean newBean = (NewBean) baseBean.getResult();
                ArrayList<HashMap<String, Object>> listViewArrayList = new ArrayList<>();
                // One map is built per news item, in the order received, so an empty list gives an
                // adapter with no rows.
                for (int i = 0; i < newBean.getExtend().getNews().getList().size(); i++) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("tittle", newBean.getExtend().getNews().getList().get(i).getTitle());
                    hashMap.put("imageURL", newBean.getExtend().getNews().getList().get(i).getPictureName());
                    hashMap.put("url", newBean.getExtend().getNews().getList().get(i).getContextUrl());
                    // The first five items, indexes 0 to 4, carry the R.drawable.re marker; from
                    // index 5 on, the key holds null.
                    if (i < 5) {
                        hashMap.put("reImage", R.drawable.re);
                    } else {
                        hashMap.put("reImage", null);
                    }
                    // The item time is formatted next in the device's default time zone; with that
                    // zone at UTC, a value of 86400000 gives "1970-01-02".
                    hashMap.put("author", newBean.getExtend().getNews().getList().get(i).getAuthor());
                    //创建Date对象，并指定毫秒数
                    Date date = new Date(newBean.getExtend().getNews().getList().get(i).getTime());
                    //创建SimpleDateFormat对象，并设置日期格式
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    //调用format函数返回一个日期字符串
                    hashMap.put("dateTime", sdf.format(date));

                    listViewArrayList.add(hashMap);
                }
                // A new adapter replaces any earlier one, and in this code only the request sent
                // from onCreate targets this handler.
                indexRecyclerViewAdapter = new IndexRecyclerViewAdapter(NewsActivity.this, requestQueue, listViewArrayList);
                allRecyclerView();
            }
            // Runs on success and failure alike, so the spinner never stays on after a reply.
            swipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

    //刷新数据
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {

                NewBean newBean = (NewBean) baseBean.getResult();
                ArrayList<HashMap<String, Object>> listViewArrayList = new ArrayList<>();
                // Builds the list the same way as the first-load handler, with the same five-item
                // marker and date format.
                for (int i = 0; i < newBean.getExtend().getNews().getList().size(); i++) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("tittle", newBean.getExtend().getNews().getList().get(i).getTitle());
                    hashMap.put("imageURL", newBean.getExtend().getNews().getList().get(i).getPictureName());
                    hashMap.put("url", newBean.getExtend().getNews().getList().get(i).getContextUrl());
                    if (i < 5) {
                        hashMap.put("reImage", R.drawable.re);
                    } else {
                        hashMap.put("reImage", null);
                    }
                    hashMap.put("author", newBean.getExtend().getNews().getList().get(i).getAuthor());
                    //创建Date对象，并指定毫秒数
                    Date date = new Date(newBean.getExtend().getNews().getList().get(i).getTime());
                    //创建SimpleDateFormat对象，并设置日期格式
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    //调用format函数返回一个日期字符串
                    hashMap.put("dateTime", sdf.format(date));

                    listViewArrayList.add(hashMap);
                }
                //第一次加载失败时还没有adapter
                if (indexRecyclerViewAdapter == null) {
                    indexRecyclerViewAdapter = new IndexRecyclerViewAdapter(NewsActivity.this, requestQueue, listViewArrayList);
                    allRecyclerView();
                } else {
                    // Keeps the existing adapter and layout manager; refreshItem receives the
                    // whole new list, not only the changes.
                    indexRecyclerViewAdapter.refreshItem(listViewArrayList);
                }
            }
            swipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

    //返回的数据
    public boolean idResultOK(BaseBean baseBean) {
        // Turns the reply's result code into a yes or no: 200 is success, 500 is handled as an
        // expired login, and anything else, such as 404, shows the connection toast.
        switch (baseBean.getResultCode()) {
            case 200:
                return true;
            case 500:
                Toast.makeText(getApplicationContext(), "登录超时，请重新登录！", Toast.LENGTH_SHORT).show();
                // The same session teardown as logout: the token and login bean are nulled,
                // LoginActivity is started, then finshMain() and finish() run, and returning false
                // stops the caller from reading the result.
                MainActivity.setToken(null);
                MainActivity.setLoginBean(null);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                MainActivity.finshMain();
                finish();
                return false;
            default:
                Toast.makeText(getApplicationContext(), "无法连接服务器！", Toast.LENGTH_SHORT).show();
                return false;
        }
    }
}
