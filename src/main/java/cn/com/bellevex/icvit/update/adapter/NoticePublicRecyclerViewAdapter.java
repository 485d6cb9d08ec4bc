/*
 * Shows a list of notice records, each a map keyed by string, as RecyclerView rows, and opens
 * WebActivity with a record's HTML when its row is tapped. The adapter holds one list reference
 * that getItemCount, onBindViewHolder and the click handlers all read. refreshItem swaps that
 * reference, while addItem appends to it in place. onCreateViewHolder inflates the row and the
 * holder finds its views once, so binding only sets text and the attachment marker. Every map
 * needs a Boolean under "attachments" and Strings under "html" and the four text keys, or the
 * casts fail.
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

public class NoticePublicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied: addItem appends into this same list, so the list passed to
     * the constructor or to refreshItem grows too.
     */
    private ArrayList<HashMap<String, Object>> allArrayList;

    public void refreshItem(ArrayList<HashMap<String, Object>> arrayList) {
        allArrayList = arrayList;
        notifyDataSetChanged();
    }

    public void addItem(ArrayList<HashMap<String, Object>> list) {
        // The count is read before addAll: with 10 rows and 5 new ones the call becomes
        // notifyItemRangeInserted(10, 5), covering rows 10 to 14, whereas reading it after addAll
        // would give 15.
        int indexBefore = getItemCount();
        allArrayList.addAll(list);
        notifyItemRangeInserted(indexBefore, list.size());
    }

    public NoticePublicRecyclerViewAdapter(Context context, ArrayList<HashMap<String, Object>> allArrayList) {
        this.context = context;
        this.allArrayList = allArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, but attachToRoot is false because RecyclerView
        // adds the row itself.
        return new NoticePublicRecyclerViewHolder(layoutInflater.inflate(R.layout.item_recyclerview_notice_public, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((NoticePublicRecyclerViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URL is passed, so WebActivity gets the record's HTML, the fixed title and
                // the record's attachments flag.
                toWeb(null, "详情", (String) allArrayList.get(position).get("html"), (Boolean) allArrayList.get(position).get("attachments"));
            }
        });
        // Rows are recycled and keep their last visibility, so both branches must set it.
        if ((Boolean) allArrayList.get(position).get("attachments")) {//有附件
            ((NoticePublicRecyclerViewHolder) holder).llfujian.setVisibility(View.VISIBLE);
        } else {//无附件
            ((NoticePublicRecyclerViewHolder) holder).llfujian.setVisibility(View.GONE);
        }
        ((NoticePublicRecyclerViewHolder) holder).dataSourceTextView.setText((String) allArrayList.get(position).get("dataSourceTextView"));//数据来源
        ((NoticePublicRecyclerViewHolder) holder).tittleTextView.setText((String) allArrayList.get(position).get("tittleTextView"));//标题
        ((NoticePublicRecyclerViewHolder) holder).publisherTextView.setText((String) allArrayList.get(position).get("publisherTextView"));//发布人
        ((NoticePublicRecyclerViewHolder) holder).dataTimeTextView.setText((String) allArrayList.get(position).get("dataTimeTextView"));//发布时间
    }

    @Override
    public int getItemCount() {
        return allArrayList.size();
    }

    //跳转WebActivity
    public void toWeb(String webURL, String webTittle, String webHtml, boolean attachmentsState) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webURL", webURL);
        intent.putExtra("webTittle", webTittle);
        intent.putExtra("webHtml", webHtml);
        intent.putExtra("attachmentsState", attachmentsState);
        context.startActivity(intent);
    }

    /**
     * Caches the row's views, found once in the constructor, so onBindViewHolder avoids repeated
     * lookups.
     */
    public class NoticePublicRecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private LinearLayout llfujian;
        private TextView dataSourceTextView;
        private TextView tittleTextView;
        private TextView publisherTextView;
        private TextView dataTimeTextView;

        public NoticePublicRecyclerViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            llfujian = itemView.findViewById(R.id.ll_fujian);
            dataSourceTextView = itemView.findViewById(R.id.dataSource_TextView);
            tittleTextView = itemView.findViewById(R.id.tittle_TextView);
            publisherTextView = itemView.findViewById(R.id.publisher_TextView);
            dataTimeTextView = itemView.findViewById(R.id.dataTime_TextView);
        }
    }
}
