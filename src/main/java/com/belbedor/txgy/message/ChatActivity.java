/*
 * Runs a one-to-one chat screen. It embeds the IM kit's conversation fragment for the peer id
 * taken from the intent and adds paid features around it. Outgoing text, image and voice messages
 * go through an interceptor. Depending on the peer's forever_on flag and the user's VIP status,
 * the interceptor either resends them at once or first asks the server for a free-chat allowance.
 * Integer bus events start audio or video calls after a permission check and a balance check, or
 * they open the gift picker. Sent gifts are charged on the server, sent as a custom message and
 * played as an SVGA animation, while received gifts are queued and played one by one. Balance,
 * gift list, products and the peer flag all arrive asynchronously from requests started in
 * initView, so dialogs and the interceptor may still see their defaults if used early.
 */
package com.belbedor.txgy.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.CommonConfigBean;
import com.belbedor.txgy.bean.DebutanteBean;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.bean.MyInviteRecordBean;
import com.belbedor.txgy.bean.OrderPayBean;
import com.belbedor.txgy.bean.RechargeProductBean;
import com.belbedor.txgy.bean.RongUserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.OrderPayActivity;
import com.belbedor.txgy.home.PersonalHomepageActivity;
import com.belbedor.txgy.mine.MyWalletActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GsonUtil;
import com.belbedor.txgy.util.LogUtils;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.belbedor.txgy.util.UIHandler;
import com.belbedor.txgy.view.BalanceNotEnoughDialog;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.RechargeDialog;
import com.belbedor.txgy.view.SendGiftDialog;
import com.belbedor.txgy.view.UnlockToVipDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yanzhenjie.permission.AndPermission;

