/*
 * Builds the home screen from four independent server replies: a picture banner, a grid of
 * shortcuts, a flipping notice ticker and a short news list. onCreateView creates one Volley queue
 * and fires all four requests through IndexFragmentInternet, each with its own Handler. It also
 * wires the "more" link at once. Replies can arrive in any order. Each handler checks the BaseBean
 * result code with idResultOK, turns its payload into one field of plain maps, then calls the
 * matching render method, which reads only that field. Taps on the banner, grid, ticker and list
 * all go through toWeb, which opens WebActivity with either a URL or an HTML body.
 */
package cn.com.bellevex.icvit.update.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.bellevex.icvit.LoginActivity;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.activity.NewsActivity;
import cn.com.bellevex.icvit.update.activity.WebActivity;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.CommonBean;
import cn.com.bellevex.icvit.update.bean.GetNoticeImportantForMobileBean;
import cn.com.bellevex.icvit.update.bean.NewBean;
import cn.com.bellevex.icvit.update.bean.RotationsBean;
import cn.com.bellevex.icvit.update.cache.ImageCache;
import cn.com.bellevex.icvit.update.internet.IndexFragmentInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;
import cn.com.bellevex.icvit.update.view.GridViewForScrollView;
import cn.com.bellevex.icvit.update.view.ListViewForScrollView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 首页
 */
public class IndexFragment extends Fragment {
    IndexFragmentInternet indexFragmentInternet;
    private Banner banner;
    private GridViewForScrollView gridView;
    private ViewFlipper viewFlipper;
    private TextView moreTextView;
    private ListViewForScrollView listView;
    RequestQueue requestQueue;
    /**
     * Holds two lists under "imageArrayList" and "urlArrayList", kept index-parallel so a banner
     * position maps to its link.
     */
    private HashMap<String, ArrayList<String>> bannerHashMap;
    /**
     * These lists, like bannerHashMap, stay null until their handler runs, and each render method
     * is called only after its list has been filled.
     */
    private ArrayList<HashMap<String, Object>> gridViewArrayList;
    private ArrayList<HashMap<String, Object>> viewFlipperArrayList;
    private ArrayList<HashMap<String, Object>> listViewArrayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        banner = view.findViewById(R.id.banner);
        gridView = view.findViewById(R.id.gridView);
        viewFlipper = view.findViewById(R.id.viewFlipper);
        moreTextView = view.findViewById(R.id.moreTextView);
        listView = view.findViewById(R.id.listView);

