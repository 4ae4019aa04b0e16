/*
 * Shows a VIP benefit list passed in at construction, binding each DataBean's title, description
 * and local drawable resource to a row.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.DataBean;

import java.util.List;

public class ItemVipInfoAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public ItemVipInfoAdapter(List<DataBean> data) {
        super(R.layout.item_vip_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        helper.setText(R.id.tv_vip_fun,item.title);
        helper.setText(R.id.tv_vip_info,item.vipInfo);
        ImageView imageView = helper.getView(R.id.iv_image);
        // imageRes is used as a drawable resource id, so it must name an existing resource.
        imageView.setImageResource(item.imageRes);

    }
}
