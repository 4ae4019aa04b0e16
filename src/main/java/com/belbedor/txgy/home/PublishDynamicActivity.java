/*
 * Composes a post of text, up to nine images or one video, and a location, then uploads each media
 * file and sends the post with the returned URLs. Location comes from cached lat, lng and city
 * values when all three are present, otherwise from a one-shot AMap fix after the location
 * permission is granted. The publish button resets the shared counters, then starts one upload per
 * selected file; image uploads collect URLs in stringBuilder and call toPublish only when
 * uploadedCount reaches the adapter's final size, while a video upload calls toPublish directly.
 * source_type, set when media is picked, decides both the upload path and whether tapping an item
 * previews it.
 */
package com.belbedor.txgy.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ChooseImageAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.UploadBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideEngine;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ImageFileCompressEngine;
import com.belbedor.txgy.util.ImageLoaderUtils;
import com.belbedor.txgy.util.LogUtils;
import com.belbedor.txgy.util.MKUtil;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描述： 发布动态
 */
public class PublishDynamicActivity extends BaseActivity {

    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.edit_info)
    EditText edit_info;

    @BindView(R.id.tv_location)
    TextView tv_location;

    @BindView(R.id.rv_img)
    RecyclerView rv_img;

    private ChooseImageAdapter chooseImageAdapter;

    /**
     * Starts with one marker entry, added in initView before the adapter is built around this same
     * list.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Counts successful image uploads for the current publish attempt; compared with
     * chooseImageAdapter.getFinalSize() to know when all URLs are in.
     */
    private int uploadedCount = 0;
    /**
     * Accumulates uploaded image URLs, each followed by a comma; cleared at the start of every
     * publish attempt.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * "1" for images and "2" for a single mp4 video; stays null until media is picked.
     */
    private String source_type;
    /**
     * Stay 0.0 when neither the cache nor a location fix supplied coordinates, and are sent as
     * they are in toPublish.
     */
    private double lat;
    private double lng;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void initView() {
        setTitleText("发布");
        imageList.add("tag_add_image");
        chooseImageAdapter = new ChooseImageAdapter(imageList);
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.setAdapter(chooseImageAdapter);
        // All three cached values must be non-empty to skip locating; Double.valueOf throws
        // NumberFormatException if a stored lat or lng is not a number.
        if (!TextUtils.isEmpty(MKUtil.getString("lat")) && !TextUtils.isEmpty(MKUtil.getString("lng")) && !TextUtils.isEmpty(MKUtil.getString("city"))) {
            lat = Double.valueOf(MKUtil.getString("lat"));
            lng = Double.valueOf(MKUtil.getString("lng"));
            tv_location.setText(MKUtil.getString("city"));
        } else {
            permissionCheck();
        }
    }

    /**
     * Builds the client with the application context, applies getDefaultOption and attaches
     * locationListener before starting; any exception from construction or start is printed and
     * the location stays unset.
     */
    private void initLocation() {
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = getDefaultOption();
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error code 0 means a fix, so coordinates and city are stored for toPublish; a non-zero code
     * shows a tip, and a null location is ignored.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {
                    lat = amapLocation.getLatitude();
                    lng = amapLocation.getLongitude();
                    tv_location.setText(amapLocation.getCity());
                } else {

                    showTips("未获取到位置");
                }
            }
        }
    };


    /**
     * Asks for the location permission group and starts locating only when granted; a refusal
     * leaves the location text and coordinates untouched.
     */
    private void permissionCheck() {
        PermissionUtils.requestLocationPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess(List<String> pList) {
                initLocation();
            }

            @Override
            public void onRequestPermissionFailure(List<String> pList) {
            }
        }, Permission.Group.LOCATION);
    }

    /**
     * Reads the content and location text at send time; img is either the comma-joined image URLs
     * or the single video URL. On success the counter is reset, the server message is toasted and
     * the screen closes; errors show a tip and leave the screen open so publish can be pressed
     * again.
     */
    private void toPublish(String url) {
        Map<String, Object> params = getBaseParams();
        params.put("content", edit_info.getText().toString());
        params.put("location", tv_location.getText().toString());
        params.put("img", url);
        params.put("source_type", source_type);
        params.put("lng", lng);
        params.put("lat", lat);
        BaseRequest.getInstance().getApiService().add_dynamic(params).compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<BaseReponse>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        uploadedCount = 0;
                        ToastUtils.makeText(PublishDynamicActivity.this, baseReponse.getMsg());
                        finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        showTips(baseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Opens the picker directly when the camera and storage permissions are already held,
     * otherwise only after the request succeeds.
     */
    private void addImage() {
        if (AndPermission.hasPermissions(mActivity, PermissionUtils.CAMERA_STORAGE)) {
            chooseImage();
        } else {
            PermissionUtils.requestPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                @Override
                public void onRequestPermissionSuccess(List<String> pList) {
                    chooseImage();
                }

                @Override
                public void onRequestPermissionFailure(List<String> pList) {
                }
            }, PermissionUtils.CAMERA_STORAGE);
        }
    }

    private void chooseImage() {
        // The picker allows 9 minus the items already chosen, so with 4 selected up to 5 more can
        // be picked, and at most one video. An empty result changes nothing. More than one item is
        // always handled as images with a limit of 9; a single item becomes a video with a limit
        // of 1 only when its mime type is video/mp4.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(9 - chooseImageAdapter.getFinalSize())
                .setMaxVideoSelectNum(1)
                .setCompressEngine(new ImageFileCompressEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result.size() == 0) {
                            return;
                        }
                        if (result.size() > 1) {
                            source_type = "1";
                            chooseImageAdapter.maxImageNum = 9;
                            for (LocalMedia localMedia : result) {
                                chooseImageAdapter.addStrList(0, GlideUtils.selectPhotoShow(mActivity, localMedia));
                            }

                        } else {
                            if ("video/mp4".equals(result.get(0).getMimeType())) {
                                source_type = "2";
                                chooseImageAdapter.maxImageNum = 1;
                            } else {
                                source_type = "1";
                                chooseImageAdapter.maxImageNum = 9;
                            }
                            chooseImageAdapter.addStrList(0, GlideUtils.selectPhotoShow(mActivity, result.get(0)));
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Sends the file as image/png together with the user token as a text/plain part. Each success
     * appends the returned URL plus a comma, so URLs land in the order the success callbacks run.
     */
    private void uploadImage(File file) {
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("image/png"));
        RequestBody requestToken = RequestBody.create(UserManager.getInstance().getToken(), MediaType.parse("text/plain"));

        BaseRequest.getInstance().getApiService().uploadImg("https://api.example/api/common/upload", requestToken, requestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<UploadBean>(this, true) {

                    @Override
                    public void onSuccess(BaseReponse<UploadBean> baseReponse) {
                        stringBuilder.append(baseReponse.getResult().url).append(",");
                        uploadedCount++;
                        // Publishes only once every image has uploaded; a failed upload leaves
                        // uploadedCount short, so the post is not sent and the error is shown.
                        if (chooseImageAdapter.getFinalSize() == uploadedCount) {
                            String imgString = stringBuilder.toString();
                            // Drops the trailing comma: URLs u1 and u2 build "u1,u2,", which
                            // becomes "u1,u2".
                            if (imgString.endsWith(",")) {
                                imgString = imgString.substring(0, imgString.length() - 1);
                            }
                            LogUtils.e("aaaa====" + imgString);
                            toPublish(imgString);
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        showTips(baseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Uploads the file as video/mp4 with the token and publishes with the returned URL as soon as
     * this single upload succeeds, without touching uploadedCount or stringBuilder.
     */
    private void uploadVideo(File file) {
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("video/mp4"));
        RequestBody requestToken = RequestBody.create(UserManager.getInstance().getToken(), MediaType.parse("text/plain"));

        BaseRequest.getInstance().getApiService().uploadVideo("https://api.example/api/common/upload", requestToken, requestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<UploadBean>(this, true) {

                    @Override
                    public void onSuccess(BaseReponse<UploadBean> baseReponse) {
                        toPublish(baseReponse.getResult().url);

                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        showTips(baseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    @Override
    protected void initData() {
        // iv_delete removes the tapped entry; iv_image opens the picker when the tapped cell is
        // the add cell, and otherwise previews the chosen images at that position, but only when
        // source_type is "1", so video items are not previewed.
        chooseImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        chooseImageAdapter.removeStrAt(position);
                        break;
                    case R.id.iv_image:
                        if (chooseImageAdapter.isClickAdd(position)) {
                            addImage();
                        } else {
                            if ("1".equals(source_type)) {
                                ImageLoaderUtils.startPreview(PublishDynamicActivity.this, chooseImageAdapter.getFinalData(), position);
                            }
                        }
                        break;
                }
            }
        });

        // Resetting uploadedCount and stringBuilder first keeps a retried publish from counting or
        // sending URLs from an earlier attempt. Empty content stops here with a tip, and no media
        // brings a toast asking for some; otherwise each path in getFinalData is uploaded as a
        // File through the path chosen by source_type.
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadedCount = 0;
                stringBuilder.setLength(0);
                if (TextUtils.isEmpty(edit_info.getText().toString())) {
                    showTips("请填写发布内容");
                } else {
                    if (chooseImageAdapter.getFinalData().size() > 0) {
                        for (String s : chooseImageAdapter.getFinalData()) {
                            File file = new File(s);
                            if ("1".equals(source_type)) {
                                uploadImage(file);
                            } else {
                                uploadVideo(file);
                            }

                        }
                    } else {
                        ToastUtils.makeText(PublishDynamicActivity.this, "请添加图片或视频");

                    }
                }
            }
        });
    }

    /**
     * Configures a single high-accuracy fix with address lookup, so each startLocation asks for
     * one result. setLocationProtocol is static and applies to AMapLocationClientOption as a
     * class, not only to mOption.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置定位协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 103 reruns the location permission check; other codes are ignored.
        switch (requestCode) {
            case 103:
                permissionCheck();
                break;

        }

    }

    /**
     * Does nothing when locating never started, as on the cached-location path; otherwise destroys
     * the client and drops both references.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }
}
