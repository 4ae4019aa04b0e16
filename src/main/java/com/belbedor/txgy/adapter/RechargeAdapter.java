/*
 * Lists diamond recharge packages and marks one as selected by layout position, switching the row
 * background, tip badge and text colours between two fixed styles. Each row shows diamonds, bonus
 * diamonds, price in yuan and an optional label.
 */
package com.belbedor.txgy.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.RechargeProductBean;

public class RechargeAdapter extends BaseQuickAdapter<RechargeProductBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first package appears selected before any call to setmPosition.
     */
    private int mPosition;

    public RechargeAdapter() {
        super(R.layout.item_recharge);

    }


    public void setmPosition(int position) {
        mPosition = position;
        // Rebinding every row clears the old highlight as well as drawing the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeProductBean item) {
        LinearLayout rootLayout = helper.getView(R.id.rootLayout);
        TextView tvDiamond = helper.getView(R.id.tv_diamond);
        TextView tvTips = helper.getView(R.id.tv_tips);
        // Both branches set all five styled properties, so a recycled row never keeps the other
        // style.
        if (mPosition == helper.getLayoutPosition()) {
            rootLayout.setBackground(mContext.getDrawable(R.drawable.bg_f9e9ce_f1ca98_r10));
            tvTips.setBackground(mContext.getDrawable(R.drawable.bg_666568_302f30_r5));
            tvTips.setTextColor(mContext.getResources().getColor(R.color.color_f9f9ce));
            tvDiamond.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.color_222222));
        } else {
            rootLayout.setBackground(mContext.getDrawable(R.drawable.bg_r10_1affffff));
            tvTips.setBackground(mContext.getDrawable(R.drawable.bg_f9e9ce_f1ca98_r5));
            tvTips.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            tvDiamond.setTextColor(mContext.getResources().getColor(R.color.color_f9f9ce));
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.color_f9f9ce));
        }
        // For diamond 60, zengsong_diamond 6 and price 6, the row reads "60钻", "+赠送6钻" and "￥6".
        helper.setText(R.id.tv_diamond, item.diamond + "钻");
        helper.setText(R.id.tv_tips, "+赠送" + item.zengsong_diamond + "钻");
        helper.setText(R.id.tv_money, "￥" + item.price);
        TextView tvTag = helper.getView(R.id.tv_tag);
        tvTag.setText(item.lable);
        // 有标签文字时才显示标签
        if (!TextUtils.isEmpty(item.lable)) {
            // setVisible switches between VISIBLE and INVISIBLE, so a hidden tag still keeps its
            // space in the layout.
            helper.setVisible(R.id.tv_tag, true);
        } else {
            helper.setVisible(R.id.tv_tag, false);
        }
    }
}
