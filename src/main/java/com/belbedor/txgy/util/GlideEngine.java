/*
 * Image loading for PictureSelector, backed by Glide and shared as one instance through a holder
 * class. Plain loads pass the URL straight to Glide. Album covers and grid cells are decoded at a
 * fixed size with a centre crop and show ic_error as the placeholder. Pause and resume act on the
 * Glide request manager for the given context.
 */
package com.belbedor.txgy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belbedor.txgy.R;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector 的图片加载引擎（Glide）
 */
public class GlideEngine implements ImageEngine {

    private GlideEngine() {
    }

    /**
     * Class initialisation of the holder creates the single instance on first use of
     * createGlideEngine.
     */
    private static final class Holder {
        private static final GlideEngine INSTANCE = new GlideEngine();
    }

    public static GlideEngine createGlideEngine() {
        return Holder.INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // override limits the decoded size to maxWidth × maxHeight instead of the full source
        // size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Decodes as a bitmap at 180×180, crops to fill first and then rounds the corners by 8px,
        // so the rounding applies to the final cropped square.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ic_error)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells are decoded at 200×200 and centre-cropped, so every cell is filled with no
        // letterboxing.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ic_error)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Stops starting new loads for this context until resumeRequests is called.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
