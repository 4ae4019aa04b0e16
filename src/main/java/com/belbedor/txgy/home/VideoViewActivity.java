/*
 * Plays the address from the "url" extra in a full-screen player, closing on the player's back
 * button. Playback pauses in onPause, and all players are released in onDestroy.
 */
package com.belbedor.txgy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 全屏播放一个视频地址(相册视频)
 */
public class VideoViewActivity extends BaseActivity {
    @BindView(R.id.player)
    StandardGSYVideoPlayer standardGSYVideoPlayer;

    public static void actionStar(Context context, String url) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_video_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The address is the one actionStar put under the "url" key.
        standardGSYVideoPlayer.setUp(getIntent().getStringExtra("url"), true, null);
        standardGSYVideoPlayer.getBackButton().setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared video manager so playback does not continue while this screen is not
        // in front.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the shared manager, not only this one, once the activity
        // is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
