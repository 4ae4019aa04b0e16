/*
 * Shows the VIP packages as cards with a price, a per-day note, a name and a status tag. The card
 * at layout position mPosition gets the gold selected style. setmPosition changes the selection
 * and redraws all cards, so only one card stays styled as selected.
 */
package com.belbedor.txgy.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.VIPGoodsBean;

public class VipRechargeAdapter extends BaseQuickAdapter<VIPGoodsBean,BaseViewHolder> {

    /**
     * This field is public and starts at 0, so the first package is selected until setmPosition or
     * a direct assignment changes it.
     */
    public int mPosition;

    public VipRechargeAdapter() {
        super(R.layout.item_vip_recharge);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPGoodsBean item) {
        LinearLayout rootLayout = helper.getView(R.id.rootLayout);
        TextView tvTag = helper.getView(R.id.tv_tag);
        TextView tvType = helper.getView(R.id.tv_type);
        TextView tvTips = helper.getView(R.id.tv_tips);
        TextView tvMoney = helper.getView(R.id.tv_money);

        // now_price is shown after "￥". old_price fills the "每日…元" note, so it is read as a
        // per-day amount.
        tvMoney.setText("￥"+item.now_price);
        tvTips.setText("每日"+item.old_price+"元");

        // Each branch sets the background, tag background and all four text colors, so switching
        // the selection fully restyles a recycled card. The selected card drops the tag's gold
        // background because the whole card turns gold.
        if (mPosition == helper.getLayoutPosition()){
            rootLayout.setBackground(mContext.getDrawable(R.drawable.bg_f9e9ce_f1ca98_r10));
            tvTag.setTextColor(mContext.getResources().getColor(R.color.color_c70000));
            tvTag.setBackground(null);
            tvType.setTextColor(mContext.getResources().getColor(R.color.color_c70000));
            tvTips.setTextColor(mContext.getResources().getColor(R.color.color_c70000));
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_c70000));
        }else{
            rootLayout.setBackground(mContext.getDrawable(R.drawable.bg_r10_ffffff));
            tvTag.setBackground(mContext.getDrawable(R.drawable.bg_f9e9ce_f1ca98_top_r10));
            tvTag.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            tvType.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            tvTips.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        }

        tvType.setText(item.name);

        // The three known status codes get their tag text. Any other status leaves tv_tag with
        // whatever text the holder showed before.
        switch (item.status){//1=推荐，2=限时特惠，3=体验套餐
            case 1:
                tvTag.setText("推荐");
                break;
            case 2:
                tvTag.setText("限时特惠");
                break;
            case 3:
                tvTag.setText("体验套餐");
                break;
        }


    }
}
