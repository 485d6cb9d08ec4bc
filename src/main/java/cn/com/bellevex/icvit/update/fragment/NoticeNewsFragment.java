/*
 * Shows notice news as a pull-to-refresh list that a row of radio buttons can narrow to one
 * organisation. onCreateView sends the first request, and its reply reaches
 * allRecyclerViewHandler. That handler turns each notice into a map row, builds the adapter and
 * adds the filter buttons. Later pulls go to refreshHandler, which puts new rows into the same
 * adapter and resets the selection to the 全部 button. allArrayList holds the unfiltered rows and is
 * shared by both handlers and the button listener, which filters it by each row's organisation.
 * Every reply first passes idResultOK, which may send the user back to login.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.bellevex.icvit.LoginActivity;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.adapter.NoticeNewsRecyclerViewAdapter;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.GetNoticeBodyForMobileBean;
import cn.com.bellevex.icvit.update.internet.NoticeFragmentInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeNewsFragment extends Fragment {
    private RadioGroup radioGroup;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    NoticeNewsRecyclerViewAdapter noticeNewsRecyclerViewAdapter;
    /**
     * Unfiltered rows from the latest successful reply. Both handlers replace it, and the
     * selection listener passes it to filterArrayList, so each filter starts from the full set
     * rather than from the rows on screen.
     */
    ArrayList<HashMap<String, Object>> allArrayList;
    boolean isLoading = false;
    RequestQueue requestQueue;
    NoticeFragmentInternet noticeFragmentInternet;
    private ImageView notice_imageView;
    /**
     * Id that the RadioGroup gave the 全部 button. It stays 0 until allRadioButton runs, and
     * refreshHandler checks it to undo any organisation filter.
     */
    int firstRadioButtonId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_news, container, false);
        radioGroup = view.findViewById(R.id.radioGroup);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        notice_imageView = view.findViewById(R.id.notice_imageView);
        // Each created view gets its own new queue, and that queue is the one onDestroyView later
        // passes to cancelAllAndStop.
        requestQueue = Volley.newRequestQueue(getActivity());
        noticeFragmentInternet = new NoticeFragmentInternet(requestQueue);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The spinner runs from here until a handler clears it, whether the first reply succeeds
        // or fails.
        swipeRefreshLayout.setRefreshing(true);
        // The first load goes to allRecyclerViewHandler because no adapter exists yet.
        noticeFragmentInternet.getNoticeNews(allRecyclerViewHandler);
        // This only sets up the pull-down listener. A pull goes to allRecyclerViewHandler until it
        // has built the adapter, and to refreshHandler after that.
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
     * that thread's looper. On a 200 reply it rebuilds allArrayList, then either shows the empty
     * image or creates the adapter, attaches it and adds the filter buttons. On any other code
     * only the spinner stops.
     */
    Handler allRecyclerViewHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                final GetNoticeBodyForMobileBean getNoticeBodyForMobileBean = (GetNoticeBodyForMobileBean) baseBean.getResult();
                // allArrayList is replaced before the no-messages check, so after that reply it
                // holds no rows.
                allArrayList = new ArrayList<>();
                // The reply text 暂无消息 marks an empty result and selects the branch that swaps the
                // list for the image.
                if (!getNoticeBodyForMobileBean.getMsg().equals("暂无消息")) {
                    notice_imageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < getNoticeBodyForMobileBean.getExtend().getJSONs().size(); i++) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("dataSourceTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getOrgName());
                        hashMap.put("tittleTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getTitle());
                        hashMap.put("dataTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getContentText());
                        hashMap.put("publisherTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getCreateUserName());
                        // Keeps only the first 10 characters of the creation time. For example, a
                        // 19-character timestamp is cut to its leading 10, and a value shorter
                        // than 10 characters throws StringIndexOutOfBoundsException.
                        hashMap.put("dataTimeTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getCreateTime().substring(0, 10));
                        //返回Html片段
                        hashMap.put("html", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getContent());
                        //是否有附件
                        if (getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getAttachments() != null &&
                                !getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getAttachments().equals("")) {
                            // Reached for any attachments value other than null or "", so even a
                            // whitespace string marks the row as having attachments.
                            hashMap.put("attachments", true);
                        } else {
                            hashMap.put("attachments", false);
                        }
                        allArrayList.add(hashMap);
                    }
                    // This handler runs only while no adapter exists. Once the adapter is created
                    // here, refresh() routes every later pull to refreshHandler.
                    noticeNewsRecyclerViewAdapter = new NoticeNewsRecyclerViewAdapter(getActivity(), allArrayList);
                    allRecyclerView();
                    ArrayList<String> allRadioButtonArrayList = new ArrayList<>();
                    for (int i = 0; i < getNoticeBodyForMobileBean.getExtend().getOrgName().size(); i++) {
                        allRadioButtonArrayList.add(getNoticeBodyForMobileBean.getExtend().getOrgName().get(i));
                    }
                    // The buttons are added only on this path, which runs only while the adapter
                    // is null, so pulls made after the adapter exists do not add them again.
                    allRadioButton(allRadioButtonArrayList);
                } else {
                    notice_imageView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            // Stops the spinner on every path, including failed and no-message replies.
            swipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
        }
    };
    /**
     * Reuses the adapter made by allRecyclerViewHandler and only swaps its rows. refresh() sends
     * pulls here only once that adapter exists.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                final GetNoticeBodyForMobileBean getNoticeBodyForMobileBean = (GetNoticeBodyForMobileBean) baseBean.getResult();
                allArrayList = new ArrayList<>();
                if (!getNoticeBodyForMobileBean.getMsg().equals("暂无消息")) {
                    notice_imageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < getNoticeBodyForMobileBean.getExtend().getJSONs().size(); i++) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("dataSourceTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getOrgName());
                        hashMap.put("tittleTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getTitle());
                        hashMap.put("dataTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getContentText());
                        hashMap.put("publisherTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getCreateUserName());
                        hashMap.put("dataTimeTextView", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getCreateTime().substring(0, 10));
                        //返回Html片段
                        hashMap.put("html", getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getContent());
                        //是否有附件
                        if (getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getAttachments() != null &&
                                !getNoticeBodyForMobileBean.getExtend().getJSONs().get(i).getAttachments().equals("")) {
                            hashMap.put("attachments", true);
                        } else {
                            hashMap.put("attachments", false);
                        }
                        allArrayList.add(hashMap);
                    }
                    // The adapter and the layout manager stay in place; only the row list changes.
                    noticeNewsRecyclerViewAdapter.refreshItem(allArrayList);
                    // Returns the selection to the 全部 button. If an organisation was selected, the
                    // change listener fires and passes the new allArrayList through
                    // filterArrayList, which returns that full list unchanged. If 全部 was already
                    // checked, no change fires, and the rows set just above are already the full
                    // list.
                    radioGroup.check(firstRadioButtonId);
                    super.handleMessage(msg);
                } else {
                    notice_imageView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            // The spinner stops whatever the result, as after the first load.
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    //全部RadioButton
    public void allRadioButton(ArrayList<String> orgNameArrayList) {
        final RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setBackgroundResource(R.drawable.notice_news_radiogroup_radiobutton_background);
        radioButton.setTextColor(getResources().getColorStateList(R.color.notice_news_radiogroup_radiobutton_textcolor));
        radioButton.setButtonDrawable(null);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setText("全部");
        // RadioGroup gives a child without an id a generated one when it is added, so getId is
        // read only after addView.
        radioGroup.addView(radioButton, LinearLayout.LayoutParams.MATCH_PARENT, 100);
        firstRadioButtonId = radioButton.getId();
        // The button is checked before the listener is set, so this first selection does not
        // trigger a filter.
        radioGroup.check(firstRadioButtonId);
        for (int i = 0; i < orgNameArrayList.size(); i++) {
            RadioButton orgRadioButton = new RadioButton(getActivity());
            orgRadioButton.setBackgroundResource(R.drawable.notice_news_radiogroup_radiobutton_background);
            orgRadioButton.setTextColor(getResources().getColorStateList(R.color.notice_news_radiogroup_radiobutton_textcolor));
            orgRadioButton.setButtonDrawable(null);
            orgRadioButton.setGravity(Gravity.CENTER);
            orgRadioButton.setText(orgNameArrayList.get(i));
            radioGroup.addView(orgRadioButton, LinearLayout.LayoutParams.MATCH_PARENT, 100);
        }
        // Every selection change filters the whole allArrayList, not the rows currently shown, and
        // then scrolls back to the first row.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                noticeNewsRecyclerViewAdapter.refreshItem(filterArrayList(allArrayList));
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    //过滤数据
    public ArrayList<HashMap<String, Object>> filterArrayList(ArrayList<HashMap<String, Object>> arrayList) {
        // Looks up the checked button in the fragment's view, so this needs the view to exist and
        // some button to be checked.
        RadioButton radioButton = getView().findViewById(radioGroup.getCheckedRadioButtonId());
        String checkedText = radioButton.getText().toString();
        if (checkedText.equals("全部")) {
            // Returns the given list itself, not a copy.
            return arrayList;
        } else {
            ArrayList<HashMap<String, Object>> filteredArrayList = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                HashMap<String, Object> hashMap = arrayList.get(i);
                if (hashMap.get("dataSourceTextView").equals(checkedText)) {
                    filteredArrayList.add(hashMap);
                }
            }
            return filteredArrayList;
        }

    }

    //全部RecyclerView
    public void allRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(noticeNewsRecyclerViewAdapter);
    }

    //下拉刷新
    public void refresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Chooses the handler at the moment of the pull. allRecyclerViewHandler is used
                // while no adapter exists, because the first load failed or was empty.
                // refreshHandler is used after that.
                noticeFragmentInternet.getNoticeNews(noticeNewsRecyclerViewAdapter == null ? allRecyclerViewHandler : refreshHandler);
            }
        });

    }

    /**
     * Only code 200 returns true. Code 500 is treated as an expired login: it shows a notice,
     * clears MainActivity's token and login bean, opens LoginActivity and calls
     * MainActivity.finshMain. Any other code shows a can't-reach-server notice. Callers skip the
     * payload whenever this returns false.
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
                Toast.makeText(getActivity(), "无法连接服务器！", Toast.LENGTH_LONG).show();
                break;
        }
        return false;
    }
}
