/*
 * Backs a to-do list whose rows show a bracketed time and a title, read from maps under
 * "timeTextView" and "tittleTextView". refreshItem replaces the whole list, while addItem appends
 * and notifies only the inserted range. Tapping a row opens that entry's "url" in WebActivity with
 * a fixed title.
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

public class MyToDoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
        // The old count is where the new items start: 20 rows plus 10 new ones report positions 20
        // to 29 as inserted.
        int count = getItemCount();
        allArrayList.addAll(list);
        //知道改变item的位置或者是位置范围来实现刷新
        notifyItemRangeInserted(count, list.size());
    }
    public MyToDoRecyclerViewAdapter(Context context, ArrayList<HashMap<String, Object>> allArrayList){
        this.context = context;
        this.allArrayList = allArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyToDoRecyclerViewHolder(layoutInflater.inflate(R.layout.item_recyclerview_my_todo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyToDoRecyclerViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at click time from the current list, using the position captured
                // when the row was bound.
                toWeb((String) allArrayList.get(position).get("url"), "详情");
            }
        });
        ((MyToDoRecyclerViewHolder) holder).timeTextView.setText("[" + allArrayList.get(position).get("timeTextView") + "]");
        ((MyToDoRecyclerViewHolder) holder).tittleTextView.setText((String) allArrayList.get(position).get("tittleTextView"));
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
    public class MyToDoRecyclerViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout linearLayout;
        private TextView timeTextView;
        private TextView tittleTextView;
        public MyToDoRecyclerViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            timeTextView = itemView.findViewById(R.id.time_TextView);
            tittleTextView = itemView.findViewById(R.id.tittle_TextView);
        }
    }
}
