/*
 * Runs a step-by-step profile form in which each step is a fragment swapped into fl_layout. The
 * fragments report input through the six listener methods this activity implements, which store
 * the values and recompute cur_progress. The Next button switches on cur_progress, so the number
 * that drives the progress bar also decides whether Next shows a tip or moves on, with step
 * guarding the tag pages. The last step sends every collected field in one profile request and
 * opens MainActivity on success.
 */
package com.belbedor.txgy.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.TagChooseBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.info.fragment.CityLikeFragment;
import com.belbedor.txgy.info.fragment.LikeTagFragment;
import com.belbedor.txgy.info.fragment.NickAndSexFragment;
import com.belbedor.txgy.info.fragment.UserPortraitFragment;
import com.belbedor.txgy.info.fragment.WeChatFragment;
import com.belbedor.txgy.info.fragment.WorkTagFragment;
import com.belbedor.txgy.info.listener.ChooseCityListener;
import com.belbedor.txgy.info.listener.ChooseLikeTagListener;
import com.belbedor.txgy.info.listener.ChooseWorkTagListener;
import com.belbedor.txgy.info.listener.NickInfoListener;
import com.belbedor.txgy.info.listener.UserPortraitListener;
import com.belbedor.txgy.info.listener.WeChatEditListener;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WriteInformationActivity extends BaseActivity implements NickInfoListener, UserPortraitListener,
        WeChatEditListener, ChooseLikeTagListener , ChooseWorkTagListener, ChooseCityListener{
    @BindView(R.id.info_status_bar)
    SeekBar info_status_bar; //进度条

    @BindView(R.id.tv_progress)
    TextView tv_progress;

    @BindView(R.id.tv_next)
    TextView tv_next;

    /**
     * Both the percentage on the bar and the state read by Next; it moves in tens from 10 to 100,
     * then jumps to 120 for the city step, which the bar never shows.
     */
    private int cur_progress = 10;

    /**
     * Collected values start empty and are sent as they are, so fields that were never filled go
     * out as empty strings.
     */
    private String gender = "";
    private String nickName = "";
    private String birthday = "";
    private String height = "";
    private String weight = "";
    private String avatar = "";
    private String wx_id = "";
    private String characters = "";
    private String relation = "";
    private String occupation = "";
    private String label = "";
    private String bio = "";
    private String master_city = "";

    /**
     * Counts the pages reached: 1 after the first Next on the nickname page, 2 for the portrait
     * page, 3 for WeChat, 4 for liked tags and 5 for work tags.
     */
    private int step = 0; //步骤记录

    /**
     * Created by weChatInfo and null until that callback fires; Next on the WeChat page validates
     * only when it is set.
     */
    Matcher wechatIdMatcher;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_write_infrmation;
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Without the super call, the back key neither finishes the activity nor pops the fragment
     * back stack, so moving between steps goes only through Next.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {
        // Held in a local that the Next listener captures, so later presses on the first page
        // reach this instance.
        NickAndSexFragment nickAndSexFragment = NickAndSexFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_layout, nickAndSexFragment);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it on restore.
        transaction.commitAllowingStateLoss();

        // Matches the initial value of cur_progress.
        info_status_bar.setProgress(10);
        tv_progress.setText("10%");

        //进度条禁止拖动
        info_status_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user cannot drag the bar.
                return true;
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager manager = null;
                FragmentTransaction transaction = null;
                // Each value is reached only after a callback or an earlier case set it; for
                // example, editOk with a nickname gives 20, and the next press opens the portrait
                // page.
                switch (cur_progress) {
                    // Nickname page: the empty-nickname tip applies only once step is no longer 0,
                    // so the first press skips it.
                    case 10: //昵称界面
                        //判断当前界面是昵称和性别界面 还是 个人信息界面
                        if (step != 0) {
                            if (TextUtils.isEmpty(nickName)) {
                                showTips("请输入您的昵称哦～");
                            }
                        }
                        step = 1;
                        // Asks the first page to show its nickname input; editOk then moves
                        // progress to 20 once a nickname arrives.
                        nickAndSexFragment.setNickVisible();
                        break;
                    case 20:
                        step = 2;
                        manager = getSupportFragmentManager();
                        transaction = manager.beginTransaction();
                        transaction.replace(R.id.fl_layout, UserPortraitFragment.newInstance());
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();

                        // Set here because the portrait page has reported nothing yet; editInfo
                        // overwrites it later.
                        cur_progress = 30;
                        break;
                    // editInfo yields 30 to 50: birthday adds 10, height with weight adds 10, and
                    // another 10 is always added. So 50 means all three are filled and Next lands
                    // on case 50. At 30 or 40 the checks below stop at the first missing field;
                    // birthday alone gives 40 and the height tip.
                    case 30:
                    case 40:
                        if (TextUtils.isEmpty(birthday)) {
                            showTips("请选择您的出生年月哦~");
                            return;
                        }

                        if (TextUtils.isEmpty(height)) {
                            showTips("请选择您的身高哦~");
                            return;
                        }

                        if (TextUtils.isEmpty(weight)) {
                            showTips("请选择您的体重哦~");
                            return;
                        }
                        break;
                    case 50: // 微信号界面
                        // cur_progress stays at 50 until weChatInfo reports a non-empty id and
                        // sets 60.
                        step = 3;
                        manager = getSupportFragmentManager();
                        transaction = manager.beginTransaction();
                        transaction.replace(R.id.fl_layout, new WeChatFragment());
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                        break;
                    case 60:
                        // The id must be a letter followed by 5 to 19 letters, digits, hyphens or
                        // underscores, so 6 to 20 characters in all.
                        if (wechatIdMatcher != null) {
                            if (!wechatIdMatcher.matches()) {
                                showTips("请输入您的微信号哦～");
                                return;
                            }
                        }
                        // Step 3 means the WeChat page is current. 60 is also what chooseResult
                        // sets when neither tags nor relation is chosen; by then step is 4, so the
                        // tip is shown instead.
                        if (step == 3) {
                            manager = getSupportFragmentManager();
                            transaction = manager.beginTransaction();
                            transaction.replace(R.id.fl_layout, LikeTagFragment.newInstance());
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();

                            step++;
                        } else {
                            showTips("请选择标签");
                        }
                        break;
                    // chooseResult gives 70 when only one of tags or relation was chosen.
                    case 70:
                        showTips("请选择标签");
                        break;
                    case 80:
                        // 80 means both were chosen on the tag page at step 4. chooseWorkResult
                        // also starts from 80, so with nothing chosen there step is 5 and the tip
                        // appears.
                        if (step == 4) {
                            manager = getSupportFragmentManager();
                            transaction = manager.beginTransaction();
                            transaction.replace(R.id.fl_layout, WorkTagFragment.newInstance());
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();

                            step ++;
                        } else {
                            showTips("请选择标签");
                        }

                        break;
                    // chooseWorkResult gives 90 when only one of occupation or label was chosen.
                    case 90:
                        showTips("请选择标签");
                        break;
                    case 100:
                        // Jumps past 100 so the next press reaches the submit case;
                        // chooseCityResult leaves this value unchanged.
                        cur_progress = 120;
                        manager = getSupportFragmentManager();
                        transaction = manager.beginTransaction();
                        transaction.replace(R.id.fl_layout, new CityLikeFragment());
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                        break;
                    case 120:
                        // Only the city is required here; the bio is sent even when empty.
                        if (TextUtils.isEmpty(master_city)) {
                            showTips("请选择常去城市");
                        } else {
                            updateUserInfo();
                        }
                        break;

                }
            }
        });
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Starts from the shared base parameters and adds every field collected across the steps,
        // plus need_edit set to 1.
        Map<String,Object> params = getBaseParams();
        params.put("nickname", nickName);
        params.put("gender",gender);
        params.put("birthday",birthday);
        params.put("height",height);
        params.put("weight",weight);
        params.put("avatar",avatar);
        params.put("wx_id",wx_id);
        params.put("characters",characters);
        params.put("relation",relation);
        params.put("occupation",occupation);
        params.put("label",label);
        params.put("bio",bio);
        params.put("master_city",master_city);
        params.put("need_edit", 1);
        BaseRequest.getInstance().getApiService().profile(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this,true) {

                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // The gender is saved locally only after the server accepts the profile,
                        // and finish keeps this activity from staying behind MainActivity.
                        UserManager.getInstance().saveGender(gender);
                        openActivity(MainActivity.class);
                        finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // A rejection shows the server's message; the user stays on the city page
                        // and can press Next again.
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    @Override
    protected void initData() {

    }


    @Override
    public void editOk(String gen,String nick) {
        // The gender is stored even without a nickname; an empty nickname resets progress to 10
        // and clears the stored name, so Next stays on the first page.
        gender = gen;
        if (!TextUtils.isEmpty(nick)) {
            nickName = nick;
            cur_progress = 20;
        } else {
            cur_progress = 10;
            nickName = "";
        }
        info_status_bar.setProgress(cur_progress);
        tv_progress.setText(cur_progress + "%");
    }

    @Override
    public void editInfo(String birthDate, String hei, String wei, String avatarUrl) {
        // Recomputed from 20 on each call, so repeated callbacks do not add up.
        cur_progress = 20;
        if (!TextUtils.isEmpty(birthDate)) {
            birthday = birthDate;
            cur_progress += 10;
        }

        // Height and weight count together: both must be non-empty to be stored and to add 10.
        if (!TextUtils.isEmpty(hei) && !TextUtils.isEmpty(wei)) {
            height = hei;
            weight = wei;
            cur_progress += 10;
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            avatar = avatarUrl;
            cur_progress += 10;
        } else {
            // The avatar is optional: 10 is added whether or not a URL came in, and an empty URL
            // keeps any earlier avatar.
            cur_progress += 10;
        }

        info_status_bar.setProgress(cur_progress);
        tv_progress.setText(cur_progress + "%");
    }

    @Override
    public void weChatInfo(String wechatId) {
        String regex = "^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+$"; // 正则表达式
        Pattern pattern = Pattern.compile(regex);
        // The matcher is kept for Next to test; wx_id is stored whenever it is non-empty, whether
        // or not it matches.
        wechatIdMatcher = pattern.matcher(wechatId);

        if (!TextUtils.isEmpty(wechatId)) {
            wx_id = wechatId;
            cur_progress = 60;
        } else {
            cur_progress = 50;
        }

        info_status_bar.setProgress(cur_progress);
        tv_progress.setText(cur_progress + "%");
    }

    @Override
    public void chooseResult(List<TagChooseBean> likeList, String relation) {
        // Rebuilt from 60 on each call, so progress reflects only the current choice.
        cur_progress = 60;
        StringBuilder builder = new StringBuilder();
        // Joins the chosen ids with commas and then drops the last comma; chosen ids 3 and 7 give
        // "3,7," and then "3,7".
        for (TagChooseBean bean : likeList) {
            if (bean.isChoose) {
                builder.append(bean.id);
                builder.append(",");
            }
        }

        if (!TextUtils.isEmpty(builder)) {
            characters = builder.toString();
            if (characters.endsWith(",")) {
                characters = characters.substring(0, characters.length() - 1);
            }
            cur_progress += 10;
        }

        if (!TextUtils.isEmpty(relation)) {
            // The parameter shadows the field, hence the explicit this.
            this.relation = relation;
            cur_progress += 10;
        }

        info_status_bar.setProgress(cur_progress);
        tv_progress.setText(cur_progress + "%");
    }

    @Override
    public void chooseWorkResult(String work, List<TagChooseBean> labelList) {
        // Starts at 80, since this page opens only after both earlier tag choices were made.
        cur_progress = 80;
        if (!TextUtils.isEmpty(work)) {
            cur_progress += 10;
            occupation = work;
        }

        StringBuilder builder = new StringBuilder();
        // Same comma joining as in chooseResult, applied to the label ids.
        for (TagChooseBean bean : labelList) {
            if (bean.isChoose) {
                builder.append(bean.id);
                builder.append(",");
            }
        }

        if (!TextUtils.isEmpty(builder)) {
            cur_progress += 10;
            label = builder.toString();
            if (label.endsWith(",")) {
                label = label.substring(0, label.length() - 1);
            }
        }

        info_status_bar.setProgress(cur_progress);
        tv_progress.setText(cur_progress + "%");
    }

    @Override
    public void chooseCityResult(String bio, String city) {
        // Stores both values without touching cur_progress, which is already 120 while this page
        // is shown.
        this.bio = bio;
        this.master_city = city;
    }
}
