/*
 * Lets the user report another user by picking any number of reasons from a server list, writing a
 * description and optionally attaching one image. The target uid comes from the launching intent,
 * and the reasons load once when the view is set up. Tapping a reason toggles its chosen flag in a
 * list that the adapter shares. On confirm the text is checked, then either the image is uploaded
 * and the report sent with its url, or the report goes out at once. The imagePath and reportImgUrl
 * fields carry the image state between the picker, the delete button and these requests.
 */
package com.belbedor.txgy.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.MultiTagChooseAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.TagChooseBean;
import com.belbedor.txgy.bean.UploadBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideEngine;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ImageFileCompressEngine;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportActivity extends BaseActivity {

    /**
     * The picker opens only when all three of these are held, either already or after a successful
     * request.
     */
    public static final String[] CAMERA_STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @BindView(R.id.rv_report)
    RecyclerView rv_report;
    private MultiTagChooseAdapter multiTagChooseAdapter;
    @BindView(R.id.edit_report)
    EditText edit_report;
    @BindView(R.id.iv_report)
    ImageView iv_report;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    /**
     * Backing list shared with the adapter: the click handler flips flags in it and getReportType
     * refills it in place, so both must keep pointing at this same object.
     */
    List<TagChooseBean> tagChooseBeanList = new ArrayList<>();
    /**
     * Local path of the picked image; when null or empty, confirm skips the upload.
     */
    private String imagePath;
    /**
     * Url from the latest successful upload, sent as images; when null, an empty string is sent
     * instead.
     */
    private String reportImgUrl;
    private String uid;

    /**
     * Starts the screen for the user with this uid, which doReport sends as be_user_id.
     */
    public static void actionStar(Context context, String uid) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitleText("举报");
        // If the extra is missing, uid stays null and goes into the report as is.
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("uid");
        }
        multiTagChooseAdapter = new MultiTagChooseAdapter(tagChooseBeanList);
        // Shows three reasons per row.
        rv_report.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_report.setAdapter(multiTagChooseAdapter);
        multiTagChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap toggles one reason, so any number can be chosen; the whole grid is
                // redrawn to show the new state.
                tagChooseBeanList.get(position).isChoose = !tagChooseBeanList.get(position).isChoose;
                multiTagChooseAdapter.notifyDataSetChanged();
            }
        });
        iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A dialog that cannot be cancelled asks first. Only the positive button leads on,
                // and declining or a refused permission request leaves the screen unchanged.
                new AlertDialog.Builder(mActivity).
                        setCancelable(false).setTitle("权限提醒")
                        .setMessage("上传头像需要使用开启相机权限打开本地相机，以及获取本地相册存储的读取权限，请问您是否同意？")
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (AndPermission.hasPermissions(mActivity,
                                        CAMERA_STORAGE)) {
                                    chooseImage();
                                } else {
                                    PermissionUtils.requestPermission(mActivity,
                                            new PermissionUtils.RequestPermissionCallBack() {
                                                @Override
                                                public void onRequestPermissionSuccess(List<String> permissions) {
                                                    chooseImage();
                                                }

                                                @Override
                                                public void onRequestPermissionFailure(List<String> permissions) {

                                                }
                                            }, CAMERA_STORAGE);
                                }

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = edit_report.getText().toString();
                // The description needs at least five characters: "abcd" (4) is rejected and
                // "abcde" (5) goes on.
                if (TextUtils.isEmpty(s) || s.length() <= 4) {
                    ToastUtils.makeText(ReportActivity.this, "问题描述内容太短");
                } else {
                    // With a picked image the upload runs first and sends the report itself.
                    // imagePath is not cleared after an upload, so each confirm tap with an image
                    // uploads it again.
                    if (!TextUtils.isEmpty(imagePath)) {
                        File file = new File(imagePath);
                        uploadImage(file);
                    } else {
                        doReport();
                    }
                }
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_delete.setVisibility(View.GONE);
                // Clearing the path makes confirm skip the upload; the url of an earlier upload
                // goes too, so the report is sent without the deleted image.
                imagePath = "";
                reportImgUrl = "";
                // Shows the upload placeholder again where the removed picture was.
                GlideUtils.loadImageUploadPlaceholder(mActivity,
                        null, iv_report, 10);
            }
        });
        // Reasons are requested once per screen; if that fails, the grid stays empty.
        getReportType();
    }

    private void getReportType() {
        BaseRequest.getInstance().getApiService().report_type_list(getBaseParams()).compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver<List<String>>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<String>> tBaseReponse) {
                        // Clearing and refilling keeps the adapter's list and the click handler's
                        // list the same object, with one tag per server string.
                        tagChooseBeanList.clear();
                        for (String o : tBaseReponse.getResult()) {
                            tagChooseBeanList.add(new TagChooseBean(o));
                        }
                        multiTagChooseAdapter.setNewData(tagChooseBeanList);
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
     * Sends the report with the chosen tags and the text; images is empty when no upload has run.
     */
    private void doReport() {
        // Joins the codes of the chosen tags, each followed by a comma: codes 1 and 3 give "1,3,".
        // With none chosen, type is an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (TagChooseBean tag : multiTagChooseAdapter.getData()) {
            if (tag.isChoose) {
                stringBuilder.append(tag.code).append(",");
            }
        }
        Map<String, Object> param = getBaseParams();
        param.put("be_user_id", uid);
        param.put("content", edit_report.getText().toString());
        param.put("type", stringBuilder.toString());
        param.put("images", reportImgUrl == null ? "" : reportImgUrl);
        BaseRequest.getInstance().getApiService().report_user(param).compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Only a successful report closes the screen; errors appear as toasts and
                        // leave the input in place for another try.
                        finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        ToastUtils.makeText(ReportActivity.this, tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtils.makeText(ReportActivity.this, errorMsg);
                    }
                });
    }

    /**
     * 相册选图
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
                        // Leaving the picker without a choice keeps any earlier image.
                        if (result.size() == 0) {
                            return;
                        }
                        // The same result is resolved twice, once for the path kept for upload and
                        // once for the file shown in the preview.
                        imagePath = GlideUtils.selectPhotoShow(mActivity, result.get(0));
                        File file = new File(GlideUtils.selectPhotoShow(mActivity, result
                                .get(0)));
                        GlideUtils.loadImage(mActivity, file,
                                iv_report, 10);
                        // The delete button shows only while a picked image is displayed.
                        iv_delete.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends the file as image/png, together with the user's token as plain text, to a fixed upload
     * address.
     */
    private void uploadImage(File file) {
        RequestBody requestFile = RequestBody.create(file,
                MediaType.parse("image/png"));
        RequestBody requestToken = RequestBody.create(
                UserManager.getInstance().getToken(),
                MediaType.parse("text/plain"));
        BaseRequest.getInstance().getApiService().uploadImg("https://upload.example/api/common/upload", requestToken,
                        requestFile).
                compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver<UploadBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<UploadBean> uploadBeanBaseReponse) {
                        // On success the report follows at once; on a code error or failure
                        // nothing is reported and the error is shown.
                        reportImgUrl = uploadBeanBaseReponse.getResult().url;
                        doReport();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        ToastUtils.makeText(ReportActivity.this, tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtils.makeText(ReportActivity.this, errorMsg);
                    }
                });
    }
}
