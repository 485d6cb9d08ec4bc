/*
 * Shows the application catalogue as grouped lists in a RecyclerView. onCreateView creates a
 * Volley queue, gives it to ApplicationFragmentInternet and asks for the list, passing handler as
 * the callback. The handler takes a BaseBean from msg.obj and checks its result code with
 * idResultOK. On success it turns the response into nested maps, builds the adapter and only then
 * attaches it through whole(). The same queue is shared with the adapter and stopped in
 * onDestroyView, so it is tied to the view's lifetime.
 */
package cn.com.bellevex.icvit.update.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.bellevex.icvit.LoginActivity;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.adapter.ApplicationRecyclerViewAdapter;
import cn.com.bellevex.icvit.update.bean.ApplicationsBean;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.internet.ApplicationFragmentInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用
 */
public class ApplicationFragment extends Fragment {
    private RecyclerView recyclerView;
    ApplicationFragmentInternet applicationFragmentInternet;
    /**
     * Created anew in each onCreateView and shared by the fetch helper and the adapter.
     */
    RequestQueue requestQueue;
    /**
     * Stays null until the first successful reply; whole() attaches whatever it holds at that
     * moment.
     */
    ApplicationRecyclerViewAdapter applicationRecyclerViewAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        // A fresh queue is made per view, since the previous one was stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());
        applicationFragmentInternet = new ApplicationFragmentInternet(requestQueue);
        applicationFragmentInternet.getArrayList(handler);
        return view;
    }

    //视图销毁时取消未返回的请求并停止请求队列，回复不再送到已离开的页面
    @Override
    public void onDestroyView() {
        StringRequestInternet.cancelAllAndStop(requestQueue);
        super.onDestroyView();
    }

    /**
     * Built as a field, so it binds to the looper of the thread constructing the fragment, and
     * handleMessage runs there; msg.obj must be a BaseBean or the cast throws.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                ApplicationsBean applicationsBean = (ApplicationsBean) baseBean.getResult();

                ArrayList<HashMap<String, Object>> allArrayList = new ArrayList<>();
                // Groups with empty team data are skipped: three teams with 4, 0 and 2 entries
                // give two rows, one holding 4 item maps and one holding 2.
                for (int i = 0; i < applicationsBean.getExtend().getApplication().size(); i++) {
                    if (applicationsBean.getExtend().getApplication().get(i).getTeamData().size() != 0) {
                        HashMap<String, Object> allHashMap = new HashMap<>();
                        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();

                        // A group map holds the team name under "tittle" and its items under
                        // "arrayList"; item maps use "text", "url" and "imageURL", and these exact
                        // key strings are what allArrayList carries to the adapter.
                        allHashMap.put("tittle", applicationsBean.getExtend().getApplication().get(i).getTeam());
                        for (int j = 0; j < applicationsBean.getExtend().getApplication().get(i).getTeamData().size(); j++) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("text", applicationsBean.getExtend().getApplication().get(i).getTeamData().get(j).getTitle());
                            hashMap.put("url", applicationsBean.getExtend().getApplication().get(i).getTeamData().get(j).getContextUrl());
                            hashMap.put("imageURL", applicationsBean.getExtend().getApplication().get(i).getTeamData().get(j).getIconName());
                            arrayList.add(hashMap);
                        }
                        allHashMap.put("arrayList", arrayList);
                        allArrayList.add(allHashMap);
                    }
                }
                // The adapter is replaced on each successful reply rather than updated in place.
                applicationRecyclerViewAdapter = new ApplicationRecyclerViewAdapter(getActivity(), requestQueue, allArrayList);
                whole();
            }
            super.handleMessage(msg);
        }
    };

    public void whole() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(applicationRecyclerViewAdapter);
    }

    /**
     * Returns true only for code 200; both other branches fall through to false, so callers skip
     * building views.
     */
    public boolean idResultOK(BaseBean baseBean) {
        switch (baseBean.getResultCode()) {
            case 200:
                return true;
            case 500:
                Toast.makeText(getActivity(), "登录超时，请重新登录！", Toast.LENGTH_SHORT).show();
                // Clears the shared session state before opening the login screen, then closes
                // MainActivity through its static helper.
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
