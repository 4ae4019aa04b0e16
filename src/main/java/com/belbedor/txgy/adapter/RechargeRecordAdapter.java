/*
 * Lists recharge history entries: time, amount paid with "元" appended, diamonds gained as "充值钻石+N"
 * (diamond 100 gives "充值钻石+100"), and the pay-type text from getPayType.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.RechargeLogListBean;

public class RechargeRecordAdapter extends BaseQuickAdapter<RechargeLogListBean, BaseViewHolder> {
    public RechargeRecordAdapter() {
        super(R.layout.item_recharge_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeLogListBean item) {
        helper.setText(R.id.tv_time,item.createtime_attr);
        helper.setText(R.id.tv_money,item.payamount+"元");
        helper.setText(R.id.tv_zuan,"充值钻石"+"+"+item.diamond);
        helper.setText(R.id.tv_recharge_type,item.getPayType());
    }
}
