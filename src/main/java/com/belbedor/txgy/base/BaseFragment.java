/*
 * Serves as the base for the app's fragments. It inflates the subclass's layout, binds views with
 * ButterKnife, makes the status bar transparent and then hands off to initView. It also offers
 * shared helpers: a reusable progress dialog, toasts, activity launching, a token parameter map
 * and optional EventBus forwarding into receiveEvent and receiveStickyEvent. Its main flow is the
 * chat unlock: havedUnluck asks the server for a status, then opens the chat, shows a dialog, or
 * calls unlockChatTouser for a paid unlock. onAttach must run before anything that uses mActivity.
 */
package com.belbedor.txgy.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UnlockStatusResp;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.PersonalHomepageActivity;
import com.belbedor.txgy.message.ChatActivity;
import com.belbedor.txgy.mine.MyWalletActivity;
import com.belbedor.txgy.mine.RealPersonAuthActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.EventBusUtil;
import com.belbedor.txgy.util.StatusBarUtil;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.RealPersonAuthDialog;
import com.belbedor.txgy.view.UnlockDialog;
import com.belbedor.txgy.view.VipTipsDialog;
import com.belbedor.txgy.view.VipUnlockDialog;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Host activity captured in onAttach. It is null before attach, so the toast, dialog and
     * request helpers only work while the fragment is attached.
     */
    protected Activity mActivity;
    /**
     * Created in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Built lazily by the first showProgressDialog call and reused afterwards.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast means the fragment must be hosted by an Activity. Any other Context type throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, false);
        // Views are bound before initView, so subclasses can use their annotated fields
        // immediately.
        unbinder = ButterKnife.bind(this, view);
        // getActivity() is non-null at this point because onCreateView only runs while the
        // fragment is attached.
        StatusBarUtil.setStatusBarColor(getActivity(),getActivity().getResources().getColor(R.color.transparency));
        initView(view, savedInstanceState);
        return view;
    }

    /**
     * Layout resource inflated by onCreateView for each subclass.
     */
    protected abstract int getLayoutId();

    /**
     * Subclass setup hook. It runs once the view is inflated and bound, before the view is
     * returned.
     */
    protected abstract void initView(View view, Bundle savedInstanceState);


    /**
     * 请求网络等待显示
     */
    protected void showProgressDialog() {
        // Skipped when the fragment is not added, so no dialog opens over an activity it no longer
        // belongs to.
        if (available()) {
            // A dialog that is already showing is dismissed before show, so repeated calls leave a
            // single dialog on screen.
            dismissProgressDialog();
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(mActivity);
                // The message is set only on creation, because the same dialog instance is reused.
                progressDialog.setMessage("正在加载中");
            }
            progressDialog.show();
        }
    }

    /**
     * True only while the fragment is added to an activity and not detached.
     */
    public boolean available() {
        return isAdded() && !isDetached();
    }

    /**
     * 取消请求等待
     */
    protected void dismissProgressDialog() {
        // Does nothing without a host activity or when the dialog is missing or not showing, so
        // calling it twice is harmless.
        if (getActivity() != null) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 获取基础参数
     *
     * @return 含token的参数Map
     */
    public Map<String, Object> getBaseParams() {
        String cur_time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> map = new HashMap<>();
        // A fresh map is built on each call, so callers can add keys such as "uid" without
        // affecting other requests.
        map.put("token", UserManager.getInstance().getToken());
        return map;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registration happens only for subclasses that opt in. onDestroy repeats the same check
        // to unregister, so the override should return a constant.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 是否在调用该方法的界面注册EventBus事件
     * 默认为不在每个界面都注册
     * 想要注册的在子类可重写该方法然后返回true
     * 建议有EventBus通信的界面重写使其返回true
     *
     * @return false
     */
    protected boolean isRegisterEventBus() {
        // The default is false, so the two EventBus subscriber methods below stay inactive unless
        // a subclass overrides this.
        return false;
    }

    /**
     * 接收非黏性事件
     * 黏性的就使用 {@link #receiveStickyEvent(Object)}
     */
    protected void receiveEvent(Object event) {

    }

    /**
     * 接收黏性事件
     */
    protected void receiveStickyEvent(Object event) {

    }

    public void showTips(String msg) {
        // Relies on mActivity, so it must be called while attached.
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showCenteredTips(String msg) {
        Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
        // Zero offsets place the toast exactly at the screen centre instead of the default bottom
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void openActivity(Class<?> pClass) {
        // Delegates with a null bundle, so the intent carries no extras.
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        // Extras are copied only when a bundle is given.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }


    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        openActivityForResult(clazz, null, requestCode);
    }

    protected void openActivityForResult(Class<?> clazz, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // Starting through the fragment routes the result to this fragment's onActivityResult
        // under requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 接收到分发到事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Object event) {
        // 如果需要处理这类事件，子类BaseXX重写 receiveStickyEvent 方法
        if (event != null) {
            // The parameter type is Object, so this receives sticky events of any type. Subclasses
            // must filter by type in receiveStickyEvent.
            receiveStickyEvent(event);
        }
    }

    /**
     * Same as the sticky handler but for normal events, delivered on the main thread to
     * receiveEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Object event) {
        //如果需要处理这类事件，子类BaseXX重写 receiveEvent 方法
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * Opens a user's homepage, or shows a VIP prompt when isMask is true. When isCanSeeHomePage is
     * false the method does nothing and gives no feedback.
     */
    public void canSeeHomePage(String friend_id, String friend_gender, String girl_switch, String is_vip) {
        if (UserManager.getInstance().isCanSeeHomePage(friend_id, friend_gender)) { //能看对方主页
            if (!UserManager.getInstance().getIsMask(girl_switch, is_vip)) {
                PersonalHomepageActivity.actionStar(mActivity, friend_id);
            } else {//对方有打开开关不是会员
                VipTipsDialog vipTipsDialog = new VipTipsDialog(mActivity);
                vipTipsDialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                    @Override
                    public void toVip() {
                        openActivity(VIPCenterActivity.class);
                    }
                });
                vipTipsDialog.show();
            }
        }
    }

    /**
     * Requests the unlock status for friend_id, then branches on it. For example, status 2 calls
     * unlockChatTouser straight away with no confirmation, while statuses 3 and 4 show a dialog
     * whose pay button leads to the same call.
     */
    public void havedUnluck(String friend_id) {
        Map<String, Object> params = getBaseParams();
        params.put("uid", friend_id);
        BaseRequest.getInstance().getApiService().haved_unluck(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UnlockStatusResp>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UnlockStatusResp> baseReponse) {
                        // Status values other than 1 to 5 match no case and nothing happens.
                        switch (baseReponse.getResult().unlock_status) {
                            case 1://直接聊天
                                ChatActivity.actionStar(mActivity, Conversation.ConversationType.PRIVATE, friend_id);
                                break;
                            case 2://调用解锁
                                unlockChatTouser(friend_id);
                                break;
                            case 3://小于回复人数，VIP特权弹窗
                                // Built from the shared config. For example, unlock_chat_num 3 and
                                // unlock_chat_money 10 give "...总次数(3)，确定支付10钻石获取 本次解锁机会".
                                String rechargeText = "不好意思，会员特权次数已用完，总次数(" + UserManager.getInstance().getCommonConfigBean().unlock_chat_num + ")，确定支付" + UserManager.getInstance().getCommonConfigBean().unlock_chat_money
                                        + "钻石获取 本次解锁机会";

                                VipUnlockDialog vipUnlockDialog = new VipUnlockDialog(mActivity, rechargeText);
                                vipUnlockDialog.setClickListener(new VipUnlockDialog.ClickListener() {
                                    @Override
                                    public void toPay() {
                                        unlockChatTouser(friend_id);
                                    }
                                });
                                vipUnlockDialog.show();
                                break;
                            case 4://显示解锁弹窗
                                // Boys go straight to the unlock dialog. Girls get it only when
                                // authenticated and otherwise get the real-person auth dialog, as
                                // in case 5.
                                if (UserManager.getInstance().isBoy()) {
                                    commonDialog(friend_id);
                                } else {// 正常解鎖流程
                                    if (UserManager.getInstance().isAuth()) {//女用戶弹窗
                                        commonDialog(friend_id);
                                    } else {
                                        RealPersonAuthDialog realPersonAuthDialog = new RealPersonAuthDialog(getContext());
                                        realPersonAuthDialog.setClickListener(new RealPersonAuthDialog.ClickListener() {
                                            @Override
                                            public void toAuth() {
                                                openActivity(RealPersonAuthActivity.class);
                                            }
                                        });
                                        realPersonAuthDialog.show();
                                    }
                                }
                                break;
                            case 5://去认证
                                // Same auth dialog as the unauthenticated branch of case 4. Its
                                // button opens RealPersonAuthActivity.
                                RealPersonAuthDialog realPersonAuthDialog = new RealPersonAuthDialog(getContext());
                                realPersonAuthDialog.setClickListener(new RealPersonAuthDialog.ClickListener() {
                                    @Override
                                    public void toAuth() {
                                        openActivity(RealPersonAuthActivity.class);
                                    }
                                });
                                realPersonAuthDialog.show();
                                break;
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse response) {
                        // Error responses and request failures only toast the message. No dialog
                        // or navigation follows.
                        showTips(response.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Performs the paid unlock for friend_id. Reached from status 2 directly, or from the pay
     * buttons of the VIP-unlock and unlock dialogs.
     */
    private void unlockChatTouser(String friend_id) {
        Map<String, Object> params = getBaseParams();
        params.put("uid", friend_id);
        BaseRequest.getInstance().getApiService().unlock_chat_touser(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Code 10005 is checked inside onSuccess. Any other code arriving here is
                        // treated as unlocked and opens the private chat.
                        if (10005 == baseReponse.getCode()) { //余额不足
                            // Cancel does nothing, and confirm opens MyWalletActivity to top up.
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
                            ChatActivity.actionStar(mActivity, Conversation.ConversationType.PRIVATE, friend_id);
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse response) {
                        showTips(response.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Offers two routes: becoming VIP opens VIPCenterActivity, and paying runs unlockChatTouser
     * for the same friend_id.
     */
    private void commonDialog(String friend_id) {
        UnlockDialog unlockDialog = new UnlockDialog(mActivity);
        unlockDialog.setClickListener(new UnlockDialog.ClickListener() {
            @Override
            public void tobeVIP() {
                openActivity(VIPCenterActivity.class);
            }

            @Override
            public void toPay() {
                unlockChatTouser(friend_id);
            }
        });
        unlockDialog.show();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration check in onViewCreated. Unregistering first stops events
        // reaching a fragment being torn down.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        // The unbind runs after unregistering events; it would throw NullPointerException if
        // onCreateView never ran and unbinder were still null. A progress dialog still showing
        // is dismissed with its host.
        dismissProgressDialog();
        unbinder.unbind();
        super.onDestroy();
    }
}
