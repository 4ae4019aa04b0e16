/*
 * Shows the gift grid, each gift with name, "<price>钻石" and image. At most one gift, the one whose
 * layout position equals mPosition, is highlighted. convert also writes that choice into each
 * bound GiftBean's isChoose flag.
 */
package com.belbedor.txgy.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.util.GlideUtils;

import java.util.List;

public class SendGiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

    /**
     * Starting at -1 matches no layout position, so no gift is highlighted until setmPosition is
     * called.
     */
    private int mPosition = -1;

    public SendGiftAdapter(List<GiftBean> data) {
        super(R.layout.item_gift, data);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {
        helper.setText(R.id.tv_nick, item.name);
        helper.setText(R.id.tv_num, item.price + "钻石");
        LinearLayout rootLayout = helper.getView(R.id.rootLayout);
        GlideUtils.loadImage(mContext, item.image, helper.getView(R.id.iv_gift_image));
        if (mPosition == helper.getLayoutPosition()) {
            // isChoose is set while binding, so it follows the highlight on each bound row.
            // Callers can then read the choice from the bean.
            item.isChoose = true;
            rootLayout.setBackground(mContext.getDrawable(R.drawable.bg_33f9e9ce_12f1ca98));
        } else {
            item.isChoose = false;
            rootLayout.setBackground(null);
        }
    }
}
