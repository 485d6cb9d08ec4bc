/*
 * Backs a scrolling list of entries, each showing a title, an optional network image, an optional
 * local icon, an author and a date-time, read from maps under "tittle", "imageURL", "reImage",
 * "author" and "dateTime". refreshItem swaps in a whole new list and redraws everything. addItem
 * appends to the current list and notifies only the new range, which suits paging. Tapping an
 * entry opens its "url" in WebActivity with a fixed title.
 */
package cn.com.bellevex.icvit.update.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.activity.WebActivity;
import cn.com.bellevex.icvit.update.cache.ImageCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<HashMap<String, Object>> allArrayList;
    RequestQueue requestQueue;
    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list by reference, so a later addItem also adds to that same list.
     */
    public void refreshItem(ArrayList<HashMap<String, Object>> allArrayList){
        this.allArrayList = allArrayList;
        //不知道会改变哪些item的时候使用此方法，会改变来进行刷新
        notifyDataSetChanged();
    }
    public void addItem(ArrayList<HashMap<String, Object>> list){
        // The old count is the position of the first new item: with 10 existing and 5 added,
        // positions 10 to 14 are reported as inserted.
        int count = getItemCount();
        allArrayList.addAll(list);
        //知道改变item的位置或者是位置范围来实现刷新
        notifyItemRangeInserted(count, list.size());
    }

    public IndexRecyclerViewAdapter(Context context, RequestQueue requestQueue, ArrayList<HashMap<String, Object>> allArrayList){
        this.context = context;
        this.allArrayList = allArrayList;
        this.requestQueue = requestQueue;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(layoutInflater.inflate(R.layout.item_listview_large_index, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HashMap<String, Object> hashMap = allArrayList.get(position);
        ((IndexViewHolder) holder).tittleTextView.setText((String) hashMap.get("tittle"));
        // A null or empty URL hides the image; the else branch sets it visible again, because a
        // recycled holder may still be hidden from an earlier entry.
        if (hashMap.get("imageURL") == null || hashMap.get("imageURL").equals("")){
            ((IndexViewHolder) holder).mainNetworkImageView.setVisibility(View.GONE);
        }else {
            ((IndexViewHolder) holder).mainNetworkImageView.setVisibility(View.VISIBLE);
            //用VolleyJar包异步加载好图片
            ((IndexViewHolder) holder).mainNetworkImageView.setImageUrl((String) hashMap.get("imageURL"), new ImageLoader(requestQueue, new ImageCache()));
        }
        // "reImage" holds a drawable resource id as an Integer; with none, the drawable is cleared
        // so a recycled holder drops the previous entry's icon.
        if (hashMap.get("reImage") != null){
            ((IndexViewHolder) holder).reImageView.setImageResource((int)hashMap.get("reImage"));
        } else {
            ((IndexViewHolder) holder).reImageView.setImageDrawable(null);
        }
        ((IndexViewHolder) holder).authorTextView.setText((String) hashMap.get("author"));
        ((IndexViewHolder) holder).dateTimeTextView.setText((String) hashMap.get("dateTime"));

        ((IndexViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the map captured at bind time, so the click opens the entry that row was
                // showing.
                toWeb((String) hashMap.get("url"),"详情");
            }
        });

    }

    @Override
    public int getItemCount() {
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
    public class IndexViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holds the same view as the base class's itemView, which the click listener is attached
         * to.
         */
        private View itemView;
        private TextView tittleTextView;
        private NetworkImageView mainNetworkImageView;
        private ImageView reImageView;
        private TextView authorTextView;
        private TextView dateTimeTextView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tittleTextView = itemView.findViewById(R.id.tittle_TextView);
            mainNetworkImageView = itemView.findViewById(R.id.main_NetworkImageView);
            reImageView = itemView.findViewById(R.id.re_ImageView);
            authorTextView = itemView.findViewById(R.id.author_TextView);
            dateTimeTextView = itemView.findViewById(R.id.dateTime_TextView);
        }
    }
}
