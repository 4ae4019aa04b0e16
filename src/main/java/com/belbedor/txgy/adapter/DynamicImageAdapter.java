/*
 * Binds the media items of a post, showing a rounded image when source_type is "1" and otherwise a
 * video player set up from the same image field. Every bind sets the visibility of both views
 * because rows are recycled between images and videos. All players share one tag and the post
 * position given to the constructor.
 */
package com.belbedor.txgy.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.DynamicImageBean;
import com.belbedor.txgy.util.GlideUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class DynamicImageAdapter extends BaseQuickAdapter<DynamicImageBean, BaseViewHolder> {
    public static final String TAG = "DynamicImageAdapter";

    /**
     * Index of the post this media belongs to, passed to every player as its play position rather
     * than the item's own index.
     */
    public int position;

    public DynamicImageAdapter(List<DynamicImageBean> data, int position) {
        super(R.layout.item_image_dynamic, data);
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicImageBean item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        StandardGSYVideoPlayer standardGSYVideoPlayer = helper.getView(R.id.player);
        if ("1".equals(item.source_type)){
            imageView.setVisibility(View.VISIBLE);
            standardGSYVideoPlayer.setVisibility(View.GONE);

            GlideUtils.loadImageWithRadius(mContext, item.image, imageView, 10.0f);
        }else {
            imageView.setVisibility(View.GONE);
            standardGSYVideoPlayer.setVisibility(View.VISIBLE);

            // The second argument turns on caching while playing; no title is given.
            standardGSYVideoPlayer.setUp(item.image, true, null);

            standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);

            standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
                }
            });

            standardGSYVideoPlayer.setPlayTag(TAG);

            standardGSYVideoPlayer.setPlayPosition(position);

            // Turns off touch gestures on the inline player.
            standardGSYVideoPlayer.setIsTouchWiget(false);

            // A new thumbnail view is made on each bind and loaded from the same address as the
            // video.
            ImageView thumbView = new ImageView(mContext);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImage(mContext, item.image, thumbView);
            standardGSYVideoPlayer.setThumbImageView(thumbView);
        }
    }
}
