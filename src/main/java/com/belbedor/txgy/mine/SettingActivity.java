/*
 * Six settings rows share one click handler, which opens other screens, loads the blacklist, or
 * starts logout or account deletion. The blacklist is fetched only when its row is tapped; tapping
 * a child view in a row sends forbid_user for that user and removes the row on success. Logout and
 * deletion both go through exit: a confirm dialog, then the chosen request, then on success the
 * local login is cleared and OneKeyLoginActivity starts in a fresh task. Request errors are shown
 * as tips.
 */
package com.belbedor.txgy.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.BlackListAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.BindPhoneActivity;
import com.belbedor.txgy.login.OneKeyLoginActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.view.CommonTipsDialog;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 设置：换绑手机号、隐私设置、实名认证、黑名单(可取消拉黑)、退出登录、注销账号
 */
public class SettingActivity extends BaseActivity {
    /**
     * Shown only after the blacklist row is tapped.
     */
    private RecyclerView rv_black_list;
    private BlackListAdapter blackListAdapter;

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("设置");
        rv_black_list = findViewById(R.id.rv_black_list);
        blackListAdapter = new BlackListAdapter();
        rv_black_list.setLayoutManager(new LinearLayoutManager(this));
        rv_black_list.setAdapter(blackListAdapter);
        // A child click in any row cancels the block on that row's user; the adapter decides which
        // child views report clicks.
        blackListAdapter.setOnItemChildClickListener((adapter, view, position) -> cancelBlack(position));
        // One listener instance serves all six rows, and onClick dispatches on the view id.
        View.OnClickListener listener = this::onClick;
        // Every id here must exist in the layout, or setOnClickListener would be called on null.
        for (int id : new int[]{R.id.tv_bind_phone, R.id.tv_privacy, R.id.tv_real_name, R.id.tv_black_list, R.id.tv_logout, R.id.tv_cancel_account}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    @Override
    protected void initData() {

    }

    private void onClick(View view) {
        // Ids not listed here fall through with no action.
        switch (view.getId()) {
            case R.id.tv_bind_phone:
                openActivity(BindPhoneActivity.class);
                break;
            case R.id.tv_privacy:
                openActivity(PrivacyActivity.class);
                break;
            case R.id.tv_real_name:
                openActivity(RealNameAuthActivity.class);
                break;
            case R.id.tv_black_list:
                rv_black_list.setVisibility(View.VISIBLE);
                // Each tap fetches the list again, so repeated taps replace the adapter data with
                // the server's current copy.
                getBlackList();
                break;
            case R.id.tv_logout:
                exit(false);
                break;
            case R.id.tv_cancel_account:
                exit(true);
                break;
        }
    }

    //黑名单
    private void getBlackList() {
        // lahei_list takes only the base parameters and returns a list of users.
        BaseRequest.getInstance().getApiService()
                .lahei_list(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<UserInfoBean>>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserInfoBean>> response) {
                        // setNewData runs even for a null or empty result, so old rows are cleared
                        // before the empty tip appears.
                        blackListAdapter.setNewData(response.getResult());
                        if (response.getResult() == null || response.getResult().isEmpty()) {
                            showTips("黑名单为空");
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

    //取消拉黑：forbid_user 对已拉黑的用户再次调用即取消
    private void cancelBlack(int position) {
        Map<String, Object> params = getBaseParams();
        // The blocked user's user_id is sent as uid; per the comment above, the same endpoint
        // toggles the block.
        params.put("uid", blackListAdapter.getItem(position).user_id);
        BaseRequest.getInstance().getApiService()
                .forbid_user(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse response) {
                        // The row is removed only after the server confirms; for example, with
                        // five users, success at position 2 leaves four and shifts the later rows
                        // up by one.
                        blackListAdapter.getData().remove(position);
                        blackListAdapter.notifyDataSetChanged();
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
     * 退出登录(logout)或注销账号(forever_exit)，成功后清空本地登录信息回到登录页
     */
    private void exit(boolean forever) {
        // The message depends on forever: the deletion warning when true, the logout question when
        // false.
        CommonTipsDialog dialog = new CommonTipsDialog(this, "取消", "确定", "", forever ? "注销后账号将无法恢复，确定注销吗？" : "确定退出登录吗？");
        dialog.setClicklistener(new CommonTipsDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                Map<String, Object> params = getBaseParams();
                // Both endpoints take only the base params; forever selects forever_exit,
                // otherwise logout.
                Observable<BaseReponse> request = forever ? BaseRequest.getInstance().getApiService().forever_exit(params)
                        : BaseRequest.getInstance().getApiService().logout(params);
                request.compose(RxHelper.observableIO2Main(mActivity))
                        .subscribe(new BaseObserver(mActivity, true) {
                            @Override
                            public void onSuccess(BaseReponse response) {
                                // Local login info is cleared only after the server call succeeds;
                                // a failed call leaves the user logged in and shows the error.
                                UserManager.getInstance().logout();
                                Intent intent = new Intent(mActivity, OneKeyLoginActivity.class);
                                // NEW_TASK with CLEAR_TASK removes every activity in the task,
                                // this one included, so Back cannot return to a logged-in screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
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

            @Override
            public void doCancel() {

            }
        });
        dialog.show();
    }
}
