/*
 * Lists received gifts, binding each gift's name, its count prefixed by "x" (num 3 shows "x3") and
 * its image loaded through GlideUtils.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.util.GlideUtils;

public class ReceiveGiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {
    public ReceiveGiftAdapter() {
        super(R.layout.item_receive_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {
        helper.setText(R.id.tv_nick, item.name);
        helper.setText(R.id.tv_num, "x" + item.num);
        GlideUtils.loadImage(mContext, item.image, helper.getView(R.id.iv_gift_image));
    }
}
