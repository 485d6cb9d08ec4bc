/*
 * Shows one list of tasks: pending ones when taskState is 0 and finished ones when it is 1, with a
 * placeholder image when the list is empty. onCreateView makes a Volley queue and a
 * MyFragmentInternet around it, turns the spinner on and requests the list with
 * allRecyclerViewHandler. A pull-to-refresh sends the same request with refreshHandler. Both
 * handlers take a BaseBean from the message and check it with idResultOK. They then turn each task
 * into a map of date, title and form address, attach a fresh adapter and stop the spinner.
 */
package cn.com.bellevex.icvit.update.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.bellevex.icvit.LoginActivity;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.adapter.MyToDoRecyclerViewAdapter;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.DoneTaskForMobileBean;
import cn.com.bellevex.icvit.update.bean.UndoTaskForMobileBean;
import cn.com.bellevex.icvit.update.internet.MyFragmentInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 待办事项
 */
public class MyToDoFragment extends Fragment {
    RequestQueue requestQueue;
    MyFragmentInternet myFragmentInternet;
    MyToDoRecyclerViewAdapter myToDoRecyclerViewAdapter;
    boolean isLoading = false;
    /**
     * 0 selects pending tasks and 1 finished ones; any other value sends no request, either at
     * start or on refresh.
     */
    int taskState;

    /**
     * Used when the framework re-creates the fragment; taskState then keeps its default 0, so such
     * an instance shows pending tasks.
     */
    public MyToDoFragment() {
    }

    /**
     * Suppresses the lint check on non-default fragment constructors; the value lives only in the
     * field, not in arguments, so it is not carried over when the no-argument constructor is used.
     */
    @SuppressLint("ValidFragment")
    public MyToDoFragment(int taskState) {
        this.taskState = taskState;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_todo, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        mytodo_imageView= view.findViewById(R.id.mytodo_imageView);
        requestQueue = Volley.newRequestQueue(getActivity());
        myFragmentInternet = new MyFragmentInternet(requestQueue);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Turned on before the request so it spins until a handler turns it off, whether the
        // request succeeded or not.
        swipeRefreshLayout.setRefreshing(true);
        if (taskState == 0) {
            myFragmentInternet.getMyToDoing(allRecyclerViewHandler);
        } else if (taskState == 1) {
            myFragmentInternet.getMyToDoed(allRecyclerViewHandler);
        }
        // Only registers the pull listener; the first load is the request sent just above.
        refresh();
        return view;
    }

    //视图销毁时取消未返回的请求并停止请求队列，回复不再送到已离开的页面
    @Override
    public void onDestroyView() {
        StringRequestInternet.cancelAllAndStop(requestQueue);
        super.onDestroyView();
    }

