/*
 * Lists amount options as "<amount>钻" tiles and highlights the one whose layout position equals
 * mPosition. A caller picks a tile through setmPosition, which redraws every row so only one stays
 * highlighted.
 */
package com.belbedor.txgy.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;

import java.util.List;

public class RedMoneyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The default of 0 means the first tile is highlighted until setmPosition is called.
     */
    private int mPosition;

    public RedMoneyAdapter(List<String> data) {
        super(R.layout.item_red_money, data);
    }

    /**
     * notifyDataSetChanged rebinds every visible row. Without it, the tile that was highlighted
     * before would keep its highlight.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        LinearLayout rootLayout = helper.getView(R.id.rootLayout);
        TextView tvDiamond = helper.getView(R.id.tv_diamond);
        tvDiamond.setText(item + "钻");
        if (mPosition == helper.getLayoutPosition()) {
            rootLayout.setBackground(mContext.getDrawable(R.drawable.bg_f9e9ce_f1ca98_r10));
            tvDiamond.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        } else {
            rootLayout.setBackground(mContext.getDrawable(R.drawable.bg_r10_1affffff));
            tvDiamond.setTextColor(mContext.getResources().getColor(R.color.color_f9f9ce));
        }
    }
}
