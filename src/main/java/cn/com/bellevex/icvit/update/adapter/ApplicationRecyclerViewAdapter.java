/*
 * Shows groups of application tiles: each row holds a group title and a grid of icons with labels,
 * bound from a list of maps. Each group map carries a "tittle" string and an "arrayList" of tile
 * maps with "imageURL", "text" and "url". A SimpleAdapter fills each grid, with a custom binder
 * that loads the icons through Volley. Tapping a tile starts WebActivity with the tile's url, and
 * its text as the title.
 */
package cn.com.bellevex.icvit.update.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.activity.WebActivity;
import cn.com.bellevex.icvit.update.cache.ImageCache;
import cn.com.bellevex.icvit.update.view.GridViewForScrollView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<HashMap<String, Object>> allArrayList;
    /**
     * Volley queue used by every icon loader this adapter creates.
     */
    RequestQueue requestQueue;
    private ArrayList<AdapterView.OnItemClickListener> listenerArrayList;
    private LayoutInflater layoutInflater;

    public ApplicationRecyclerViewAdapter(Context context, RequestQueue requestQueue, ArrayList<HashMap<String, Object>> allArrayList){
        this.context = context;
        this.allArrayList = allArrayList;
        this.requestQueue = requestQueue;
        this.layoutInflater = LayoutInflater.from(context);
        listenerArrayList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ApplicationViewHolder(layoutInflater.inflate(R.layout.item_group_application, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置组名
        ((ApplicationViewHolder) holder).textView.setText((String) allArrayList.get(position).get("tittle"));
        //设置其应用们
        final ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) allArrayList.get(position).get("arrayList");
        // Maps the tile key "imageURL" to the icon view and "text" to the label, in matching
        // order.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, arrayList, R.layout.item_gridview_application, new String[]{"imageURL", "text"}, new int[]{R.id.networkImageView, R.id.textView});
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Only a NetworkImageView with String data is handled here, loaded through Volley;
                // returning false leaves every other view, such as the label, to SimpleAdapter's
                // default binding.
                if ((view instanceof NetworkImageView) & (data instanceof String)){
                    NetworkImageView networkImageView = (NetworkImageView) view;
                    String url = (String) data;
                    // A new ImageLoader is created for each bound icon, all sharing the adapter's
                    // request queue.
                    networkImageView.setImageUrl(url,new ImageLoader(requestQueue, new ImageCache()));
                    return true;
                }
                return false;
            }
        });

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转
                toWeb(arrayList.get(position).get("url").toString(), arrayList.get(position).get("text").toString());

            }
        };
        listenerArrayList.add(itemClickListener);
        ((ApplicationViewHolder) holder).gridView.setAdapter(simpleAdapter);
        ((ApplicationViewHolder) holder).gridView.setOnItemClickListener(itemClickListener);

    }

    @Override
    public int getItemCount() {
        // One row per group, not per tile.
        return allArrayList.size();
    }
    /**
     * 跳转到内部网页的方法
     */
    public void toWeb(String webURL, String webTittle){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webURL", webURL);
        intent.putExtra("webTittle", webTittle);
        context.startActivity(intent);
    }
    /**
     * Holds the group title view and the grid, which is filled in onBindViewHolder.
     */
    public class ApplicationViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private GridViewForScrollView gridView;
        public ApplicationViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            gridView = itemView.findViewById(R.id.gridView);
        }
    }
}
