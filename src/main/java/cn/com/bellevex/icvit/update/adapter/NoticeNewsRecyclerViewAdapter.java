/*
 * Backs a list of notices or news items, each row showing a title, a publisher and a date-time,
 * read from maps under "tittleTextView", "publisherTextView" and "dataTimeTextView". refreshItem
 * replaces the list and addItem appends with a range notification. A tap sends the entry's "html"
 * body and "attachments" flag to WebActivity with no URL, so the activity renders the HTML and
 * shows the attachment notice when the flag is set.
 */
package cn.com.bellevex.icvit.update.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.activity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeNewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<HashMap<String, Object>> allArrayList;
    private LayoutInflater layoutInflater;

    /**
     * Stores the new list by reference and redraws every row.
     */
    public void refreshItem(ArrayList<HashMap<String, Object>> allArrayList){
        this.allArrayList = allArrayList;
        //不知道会改变哪些item的时候使用此方法，会改变来进行刷新
        notifyDataSetChanged();
    }
    public void addItem(ArrayList<HashMap<String, Object>> list){
        // The old count is where the new items start: 8 rows plus 4 new ones report positions 8 to
        // 11 as inserted.
        int count = getItemCount();
        allArrayList.addAll(list);
        //知道改变item的位置或者是位置范围来实现刷新
        notifyItemRangeInserted(count, list.size());
    }
    public NoticeNewsRecyclerViewAdapter(Context context, ArrayList<HashMap<String, Object>> allArrayList){
        this.context = context;
        this.allArrayList = allArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeNewsRecyclerViewHolder(layoutInflater.inflate(R.layout.item_recyclerview_notice_news, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((NoticeNewsRecyclerViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URL makes WebActivity use its HTML branch; "attachments" is unboxed, so
                // each entry needs a non-null Boolean under that key.
                toWeb(null, "详情", (String) allArrayList.get(position).get("html"), (boolean) allArrayList.get(position).get("attachments"));

            }
        });
        ((NoticeNewsRecyclerViewHolder) holder).tittleTextView.setText((String) allArrayList.get(position).get("tittleTextView"));
        ((NoticeNewsRecyclerViewHolder) holder).publisherTextView.setText((String) allArrayList.get(position).get("publisherTextView"));
        ((NoticeNewsRecyclerViewHolder) holder).dataTimeTextView.setText((String) allArrayList.get(position).get("dataTimeTextView"));
    }

    @Override
    public int getItemCount() {
        return allArrayList.size();
    }

    /**
     * 跳转到内部网页的方法
     */
    public void toWeb(String webURL, String webTittle, String webHtml, boolean attachmentsState){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webURL", webURL);
        intent.putExtra("webTittle", webTittle);
        intent.putExtra("webHtml", webHtml);
        intent.putExtra("attachmentsState", attachmentsState);
        context.startActivity(intent);
    }
    public class NoticeNewsRecyclerViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout linearLayout;
        private TextView tittleTextView;
        private TextView publisherTextView;
        private TextView dataTimeTextView;
        /**
         * Looks up the row container used for clicks and the three text views filled during
         * binding.
         */
        public NoticeNewsRecyclerViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            tittleTextView = itemView.findViewById(R.id.tittle_TextView);
            publisherTextView = itemView.findViewById(R.id.publisher_TextView);
            dataTimeTextView = itemView.findViewById(R.id.dataTime_TextView);
        }
    }
}
