/*
 * Collects a user's birthday, height, weight and avatar for a profile form and reports each change
 * to the hosting screen. Clicking a field opens a picker dialog. The avatar goes through a consent
 * dialog, a runtime permission check, a single-image gallery pick and an upload. Each callback
 * writes its result into the shared height, weight or imgUrl field or into the birthday view, then
 * calls editInfo with all four current values, so the host always gets the full set with unchosen
 * values still null. The hosting context has to implement UserPortraitListener, because the
 * listener captured in onAttach is called directly.
 */
package com.belbedor.txgy.info.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.HeightWeightBean;
import com.belbedor.txgy.bean.UploadBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.info.listener.UserPortraitListener;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.PickerView;

public class UserPortraitFragment extends BaseFragment implements TimePicker.OnTimeSelectListener {

    /**
     * Checked as a group: the picker opens only once all three are held or have been granted.
     */
    public static final String[] CAMERA_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.iv_head)
    ImageView iv_head;

    /**
     * Set only when the attaching context implements UserPortraitListener; every picker and upload
     * callback calls it.
     */
    private UserPortraitListener userPortraitListener;
    /**
     * Filled once in initView; each entry pairs the plain number with the same number plus a CM or
     * KG suffix.
     */
    private List<HeightWeightBean> heightBeanList;
    private List<HeightWeightBean> weightBeanList;

    /**
     * Kept as bare numeric strings (for example "172", not "172CM") so they can be forwarded
     * without parsing the labels; null until chosen.
     */
    private String height;
    private String weight;
    /**
     * The relative url returned by the upload, forwarded to the host; the full url in the same
     * response is used only to display the image.
     */
    private String imgUrl;

    public static UserPortraitFragment newInstance() {
        // The bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        UserPortraitFragment fragment = new UserPortraitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserPortraitListener) {
            userPortraitListener = (UserPortraitListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_portrait;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        heightBeanList = new ArrayList<>();
        // Upper loop bounds are exclusive, so heights run from 100CM to 199CM and weights from
        // 30KG to 149KG.
        for (int i = 100; i < 200; i++) {
            heightBeanList.add(new HeightWeightBean(String.valueOf(i), i + "CM"));
        }

        weightBeanList = new ArrayList<>();
        for (int i = 30; i < 150; i++) {
            weightBeanList.add(new HeightWeightBean(String.valueOf(i), i + "KG"));
        }

        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });

        tv_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseHeight();
            }
        });

        tv_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseWeight();
            }
        });

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown on every avatar click, before any system permission prompt; back and
                // outside taps cannot dismiss it, so only one of its two buttons closes it.
                new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setTitle("权限提醒")
                        .setMessage("上传头像需要使用开启相机权限打开本地相机，以及获取本地相册存储的读取权限，请问您是否同意？")
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Skips the system prompt when all three permissions are already
                                // held; otherwise the gallery opens only from the success
                                // callback, and a denial leaves the avatar unchanged.
                                if (AndPermission.hasPermissions(mActivity, CAMERA_STORAGE)) {
                                    chooseImage();
                                } else {
                                    PermissionUtils.requestPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                                        @Override
                                        public void onRequestPermissionSuccess(List<String> grantedPermissions) {
                                            chooseImage();
                                        }

                                        @Override
                                        public void onRequestPermissionFailure(List<String> deniedPermissions) {

                                        }
                                    }, CAMERA_STORAGE);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 选择图片
     */
    private void chooseImage() {
        // Images only, single selection, compressed through ImageFileCompressEngine; the picked
        // file goes straight to uploadHead.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setCompressEngine(new ImageFileCompressEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result means nothing was picked; only the first item is used
                        // because single selection mode allows a single image.
                        if (result.size() == 0) {
                            return;
                        }
                        // Resolves a local path for the picked media through GlideUtils and wraps
                        // it as a File for the multipart body.
                        File file = new File(GlideUtils.selectPhotoShow(mActivity, result.get(0)));
                        uploadHead(file);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends the image and the current user's token as two multipart parts, running the call off
     * the main thread and handling the result on it. On success the avatar shows the returned
     * image with corner radius 10 and the host receives the new url with the other three values.
     * Server error codes show their message only when it is non-empty, and transport failures show
     * a tip.
     */
    private void uploadHead(File file) {
        RequestBody fileBody = RequestBody.create(file, MediaType.parse("image/jpg"));
        RequestBody tokenBody = RequestBody.create(UserManager.getInstance().getToken(), MediaType.parse("text/plain"));
        BaseRequest.getInstance()
                .getApiService()
                .uploadImg("https://api.portal.example/api/common/upload", tokenBody, fileBody)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UploadBean>(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse<UploadBean> uploadResp) {
                        // Display uses fullurl, while the stored and reported value is url, so the
                        // host gets the relative form.
                        GlideUtils.loadImageWithRadius(mActivity, uploadResp.getResult().fullurl, iv_head, 10);
                        imgUrl = uploadResp.getResult().url;
                        userPortraitListener.editInfo(tv_birthday.getText().toString(), height, weight, imgUrl);
                    }

                    @Override
                    public void onCodeError(BaseReponse uploadResp) {
                        if (!TextUtils.isEmpty(uploadResp.getMsg())) {
                            ToastUtils.makeText(mActivity, uploadResp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String msg) {
                        showTips(msg);
                    }
                });
    }

    /**
     * Single-column picker over weightBeanList that opens on the entry whose value is "50". On
     * confirm the numeric value goes into weight and the view shows it with a KG suffix, so value
     * "65" displays "65KG".
     */
    private void chooseWeight() {
        final OptionPicker picker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] selectedPositions, OptionDataSet[] selectedOptions) {
                weight = selectedOptions[0].getValue();
                tv_weight.setText(selectedOptions[0].getValue() + "KG");
                userPortraitListener.editInfo(tv_birthday.getText().toString(), height, weight, imgUrl);
            }
        }).setInterceptor(new BasePicker.Interceptor() {
            @Override
            public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {
                // Turns off wrap-around so the wheel stops at the first and last entries instead
                // of looping.
                pickerView.setIsCirculation(false);
            }
        }).dialog(new BasePickerDialog("选择体重"
        )).create();
        picker.setData(weightBeanList);
        // Matched against option values, not labels, so "50" selects the 50KG entry.
        picker.setSelectedWithValues("50");
        picker.show();
    }

    /**
     * Same flow as chooseWeight, but over heightBeanList: it opens on "160" and writes height, so
     * value "172" displays "172CM".
     */
    private void chooseHeight() {
        final OptionPicker picker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] selectedPositions, OptionDataSet[] selectedOptions) {
                height = selectedOptions[0].getValue();
                tv_height.setText(selectedOptions[0].getValue() + "CM");
                userPortraitListener.editInfo(tv_birthday.getText().toString(), height, weight, imgUrl);
            }
        }).setInterceptor(new BasePicker.Interceptor() {
            @Override
            public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {
                pickerView.setIsCirculation(false);
            }
        }).dialog(new BasePickerDialog("选择身高"
        )).create();
        picker.setData(heightBeanList);
        picker.setSelectedWithValues("160");
        picker.show();
    }

    /**
     * Year, month and day picker whose latest selectable date is today minus 18 years, so no later
     * birthday can be chosen. The earliest bound is a fixed epoch-millisecond constant. The chosen
     * date arrives in onTimeSelect, because this fragment is passed as the select listener.
     */
    private void chooseDate() {
        Calendar endDate = Calendar.getInstance();
        // Computed each time the picker opens, so the cutoff moves with the current date.
        endDate.add(Calendar.YEAR, -18);
        TimePicker datePicker = new TimePicker.Builder(mActivity, TimePicker.TYPE_YEAR | TimePicker.TYPE_MONTH | TimePicker.TYPE_DAY, this)
                .setRangDate(-2209017943000L, endDate.getTime().getTime())
                .setSelectedDate(System.currentTimeMillis())
                .dialog(new BasePickerDialog("出生年月")).setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {

                    }
                }).setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker picker, int unit, int value, long date) {

                        return super.format(picker, unit, value, date);
                    }
                }).create();
        datePicker.show();
    }

    @Override
    public void onTimeSelect(TimePicker picker, Date date) {
        // Formatted as yyyy-MM-dd. The same string fills the view and goes to the host, and later
        // editInfo calls read it back from that view.
        String birthday = TimeUtils.date2String(date, "yyyy-MM-dd");
        tv_birthday.setText(birthday);
        userPortraitListener.editInfo(birthday,height,weight,imgUrl);
    }
}
