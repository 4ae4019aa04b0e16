/*
 * Puts each system message's title, content and preformatted createtime_attr into an
 * item_system_message row, with no other logic.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.SystemMessageBean;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageBean, BaseViewHolder> {
    public SystemMessageAdapter() {
        super(R.layout.item_system_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_info, item.content);
        helper.setText(R.id.tv_time, item.createtime_attr);
    }
}