    /**
     * 获取数据
     */
    Handler allRecyclerViewHandler = new Handler() {
        // Handles the first load. The no-argument Handler constructor binds it to the looper of
        // the thread that constructs the fragment, where these view updates then run.
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a BaseBean; its result is cast below to the bean type that matches
            // taskState, so the request sent must match taskState too.
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                ArrayList<HashMap<String, Object>> arrrayList = new ArrayList<>();
                if (taskState == 0) {
                    UndoTaskForMobileBean undoTaskForMobileBean = (UndoTaskForMobileBean) baseBean.getResult();
                    // An empty list shows the placeholder image and hides the list; the adapter
                    // below is still rebuilt, with no rows.
                    if (undoTaskForMobileBean.getExtend().getJSONs().size()>0) {
                        mytodo_imageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < undoTaskForMobileBean.getExtend().getJSONs().size(); i++) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            // Keeps the first ten characters of the creation time, so a
                            // 19-character timestamp is cut to its leading ten; a value shorter
                            // than ten characters throws StringIndexOutOfBoundsException.
                            hashMap.put("timeTextView", undoTaskForMobileBean.getExtend().getJSONs().get(i).getCreateTime().substring(0, 10));
                            hashMap.put("tittleTextView", undoTaskForMobileBean.getExtend().getJSONs().get(i).getTaskName());
                            // For pending tasks the address takes TaskExecID from getTaskExecID
                            // and ID from getId, appended after the task's form URL.
                            hashMap.put("url", "http://oa.example" + undoTaskForMobileBean.getExtend().getJSONs().get(i).getFormUrl() + "Mobile&FuncType=view&TaskStatus=Finished&TaskExecID=" + undoTaskForMobileBean.getExtend().getJSONs().get(i).getTaskExecID() + "&ID=" + undoTaskForMobileBean.getExtend().getJSONs().get(i).getId());
                            arrrayList.add(hashMap);
                        }
                    }else {
                        mytodo_imageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else if (taskState == 1) {
                    DoneTaskForMobileBean doneTaskForMobileBean = (DoneTaskForMobileBean) baseBean.getResult();
                    if (doneTaskForMobileBean.getExtend().getJSONs().size()>0) {
                        mytodo_imageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < doneTaskForMobileBean.getExtend().getJSONs().size(); i++) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            // Finished tasks are dated by their execution time, cut to ten
                            // characters as in the pending branch.
                            hashMap.put("timeTextView", doneTaskForMobileBean.getExtend().getJSONs().get(i).getExecTime().substring(0, 10));
                            hashMap.put("tittleTextView", doneTaskForMobileBean.getExtend().getJSONs().get(i).getTaskName());
                            // Unlike the pending branch, TaskExecID here comes from getId and ID
                            // from getFormInstanceID.
                            hashMap.put("url", "http://oa.example" + doneTaskForMobileBean.getExtend().getJSONs().get(i).getFormUrl() + "Mobile&FuncType=view&TaskStatus=Finished&TaskExecID=" + doneTaskForMobileBean.getExtend().getJSONs().get(i).getId() + "&ID=" + doneTaskForMobileBean.getExtend().getJSONs().get(i).getFormInstanceID());
                            arrrayList.add(hashMap);
                        }
                    }else {
                        mytodo_imageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // Each response builds a new adapter over a new list instead of updating the old
                // one; allRecyclerView then attaches it.
                myToDoRecyclerViewAdapter = new MyToDoRecyclerViewAdapter(getActivity(), arrrayList);
                allRecyclerView();
            }
            // Runs whether or not idResultOK passed, so a failed request still stops the spinner.
            swipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
        }
    };
    private ImageView mytodo_imageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Sets a fresh vertical LinearLayoutManager and the current adapter on every call, so
     * myToDoRecyclerViewAdapter must be assigned before it is called.
     */
    public void allRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myToDoRecyclerViewAdapter);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // SwipeRefreshLayout shows its own spinner when pulled; this listener only sends the
        // request, and refreshHandler turns the spinner off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (taskState == 0) {
                    myFragmentInternet.getMyToDoing(refreshHandler);
                } else if (taskState == 1) {
                    myFragmentInternet.getMyToDoed(refreshHandler);
                }
            }
        });
    }

    /**
     * 刷新
     */
    Handler refreshHandler = new Handler() {
        // Processes refresh responses exactly as allRecyclerViewHandler processes the first load;
        // a change to how tasks are mapped or shown has to be made in both.
        @Override
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                ArrayList<HashMap<String, Object>> arrrayList = new ArrayList<>();
                if (taskState == 0) {
                    UndoTaskForMobileBean undoTaskForMobileBean = (UndoTaskForMobileBean) baseBean.getResult();
                    if (undoTaskForMobileBean.getExtend().getJSONs().size()>0) {
                        mytodo_imageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < undoTaskForMobileBean.getExtend().getJSONs().size(); i++) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("timeTextView", undoTaskForMobileBean.getExtend().getJSONs().get(i).getCreateTime().substring(0, 10));
                            hashMap.put("tittleTextView", undoTaskForMobileBean.getExtend().getJSONs().get(i).getTaskName());
                            hashMap.put("url", "http://oa.example" + undoTaskForMobileBean.getExtend().getJSONs().get(i).getFormUrl() + "Mobile&FuncType=view&TaskStatus=Finished&TaskExecID=" + undoTaskForMobileBean.getExtend().getJSONs().get(i).getTaskExecID() + "&ID=" + undoTaskForMobileBean.getExtend().getJSONs().get(i).getId());
                            arrrayList.add(hashMap);
                        }
                    }else {
                        mytodo_imageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else if (taskState == 1) {
                    DoneTaskForMobileBean doneTaskForMobileBean = (DoneTaskForMobileBean) baseBean.getResult();
                    if (doneTaskForMobileBean.getExtend().getJSONs().size()>0) {
                        mytodo_imageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < doneTaskForMobileBean.getExtend().getJSONs().size(); i++) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("timeTextView", doneTaskForMobileBean.getExtend().getJSONs().get(i).getExecTime().substring(0, 10));
                            hashMap.put("tittleTextView", doneTaskForMobileBean.getExtend().getJSONs().get(i).getTaskName());
                            hashMap.put("url", "http://oa.example" + doneTaskForMobileBean.getExtend().getJSONs().get(i).getFormUrl() + "Mobile&FuncType=view&TaskStatus=Finished&TaskExecID=" + doneTaskForMobileBean.getExtend().getJSONs().get(i).getId() + "&ID=" + doneTaskForMobileBean.getExtend().getJSONs().get(i).getFormInstanceID());
                            arrrayList.add(hashMap);
                        }
                    }else {
                        mytodo_imageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                myToDoRecyclerViewAdapter = new MyToDoRecyclerViewAdapter(getActivity(), arrrayList);
                allRecyclerView();
            }
            swipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

    /**
     * 判断请求数据是否成功
     */
    public boolean idResultOK(BaseBean baseBean) {
        // Returns true only for result code 200. Code 500 clears the token and login bean, opens
        // LoginActivity, and finishes both the main activity and this host activity before
        // returning false. Any other code shows a toast and returns false.
        switch (baseBean.getResultCode()) {
            case 200:
                return true;
            case 500:
                Toast.makeText(getActivity(), "登录超时，请重新登录！", Toast.LENGTH_SHORT).show();
                //清除全局变量
                MainActivity.setToken(null);
                MainActivity.setLoginBean(null);
                //启动登陆界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                //销毁主界面
                MainActivity.finshMain();
                //关闭本窗口
                getActivity().finish();
                break;
            default:
                Toast.makeText(getActivity(), "无法连接服务器！", Toast.LENGTH_SHORT).show();
                break;
        }
        // Reached by 500 and every other non-200 code, so callers skip their list update.
        return false;
    }
}
