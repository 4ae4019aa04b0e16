/*
 * Binds gifts to tiles showing the name, the count prefixed with "x" (a num of 3 shows "x3") and
 * the gift image.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.util.GlideUtils;

public class GiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {
    public GiftAdapter() {
        super(R.layout.item_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {
        helper.setText(R.id.tv_nick, item.name);
        helper.setText(R.id.tv_num, "x" + item.num);
        GlideUtils.loadImage(mContext, item.image, helper.getView(R.id.iv_gift_image));
    }
}
