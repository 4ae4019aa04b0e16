/*
 * Drives the current user's own screen: it shows the user's name, VIP state, avatar and badges
 * from UserManager, fills the follow, dynamic, fan and visitor counts from user_base, and routes
 * each clickable item to an activity or web page. Every resume reloads the user data, the counts
 * and a list of random users. That list, together with unlockChatNum, gates the one-touch chat
 * dialog. Confirming in the dialog posts the users' ids, stores the new remaining count in
 * UserManager and the dialog, fetches a fresh list and sends each listed user a greeting through
 * the Rong IM client.
 */
package com.belbedor.txgy.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.CommonConfigBean;
import com.belbedor.txgy.bean.DataNumBean;
import com.belbedor.txgy.bean.RandomUserBean;
import com.belbedor.txgy.bean.UnlockBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.WebViewActivity;
import com.belbedor.txgy.mine.FollowActivity;
import com.belbedor.txgy.mine.InviteShareActivity;
import com.belbedor.txgy.mine.MyCommissionActivity;
import com.belbedor.txgy.mine.MyDynamicActivity;
import com.belbedor.txgy.mine.MyPhotoAlbumActivity;
import com.belbedor.txgy.mine.MyProfileActivity;
import com.belbedor.txgy.mine.MyWalletActivity;
import com.belbedor.txgy.mine.RealPersonAuthActivity;
import com.belbedor.txgy.mine.SettingActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.mine.VisitorActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.belbedor.txgy.view.RecommendedTodayDialog;
import com.belbedor.txgy.view.VipTipsDialog;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment {

    /**
     * Null until the one-touch chat dialog is first opened. After that, initUserInfo, writeRandom
     * and getRandomUserBeans reuse this field to push the latest count and user list into the
     * dialog.
     */
    private RecommendedTodayDialog recommendedTodayDialog;
    /**
     * Remaining chat unlocks. It is seeded from UserInfoBean.unlock_chatup in initUserInfo and
     * replaced by the server's unlock_chatup after a successful writeRandom. Both the
     * tv_one_touch_chat click and the dialog's sendMessage require it to be above zero.
     */
    private int unlockChatNum;
    /**
     * Users offered by one-touch chat. Each random_user response replaces the whole list and may
     * set it to null, so readers check for null as well as size.
     */
    private List<RandomUserBean> randomUserBeanList = new ArrayList<>();
    /**
     * Set only from a non-null get_customer_service result and left unchanged otherwise.
     */
    private String servicePhone;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.auto_iv)
    ImageView auto_iv;
    @BindView(R.id.partner_iv)
    ImageView partner_iv;

    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.tv_dynamic_num)
    TextView tv_dynamic_num;
    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;
    @BindView(R.id.tv_visitor_num)
    TextView tv_visitor_num;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_vip_status)
    TextView tv_vip_status;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Fetched once per view creation, unlike the data that onResume reloads.
        get_customer_service();
    }

    private void get_customer_service() {
        BaseRequest.getInstance().getApiService().get_customer_service(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {

                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        if (baseReponse.getResult()!=null){
                            servicePhone= (String) baseReponse.getResult();
                        }
                    }

                    // Code errors and failures are ignored, so servicePhone keeps its previous
                    // value.
                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    //一键搭讪
    private void writeRandom() {
        // Joins the current list's ids with commas. For example, users 12 and 34 give "12,34," and
        // the trailing comma is then cut to "12,34". An empty list yields an empty string and
        // nothing is cut.
        StringBuilder idsBuilder = new StringBuilder();
        for (RandomUserBean randomUserBean : randomUserBeanList) {
            idsBuilder.append(randomUserBean.user_id);
            idsBuilder.append(",");
        }
        String ids = idsBuilder.toString();
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("user_ids", ids);
        BaseRequest.getInstance().getApiService().write_random(baseParams)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UnlockBean>(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse<UnlockBean> unlockBeanBaseReponse) {
                        showTips("搭讪成功");
                        // The response carries the remaining unlock count, which is copied to the
                        // field, to the cached UserInfoBean and to any open dialog so all three
                        // agree.
                        unlockChatNum = unlockBeanBaseReponse.getResult().unlock_chatup;
                        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
                        if (userInfoBean != null) {
                            userInfoBean.unlock_chatup = unlockChatNum;
                        }
                        UserManager.getInstance().setUserInfoBean(userInfoBean);
                        //更新搭讪次数
                        if (recommendedTodayDialog != null) {
                            recommendedTodayDialog.setAccost_num(unlockChatNum);
                        }

                        // toSendMessage reads randomUserBeanList at the moment it runs, and the
                        // fresh list lands in that field only in getRandomUserBeans' onSuccess.
                        // The greetings therefore go to whichever list is current when this line
                        // is reached.
                        getRandomUserBeans();
                        toSendMessage();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Prefers the server's message, and falls back to a fixed failure tip when
                        // that message is empty or null.
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        } else {
                            showTips("搭讪失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips("搭讪失败");
                    }
                });
    }

    /**
     * Sends one private text message per listed user, using that user's greet_word as the text and
     * user_id as the target. The callbacks ignore outcomes, so a failed send neither stops the
     * rest nor shows anything.
     */
    private void toSendMessage() {
        for (RandomUserBean randomUserBean : randomUserBeanList) {
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            TextMessage textMessage = TextMessage.obtain(randomUserBean.greet_word);
            Message myMessage = Message.obtain(randomUserBean.user_id, conversationType, textMessage);
            IMCenter.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    //发送成功
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    //发送失败
                }
            });
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than in initView, so values that changed while the fragment
        // was hidden are shown again on return.
        initUserInfo();

        //更新其他信息
        userBaseNum();

        //加载一键搭讪用户
        getRandomUserBeans();
    }

    /**
     * Fills the four count views from the user_base response. On a code error or failure they keep
     * their previous text.
     */
    private void userBaseNum() {
        BaseRequest.getInstance().getApiService().user_base(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<DataNumBean>(mActivity, false) {

                    @Override
                    public void onSuccess(BaseReponse<DataNumBean> dataNumBeanBaseReponse) {
                        tv_follow_num.setText(dataNumBeanBaseReponse.getResult().follow_num);
                        tv_dynamic_num.setText(dataNumBeanBaseReponse.getResult().dynamic_num);
                        tv_fans_num.setText(dataNumBeanBaseReponse.getResult().fans_num);
                        tv_visitor_num.setText(dataNumBeanBaseReponse.getResult().visit_num);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    private void initUserInfo() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            unlockChatNum = userInfoBean.unlock_chatup;
            // Names longer than six characters are cut to six followed by "...", so an
            // eight-character name shows its first six characters. A name of exactly six
            // characters is shown whole.
            if (userInfoBean.nickname.length() > 6) {
                tv_name.setText(userInfoBean.nickname.substring(0, 6) + "...");
            } else {
                tv_name.setText(userInfoBean.nickname);
            }

            // Keeps an already created dialog in step with the cached count.
            if (recommendedTodayDialog != null) {
                recommendedTodayDialog.setAccost_num(unlockChatNum);
            }


            // When is_vip equals "one", the expiry label is shown followed by vip_end_time_attr;
            // otherwise the plain-user label is shown.
            tv_vip_status.setText("one".equals(userInfoBean.is_vip) ? "到期时间"+userInfoBean.vip_end_time_attr : "普通用户");
            GlideUtils.loadCircleImage(mActivity, userInfoBean.avatar, iv_head);
            // Each badge shows only when its flag is the string "1", and is set to GONE otherwise
            // so it takes no space.
            auto_iv.setVisibility("1".equals(userInfoBean.is_auth) ? View.VISIBLE : View.GONE);
            partner_iv.setVisibility("1".equals(userInfoBean.is_partner) ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.ll_head_info, R.id.tv_real_person_auth, R.id.tv_my_profile, R.id.tv_service, R.id.tv_set,
            R.id.tv_open_vip, R.id.tv_one_touch_chat, R.id.tv_follow_num, R.id.tv_follow, R.id.tv_fans,
            R.id.tv_fans_num, R.id.tv_dynamic, R.id.tv_dynamic_num, R.id.tv_visitor, R.id.tv_visitor_num,
            R.id.tv_my_wallet, R.id.tv_my_commission, R.id.tv_my_photo, R.id.tv_invite, R.id.tv_partner})
    public void onClick(View view) {
        // Several ids share one case; for example, the follow and fans labels and their counts all
        // open FollowActivity.
        switch (view.getId()) {
            case R.id.tv_partner://商圈入驻
                // The partner sign-up and customer service pages take their URLs from the common
                // config that UserManager holds.
                CommonConfigBean commonConfigBean = UserManager.getInstance().getCommonConfigBean();
                WebViewActivity.actionStar(getContext(), commonConfigBean.settle_in_url, "招商申请入驻");
                break;
            case R.id.tv_my_commission://我的佣金
                openActivity(MyCommissionActivity.class);
                break;
            case R.id.ll_head_info:
            case R.id.tv_my_profile:
                openActivity(MyProfileActivity.class);
                break;
            case R.id.tv_real_person_auth://真人认证
                // Users who are already verified get a toast instead of the verification screen.
                if (!UserManager.getInstance().isAuth()) {
                    openActivity(RealPersonAuthActivity.class);
                } else {
                    ToastUtils.makeText(mActivity,"已通过真人认证");
                }
                break;
            case R.id.tv_service:
                CommonConfigBean commonConfigBeanService = UserManager.getInstance().getCommonConfigBean();
                WebViewActivity.actionStar(getContext(), commonConfigBeanService.customer_service_url, "联系客服");
                break;
            case R.id.tv_set:
                openActivity(SettingActivity.class);
                break;
            case R.id.tv_open_vip:
                openActivity(VIPCenterActivity.class);
                break;
            case R.id.tv_one_touch_chat:
                // Opening the dialog needs a non-empty user list and at least one unlock, and each
                // failed check shows its own tip. A new dialog is built on every successful open
                // and replaces the field.
                if (randomUserBeanList != null && randomUserBeanList.size() > 0) {
                    if (unlockChatNum > 0) {
                        recommendedTodayDialog = new RecommendedTodayDialog(mActivity, randomUserBeanList, unlockChatNum);
                        recommendedTodayDialog.setClickListenerInterface(new RecommendedTodayDialog.ClickListenerInterface() {
                            @Override
                            public void changeUser() {
                                getRandomUserBeans();
                            }

                            @Override
                            public void sendMessage() {
                                // Checked again at send time because the count can change between
                                // opening the dialog and confirming. With no unlocks left, the
                                // dialog closes before the tip appears.
                                if (unlockChatNum > 0) {
                                    writeRandom();
                                } else {
                                    recommendedTodayDialog.dismiss();
                                    showTips("无搭讪次数");
                                }
                            }
                        });
                        recommendedTodayDialog.show();
                    } else {
                        showTips("无搭讪次数");
                    }
                } else {
                    showTips("暂无可搭讪的人");
                }
                break;
            case R.id.tv_invite:
                // Non-VIP users get a prompt whose toVip action opens the VIP center instead of
                // the invite screen.
                if (UserManager.getInstance().isVip()) {
                    openActivity(InviteShareActivity.class);
                } else {
                    VipTipsDialog vipTipsDialog = new VipTipsDialog(mActivity);
                    vipTipsDialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                        @Override
                        public void toVip() {
                            openActivity(VIPCenterActivity.class);
                        }
                    });
                    vipTipsDialog.show();
                }

                break;
            case R.id.tv_follow:
            case R.id.tv_follow_num:
            case R.id.tv_fans:
            case R.id.tv_fans_num:
                openActivity(FollowActivity.class);
                break;
            case R.id.tv_dynamic:
            case R.id.tv_dynamic_num:
                openActivity(MyDynamicActivity.class);
                break;
            case R.id.tv_visitor://访客
            case R.id.tv_visitor_num:
                openActivity(VisitorActivity.class);
                break;
            case R.id.tv_my_wallet:
                openActivity(MyWalletActivity.class);
                break;
            case R.id.tv_my_photo:
                openActivity(MyPhotoAlbumActivity.class);
                break;
        }
    }


    /**
     * Replaces randomUserBeanList with the server's list. If a dialog exists, a non-empty list
     * refreshes it, while an empty or null list shows the no-users tip and closes it. Without a
     * dialog only the field changes, and errors leave the previous list in place.
     */
    private void getRandomUserBeans() {
        BaseRequest.getInstance().getApiService().random_user(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<RandomUserBean>>(mActivity, false) {

                    @Override
                    public void onSuccess(BaseReponse<List<RandomUserBean>> listBaseReponse) {
                        randomUserBeanList = listBaseReponse.getResult();
                        if (recommendedTodayDialog != null) {
                            if (randomUserBeanList != null && randomUserBeanList.size() > 0) {
                                recommendedTodayDialog.setRandomUserBeanList(randomUserBeanList);
                            } else {
                                showTips("暂无可搭讪的人");
                                recommendedTodayDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }
}