import io.rong.callkit.RongCallCustomerHandlerListener;
import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageInterceptor;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity {
    /**
     * Static so that the static setPopwindow can store the popup and every permission callback can
     * dismiss it. It holds only the most recently built popup, even across instances of this
     * screen. Each dismiss checks for null because the field is assigned only inside setPopwindow.
     */
    public static PopupWindow mPopWindow;
    /**
     * Title text. simpleUserInfo fills it from the server nickname. If that is empty, setTitleInfo
     * falls back to the IM kit's cached alias or name.
     */
    private String displayName;
    public static final String[] AUDIO_CAMERA_STORAGE = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Checked by the IM kit permission hook installed in initView and by askPermissions. A request
     * is made as soon as any single entry is not granted.
     */
    public static final String[] CAMERA_RECORD_AUDIO = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            //  适配12  蓝牙
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Gates the call events in receiveEvent. When any entry is missing, a permission request is
     * made, and the call continues only from that request's success callback.
     */
    public static final String[] CALL_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,

            //  适配12  蓝牙
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Opens this screen for one conversation. The type goes in as its lower-cased name under
     * "ConversationType" and the peer id under "targetId". Of these two extras, initView reads
     * back only "targetId".
     */
    public static void actionStar(Context context, Conversation.ConversationType conversationType, String targetId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("ConversationType", conversationType.getName().toLowerCase());
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    /**
     * Peer user id read from the intent in initView. It is the call target, gift recipient, uid
     * for the free-chat checks and key for the title lookup. It must be present, because initData
     * calls equals on it.
     */
    private String mTargetId;
    /**
     * Created in initView and placed into R.id.container with a single replace transaction.
     */
    private ConversationFragment conversationFragment;
    /**
     * Plays received gifts on this screen; added in initView and removed in onDestroy.
     */
    private RongIMClient.OnReceiveMessageWrapperListener wrapperListener;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_chat;
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Only Integer events are handled; null and other types return at once. Event 9 starts a video
     * call, 8 a voice call and 6 the gift picker. Any other integer matches no case and does
     * nothing. For example, event 8 with every call permission already granted goes straight to
     * checkMoney(AUDIO).
     */
    @Override
    protected void receiveEvent(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof Integer) {
            int type = (int) event;
            switch (type) {
                case 9:   //无语音视频权限时数据（视频）
                    // Some call permission is missing, so the request runs without a rationale.
                    // The explanation popup is dismissed whichever way the user answers, but only
                    // a grant goes on to the balance check and the call.
                    if (!AndPermission.hasPermissions(mActivity, CALL_PERMISSIONS)) {

                        PermissionUtils.requestPermissionWithoutRationale(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                            @Override
                            public void onRequestPermissionSuccess(List<String> grantedPermissions) {

                                if (mPopWindow != null) {
                                    mPopWindow.dismiss();
                                }
                                checkMoney(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                            }

                            @Override
                            public void onRequestPermissionFailure(List<String> deniedPermissions) {

                                if (mPopWindow != null) {
                                    mPopWindow.dismiss();
                                }

                            }
                        }, PermissionUtils.CAMERA_STORAGE);
                    } else {
                        // Every call permission is already held, so the flow goes straight to the
                        // server balance check.
                        checkMoney(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    }
                    break;
                case 8: //无语音视频权限时数据(语音)
                    // Same flow as the video case, but with audio as the media type on success.
                    if (!AndPermission.hasPermissions(mActivity, CALL_PERMISSIONS)) {
                        PermissionUtils.requestPermissionWithoutRationale(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                            @Override
                            public void onRequestPermissionSuccess(List<String> grantedPermissions) {

                                if (mPopWindow != null) {
                                    mPopWindow.dismiss();
                                }

                                checkMoney(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                            }

                            @Override
                            public void onRequestPermissionFailure(List<String> deniedPermissions) {

                                if (mPopWindow != null) {
                                    mPopWindow.dismiss();
                                }

                            }
                        }, PermissionUtils.CAMERA_STORAGE);
                    } else {
                        checkMoney(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                    }
                    break;

                case 6:

                    // The picker gets the gift list and balance loaded asynchronously by initView.
                    // If those requests have not returned yet, it sees the initial empty list and
                    // a null score.
                    SendGiftDialog sendGiftDialog = new SendGiftDialog(this, giftListBeanList, score);
                    sendGiftDialog.setClickListenerInterface(new SendGiftDialog.ClickListenerInterface() {
                        @Override
                        public void doRecharge() {
                            // Opens the recharge product picker, which leads to addRecharge when a
                            // product is chosen.
                            showRechargeDialog();

                        }

                        @Override
                        public void sendGift(int gift_id, String img, String svgImage, String name) {
                            // A null, empty or exactly "0" score shows the low-balance dialog
                            // locally without contacting the server. Any other string, even
                            // "0.00", goes to send_gift and the server decides. For example, score
                            // "12" sends the request, while score "0" only shows the dialog.
                            if (TextUtils.isEmpty(score) || "0".equals(score)) {
                                BalanceNotEnoughDialog dialog1 = new BalanceNotEnoughDialog(ChatActivity.this);
                                dialog1.setClickListenerInterface(new BalanceNotEnoughDialog.ClickListener() {
                                    @Override
                                    public void recharge() {

                                        showRechargeDialog();
                                    }
                                });
                                dialog1.show();
                            } else {
                                send_gift(gift_id, img, svgImage, name);
                            }

                        }
                    });
                    sendGiftDialog.show();

                    break;
            }

        }
    }


    /**
     * Maps the media type to "audio" or "video" and asks the server, via can_audio_video, whether
     * a call of that type is allowed. On code 10005 a dialog offers the wallet screen. On any
     * other success code, a single call of the same media type is started to mTargetId. Code
     * errors show the server message when it is non-empty, and network failures show errorMsg.
     */
    private void checkMoney(RongCallKit.CallMediaType callMediaType) {
        String type;
        if (RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO.equals(callMediaType)) {
            type = "audio";
        } else {
            type = "video";
        }
        // Stored before the request for use by audioVideoDec and audioVideoTimes. onCallConnected
        // sets it again from the actual session once a call connects.
        this.type = type;
        Map<String, Object> params = getBaseParams();
        params.put("type", type);

        // Copy captured by the observer below to pick the media type when starting the call.
        String finalType = type;
        BaseRequest.getInstance().getApiService().can_audio_video(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, true) {
                    @Override
                    public void onSuccess(BaseReponse t) {
                        // The 10005 case is checked inside onSuccess. The dialog's buttons are
                        // cancel and go-to-recharge, with a message saying the balance is too low.
                        // Confirm opens MyWalletActivity and cancel does nothing.
                        if (10005 == t.getCode()) {
                            CommonTipsDialog dialog = new CommonTipsDialog(mActivity, "取消", "去充值", "", "你的余额不足,请完成充值后再支付");
                            dialog.setClicklistener(new CommonTipsDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    openActivity(MyWalletActivity.class);
                                }

                                @Override
                                public void doCancel() {

                                }
                            });
                            dialog.show();
                        } else {
                            if ("audio".equals(finalType)) {
                                RongCallKit.startSingleCall(ChatActivity.this, mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                            } else {
                                RongCallKit.startSingleCall(ChatActivity.this, mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                            }
                        }

                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        if (!TextUtils.isEmpty(t.getMsg())) {
                            showTips(t.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Creates a recharge order for the chosen product id. On success it opens OrderPayActivity
     * with the returned order number and price, then finishes this chat screen. A null result
     * leaves the screen open. Code errors show a non-empty server message, and network failures
     * show nothing.
     */
    private void addRecharge(String good_id) {
        Map<String, Object> params = getBaseParams();
        params.put("good_id", good_id);

        BaseRequest.getInstance().getApiService().add_recharge(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<OrderPayBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<OrderPayBean> t) {
                        OrderPayBean result = t.getResult();
                        if (result != null) {
                            OrderPayActivity.actionStart(ChatActivity.this, result.order_sn, result.price);
                            finish();
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        if (!TextUtils.isEmpty(t.getMsg())) {
                            showTips(t.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * 发送礼物
     */
    private void send_gift(int gift_id, String img, String svgImage, String name) {

        // Charges one gift to mTargetId on the server. On code 10005 the low-balance dialog offers
        // the recharge picker. On any other success code, a non-empty server message is toasted,
        // the returned balance replaces score, and then the gift message is sent and played.
        // sendGiftMessage is reached only from this success branch, so code errors and network
        // failures never send a gift message.
        Map<String, Object> params = getBaseParams();
        params.put("gift_id", gift_id);
        params.put("friend_id", mTargetId);
        // The quantity is fixed at 1, so each tap in the picker charges and sends a single gift.
        params.put("num", 1);

        BaseRequest.getInstance().getApiService().send_gift(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<MyInviteRecordBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<MyInviteRecordBean> t) {
                        if (10005 == t.getCode()) {

                            BalanceNotEnoughDialog dialog1 = new BalanceNotEnoughDialog(ChatActivity.this);
                            dialog1.setClickListenerInterface(new BalanceNotEnoughDialog.ClickListener() {
                                @Override
                                public void recharge() {

                                    showRechargeDialog();
                                }
                            });
                            dialog1.show();

                        } else {

                            if (!TextUtils.isEmpty(t.getMsg())) {
                                ToastUtils.makeText(ChatActivity.this, t.getMsg());
                            }

                            MyInviteRecordBean result = t.getResult();
                            if (result != null) {
                                // Refreshes the cached balance, so the next zero check in
                                // receiveEvent uses the server's figure. A null result keeps the
                                // previous value.
                                score = result.score;
                            }

                            sendGiftMessage(img,
                                    svgImage, name);
                        }

                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        if (!TextUtils.isEmpty(t.getMsg())) {
                            ToastUtils.makeText(ChatActivity.this, t.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }


    /**
     * Requests PermissionUtils.CAMERA_STORAGE, the variant with a rationale, when any
     * CAMERA_RECORD_AUDIO entry is missing. Neither callback acts on the outcome.
     */
    private void askPermissions() {

        if (!AndPermission.hasPermissions(mActivity, CAMERA_RECORD_AUDIO)) {

            PermissionUtils.requestPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                @Override
                public void onRequestPermissionSuccess(List<String> grantedPermissions) {

                }

                @Override
                public void onRequestPermissionFailure(List<String> deniedPermissions) {
                }
            }, PermissionUtils.CAMERA_STORAGE);
        }

    }

    private void showPermissionTip() {

        // The explanation popup appears only while some entry of
        // PermissionUtils.AUDIO_CAMERA_STORAGE is not granted. Its title names the camera, storage
        // and microphone permissions, and its text says they are used for sending voice and
        // photos.
        if (!AndPermission.hasPermissions(mActivity, PermissionUtils.AUDIO_CAMERA_STORAGE)) {



            setPopwindow(mActivity,"获取相机、存储、麦克风等权限说明","用于在发送语音、照片、权限信息");
        }
    }

    /**
     * 弹窗
     */
    private static void setPopwindow(Activity activity, String des, String content) {

        // Inflates activity_popwindow and sets the title and content only for non-empty strings,
        // so an empty argument keeps the layout's own text. The result goes into the static
        // mPopWindow, replacing any earlier popup without dismissing it.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.activity_popwindow, null);
        TextView tvTitle = view.findViewById(R.id.tvtitle);
        TextView tvContent = view.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(des)) {
            tvTitle.setText(des);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        // Built focusable. The height of 200 given here is changed to WRAP_CONTENT a few lines
        // below. The background drawable is set together with setOutsideTouchable, so a touch
        // outside the popup can close it.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, 200, true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setContentView(view);

        //计算弹窗显示的坐标
        view.measure(0, 0);

        view.measure(0, 0);
        int heightOfPopup = view.getMeasuredHeight();

        int[] location = new int[2];

        view.getLocationOnScreen(location);
        // Shown pinned to the top of the window with no x or y offset.
        mPopWindow.showAtLocation(view, Gravity.TOP, 0, 0);


    }


    /**
     * Peer flag filled by simpleUserInfo; it stays empty until that request succeeds. With "1",
     * text, image and voice sends from a non-VIP go through beforeCheck. With "0" or "1", a tap on
     * the peer's portrait opens the profile for VIPs or the unlock dialog for others. With an
     * empty or any other value, messages are resent directly and portrait taps do nothing.
     */
    private String forever_on = "";

    /**
     * mTargetId must be read before the fragment and the requests below, since they all use it.
     * The interceptor, receive listener, permission hook, call handler and click listener are
     * registered on static or singleton objects. Each of them refers back to this activity.
     */
    @Override
    protected void initView() {
        setTitleBackColor(R.color.color_242525);

        mTargetId = getIntent().getStringExtra("targetId");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        conversationFragment = new ConversationFragment();
        transaction.replace(R.id.container, conversationFragment);
        transaction.commit();
        // These requests run asynchronously. The fields they fill (forever_on, displayName, gift
        // list, score, products, prices) keep their defaults until each response arrives.
        simpleUserInfo(mTargetId);
        getAllGiftList();
        initChatInterceptor();

        // Every received gift message has its non-empty SVGA url appended to giftSvgaUrls.
        // Messages are not filtered by sender or conversation. Playback is started here only when
        // the view is idle; otherwise the running animation's onFinished takes the next url from
        // the queue. The listener returns false for every message.
        wrapperListener = new RongIMClient.OnReceiveMessageWrapperListener() {

            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {

                if (message.getContent() instanceof SendGiftMessageContent) {

                    SendGiftMessageContent content = (SendGiftMessageContent) message.getContent();
                    if (giftSvgaUrls != null && !TextUtils.isEmpty(content.getSvgaUrl())) {
                        giftSvgaUrls.add(content.getSvgaUrl());
                    }

                    // Example: with an empty queue, gift A arrives, so the queue is [A], the view
                    // is idle and A starts. Gift B arrives during A, so the queue is [A, B] and
                    // nothing new starts. When A finishes, onFinished removes A and plays B.
                    if (!svgaImageView.isAnimating()) {
                        if (giftSvgaUrls != null && giftSvgaUrls.size() > 0) {
                            showServerSVG(giftSvgaUrls.get(0), svgaImageView);
                        }
                    }

                }

                return false;
            }
        };

        // Removed in onDestroy through the same wrapperListener reference.
        IMCenter.getInstance().addOnReceiveMessageListener(wrapperListener);

        // Replaces the IM kit's permission request. When any CAMERA_RECORD_AUDIO entry is missing,
        // that whole set is requested without a rationale, regardless of the permissionList passed
        // in. The kit's callback argument is not used, and nothing happens when every permission
        // is already held. Both outcomes dismiss the explanation popup.
        PermissionCheckUtil.setRequestPermissionListListener(new PermissionCheckUtil.IRequestPermissionListListener() {
            @Override
            public void onRequestPermissionList(Context context, List<String> permissionList, PermissionCheckUtil.IPermissionEventCallback callback) {
                if (!AndPermission.hasPermissions(mActivity, CAMERA_RECORD_AUDIO)) {

                    PermissionUtils.requestPermissionWithoutRationale(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                        @Override
                        public void onRequestPermissionSuccess(List<String> grantedPermissions) {

                            if (mPopWindow != null) {

                                mPopWindow.dismiss();
                            }

                        }

                        @Override
                        public void onRequestPermissionFailure(List<String> deniedPermissions) {

                            if (mPopWindow != null) {

                                mPopWindow.dismiss();
                            }

                        }
                    }, CAMERA_RECORD_AUDIO);
                }
            }
        });

        // Loads, in turn, the recharge products, the current balance (score) and the per-minute
        // call prices used later by the dialogs.
        recharge_good_list();
        getMySonNum();
        getAudioVideoPrice();
        // Of all the handler methods, only onCallConnected and onCallDisconnected do anything:
        // they start and stop the per-minute billing.
        RongCallKit.setCustomerHandlerListener(new RongCallCustomerHandlerListener() {
            @Override
            public List<String> handleActivityResult(int requestCode, int resultCode, Intent data) {
                return null;
            }

            @Override
            public void addMember(Context context, ArrayList<String> existedMemberList) {

            }

            @Override
            public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {

            }

            @Override
            public void onCallConnected(RongCallSession callSession, SurfaceView
                    localVideoView) {
                LogUtils.d("--onCallConnected--------onCallConnected---已接通--");

                // Takes the type from the actual session, because a connected call may not have
                // been started through checkMoney.
                type = RongCallCommon.CallMediaType.AUDIO.equals(callSession.getMediaType()) ? "audio" : "video";
                // Only the side that placed the call bills. A delay of 0 makes the first charge
                // happen right at connect. For example, a call lasting 61 seconds is charged at 0
                // s and 60 s, so times becomes 2.
                if (callSession.getCallerUserId().equals(callSession.getSelfUserId())) {
                    //只有主叫端开始按分钟扣费计时
                    UIHandler.get().postDelayed(jumpTask, 0);
                }
            }

            @Override
            public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
                LogUtils.d("--onCallDisconnected--------onCallDisconnected---已挂断--");
                // Billing stops first. times greater than 0 means at least one minute was charged
                // by this side, so only the caller reports the total.
                UIHandler.get().removeCallbacks(jumpTask);
                if (times > 0) {
                    type = RongCallCommon.CallMediaType.AUDIO.equals(callSession.getMediaType()) ? "audio" : "video";
                    audioVideoTimes();

                }
            }

            @Override
            public void onCallMissed(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {

            }
        });

        IMCenter.setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {

                // A tap on the user's own portrait does nothing. The callback returns true for
                // every tap, including the ignored ones.
                if (!UserManager.getInstance().getUid().equals(user.getUserId())) {

                    if (forever_on.equals("0") || forever_on.equals("1")) {

                        if (UserManager.getInstance().isVip()) {
                            Intent toPersonalHomepage = new Intent(context, PersonalHomepageActivity.class);
                            // Opens the profile for mTargetId rather than user.getUserId().
                            toPersonalHomepage.putExtra("uid", mTargetId);
                            context.startActivity(toPersonalHomepage);
                        } else {

                            UnlockToVipDialog dialog1 = new UnlockToVipDialog(mActivity);
                            dialog1.setClickListener(new UnlockToVipDialog.ClickListener() {
                                @Override
                                public void tobeVIP() {

                                    openActivity(VIPCenterActivity.class);
                                }

                                @Override
                                public void toPay() {

                                }
                            });
                            dialog1.show();

                        }
                    }
                }

                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }
        });
    }

    /**
     * Reschedules itself on UIHandler. Each run adds one to times, charges one minute through
     * audioVideoDec and posts itself again after 60,000 ms. It is stopped by removeCallbacks on
     * disconnect, on a charge error or failure, and in onDestroy.
     */
    Runnable jumpTask = new Runnable() {
        @Override
        public void run() {

            times++;
            audioVideoDec();
            // 1分钟计时一次，延迟1分钟
            UIHandler.get().postDelayed(jumpTask, 1000 * 60);
        }
    };

    /**
     * Copies only audio_money and video_money into the shared CommonConfigBean held by UserManager
     * and saves it back, keeping the other fields. It relies on UserManager already holding a
     * config bean, as initData does. A null result changes nothing.
     */
    private void getAudioVideoPrice() {
        Map<String, Object> params = getBaseParams();
        BaseRequest.getInstance().getApiService().video_money_config(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<CommonConfigBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<CommonConfigBean> t) {
                        CommonConfigBean commonConfigBean = UserManager.getInstance().getCommonConfigBean();
                        if (t.getResult() != null) {

                            commonConfigBean.audio_money = t.getResult().audio_money;
                            commonConfigBean.video_money = t.getResult().video_money;
                            UserManager.getInstance().setCommonConfigBean(commonConfigBean);
                        }

                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        showTips(t.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });

    }

    /**
     * Sends the number of billed minutes and the media type after hang-up; for example, a call
     * charged three times reports times=3. Success is ignored. Code errors and failures show their
     * message.
     */
    private void audioVideoTimes() {

        Map<String, Object> params = getBaseParams();
        params.put("type", type);
        params.put("times", times);
        BaseRequest.getInstance().getApiService().audio_video_times(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse t) {

                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        showTips(t.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Fetches the peer's nickname and forever_on. setTitleInfo runs on success, code error and
     * failure, so the title can still fall back to the IM kit's cached name when the request fails
     * or returns no bean.
     */
    private void simpleUserInfo(String UserId) {

        //获取对方用户信息
        Map<String, Object> params = getBaseParams();
        params.put("user_id", UserId);
        BaseRequest.getInstance().getApiService().simple_user(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<RongUserInfoBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<RongUserInfoBean> t) {
                        RongUserInfoBean bean = t.getResult();


                        if (bean != null) {
                            forever_on = bean.forever_on;
                            displayName = bean.nickname;
                        }
                        setTitleInfo();
                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        setTitleInfo();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        setTitleInfo();

                    }
                });


    }

    /**
     * Id of a message this class is resending itself. The interceptor sees that resend again and
     * must let it through once. -1 means none is pending. Only one id is held, so a second id
     * stored before the first resend is seen replaces it.
     */
    private int interceptorMsgId = -1;

    /**
     * 融云拦截器
     */
    private void initChatInterceptor() {
        // Of the five hooks, only interceptOnSendMessage changes anything. The others only log and
        // return false.
        IMCenter.getInstance().setMessageInterceptor(new MessageInterceptor() {

            /**
             * 接收到消息回调
             * @return true 拦截该消息，不做任何处理；false 不拦截。
             */
            @Override
            public boolean interceptReceivedMessage(Message message, int left, boolean hasPackage, boolean offline) {

                Log.e("zhl", "1111111111");
                return false;
            }

            /**
             * 发送消息之前的回调，可以修改消息信息
             * @return true 拦截该消息，不做任何处理；false 不拦截。
             */
            @Override
            public boolean interceptOnSendMessage(Message message) {
                Log.e("zhlmessage", "aaaaaaaaaaaaaaaaaaaaaaaaaa");
                // Loop guard for resends made by this code. Example: a text with id 42 is held,
                // interceptorMsgId becomes 42 and the message is resent. The resend reaches this
                // check, which resets the marker to -1 and returns false so it goes out.
                if (interceptorMsgId == message.getMessageId()) {

                    interceptorMsgId = -1;
                    return false;
                }
                // For text, when forever_on is "1" and the user is not VIP, the message is held
                // and passed to beforeCheck with type 1. Otherwise it is marked and resent at
                // once. This branch returns true in both cases.
                if (message.getContent() instanceof TextMessage) {//过滤文字消息

                    Log.e("zhl", "aaaaaaaaaaaaaaaaaaaaaaaaaa");

                    if (forever_on.equals("1")) {
                        Log.e("zhl", "bbbbbbbbbbbbbbbbbbbbb");
                        if (UserManager.getInstance().isVip()) {
                            Log.e("zhl", "cccccccccccccccccccccccccccc");
                            interceptorMsgId = message.getMessageId();
                            IMCenter.getInstance().sendMessage(message, null, null, null);

                        } else {
                            Log.e("zhl", "ddddddddddddddddddddddd");
                            beforeCheck(message, 1);

                        }
                    } else {
                        Log.e("zhl", "eeeeeeeeeeeeeeeeeeeeeeeeee");

                        interceptorMsgId = message.getMessageId();
                        IMCenter.getInstance().sendMessage(message, null, null, null);

                    }
                    return true;
                } else if (message.getContent() instanceof ImageMessage) {
                    //过滤图片消息

                    if (forever_on.equals("1")) {
                        // Images follow the same rule as text, but they are resent with
                        // sendMediaMessage, and beforeCheck gets type 2 so its send also takes the
                        // media path.
                        if (UserManager.getInstance().isVip()) {

                            interceptorMsgId = message.getMessageId();
                            IMCenter.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                        } else {

                            beforeCheck(message, 2);

                        }
                    } else {
                        interceptorMsgId = message.getMessageId();
                        IMCenter.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                    }
                    return true;
                } else if (message.getContent() instanceof HQVoiceMessage) {
                    // High-quality voice messages are handled exactly like images, including
                    // beforeCheck with type 2.
                    if (forever_on.equals("1")) {
                        if (UserManager.getInstance().isVip()) {

                            interceptorMsgId = message.getMessageId();
                            IMCenter.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                        } else {

                            beforeCheck(message, 2);

                        }
                    } else {
                        interceptorMsgId = message.getMessageId();
                        IMCenter.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                    }
                    return true;

                } else {
                    // Every other content type, including the custom gift message, returns false
                    // here.
                    return false;
                }
            }


            /**
             * 发送消息之后的回调，可以修改搜有消息信息
             * @return true 拦截该消息，不做任何处理；false 不拦截。
             */
            @Override
            public boolean interceptOnSentMessage(Message message) {
                Log.e("zhl", "222222222");
                return false;
            }

            /**
             * 插入消息之后的回调，可以修改消息信息
             * @return true 拦截该消息，不做任何处理；false 不拦截。
             */
            @Override
            public boolean interceptOnInsertOutgoingMessage(Conversation.ConversationType conversationType, String targetId, Message.SentStatus sentStatus, MessageContent content, long sentTime) {
                Log.e("zhl", "33333333333");
                return false;
            }

            /**
             * 插入消息之后的回调，可以修改搜有消息信息
             * @return true 拦截该消息，不做任何处理；false 不拦截。
             */
            @Override
            public boolean interceptOnInsertIncomingMessage(Conversation.ConversationType conversationType, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime) {

                Log.e("zhl", "44444444");
                return false;
            }
        });
    }

    /**
     * Asks the server for the free-chat allowance toward mTargetId. A to_uid other than "0" lets
     * the held message be sent: type 1 by sendMessage, any other type by sendMediaMessage. Each
     * successful send then increments the server count. A to_uid of "0" shows the unlock-VIP
     * dialog instead, whose only action opens VIPCenterActivity. On code errors and failures the
     * held message is not sent.
     */
    private void beforeCheck(Message messages, int type) {

        Map<String, Object> params = getBaseParams();
        params.put("uid", mTargetId);
        BaseRequest.getInstance().getApiService().query_times_debutante(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DebutanteBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<DebutanteBean> t) {
                        // The marker is set before any resend, so the interceptor lets the message
                        // through this time instead of sending it back here.
                        interceptorMsgId = messages.getMessageId();
                        DebutanteBean result = t.getResult();
                        Log.e("zhl", "message_id_now: " + result.to_uid);


                        if (!result.to_uid.equals("0")) {
                            if (type == 1) {
                                //发送文字权限

                                IMCenter.getInstance().sendMessage(messages, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }

                                    @Override
                                    public void onCanceled(Message message) {

                                    }

                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        Log.e("zhl", "消息发送成功");
                                        increment_times_debutante();

                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });


                            } else {
                                //图片权限
                                IMCenter.getInstance().sendMediaMessage(messages, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }

                                    @Override
                                    public void onCanceled(Message message) {

                                    }

                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        Log.e("zhl", "消息发送成功");
                                        increment_times_debutante();
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            }


                        } else {
                            UnlockToVipDialog dialog1 = new UnlockToVipDialog(ChatActivity.this.mActivity);
                            dialog1.setClickListener(new UnlockToVipDialog.ClickListener() {
                                @Override
                                public void tobeVIP() {

                                    openActivity(VIPCenterActivity.class);
                                }

                                @Override
                                public void toPay() {

                                }
                            });
                            dialog1.show();

                            Message message = new Message();
                            IMCenter.getInstance().sendMessage(message, null, null, null);
                        }

                    }


                    @Override
                    public void onCodeError(BaseReponse t) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * 接口说明：增加免费聊天次数
     */
    public void increment_times_debutante() {
        // Tells the server that one more message reached mTargetId through the free allowance. It
        // is called only from the onSuccess of a send in beforeCheck, and its response is ignored.
        Map<String, Object> params = getBaseParams();
        params.put("uid", mTargetId);
        BaseRequest.getInstance().getApiService().increment_times_debutante(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DebutanteBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<DebutanteBean> t) {

                    }


                    @Override
                    public void onCodeError(BaseReponse t) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }


    /**
     * Prefers the server nickname. If that is empty, it uses the IM kit's cached alias, then the
     * cached name. If all of these are empty, the title is left as it was. Example: no nickname,
     * an empty alias and the name "Ann" give the title "Ann".
     */
    private void setTitleInfo() {
        if (TextUtils.isEmpty(displayName)) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getAlias())) {
                    displayName = userInfo.getAlias();
                } else if (!TextUtils.isEmpty(userInfo.getName())) {
                    displayName = userInfo.getName();
                }
            }
        }
        if (!TextUtils.isEmpty(displayName)) {
            setTitleText(displayName);
        }
    }

    @Override
    protected void initData() {

        // Reads mTargetId, set in initView, and the shared CommonConfigBean, so both must already
        // exist. A peer equal to set_customer_service gets FriendsExtensionKFConfig, and every
        // other peer gets FriendsExtensionConfig.
        CommonConfigBean commonConfigBean = UserManager.getInstance().getCommonConfigBean();
        if (mTargetId.equals(commonConfigBean.set_customer_service)) {
            RongExtensionManager.getInstance().setExtensionConfig(new FriendsExtensionKFConfig());
        } else {

            RongExtensionManager.getInstance().setExtensionConfig(new FriendsExtensionConfig());
        }
    }

    /**
     * Starts empty. It is replaced wholesale by the server result, which may be null, once
     * getAllGiftList succeeds.
     */
    private List<GiftBean> giftListBeanList = new ArrayList<>();

    /**
     * 获取所有礼物列表
     */
    private void getAllGiftList() {

        Map<String, Object> params = getBaseParams();
        BaseRequest.getInstance().getApiService().
                all_gift_list(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<GiftBean>>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<GiftBean>> t) {
                        // Code errors and failures keep the current list, which stays empty if no
                        // load has succeeded.
                        giftListBeanList = t.getResult();
                    }

                    @Override
                    public void onCodeError(BaseReponse t) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }


    /**
     * FIFO queue of received gift animation urls. Index 0 is the one playing or about to play. It
     * is removed when that animation finishes or fails to load.
     */
    private List<String> giftSvgaUrls = new ArrayList<>();


    /**
     * Overlay that plays gift animations, both for gifts this user sends and for gifts received.
     */
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;

    /**
     * Balance as a server string. It stays null until getMySonNum or a gift send returns a value.
     */
    private String score;
    /**
     * Minutes charged so far by jumpTask. Each run adds one.
     */
    private int times;
    /**
     * Either "audio" or "video". audioVideoDec and audioVideoTimes send it with their billing
     * requests.
     */
    private String type;

    /**
     * 我的邀请数量的归属 接口
     */
    private void getMySonNum() {

        // Only score is taken from this response. Code errors and failures leave score unchanged.
        Map<String, Object> params = getBaseParams();
        BaseRequest.getInstance().getApiService().my_son_num(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<MyInviteRecordBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<MyInviteRecordBean> t) {
                        MyInviteRecordBean result = t.getResult();
                        if (result != null) {

                            score = result.score;
                        }

                    }


                    @Override
                    public void onCodeError(BaseReponse t) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });

    }

    /**
     * Starts empty. It is replaced by the server list, which may be null, once recharge_good_list
     * succeeds, and showRechargeDialog reads it.
     */
    private List<RechargeProductBean> rechargeProductBeanList = new ArrayList<>();

    /**
     * 充值产品列表
     */
    private void recharge_good_list() {
        Map<String, Object> params = getBaseParams();
        BaseRequest.getInstance().getApiService().recharge_good_list(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<RechargeProductBean>>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<RechargeProductBean>> t) {
                        rechargeProductBeanList = t.getResult();
                    }


                    @Override
                    public void onCodeError(BaseReponse t) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });

    }

    /**
     * 显示充值选择框
     */
    private void showRechargeDialog() {
        // Shows whichever product list has loaded so far. Choosing a product creates an order
        // through addRecharge.
        RechargeDialog rechargeDialog = new RechargeDialog(this, rechargeProductBeanList);
        rechargeDialog.setClickListenerInterface(new RechargeDialog.ClickListener() {
            @Override
            public void recharge(String good_id) {
                addRecharge(good_id);
            }
        });
        rechargeDialog.show();
    }

    private void sendGiftMessage(String img,
                                 String svgImage, String name) {
        LogUtils.e("img===" + img);
        // Builds a custom gift message in a PRIVATE conversation to mTargetId. The animation is
        // played locally only after the send succeeds, once, and without going through the
        // giftSvgaUrls queue.
        SendGiftMessageContent messageContent = SendGiftMessageContent.obtain(img, svgImage, name);

        Message message = Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, messageContent);
        IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                LogUtils.e("send text onAttached");
            }

            @Override
            public void onSuccess(Message message) {

                LogUtils.e("send text onSuccess" + GsonUtil.obj2Json(message));
                SVGAParser parser = new SVGAParser(ChatActivity.this);
                try {
                    // new URL throws on a malformed or empty svgImage. The catch only logs the
                    // exception, so nothing plays.
                    parser.decodeFromURL(new URL(svgImage), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            svgaImageView.setVideoItem(videoItem);
                            svgaImageView.setLoops(1);

                            // setLoops(1) plays the animation once, and stepToFrame(0, true)
                            // starts it from the first frame.
                            svgaImageView.stepToFrame(0, true);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtils.e("send text onError: " + errorCode);
            }
        });
    }

    private void showServerSVG(String img,
                               SVGAImageView imageView) {
        // Requires giftSvgaUrls to be non-empty because get(0) is read; both callers pass get(0)
        // as img. An empty head url returns without playing or removing it.
        if (TextUtils.isEmpty(giftSvgaUrls.get(0))) {
            return;
        }
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.decodeFromURL(new URL(img), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (imageView != null) {
                        imageView.setVideoItem(videoItem);
                        imageView.setLoops(1);

                        // Plays once from frame 1. The view is set non-clickable so it does not
                        // take taps meant for the chat underneath.
                        imageView.stepToFrame(1, true);
                        imageView.setClickable(false);
                        imageView.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onFinished() {

                                if (imageView != null) {

                                    imageView.setClickable(false);
                                }
                                // Advances the queue: the finished head is removed, and if urls
                                // remain, the new head is played by calling this method again.
                                if (giftSvgaUrls != null && giftSvgaUrls.size() > 0) {
                                    giftSvgaUrls.remove(0);

                                    if (giftSvgaUrls != null && giftSvgaUrls.size() > 0) {

                                        showServerSVG(giftSvgaUrls.get(0), imageView);
                                    }

                                }

                            }

                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onStep(int frame, double percentage) {

                            }
                        });
                    }

                }

                @Override
                public void onError() {
                    // A failed download or parse drops the head url from the queue.
                    giftSvgaUrls.remove(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any pending billing run and unregisters the gift receive listener added in
        // initView.
        UIHandler.get().removeCallbacks(jumpTask);
        IMCenter.getInstance().removeOnReceiveMessageListener(wrapperListener);
    }

    /**
     * Charges one minute of the current type. A code error or network failure shows the message,
     * stops jumpTask and hangs up the call, so a billing failure ends the call. The resulting
     * disconnect then reports times through audioVideoTimes.
     */
    private void audioVideoDec() {
        Map<String, Object> params = getBaseParams();
        params.put("type", type);
        BaseRequest.getInstance().getApiService().audio_video_dec(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse t) {

                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        showTips(t.getMsg());
                        UIHandler.get().removeCallbacks(jumpTask);
                        RongCallClient.getInstance().hangUpCall();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                        UIHandler.get().removeCallbacks(jumpTask);
                        RongCallClient.getInstance().hangUpCall();
                    }
                });
    }
}
