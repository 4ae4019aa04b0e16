/*
 * Binds video entries to players whose cover is a fixed bundled drawable. Each bind sets the
 * source from imageUrl with caching on, hides the back button, sends the fullscreen button to a
 * window fullscreen, and tags the player with TAG and the constructor's position so the player
 * library can tell list players apart.
 */
package com.belbedor.txgy.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.DataBean;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class DynamicVideoAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {
    public static final String TAG = "DynamicVideoAdapter";

    public int position;

    public DynamicVideoAdapter(List<DataBean> data, int position) {
        super(R.layout.item_video, data);
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        final StandardGSYVideoPlayer standardGSYVideoPlayer = helper.getView(R.id.player);
        standardGSYVideoPlayer.setUp(item.imageUrl, true, null);

        standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);

        standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
            }
        });

        standardGSYVideoPlayer.setPlayTag(TAG);

        standardGSYVideoPlayer.setPlayPosition(position);

        standardGSYVideoPlayer.setIsTouchWiget(false);

        // The cover is the same bundled image for every video, not a frame taken from it.
        ImageView thumbView = new ImageView(mContext);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbView.setImageResource(R.drawable.image4);
        standardGSYVideoPlayer.setThumbImageView(thumbView);
    }
}
