/*
 * Plain RecyclerView adapter that shows tag chips, one TextView per TagChooseBean, colored by the
 * bean's color string and hidden when its code is empty. updateList swaps in the caller's list and
 * rebinds all rows; until then the list is empty.
 */
package com.belbedor.txgy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.TagChooseBean;

import java.util.ArrayList;
import java.util.List;

public class FlexboxAdapter extends RecyclerView.Adapter<FlexboxAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount works before updateList; updateList stores the caller's list
     * itself, not a copy.
     */
    private List<TagChooseBean> dataList = new ArrayList<>();

    public FlexboxAdapter(Context context) {
        this.context = context;
    }

    public void updateList(List<TagChooseBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public FlexboxAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flexbox, viewGroup, false);
        FlexboxAdapter.ViewHolder viewHolder = new FlexboxAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FlexboxAdapter.ViewHolder viewHolder, int position) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // Color is applied only when it starts with "#"; otherwise the text goes back to the
        // layout's white, whatever color the recycled view last had.
        if (!TextUtils.isEmpty(dataList.get(position).color) && dataList.get(position).color.startsWith("#")) {
            // Color.parseColor throws IllegalArgumentException for a malformed value such as
            // "#12". Trimming happens only after the "#" check, so a value with leading spaces
            // falls to white.
            viewHolder.tv_tag.setTextColor(Color.parseColor(dataList.get(position).color.trim()));
        } else {
            viewHolder.tv_tag.setTextColor(Color.WHITE);
        }
        // Rows with an empty code are hidden rather than removed, so they still count in
        // getItemCount.
        if (!TextUtils.isEmpty(dataList.get(position).code)) {
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            viewHolder.tv_tag.setText(dataList.get(position).code);
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