        // One queue serves the four requests and the NetworkImageView loaders in the grid and the
        // list.
        requestQueue = Volley.newRequestQueue(getActivity());
        indexFragmentInternet = new IndexFragmentInternet(requestQueue);
        // The four requests go out back to back without waiting, so each section fills in as its
        // own reply returns.
        indexFragmentInternet.getBannerHashMap(topBannerHandler);
        indexFragmentInternet.getGridViewArrayList(middleGridViewHandler);
        indexFragmentInternet.getViewFlipperArrayList(downViewFlipperHandler);
        indexFragmentInternet.getListViewArrayList(bottomListViewHandler);
        // Needs no server data, so the "more" link is wired before any reply.
        moreNews();
        return view;
    }

    //视图销毁时取消未返回的请求并停止请求队列，回复不再送到已离开的页面
    @Override
    public void onDestroyView() {
        StringRequestInternet.cancelAllAndStop(requestQueue);
        super.onDestroyView();
    }

    /**
     * Bound to the looper of the constructing thread like the other three handlers; msg.obj must
     * be a BaseBean.
     */
    Handler topBannerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                RotationsBean rotationsBean = (RotationsBean) baseBean.getResult();
                bannerHashMap = new HashMap<>();
                final ArrayList<String> imageArrayList = new ArrayList<>();
                final ArrayList<String> urlArrayList = new ArrayList<>();
                // Pictures and links are appended in the same loop, so index i in both lists
                // refers to the same rotation entry.
                for (int i = 0; i < rotationsBean.getExtend().getRotation().getList().size(); i++) {
                    imageArrayList.add(rotationsBean.getExtend().getRotation().getList().get(i).getPictureName());
                    urlArrayList.add(rotationsBean.getExtend().getRotation().getList().get(i).getContextUrl());
                }
                bannerHashMap.put("imageArrayList", imageArrayList);
                bannerHashMap.put("urlArrayList", urlArrayList);
                topBanner();
            }
            super.handleMessage(msg);
        }
    };

    public void topBanner() {
        final ArrayList<String> imageArrayList = bannerHashMap.get("imageArrayList");
        final ArrayList<String> urlArrayList = bannerHashMap.get("urlArrayList");

        banner.setBannerStyle(5);
        banner.setImages(imageArrayList);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide loads each picture name exactly as the server sent it into the banner
                // slot.
                Glide.with(context).load(path).into(imageView);
            }
        });
        banner.setBannerAnimation(Transformer.Default);
        // 2000 ms between slides.
        banner.setDelayTime(2000);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the image list, which shares its order with urlArrayList.
                toWeb(urlArrayList.get(position), "详情", null, false);
            }
        });
        banner.start();
    }

    Handler middleGridViewHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                CommonBean commonBean = (CommonBean) baseBean.getResult();
                gridViewArrayList = new ArrayList<>();
                for (int i = 0; i < commonBean.getExtend().getApplication().size(); i++) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("text", commonBean.getExtend().getApplication().get(i).getTitle());
                    hashMap.put("url", commonBean.getExtend().getApplication().get(i).getContextUrl());
                    hashMap.put("imageURL", commonBean.getExtend().getApplication().get(i).getIconName());
                    gridViewArrayList.add(hashMap);
                }
                middleGridView();
            }
            super.handleMessage(msg);
        }
    };

    public void middleGridView() {
        // CVIT_IS_STUDENT arrives as a string and is parsed: 1 hides the grid, any other number
        // builds it, and a non-numeric value makes Integer.valueOf throw. It also needs
        // MainActivity's login bean to be set.
        if (Integer.valueOf(MainActivity.getLoginBean().getAttributes().getCVIT_IS_STUDENT()) == 1) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setFocusable(false);
            // "imageURL" goes to the icon view and "text" to the label; the label keeps
            // SimpleAdapter's default binding because the binder below returns false for it.
            SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), gridViewArrayList, R.layout.item_gridview_index, new String[]{"imageURL", "text"}, new int[]{R.id.networkImageView, R.id.textView});
            simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                // 实现这个方法，就是为了将NetworkImageView和一个String类型的url传进去
                public boolean setViewValue(View view, Object data, String string) {
                    if (view instanceof NetworkImageView && data instanceof String) {
                        NetworkImageView networkImageView = (NetworkImageView) view;
                        String imageURL = (String) data;
                        // A new Volley ImageLoader and ImageCache are made for each bound icon,
                        // all on the fragment's shared queue.
                        networkImageView.setImageUrl(imageURL, new com.android.volley.toolbox.ImageLoader(requestQueue, new ImageCache()));
                        return true;
                    }
                    return false;
                }
            });
            gridView.setAdapter(simpleAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position matches gridViewArrayList order because the adapter was
                    // built from that list.
                    toWeb(gridViewArrayList.get(position).get("url").toString(), gridViewArrayList.get(position).get("text").toString(), null, false);
                }
            });
        }
    }

    Handler downViewFlipperHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                GetNoticeImportantForMobileBean getNoticeImportantForMobileBean = (GetNoticeImportantForMobileBean) baseBean.getResult();
                viewFlipperArrayList = new ArrayList<>();
                // Important notices go first, then urgent ones: 2 important and 1 urgent give
                // ticker entries 0–1 for important and 2 for urgent.
                for (int i = 0; i < getNoticeImportantForMobileBean.getExtend().getImportant().size(); i++) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("text", getNoticeImportantForMobileBean.getExtend().getImportant().get(i).getTitle());
                    hashMap.put("html", getNoticeImportantForMobileBean.getExtend().getImportant().get(i).getContent());
                    // attachments is true only for a non-null, non-empty string.
                    if (getNoticeImportantForMobileBean.getExtend().getImportant().get(i).getAttachments() != null && !getNoticeImportantForMobileBean.getExtend().getImportant().get(i).getAttachments().equals("")) {
                        hashMap.put("attachments", true);
                    } else {
                        hashMap.put("attachments", false);
                    }
                    viewFlipperArrayList.add(hashMap);
                }
                for (int i = 0; i < getNoticeImportantForMobileBean.getExtend().getUrgency().size(); i++) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("text", getNoticeImportantForMobileBean.getExtend().getUrgency().get(i).getTitle());
                    hashMap.put("html", getNoticeImportantForMobileBean.getExtend().getUrgency().get(i).getContent());
                    if (getNoticeImportantForMobileBean.getExtend().getUrgency().get(i).getAttachments() != null && !getNoticeImportantForMobileBean.getExtend().getUrgency().get(i).getAttachments().equals("")) {
                        hashMap.put("attachments", true);
                    } else {
                        hashMap.put("attachments", false);
                    }
                    viewFlipperArrayList.add(hashMap);
                }
                downViewFlipper();
            }
            super.handleMessage(msg);
        }
    };

    public void downViewFlipper() {
        // One TextView per entry, added in list order, so flipper child n shows entry n.
        for (int i = 0; i < viewFlipperArrayList.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(viewFlipperArrayList.get(i).get("text").toString());
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks the entry by the flipper's displayed child, not a captured loop index;
                    // with one child per entry in list order, that is the notice on screen. It
                    // passes no URL, only the notice HTML and its attachments flag.
                    toWeb(null, "详情", viewFlipperArrayList.get(viewFlipper.getDisplayedChild()).get("html").toString(), (Boolean) viewFlipperArrayList.get(viewFlipper.getDisplayedChild()).get("attachments"));
                }
            });
            viewFlipper.addView(textView);
        }
        viewFlipper.setInAnimation(getActivity(), R.anim.viewflipper_in);
        viewFlipper.setOutAnimation(getActivity(), R.anim.viewflipper_out);
        // 2000 ms between notices.
        viewFlipper.setFlipInterval(2000);
        viewFlipper.startFlipping();
    }

    public void moreNews() {
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
            }
        });
    }

    Handler bottomListViewHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (idResultOK(baseBean)) {
                NewBean newBean = (NewBean) baseBean.getResult();
                listViewArrayList = new ArrayList<>();
                for (int i = 0; i < newBean.getExtend().getNews().getList().size(); i++) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("tittle", newBean.getExtend().getNews().getList().get(i).getTitle());
                    hashMap.put("imageURL", newBean.getExtend().getNews().getList().get(i).getPictureName());
                    hashMap.put("url", newBean.getExtend().getNews().getList().get(i).getContextUrl());
                    // Each row gets the same drawable resource id as its "reImage" value.
                    hashMap.put("reImage", R.drawable.re);
                    hashMap.put("author", newBean.getExtend().getNews().getList().get(i).getAuthor());
                    // getTime is taken as epoch milliseconds and formatted in the device's default
                    // time zone; for example, 86400000 gives 1970-01-02 in UTC.
                    Date date = new Date(newBean.getExtend().getNews().getList().get(i).getTime());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    hashMap.put("dateTime", formatter.format(date));
                    listViewArrayList.add(hashMap);
                }
                bottomListView();
            }
            super.handleMessage(msg);
        }
    };

    public void bottomListView() {
        listView.setFocusable(false);
        // Keys and view ids pair up by position: title, picture, the fixed "re" image, author and
        // date.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), listViewArrayList, R.layout.item_listview_small_index, new String[]{"tittle", "imageURL", "reImage", "author", "dateTime"}, new int[]{R.id.tittle_TextView, R.id.main_NetworkImageView, R.id.re_ImageView, R.id.author_TextView, R.id.dateTime_TextView});
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Only the main picture is handled here. A null or empty URL hides it so the row
                // shows text only. Otherwise it is made visible again, which matters when ListView
                // reuses a row that was hidden. Returning false for other views leaves their
                // binding to SimpleAdapter.
                if (view.getId() == R.id.main_NetworkImageView) {
                    NetworkImageView networkImageView = (NetworkImageView) view;
                    String imageURL = (String) data;
                    if (imageURL == null || imageURL.equals("")) {
                        networkImageView.setVisibility(View.GONE);
                    } else {
                        networkImageView.setVisibility(View.VISIBLE);
                        networkImageView.setImageUrl(imageURL, new com.android.volley.toolbox.ImageLoader(requestQueue, new ImageCache()));
                    }
                    return true;
                }
                return false;
            }
        });
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each news row opens its own link under a fixed title.
                toWeb(listViewArrayList.get(position).get("url").toString(), "详情", null, false);
            }
        });
    }

    /**
     * Callers set either webURL or webHtml and leave the other null; all four values travel as
     * extras under these key names.
     */
    public void toWeb(String webURL, String webTittle, String webHtml, boolean attachmentsState) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("webURL", webURL);
        intent.putExtra("webTittle", webTittle);
        intent.putExtra("webHtml", webHtml);
        intent.putExtra("attachmentsState", attachmentsState);
        startActivity(intent);
    }

    /**
     * Shared gate for all four handlers, so one server outage can show up to four toasts, and a
     * 500 from any reply sends the user to login.
     */
    public boolean idResultOK(BaseBean baseBean) {
        switch (baseBean.getResultCode()) {
            case 200:
                return true;
            case 500:
                Toast.makeText(getActivity(), "登录超时，请重新登录！", Toast.LENGTH_SHORT).show();
                // Clears the shared session state before opening the login screen, then closes
                // MainActivity.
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
