/*
 * Binds a user's posts to thumbnail tiles with rounded corners of radius 8.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.PersonDynamicBean;
import com.belbedor.txgy.util.GlideUtils;

public class HomePageDynamicAdapter extends BaseQuickAdapter<PersonDynamicBean, BaseViewHolder> {
    public HomePageDynamicAdapter() {
        super(R.layout.item_homepage_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonDynamicBean item) {
        // The play icon shows only for source_type "2"; setting it on every bind keeps recycled
        // tiles correct.
        helper.setGone(R.id.iv_play,"2".equals(item.source_type));

        ImageView imageView = helper.getView(R.id.iv_image);
        GlideUtils.loadImageWithRadius(mContext, item.image, imageView, 8.0f);
    }
}
