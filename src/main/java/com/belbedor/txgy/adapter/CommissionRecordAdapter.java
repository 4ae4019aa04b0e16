/*
 * Binds commission log entries to rows showing the memo, the formatted time and the amount.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.MoneyLogBean;

public class CommissionRecordAdapter extends BaseQuickAdapter<MoneyLogBean, BaseViewHolder> {
    public CommissionRecordAdapter() {
        super(R.layout.item_commission_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyLogBean item) {
        helper.setText(R.id.tv_recharge_type, item.memo);
        helper.setText(R.id.tv_time, item.createtime_attr);
        // The unit 元 is appended as text, so "12.50" shows as "12.50元".
        helper.setText(R.id.tv_money, item.money + "元");
    }
}
