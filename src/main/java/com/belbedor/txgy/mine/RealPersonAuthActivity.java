/*
 * Runs a two-step real-person check: first a camera photo of the user, then a short recorded
 * video. On open, initView fetches the current auth state, and statusChange then sets which
 * buttons, reason text and video player are shown for it. The photo button takes a picture,
 * uploads it and sends the returned url for checking; the next button appears only if that check
 * passes. The next button records a video and passes its path to VideoAuthPlayActivity. An Integer
 * event of 7 reloads the auth state.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.AuthResultBean;
import com.belbedor.txgy.bean.ImageCheckBean;
import com.belbedor.txgy.bean.UploadBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.VideoAuthPlayActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ImageFileCompressEngine;
import com.belbedor.txgy.view.TakePhotoDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RealPersonAuthActivity extends BaseActivity {

    @BindView(R.id.tv_upload_head)
    TextView tv_upload_head;

    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.iv_img_tips)
    ImageView iv_img_tips;

    @BindView(R.id.tv_auth_reason)
    TextView tv_auth_reason;

    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.player)
    StandardGSYVideoPlayer player;

    @BindView(R.id.ll_video)
    LinearLayout ll_video;

    /**
     * These four fields are copied from the last auth_status response. authStatus stays 0 until
     * that response arrives. authFile is used in statusChange as both the video source and the
     * thumbnail source.
     */
    private int authStatus;
    /**
     * Shown in tv_auth_reason when authStatus is 4.
     */
    private String videoFailure;
    private String authImage;
    private String authFile;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_real_person_auth;
    }

    @Override
    protected void initData() {

        // Photo path: the dialog's takePhoto callback opens the camera, shows the first result in
        // iv_head, and passes the same file to uploadImage.
        tv_upload_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePhotoDialog dialog = new TakePhotoDialog(RealPersonAuthActivity.this);
                dialog.setClickListenerInterface(new TakePhotoDialog.ClickListenerInterface() {
                    @Override
                    public void takePhoto() {
                        PictureSelector.create(RealPersonAuthActivity.this)
                                .openCamera(SelectMimeType.ofImage())//开启图片
                                .setCompressEngine(new ImageFileCompressEngine())//开启压缩
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> medias) {
                                        // An empty result list means nothing was captured, so the
                                        // preview and the upload are skipped.
                                        if (medias.size() == 0) {
                                            return;
                                        } else {
                                            // selectPhotoShow turns the LocalMedia into a file
                                            // path. The same File is both shown and uploaded, so
                                            // the picture the user sees is the one that gets
                                            // checked.
                                            File file = new File(GlideUtils.selectPhotoShow(mActivity, medias.get(0)));

                                            GlideUtils.loadImage(mActivity, file, iv_head, 10f);

                                            //上传审核图片
                                            uploadImage(file);

                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
                dialog.show();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording is capped at 15 seconds. Only the first returned item is used, and its
                // path goes to VideoAuthPlayActivity instead of being uploaded here.
                PictureSelector.create(RealPersonAuthActivity.this)
                        .openCamera(SelectMimeType.ofVideo())
                        .setRecordVideoMaxSecond(15)
                        .setCompressEngine(new ImageFileCompressEngine())//开启压缩
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> medias) {
                                if (medias.size() == 0) {
                                    return;
                                }
                                String path = GlideUtils.selectPhotoShow(mActivity, medias.get(0));

                                VideoAuthPlayActivity.actionStar(RealPersonAuthActivity.this, path);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

    }

    /**
     * 上传审核图片
     */
    private void uploadImage(File file) {
        // The file is always labelled image/png, whatever format the camera produced. The user's
        // token goes as a separate text/plain part.
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("image/png"));

        RequestBody token = RequestBody.create(UserManager.getInstance().getToken(), MediaType.parse("text/plain"));
        BaseRequest.getInstance().getApiService().uploadImg("https://web.example/api/common/upload", token, requestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<UploadBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<UploadBean> baseReponse) {
                        // The check runs on the url returned by the upload, not on the local file,
                        // and its result decides whether tv_next appears.
                        UploadBean uploadBean = baseReponse.getResult();
                        //审核用户上传的图片
                        doCheckUserImage(uploadBean.url);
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


    @Override
    protected void initView() {
        setTitleText("真实头像认证");

        // The screen starts with its layout defaults and is adjusted only when this response
        // arrives.
        getAuthResult();
    }

    private void getAuthResult() {
        BaseRequest.getInstance().getApiService().auth_status(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<AuthResultBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<AuthResultBean> baseReponse) {
                        AuthResultBean authResultBean = baseReponse.getResult();
                        // A null result leaves every field and view as it was.
                        if (authResultBean != null) {
                            authStatus = authResultBean.auth_status;
                            videoFailure = authResultBean.video_failure;
                            authImage = authResultBean.auth_image;
                            authFile = authResultBean.auth_file;

                            // An empty auth_image keeps whatever iv_head already shows.
                            if (!TextUtils.isEmpty(authImage)) {
                                GlideUtils.loadImageWithRadius(RealPersonAuthActivity.this, authImage, iv_head, 10f);
                            }

                            statusChange();
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Sets visibility and labels only from authStatus; any value other than 0 to 5 leaves the
     * views unchanged. Each case sets only some of the views, so the final screen also depends on
     * what the layout or earlier calls left. For example, iv_img_tips is only ever hidden here.
     */
    private void statusChange() {
        switch (authStatus) {
            // Cases 0 and 1 show only the photo upload path; case 1 also shows a fixed retry
            // message in tv_auth_reason.
            case 0:
                tv_next.setVisibility(View.GONE);
                tv_upload_head.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_next.setVisibility(View.GONE);
                tv_upload_head.setVisibility(View.VISIBLE);
                tv_auth_reason.setVisibility(View.VISIBLE);
                tv_auth_reason.setText("照片审核失败，请重新上传");
                break;
            // Cases 3 and 5 show the stored video from authFile in a player with its back button
            // hidden, touch gestures off and a fullscreen button. A frame loaded from the same
            // authFile is the thumbnail, and tv_next is disabled so it acts as a status label. The
            // two cases differ only in that label.
            case 3:
                tv_next.setVisibility(View.VISIBLE);
                tv_next.setEnabled(false);
                tv_next.setText("审核中");
                tv_auth_reason.setVisibility(View.GONE);
                iv_img_tips.setVisibility(View.GONE);
                ll_video.setVisibility(View.VISIBLE);
                player.setVisibility(View.VISIBLE);
                player.setUp(authFile, true, null);
                player.getBackButton().setVisibility(View.GONE);

                // This case runs again on each refresh; setOnClickListener replaces the earlier
                // listener rather than adding a second one.
                player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.startWindowFullscreen(RealPersonAuthActivity.this, false, true);
                    }
                });

                player.setIsTouchWiget(false);

                ImageView thumb = new ImageView(this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImage(this, authFile, thumb);
                player.setThumbImageView(thumb);

                tv_upload_head.setVisibility(View.GONE);
                break;
            case 5:
                tv_next.setVisibility(View.VISIBLE);
                tv_next.setEnabled(false);
                tv_next.setText("认证成功");
                iv_img_tips.setVisibility(View.GONE);

                ll_video.setVisibility(View.VISIBLE);
                player.setVisibility(View.VISIBLE);
                player.setUp(authFile, true, null);
                player.getBackButton().setVisibility(View.GONE);
                player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.startWindowFullscreen(RealPersonAuthActivity.this, false, true);
                    }
                });

                player.setIsTouchWiget(false);

                ImageView thumb2 = new ImageView(this);
                thumb2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImage(this, authFile, thumb2);
                player.setThumbImageView(thumb2);

                tv_auth_reason.setVisibility(View.GONE);
                tv_upload_head.setVisibility(View.GONE);
                break;
            // Case 2 offers the video step: tv_next becomes visible with a next label, while the
            // photo button and the reason are hidden.
            case 2:
                tv_next.setVisibility(View.VISIBLE);
                tv_next.setText("下一步");
                tv_upload_head.setVisibility(View.GONE);
                tv_auth_reason.setVisibility(View.GONE);
                break;
            // Case 4 shows the video area but hides the player itself. It shows videoFailure as
            // the reason and relabels tv_next for resubmitting; a null videoFailure leaves the
            // reason text empty.
            case 4:
                tv_next.setVisibility(View.VISIBLE);
                tv_next.setText("重新提交");
                iv_img_tips.setVisibility(View.GONE);
                ll_video.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);

                tv_auth_reason.setText(videoFailure);
                tv_auth_reason.setVisibility(View.VISIBLE);
                tv_upload_head.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 审核用户上传的图片
     */
    private void doCheckUserImage(String url) {

        Map<String, Object> params = getBaseParams();
        params.put("img", url);

        BaseRequest.getInstance().getApiService().checkUserImage("https://web.example/api/img/check_user_img", params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<ImageCheckBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<ImageCheckBean> baseReponse) {
                        ImageCheckBean bean = baseReponse.getResult();
                        if (bean != null) {

                            // Only success equal to 1 counts as passing. Any other value shows
                            // bean.msg and hides tv_next, so the video step cannot start.
                            if (bean.success == 1) {  //图片检测通过

                                // Passing swaps the photo button for tv_next without changing
                                // authStatus, so this change stays on screen only until the state
                                // is fetched again.
                                tv_upload_head.setVisibility(View.GONE);
                                tv_auth_reason.setVisibility(View.GONE);
                                tv_next.setVisibility(View.VISIBLE);

                            } else {   //图片审核不通过
                                tv_auth_reason.setVisibility(View.VISIBLE);
                                tv_auth_reason.setText(bean.msg);
                                tv_next.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // An empty error message is not shown here, while onFailure always shows
                        // its message.
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void init(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true makes this screen receive the events handled in receiveEvent.
        return true;
    }

    @Override
    protected void receiveEvent(Object event) {
        if (event != null) {
            // Only an Integer event equal to 7 has an effect: it fetches the auth state again,
            // which reruns statusChange. Null and all other events are ignored.
            if (event instanceof Integer) {
                int eventCode = (int) event;
                if (eventCode == 7) {
                    getAuthResult();
                }
            }
        }

    }
}
