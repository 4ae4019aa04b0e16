/*
 * Binds gift log entries into the recharge record row layout: the nickname takes the type slot,
 * the time keeps its slot, and the log text takes the amount slot.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.GiftLogListBean;

public class GiftRecordLogAdapter extends BaseQuickAdapter<GiftLogListBean, BaseViewHolder> {
    public GiftRecordLogAdapter() {
        super(R.layout.item_recharge_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftLogListBean item) {
        helper.setText(R.id.tv_recharge_type, item.nickname);
        helper.setText(R.id.tv_time, item.createtime_attr);
        helper.setText(R.id.tv_money, item.text);

        // Hides tv_zuan, which this shared layout has but gift log rows leave empty.
        helper.setGone(R.id.tv_zuan,false);
    }
}
