/*
 * Builds the messages tab: a header with a system-message entry, a customer-service entry and a
 * dismissible announcement banner, above an embedded RongIM conversation list. initView starts a
 * customer-service request, fills the banner from the cached common config, puts the conversation
 * list into fl_container and installs a behavior listener. That listener sends portrait taps to
 * simpleUserInfo and row taps to havedUnluck, and onDestroyView removes it. Each onResume asks for
 * the visit count again, posts it on EventBus as a MainNumEvent and updates the num_look_tv badge.
 * Every request goes through RxHelper.observableIO2Main, and server-code errors and failures are
 * ignored.
 */
package com.belbedor.txgy.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.CommonConfigBean;
import com.belbedor.txgy.bean.CountVisitNoticeBean;
import com.belbedor.txgy.bean.MainNumEvent;
import com.belbedor.txgy.bean.RongUserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.WebViewActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.MarqueeTextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息
 */
public class RongMessageFragment extends BaseFragment {
    @BindView(R.id.num_look_tv)
    TextView num_look_tv;
    @BindView(R.id.cl_sys_info)
    ConstraintLayout cl_sys_info;
    @BindView(R.id.cl_service)
    ConstraintLayout cl_service;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.text_tv)
    MarqueeTextView text_tv;
    @BindView(R.id.clode_iv)
    ImageView clode_iv;
    /**
     * Filled by get_customer_service once its response arrives; it stays null when the response
     * carries no result.
     */
    private String servicePhone;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Started first so the request runs while the rest of the view is being wired; its result
        // only reaches servicePhone.
        get_customer_service();
        cl_sys_info.setOnClickListener(v -> openActivity(SystemMessageActivity.class));

        // The config is read from UserManager's cache rather than fetched; a null or empty
        // chat_announ hides the whole banner.
        CommonConfigBean commonConfigBean = UserManager.getInstance().getCommonConfigBean();
        if (TextUtils.isEmpty(commonConfigBean.chat_announ)) {
            relative.setVisibility(View.GONE);
        } else {
            relative.setVisibility(View.VISIBLE);
            text_tv.setText(commonConfigBean.chat_announ);
            // Marking the text view selected lets its marquee start scrolling; an unselected
            // marquee view stays still.
            text_tv.setSelected(true);
        }

        // Closing only hides the banner for this view; it shows again the next time initView runs
        // with a non-empty announcement.
        clode_iv.setOnClickListener(v -> relative.setVisibility(View.GONE));
        cl_service.setOnClickListener(v -> {
            // The config is read again at click time, so the URL is whatever the cache holds when
            // the entry is tapped, not when the view was built.
            CommonConfigBean bean = UserManager.getInstance().getCommonConfigBean();
            WebViewActivity.actionStar(getContext(), bean.customer_service_url, "\u8054\u7cfb\u5ba2\u670d");
        });

        // The child fragment manager ties the conversation list to this fragment's lifecycle, and
        // replace swaps out anything already in fl_container, so a rebuilt view holds one list
        // rather than stacking them.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        ConversationListFragment fragment = new ConversationListFragment();
        fragmentTransaction.replace(R.id.fl_container, fragment);
        fragmentTransaction.commit();

        // The listener is set on RongIM globally, so the last one set wins for every conversation
        // list in the app, not just this one; onDestroyView clears it again.
        RongIM.setConversationListBehaviorListener(new ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                simpleUserInfo(s);
                // Returning true marks the portrait tap as handled, so only the simpleUserInfo
                // lookup runs for it.
                return true;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                // Returning false leaves portrait long presses to the library's default handling.
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation baseUiConversation) {
                // Returning false leaves row long presses to the library's default handling.
                return false;
            }

            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation baseUiConversation) {
                // The conversation's target id goes to havedUnluck, and returning true stops the
                // library from opening the conversation itself.
                havedUnluck(baseUiConversation.mCore.getTargetId());
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Without this, later taps in any conversation list would still call this fragment's
        // request methods after its views are gone.
        RongIM.setConversationListBehaviorListener(null);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rong_message;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, not only the first show, so the visit badge is
        // refreshed each time.
        countVisitNotice();
    }

    private void get_customer_service() {
        Map<String, Object> params = getBaseParams();
        BaseRequest.getInstance().getApiService().get_customer_service(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // A null result leaves servicePhone unchanged.
                        if (baseReponse.getResult() != null) {
                            servicePhone = (String)baseReponse.getResult();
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

    /**
     * Looks up the tapped user's gender, girl_switch and is_vip, then passes them with the uid to
     * canSeeHomePage; a null result does nothing, so the tap has no visible effect.
     */
    private void simpleUserInfo(String uid) {
        Map<String, Object> params = getBaseParams();
        params.put("user_id", uid);
        BaseRequest.getInstance()
                .getApiService()
                .simple_user(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<RongUserInfoBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<RongUserInfoBean> bean) {
                        RongUserInfoBean rongUserInfoBean = bean.getResult();
                        if (rongUserInfoBean != null) {
                            canSeeHomePage(uid, rongUserInfoBean.gender, rongUserInfoBean.girl_switch, rongUserInfoBean.is_vip);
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

    /**
     * The MainNumEvent is posted before visit_num is checked, so EventBus subscribers can receive
     * a null or empty count.
     */
    private void countVisitNotice() {
        Map<String, Object> params = getBaseParams();
        BaseRequest.getInstance()
                .getApiService()
                .count_visit_notice(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<CountVisitNoticeBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<CountVisitNoticeBean> bean) {
                        CountVisitNoticeBean countVisitNoticeBean = bean.getResult();
                        if (countVisitNoticeBean == null) {
                            return;
                        }

                        MainNumEvent mainNumEvent = new MainNumEvent(countVisitNoticeBean.getVisit_num());
                        EventBus.getDefault().post(mainNumEvent);

                        // Badge rules: "150" shows 99+, "7" shows 7, and "0" or an empty value
                        // hides the badge but keeps its space (INVISIBLE, not GONE). A negative
                        // count matches no branch and leaves the badge as it was.
                        if (!TextUtils.isEmpty(countVisitNoticeBean.getVisit_num())) {
                            if (Integer.valueOf(countVisitNoticeBean.getVisit_num()) > 99) {
                                num_look_tv.setText("99+");
                                num_look_tv.setVisibility(View.VISIBLE);
                            } else if (Integer.valueOf(countVisitNoticeBean.getVisit_num()) > 0) {
                                num_look_tv.setText(countVisitNoticeBean.getVisit_num());
                                num_look_tv.setVisibility(View.VISIBLE);
                            } else if (Integer.valueOf(countVisitNoticeBean.getVisit_num()) == 0) {
                                num_look_tv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            num_look_tv.setVisibility(View.INVISIBLE);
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
