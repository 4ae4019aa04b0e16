/*
 * Plays back a verification video from a local path and submits it when the next button is tapped.
 * The path comes from the launching intent and is used for the player, its cover image and the
 * upload. Submitting chains two requests: the file is uploaded, then the returned url is saved to
 * the profile as auth_video. The screen posts an event and closes only when both succeed. All
 * players are released when the screen is destroyed.
 */
package com.belbedor.txgy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.UploadBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.EventBusUtil;
import com.belbedor.txgy.util.GlideUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoAuthPlayActivity extends BaseActivity {
    @BindView(R.id.player)
    StandardGSYVideoPlayer standardGSYVideoPlayer;
    @BindView(R.id.tv_next)
    TextView tv_next;
    /**
     * Local file path from the intent; it stays null if the extra is missing.
     */
    private String videoPath;

    public static void actionStar(Context context, String path) {
        Intent intent = new Intent(context, VideoAuthPlayActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {
        setTitleText("真人认证");
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("path");
        }
        standardGSYVideoPlayer.setUp(videoPath, true, null);
        // The back button is hidden, the fullscreen button opens the player full screen, and touch
        // gestures on the player are turned off below.
        standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
        standardGSYVideoPlayer.getFullscreenButton().
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        standardGSYVideoPlayer.startWindowFullscreen(VideoAuthPlayActivity.this,
                                false, true);
                    }
                });
        standardGSYVideoPlayer.setIsTouchWiget(false);

        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same video path is handed to GlideUtils to fill the cover shown before playback.
        GlideUtils.loadImage(this, videoPath, imageView);
        standardGSYVideoPlayer.setThumbImageView(imageView);
    }

    @Override
    protected void initData() {
        // Uploading starts only from this button, never automatically on opening.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(videoPath);
                uploadVideo(file);
            }
        });
    }

    private void uploadVideo(File file) {
        // The file goes as video/mp4 with the user token as plain text, and only the returned url
        // is passed on to upVideo.
        RequestBody requestFile = RequestBody.create(file,
                MediaType.parse("video/mp4"));
        RequestBody requestToken = RequestBody.create(
                UserManager.getInstance().getToken(),
                MediaType.parse("text/plain"));
        BaseRequest.getInstance().getApiService().uploadVideo("https://upload.example/api/common/upload", requestToken,
                        requestFile).
                compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver<UploadBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<UploadBean> uploadBeanBaseReponse) {
                        upVideo(uploadBeanBaseReponse.getResult().url);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Upload errors are shown, as are errors while saving the url in upVideo.
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    private void upVideo(String url) {
        Map<String, Object> param = getBaseParams();
        // The uploaded url is added to the base parameters under auth_video for the profile
        // request.
        param.put("auth_video", url);
        BaseRequest.getInstance().getApiService().profile(param).compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver(this, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // On success a notice is shown, event 7 is posted and the screen closes;
                        // on failure it stays open for another try.
                        showTips("已提交审核");
                        EventBusUtil.sendEvent(7);
                        finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * The player goes back to its cover when the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing every player here stops playback and frees the player once the screen is gone.
        GSYVideoManager.releaseAllVideos();
    }
}
