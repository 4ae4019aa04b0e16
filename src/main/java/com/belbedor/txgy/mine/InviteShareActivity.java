/*
 * Runs the invite and share screen. When the view is set up it starts six independent requests,
 * and each callback fills one view or field: the invite list, the earned money and invite count,
 * the invite code boxes, the info text and the share image data. The click handlers in initData
 * read the fields those callbacks fill (getInviteImageBean, pid, inviteInfo), so each button acts
 * on whatever has arrived by the time it is tapped. copyString puts plain text on the system
 * clipboard. shareImageToWeChat builds an image message with a thumbnail and sends it through the
 * app-wide WeChat API object. OpenInstall install data is fetched and logged.
 */
package com.belbedor.txgy.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.InviteRecordAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.base.MxApplication;
import com.belbedor.txgy.bean.GetInviteImageBean;
import com.belbedor.txgy.bean.InviteRecordUserBean;
import com.belbedor.txgy.bean.MyInviteRecordBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ImageLoaderUtils;
import com.belbedor.txgy.util.LogUtils;
import com.belbedor.txgy.util.ShareWechatCircle;
import com.belbedor.txgy.util.ShareWechatGraphic;
import com.belbedor.txgy.view.InviteInfoDialog;
import com.belbedor.txgy.view.ShareDialog;
import com.luck.picture.lib.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.List;
import java.util.Map;

/**
 * description: 邀请分享
 */
public class InviteShareActivity extends BaseActivity {

