/*
 * Shows public notices as a pull-to-refresh list, and shows an image in place of the list when the
 * server reports no messages. onCreateView sends the first request, and allRecyclerViewHandler
 * answers it. That handler turns each notice into a map row labelled with its department name,
 * then builds and attaches the adapter. Later pulls go to refreshHandler, which hands new rows to
 * the same adapter. idResultOK checks every reply first and itself handles an expired login and
 * other failure codes.
 */
package cn.com.bellevex.icvit.update.fragment;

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
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.bellevex.icvit.LoginActivity;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.adapter.NoticePublicRecyclerViewAdapter;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.GetNoticeForMobileBean;
import cn.com.bellevex.icvit.update.internet.NoticeFragmentInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticePublicFragment extends Fragment {
    private RadioGroup radioGroup;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Null until the first successful reply that has messages. refresh() uses this null check to
     * choose which handler a pull goes to.
     */
    NoticePublicRecyclerViewAdapter noticePublicRecyclerViewAdapter;
    boolean isLoading = false;
    RequestQueue requestQueue;
    NoticeFragmentInternet noticeFragmentInternet;
    private ImageView notice_public_imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_public, container, false);
        radioGroup = view.findViewById(R.id.radioGroup);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        notice_public_imageView = view.findViewById(R.id.notice_public_imageView);
        // Each created view gets its own new queue, and that queue is the one onDestroyView later
        // passes to cancelAllAndStop.
        requestQueue = Volley.newRequestQueue(getActivity());
        noticeFragmentInternet = new NoticeFragmentInternet(requestQueue);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The spinner runs from here until a handler clears it, whether the reply succeeds or
        // fails.
        swipeRefreshLayout.setRefreshing(true);
        // The first load goes to allRecyclerViewHandler because no adapter exists yet.
        noticeFragmentInternet.getNoticePublic(allRecyclerViewHandler);
        // Only sets up pull-down. Those loads go through allRecyclerViewHandler until it has built
        // the adapter, then through refreshHandler.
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
     * The no-argument Handler is built when the fragment is constructed, so it handles messages on
     * that thread's looper. On a 200 reply it either shows the empty image or creates and attaches
     * the adapter. On other codes only the spinner stops.
     */
    Handler allRecyclerViewHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                final GetNoticeForMobileBean getNoticeForMobileBean = (GetNoticeForMobileBean) baseBean.getResult();
                // The reply text 暂无消息 marks an empty result and selects the branch that swaps the
                // list for the image.
                if (!getNoticeForMobileBean.getMsg().equals("暂无消息")){
                    notice_public_imageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
                    for (int i = 0; i < getNoticeForMobileBean.getExtend().getJSONs().size(); i++) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        // In this list the source label comes from the department name.
                        hashMap.put("dataSourceTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getDeptName());
                        hashMap.put("tittleTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getTitle());
                        hashMap.put("dataTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getContentText());
                        hashMap.put("publisherTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getCreateUserName());
                        // Keeps only the first 10 characters of the creation time. For example, a
                        // 19-character timestamp is cut to its leading 10, and a value shorter
                        // than 10 characters throws StringIndexOutOfBoundsException.
                        hashMap.put("dataTimeTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getCreateTime().substring(0, 10));
                        //返回Html片段
                        hashMap.put("html", getNoticeForMobileBean.getExtend().getJSONs().get(i).getContent());
                        //是否有附件
                        if (getNoticeForMobileBean.getExtend().getJSONs().get(i).getAttachments() != null && !getNoticeForMobileBean.getExtend().getJSONs().get(i).getAttachments().equals("")) {
                            // Reached for any attachments value other than null or "", so even a
                            // whitespace string marks the row as having attachments.
                            hashMap.put("attachments", true);
                        } else {
                            hashMap.put("attachments", false);
                        }
                        arrayList.add(hashMap);
                    }
                    // The adapter is set only on this path. Once it is non-null, refresh() sends
                    // every later pull to refreshHandler.
                    noticePublicRecyclerViewAdapter = new NoticePublicRecyclerViewAdapter(getActivity(), arrayList);
                    allRecyclerView();
                }else{
                    notice_public_imageView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
            // Stops the spinner on every path, including failed and no-message replies.
            swipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

    /**
     * Reloads into the adapter made by allRecyclerViewHandler. refresh() sends pulls here only
     * once that adapter exists.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                GetNoticeForMobileBean getNoticeForMobileBean = (GetNoticeForMobileBean) baseBean.getResult();
                // Unlike the first load, a 200 reply with no messages changes neither the list nor
                // the image, so the earlier rows stay on screen and only the spinner stops.
                if (!getNoticeForMobileBean.getMsg().equals("暂无消息")){
                    notice_public_imageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
                    for (int i = 0; i < getNoticeForMobileBean.getExtend().getJSONs().size(); i++) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("dataSourceTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getDeptName());
                        hashMap.put("tittleTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getTitle());
                        hashMap.put("dataTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getContentText());
                        hashMap.put("publisherTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getCreateUserName());
                        hashMap.put("dataTimeTextView", getNoticeForMobileBean.getExtend().getJSONs().get(i).getCreateTime().substring(0, 10));
                        //返回Html片段
                        hashMap.put("html", getNoticeForMobileBean.getExtend().getJSONs().get(i).getContent());
                        //是否有附件
                        if (getNoticeForMobileBean.getExtend().getJSONs().get(i).getAttachments() != null && !getNoticeForMobileBean.getExtend().getJSONs().get(i).getAttachments().equals("")) {
                            hashMap.put("attachments", true);
                        } else {
                            hashMap.put("attachments", false);
                        }
                        arrayList.add(hashMap);
                    }
                    // Replaces the rows in the existing adapter; the layout manager set by
                    // allRecyclerView stays as it was.
                    noticePublicRecyclerViewAdapter.refreshItem(arrayList);
                }
                super.handleMessage(msg);
            }else{
                // This branch follows a failed idResultOK, not an empty reply. Any code other than
                // 200 hides the list behind the empty image.
                notice_public_imageView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // The spinner stops whatever the result, as after the first load.
            swipeRefreshLayout.setRefreshing(false);
        }
    };


    //全部RecyclerView
    public void allRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Called once per new adapter, after a vertical layout manager is set.
        recyclerView.setAdapter(noticePublicRecyclerViewAdapter);
    }

    //下拉刷新
    public void refresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Chooses the handler at the moment of the pull. allRecyclerViewHandler is used
                // while no adapter exists, because the first load failed or was empty.
                // refreshHandler is used after that.
                noticeFragmentInternet.getNoticePublic(noticePublicRecyclerViewAdapter == null ? allRecyclerViewHandler : refreshHandler);
            }
        });
    }

    /**
     * Only code 200 returns true. Code 500 is treated as an expired login: it shows a notice,
     * clears MainActivity's token and login bean, opens LoginActivity and calls
     * MainActivity.finshMain. Any other code shows a short can't-reach-server notice. Callers skip
     * the payload whenever this returns false.
     */
    public boolean idResultOK(BaseBean baseBean) {
        switch (baseBean.getResultCode()) {
            case 200:
                return true;
            case 500:
                Toast.makeText(getActivity(), "登录超时，请重新登录！", Toast.LENGTH_SHORT).show();
                MainActivity.setToken(null);
                MainActivity.setLoginBean(null);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                MainActivity.finshMain();
                break;
            default:
                Toast.makeText(getActivity(), "无法连接服务器！", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }
}
