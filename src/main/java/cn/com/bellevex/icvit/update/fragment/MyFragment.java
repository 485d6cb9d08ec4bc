/*
 * Builds the personal page. A header shows three attributes of the logged-in user, read from
 * MainActivity's static login bean, and a five-row menu opens other activities when tapped.
 * onCreateView finds the views first and then calls topAll and listViewAll, which both use those
 * views, so that order must stay. A Volley queue is made with each view and passed to
 * StringRequestInternet.cancelAllAndStop in onDestroyView.
 */
package cn.com.bellevex.icvit.update.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.activity.MyAboutActivity;
import cn.com.bellevex.icvit.update.activity.MyInformationActivity;
import cn.com.bellevex.icvit.update.activity.MyQuestionActivity;
import cn.com.bellevex.icvit.update.activity.MySetupActivity;
import cn.com.bellevex.icvit.update.activity.MyToDoActivity;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;
import cn.com.bellevex.icvit.update.view.CircleNetworkImage;
import cn.com.bellevex.icvit.update.view.ListViewForScrollView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的
 */
public class MyFragment extends Fragment {
    /**
     * Created anew in every onCreateView and stopped in onDestroyView, so its life matches the
     * view's rather than the fragment's.
     */
    RequestQueue requestQueue;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_my,container,false);

        circleNetworkImage= view.findViewById(R.id.circleNetworkImage);
        name_TextView= view.findViewById(R.id.name_TextView);
        department_TextView= view.findViewById(R.id.department_TextView);
        teacherNumber_TextView= view.findViewById(R.id.teacherNumber_TextView);

        listViewForScrollView= view.findViewById(R.id.listView);

        requestQueue= Volley.newRequestQueue(getActivity());
        // Expects MainActivity to already hold a login bean; with none set, the chained getters in
        // topAll throw a NullPointerException.
        topAll();
        listViewAll();
        return view;
    }

    //视图销毁时取消未返回的请求并停止请求队列，回复不再送到已离开的页面
    @Override
    public void onDestroyView() {
        StringRequestInternet.cancelAllAndStop(requestQueue);
        super.onDestroyView();
    }

    private CircleNetworkImage circleNetworkImage;
    private TextView name_TextView;
    private TextView department_TextView;
    private TextView teacherNumber_TextView;
    /**
     * Copies three values from the login bean's attributes straight into the header; no request is
     * made.
     */
    public void topAll(){
        name_TextView.setText(MainActivity.getLoginBean().getAttributes().getJYT_XM());
        department_TextView.setText(MainActivity.getLoginBean().getAttributes().getCVIT_OA_BMMC());
        teacherNumber_TextView.setText(MainActivity.getLoginBean().getAttributes().getJYT_RYH());
    }

    private ListViewForScrollView listViewForScrollView;
    public void listViewAll(){
        // image and text are parallel arrays: entry i of each makes row i, and the loop is bounded
        // by text.length, so image needs at least as many entries.
        int image[]={R.drawable.jibenxinxi,R.drawable.daibanshixiang,R.drawable.wentifankui,R.drawable.guanyuwomen,R.drawable.shezhi};
        String text[]={"基本信息","待办事项","问题反馈","关于我们","设置"};
        ArrayList<HashMap<String,Object >> arrayList=new ArrayList<>();
        for (int i = 0; i <text.length ; i++) {
            HashMap<String,Object>hashMap=new HashMap<>();
            // These two keys must match the from-array passed to SimpleAdapter below.
            hashMap.put("image",image[i]);
            hashMap.put("text",text[i]);
            arrayList.add(hashMap);
        }
        // SimpleAdapter binds each map's Integer under "image" as a drawable resource on
        // R.id.imageView and the String under "text" on R.id.textView, one row per map.
        SimpleAdapter simpleAdapter=new SimpleAdapter(getActivity(),arrayList,R.layout.item_listview_my,new String[]{"image","text"},new int[]{R.id.imageView,R.id.textView});
        listViewForScrollView.setAdapter(simpleAdapter);
        listViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, which follows the array order above: tapping the third
                // row gives i = 2 and opens MyQuestionActivity, so reordering the arrays means
                // reordering these cases too.
                switch (i){
                    case 0:
                        Intent intentInformation=new Intent(getActivity(), MyInformationActivity.class);
                        // Only this row starts its activity for a result, with request code 1; the
                        // result arrives in onActivityResult below.
                        startActivityForResult(intentInformation,1);
                        break;
                    case 1:
                        Intent intentToDo=new Intent(getActivity(), MyToDoActivity.class);
                        startActivity(intentToDo);
                        break;
                    case 2:
                        Intent intentQuestion=new Intent(getActivity(), MyQuestionActivity.class);
                        startActivity(intentQuestion);
                        break;
                    case 3:
                        Intent intentAbout=new Intent(getActivity(), MyAboutActivity.class);
                        startActivity(intentAbout);
                        break;
                    case 4:
                        Intent intentSetup=new Intent(getActivity(), MySetupActivity.class);
                        startActivity(intentSetup);
                        break;
                }
            }
        });
    }

    /**
     * Hands every result, including request code 1 from the first menu row, to the superclass
     * without handling it here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
