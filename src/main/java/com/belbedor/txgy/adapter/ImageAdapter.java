/*
 * Turns a list of image addresses into banner pages: onCreateHolder builds one full-size ImageView
 * per page, and onBindView loads that position's address into it through GlideUtils.
 */
package com.belbedor.txgy.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.view.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 轮播图适配器：每页一张图片，数据是图片地址。
 */
public class ImageAdapter extends BannerAdapter<String, ImageHolder> {

    /**
     * Kept from construction and used for every image load instead of the parent's context.
     */
    private Context context;

    public ImageAdapter(Context context, List<String> urls) {
        super(urls);
        this.context = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // ImageHolder 要求整个条目就是 ImageView；轮播的每一页必须铺满
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page, cutting off edges when the image's ratio differs from
        // the banner's.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String url, int position, int size) {
        GlideUtils.loadImage(context, url, holder.imageView);
    }
}
