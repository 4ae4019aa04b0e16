/*
 * Binds each string item, an image address, into iv_photo of the item_photo_view layout with
 * Glide.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;

import com.belbedor.txgy.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 大图预览：每页一张铺满屏幕的图片，按原比例完整显示。
 */
public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoAdapter() {
        super(R.layout.item_photo_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // fitCenter scales the image to fit inside the view, leaving empty bands rather than
        // cropping.
        Glide.with(mContext).load(item).fitCenter().into(ivPhoto);
    }
}