    /**
     * Each view field is bound by ButterKnife from the matching id in activity_invite_share, and
     * stays null until that binding has run.
     */
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.share_tv)
    TextView share_tv;
    @BindView(R.id.copy_tv)
    TextView copy_tv;
    @BindView(R.id.rv_invite_list)
    RecyclerView rv_invite_list;
    @BindView(R.id.tv_invite_info)
    TextView tv_invite_info;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * getUserInfo appends one inflated character box here for each character of the invite code.
     */
    @BindView(R.id.ll_code_num)
    LinearLayout ll_code_num;


    /**
     * Created in initView before any request starts, so getSon's callback always has an adapter to
     * fill.
     */
    private InviteRecordAdapter inviteRecordAdapter;

    /**
     * Text shown by the info dialog; it stays "" until getInviteWord succeeds, and a success with
     * a null result stores null.
     */
    private String inviteInfo = "";

    private GetInviteImageBean getInviteImageBean;
    /**
     * Holds the invite code from getUserInfo and is what the copy button copies.
     */
    private String pid = "";

    @Override
    protected int getTitleBarType() {
        // The screen has its own back button (iv_back, wired in initData), and returns
        // TITLEBAR_NULL as its title bar type.
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_invite_share;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // The adapter is attached before the requests below start, so a fast getSon reply lands in
        // a list that is already on screen.
        inviteRecordAdapter = new InviteRecordAdapter();
        rv_invite_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_invite_list.setAdapter(inviteRecordAdapter);

        // The six requests run at once and are not chained, so their replies can arrive in any
        // order; each one touches only its own view or field.
        getSon();
        getMySonNum();
        ranUser();
        get_invite_image();
        getInviteWord();
        getUserInfo();

        // The channel and custom data are read into locals, and the whole AppData is written to
        // the debug log.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {

                //获取渠道数据
                String channelCode = appData.getChannel();
                //获取自定义数据
                String bindData = appData.getData();
                LogUtils.d("getInstall : installData =   " + appData.toString());

            }
        });
    }

    /**
     * Fills pid and builds one character box per invite-code character. Nothing is added when the
     * result or code is empty, so pid stays "" and the copy button copies nothing; errors are shown.
     */
    public void getUserInfo() {
        BaseRequest.getInstance().getApiService().getUserInfo(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UserInfoBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UserInfoBean> reponse) {
                        if (reponse.getResult() != null) {
                            if (!TextUtils.isEmpty(reponse.getResult().invite_code)) {
                                String inviteCode=reponse.getResult().invite_code;
                                pid = inviteCode;
                                Log.e("InviteShare", "pid:" + pid);
                                // 邀请码逐字显示
                                char[] codeChars = inviteCode.toCharArray();
                                for (int i = 0; i < codeChars.length; i++) {
                                    // Inflating with a null parent means the item's root layout_
                                    // attributes are dropped, and addView then gives the box
                                    // default layout params.
                                    View codeView = getLayoutInflater().inflate(R.layout.item_invite_share_text, null);
                                    TextView tv_code_num=codeView.findViewById(R.id.tv_code_num);
                                    tv_code_num.setText(String.valueOf(codeChars[i]));
                                    ll_code_num.addView(codeView);
                                }
                            }
                        }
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

    private void getInviteWord() {
        // Both error callbacks are empty, so a failure shows nothing and the info dialog opens
        // with the previous inviteInfo, which is "" at first.
        BaseRequest.getInstance().getApiService().get_invite_word(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<String>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<String> reponse) {
                        inviteInfo = reponse.getResult();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                    }
                });
    }

    /**
     * The share dialog and both WeChat callbacks read getInviteImageBean, so the share button does
     * nothing while this request has not returned or has failed (its error is shown).
     */
    private void get_invite_image() {
        // Sends the base params plus user_id, taken from UserManager at call time.
        Map<String, Object> params = getBaseParams();
        params.put("user_id", UserManager.getInstance().getUid());
        BaseRequest.getInstance().getApiService().get_invite_image(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<GetInviteImageBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<GetInviteImageBean> reponse) {
                        // A null result keeps the share button inert, because its click handler
                        // returns early on null.
                        getInviteImageBean = reponse.getResult();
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

    private void ranUser() {
        // Only a failure has a visible effect here: both error paths show the message as a tip.
        BaseRequest.getInstance().getApiService().rand_vip_user(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<String>>(this, false) {

                    @Override
                    public void onSuccess(BaseReponse<List<String>> listBaseReponse) {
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

    private void getMySonNum() {
        // Shows son_money and son_num; a null result leaves both views with their layout text.
        BaseRequest.getInstance().getApiService().my_son_num(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<MyInviteRecordBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<MyInviteRecordBean> reponse) {
                        MyInviteRecordBean myInviteRecordBean = reponse.getResult();
                        if (myInviteRecordBean != null) {
                            tv_money.setText(myInviteRecordBean.son_money);
                            tv_num.setText(myInviteRecordBean.son_num);
                        }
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

    private void getSon() {
        // The adapter's data is replaced as a whole by the returned list, not merged with older
        // rows.
        BaseRequest.getInstance().getApiService().son_desc(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<InviteRecordUserBean>>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<InviteRecordUserBean>> reponse) {
                        inviteRecordAdapter.setNewData(reponse.getResult());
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
    protected void initData() {
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from getInviteImageBean as it is at click time, once it is in.
                if (getInviteImageBean == null) {
                    return;
                }
                ShareDialog shareDialog=new ShareDialog(InviteShareActivity.this,getInviteImageBean);
                shareDialog.setClickListenerInterface(new ShareDialog.ClickListenerInterface() {
                    @Override
                    public void inviteWechat(Bitmap bitmap) {
                        // Both WeChat callbacks ignore the bitmap and share invite_url;
                        // getInviteImageBean is non-null here because the dialog is only built
                        // after the null check.
                        new ShareWechatGraphic().share(InviteShareActivity.this,getInviteImageBean.invite_url);
                    }

                    @Override
                    public void inviteCircle(Bitmap bitmap) {
                        new ShareWechatCircle().share(InviteShareActivity.this,getInviteImageBean.invite_url);
                    }

                    @Override
                    public void inviteSave(Bitmap bitmap) {
                        // The save callback stores the bitmap the dialog supplies, and GlideUtils'
                        // boolean result picks the success or failure toast.
                        if(GlideUtils.saveBitmapToLocalImage(InviteShareActivity.this,bitmap)){
                            ToastUtils.showToast(InviteShareActivity.this,"保存成功");
                        }else {
                            ToastUtils.showToast(InviteShareActivity.this, "保存失败");
                        }
                    }

                    @Override
                    public void inviteCopy(String url) {
                        // The dialog passes its own url string, which is copied as it is.
                        copyString(url);
                    }
                });
                shareDialog.show();
            }
        });

        copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the invite code once it is in, but copyString always shows the "link
                // copied" toast text.
                if (!TextUtils.isEmpty(pid)) {
                    copyString(pid);
                }
            }
        });
        tv_invite_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap with inviteInfo as it is at that moment.
                new InviteInfoDialog(InviteShareActivity.this, inviteInfo).show();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 复制到剪切板
     */
    public void copyString(String copy) {
        // Replaces the primary clip with a plain-text clip labelled "Label", then shows the same
        // toast whatever the content.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", copy);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showToast(this, "已复制链接到剪切板");
    }


    public void shareImageToWeChat(Bitmap bitmap, int scene) {
        // This check returns before the bitmap is touched, so the caller's bitmap is not recycled
        // when WeChat is not installed.
        if (!MxApplication.iWXApi.isWXAppInstalled()) {
            Toast.makeText(this, "手机未安装微信，请安装微信后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 300, true);

        // After this call the caller's bitmap is unusable, so callers must not draw or reuse it.
        bitmap.recycle();
        msg.thumbData = ImageLoaderUtils.bmpToByteArray(thumbBmp);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageLoaderUtils.buildTransaction("img");
        req.message = msg;
        // A scene of 1 sends to a WeChat chat; any other value, for example 2, posts to the
        // timeline.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口，发送数据到微信
        MxApplication.iWXApi.sendReq(req);
    }


}
