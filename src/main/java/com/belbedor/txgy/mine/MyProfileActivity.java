/*
 * Shows the signed-in user's profile and lets each field be edited and saved on its own. On start
 * it loads the profile and both gift lists from the server, fills the views, and keeps the raw
 * values behind the display texts in fields. Each edit (dialog, picker, city screen result, avatar
 * upload or bio typing) first writes the new value into its view or field. It then calls
 * updateUserInfo with a key naming that one field, which reads the value back and posts it to the
 * profile endpoint. The user cache in UserManager is replaced after each load and patched after
 * each successful save.
 */
package com.belbedor.txgy.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.GiftAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.bean.HeightWeightBean;
import com.belbedor.txgy.bean.UploadBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.GiftActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideEngine;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ImageFileCompressEngine;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.util.TimeUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.belbedor.txgy.view.BasePickerDialog;
import com.belbedor.txgy.view.InputDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * Implements the time picker callback itself, so onTimeSelect receives the birthday chosen in
 * chooseDate.
 */
public class MyProfileActivity extends BaseActivity implements TimePicker.OnTimeSelectListener {

    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.edit_person_info)
    EditText edit_person_info;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_height_weight)
    TextView tv_height_weight;
    @BindView(R.id.tv_work)
    TextView tv_work;
    @BindView(R.id.tv_like_person_tag)
    TextView tv_like_person_tag;
    @BindView(R.id.tv_my_tag)
    TextView tv_my_tag;
    @BindView(R.id.tv_ship)
    TextView tv_ship;
    @BindView(R.id.tv_play_city)
    TextView tv_play_city;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_wx_id)
    TextView tv_wx_id;
    @BindView(R.id.tv_city_togo)
    TextView tv_city_togo;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rv_receive_gift)
    RecyclerView rv_receive_gift;
    @BindView(R.id.rv_send_gift)
    RecyclerView rv_send_gift;
    /**
     * Raw values kept outside the views. height and weight hold the bare numbers that the pickers
     * and initInfo set and that updateUserInfo sends. avatar holds the relative url from the last
     * upload. The other four are filled only from the loaded profile, as the raw counterparts of
     * the *_arr texts shown in the tag rows.
     */
    private String avatar, height, weight,
            occupation, characters, relation, label;
    private GiftAdapter giftReceiveAdapter, giftSendAdapter;

    /**
     * Full url of the last uploaded avatar. It stays null until an upload succeeds, which is what
     * updateUserInfo's success handler checks before copying it into the cache.
     */
    private String avtar_full;

    /**
     * Request codes for ChooseCityActivity. onActivityResult uses them to tell which row the
     * returned address belongs to: 11000 fills tv_play_city (sent as master_city) and 11001 fills
     * tv_city_togo (sent as play_city).
     */
    public static final int REQ_GET_CHOOSE_CITY_RESULT = 11000;

    public static final int REQ_GET_TOGO_CITY_RESULT = 11001;

    /**
     * Option lists for the height and weight pickers, built once in initView and reused each time
     * a picker opens.
     */
    private List<HeightWeightBean> heightBeanList,weightBeanList;

    private UserInfoBean userInfoBean;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void initView() {
        setTitleText("编辑资料");
        heightBeanList = new ArrayList<>();
        // Heights run from 100 to 199 inclusive, giving 100 options; for i = 170 the bean holds
        // "170" and the label "170CM".
        for (int i = 100; i < 200; i++) {
            heightBeanList.add(new HeightWeightBean(String.valueOf(i),i + "CM"));
        }
        weightBeanList = new ArrayList<>();
        // Weights run from 30 to 149 inclusive, giving 120 options built the same way, for example
        // "60" shown as "60KG".
        for (int i = 30; i < 150; i++) {
            weightBeanList.add(new HeightWeightBean(String.valueOf(i),i + "KG"));
        }
        giftReceiveAdapter = new GiftAdapter();
        // Both gift grids lay out four items per row.
        rv_receive_gift.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rv_receive_gift.setAdapter(giftReceiveAdapter);

        giftSendAdapter = new GiftAdapter();
        rv_send_gift.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rv_send_gift.setAdapter(giftSendAdapter);

        // be_send 1 fills the sent-gifts grid and 2 the received-gifts grid. These two requests
        // and getUserInfo run independently, so their replies may arrive in any order.
        gift_count(1);
        gift_count(2);

        getUserInfo();
    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Fetches the profile and stores it in UserManager before drawing it, so later saves have a
     * cached bean to patch. A server error code or a network failure only shows a tip, and the
     * views keep whatever they held.
     */
    public void getUserInfo() {
        BaseRequest.getInstance().getApiService().getUserInfo(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UserInfoBean>(mActivity, false) {

                    @Override
                    public void onSuccess(BaseReponse<UserInfoBean> userInfoBeanBaseReponse) {
                        UserManager.getInstance().setUserInfoBean(userInfoBeanBaseReponse.getResult());
                        initInfo(userInfoBeanBaseReponse.getResult());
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
     * Loads the gift summary for the current uid. be_send is captured by the observer to pick the
     * target adapter, and any value other than 1 goes to the received grid. Errors and failures
     * are ignored, leaving that grid unchanged.
     */
    private void gift_count(int be_send) {
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("be_send", be_send);
        baseParams.put("uid", UserManager.getInstance().getUid());
        BaseRequest.getInstance().getApiService().gift_count(baseParams)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<GiftBean>>(mActivity, false) {


                    @Override
                    public void onSuccess(BaseReponse<List<GiftBean>> listBaseReponse) {
                        if (be_send == 1) {
                            giftSendAdapter.setNewData(listBaseReponse.getResult());
                        } else {
                            giftReceiveAdapter.setNewData(listBaseReponse.getResult());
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
     * Copies the loaded profile into the views and the raw-value fields. A null profile leaves
     * everything as it was. Tag and work rows show the *_arr texts, while the raw values go into
     * fields.
     */
    private void initInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) return;
        GlideUtils.loadCircleImage(this, userInfoBean.avatar, iv_image);
        tv_nick_name.setText(userInfoBean.nickname);
        tv_wx_id.setText(userInfoBean.wx_id);
        // Gender "1" shows 男 and hides tv_tips; any other value, null included, shows 女 and shows
        // the tips.
        tv_gender.setText("1".equals(userInfoBean.gender) ? "男" : "女");
        if ("1".equals(userInfoBean.gender)){
            tv_tips.setVisibility(View.GONE);
        }else {
            tv_tips.setVisibility(View.VISIBLE);
        }
        tv_birthday.setText(userInfoBean.birthday);
        height = userInfoBean.height;
        weight = userInfoBean.weight;
        // With height "170" and weight "60" this shows "170CM·60KG"; chooseWeight rebuilds the
        // label in the same format.
        tv_height_weight.setText(userInfoBean.height + "CM·" + userInfoBean.weight + "KG");
        tv_work.setText(userInfoBean.occupation_arr);
        tv_play_city.setText(userInfoBean.master_city);
        tv_city_togo.setText(userInfoBean.play_city);
        occupation = userInfoBean.occupation;
        characters = userInfoBean.characters;
        relation = userInfoBean.relation;
        label = userInfoBean.label;
        tv_like_person_tag.setText(userInfoBean.characters_arr);
        tv_ship.setText(userInfoBean.relation_arr);
        tv_my_tag.setText(userInfoBean.label_arr);
        // If the watcher from initData is already attached, this setText fires it and sends a bio
        // save.
        edit_person_info.setText(userInfoBean.bio);
    }

    /**
     * Opens a year, month and day picker whose latest selectable day is 18 years before today, and
     * whose earliest bound is a fixed millisecond constant. The chosen date comes back through
     * onTimeSelect on this activity.
     */
    private void chooseDate() {
        //统一年龄限制
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        TimePicker timePicker = new TimePicker.Builder(mActivity, TimePicker.TYPE_YEAR | TimePicker.TYPE_MONTH | TimePicker.TYPE_DAY, this)
                .setRangDate(-2209017943000L, calendar.getTime().getTime())
                .setSelectedDate(System.currentTimeMillis())
                .dialog(new BasePickerDialog("出生年月"))
                .setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {
                    }
                })
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker picker, int type, int position, long value) {
                        return super.format(picker, type, position, value);
                    }
                })
                .create();
        timePicker.show();
    }

    /**
     * One handler for every clickable row, with the view id selecting the action. Rows edited in
     * place (nickname, WeChat id, birthday, height and weight, avatar) end in updateUserInfo. The
     * tag rows open their own screens and save nothing here.
     */
    @OnClick({R.id.ll_nick_name, R.id.iv_image, R.id.tv_birthday,
            R.id.rl_adj, R.id.rl_like,
            R.id.rl_ship, R.id.rl_city_play, R.id.rl_wechat,
            R.id.cl_city_togo, R.id.tv_height_weight, R.id.tv_receive_gift,
            R.id.tv_send_gift,R.id.rl_work

    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                // Picking an avatar needs the camera and storage permissions. If they are missing
                // they are requested, and the gallery opens only after a grant; a refusal does
                // nothing.
                if (AndPermission.hasPermissions(mActivity, PermissionUtils.CAMERA_STORAGE)) {
                    chooseImage();
                } else {
                    PermissionUtils.requestPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                        @Override
                        public void onRequestPermissionSuccess(List<String> permissions) {
                            chooseImage();
                        }

                        @Override
                        public void onRequestPermissionFailure(List<String> permissions) {

                        }
                    }, PermissionUtils.CAMERA_STORAGE);
                }

                break;
            case R.id.tv_birthday:
                chooseDate();
                break;
            case R.id.rl_city_play:
                openActivityForResult(ChooseCityActivity.class, REQ_GET_CHOOSE_CITY_RESULT);
                break;
            case R.id.cl_city_togo:
                openActivityForResult(ChooseCityActivity.class, REQ_GET_TOGO_CITY_RESULT);
                break;
            // rl_adj and rl_work open the same tag screen, as do rl_like and rl_ship below.
            case R.id.rl_adj:
            case R.id.rl_work:
                openActivity(MyWorkTagActivity.class);
                break;
            case R.id.rl_like:
            case R.id.rl_ship:
                openActivity(MyLikeTagActivity.class);
                break;

            case R.id.tv_height_weight:
                chooseHeight();
                break;
            case R.id.rl_wechat:
                InputDialog dialog = new InputDialog(this, "取消", "确认", "微信号");
                dialog.setClicklistener(new InputDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(String text) {
                        // Accepts 6 to 20 characters: a letter first, then 5 to 19 letters,
                        // digits, hyphens or underscores. For example "a12345" passes, while
                        // "1abcde" or "abc" gets a tip and nothing is saved.
                        if (!Pattern.compile("^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+$").matcher(text).matches()) {
                            showTips("请输入正确的微信号");
                            return;
                        }
                        // The view is set before the save because updateUserInfo reads the value
                        // back from tv_wx_id.
                        tv_wx_id.setText(text);
                        updateUserInfo("wx_id");
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                dialog.show();
                break;
            case R.id.tv_receive_gift:
                // GiftActivity is given "2" for received and "1" for sent, matching the be_send
                // values used in gift_count.
                GiftActivity.actionStar(mActivity, "2", UserManager.getInstance().getUid());
                break;
            case R.id.tv_send_gift:
                GiftActivity.actionStar(mActivity, "1", UserManager.getInstance().getUid());
                break;
            case R.id.ll_nick_name:
                InputDialog nicknameDialog = new InputDialog(this, "取消", "确认", "昵称");
                nicknameDialog.setClicklistener(new InputDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(String text) {
                        // The confirmed text is shown and saved without any format check here,
                        // unlike the WeChat id.
                        tv_nick_name.setText(text);
                        updateUserInfo("nickname");
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                nicknameDialog.show();
                break;


        }
    }

    /**
     * Opens the gallery for a single image with compression enabled. An empty result is ignored,
     * only the first item is used, and its path comes from GlideUtils.selectPhotoShow.
     */
    private void chooseImage() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setCompressEngine(new ImageFileCompressEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result.size() == 0) return;
                        File file = new File(GlideUtils.selectPhotoShow(mActivity, result.get(0)));
                        uploadHead(file);

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * Posts the file as an image/jpg part and the user token as a text/plain part to the upload
     * endpoint. The reply carries a relative url, kept in avatar for the profile save, and a full
     * url used for display and for patching the cache. Error codes show the server message only
     * when it is non-empty; network failures are silent.
     */
    private void uploadHead(File file) {
        RequestBody body = RequestBody.create(file, MediaType.parse("image/jpg"));
        RequestBody token = RequestBody.create(UserManager.getInstance().getToken(), MediaType.parse("text/plain"));
        BaseRequest.getInstance().getApiService().uploadImg("https://app.example/api/common/upload", token, body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<UploadBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<UploadBean> baseReponse) {
                        GlideUtils.loadCircleImage(MyProfileActivity.this, baseReponse.getResult().fullurl, iv_image);
                        avatar = baseReponse.getResult().url;
                        avtar_full = baseReponse.getResult().fullurl;
                        // This must come after avatar is assigned, since the avatar save reads
                        // that field.
                        updateUserInfo("avatar");
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            ToastUtils.makeText(MyProfileActivity.this, tBaseReponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * Saves one field per call. editType picks which single value is added to the base params,
     * read from its view or raw field at call time, so callers must set that value first. An
     * editType outside the listed cases sends only the base params.
     */
    private void updateUserInfo(String editType) {
        Map<String, Object> baseParams = getBaseParams();
        switch (editType) {
            case "avatar":
                baseParams.put("avatar", avatar);
                break;
            case "master_city":
                baseParams.put("master_city", tv_play_city.getText().toString());
                break;
            case "play_city":
                baseParams.put("play_city", tv_city_togo.getText().toString());
                break;
            case "bio":
                baseParams.put("bio", edit_person_info.getText().toString());
                break;
            case "birthday":
                baseParams.put("birthday", tv_birthday.getText().toString());
                break;
            case "wx_id":
                baseParams.put("wx_id", tv_wx_id.getText().toString());
                break;
            case "height":
                baseParams.put("height", height);
                break;
            case "weight":
                baseParams.put("weight", weight);
                break;
            case "nickname":
                baseParams.put("nickname",tv_nick_name.getText().toString());
                break;
        }

        BaseRequest.getInstance().getApiService().profile(baseParams)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {

                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Only the nickname and, once an upload has succeeded, the full avatar URL
                        // are copied back into the cached user info. Other edited fields stay
                        // stale in the cache until getUserInfo runs again. With no cached bean
                        // (getUserInfo has not stored one) there is nothing to copy into.
                        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
                        if (userInfoBean == null) {
                            return;
                        }
                        userInfoBean.nickname = tv_nick_name.getText().toString();
                        if (!TextUtils.isEmpty(avtar_full)) {
                            userInfoBean.avatar = avtar_full;
                        }
                        UserManager.getInstance().setUserInfoBean(userInfoBean);
                    }

                    // The edited value is already on screen, so a refused or lost save is shown.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled city screen leaves the row unchanged.
        // requestCode decides which row receives the "address" extra.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_GET_CHOOSE_CITY_RESULT:
                    String city = data.getStringExtra("address");
                    tv_play_city.setText(city);
                    // tv_play_city is saved under master_city, while the other branch saves
                    // tv_city_togo under play_city.
                    updateUserInfo("master_city");
                    break;
                case REQ_GET_TOGO_CITY_RESULT:
                    city = data.getStringExtra("address");
                    tv_city_togo.setText(city);
                    updateUserInfo("play_city");
                    break;
            }
        }

    }

    /**
     * Second step of the height and weight edit, opened from chooseHeight's selection. The label
     * is rebuilt from the height field plus the picked weight, so it shows both values again once
     * a weight is chosen.
     */
    private void chooseWeight(){
        OptionPicker picker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions) {
                weight = selectedOptions[0].getValue();
                tv_height_weight.setText(height + "CM·" + selectedOptions[0].getValue() + "KG");
                updateUserInfo("weight");
            }
        }).setInterceptor(new BasePicker.Interceptor() {

            @Override
            public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {

                // Turns off wrap-around so the wheel stops at the ends of the list instead of
                // looping.
                pickerView.setIsCirculation(false);
            }
        }).dialog(new BasePickerDialog("选择体重")).create();
        picker.setData(weightBeanList);
        picker.show();
    }

    /**
     * Picking a height stores it, shows only the height in the label, opens the weight picker and
     * saves the height right away. Height and weight are therefore sent in separate requests, and
     * if the weight picker is dismissed the label shows only the height.
     */
    private void chooseHeight() {
        OptionPicker picker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {

            @Override
            public void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions) {
                height = selectedOptions[0].getValue();
                tv_height_weight.setText(selectedOptions[0].getValue() + "CM");
                chooseWeight();
                updateUserInfo("height");
            }
        }).setInterceptor(new BasePicker.Interceptor() {

            @Override
            public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {

                pickerView.setIsCirculation(false);
            }
        }).dialog(new BasePickerDialog("选择身高")).create();
        picker.setData(heightBeanList);
        picker.show();
    }


    /**
     * Any change to the bio text, typed or set by code, triggers a bio save, so each keystroke
     * sends its own request.
     */
    @Override
    protected void initData() {
        edit_person_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateUserInfo("bio");
            }
        });
    }

    @Override
    public void onTimeSelect(TimePicker picker, Date text) {
        // Formats the picked date as yyyy-MM-dd, shows it, then saves it; updateUserInfo reads the
        // text back from tv_birthday, so the order matters.
        String date = TimeUtils.date2String(text,"yyyy-MM-dd");
        tv_birthday.setText(date);
        updateUserInfo("birthday");
    }
}
