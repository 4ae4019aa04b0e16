/*
 * Shows the signed-in user's own photos and videos in a three-column grid and lets the user delete
 * a selection or upload one new item. On start it fetches the album list and a list of price
 * options. The album list fills the adapter and rebuilds imgList, which image previews use. The
 * title bar's right text switches between normal and edit mode. In edit mode, a second tap
 * collects the chosen ids, asks for confirmation, deletes and reloads. Uploading runs a permission
 * check, then a choice dialog that sets file_type, type and coin, then a one-item picker, a file
 * upload that returns a URL, and finally up_photo, which records that URL using those three fields
 * and reloads the list.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.MyPhotoAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.MyPhotoListBean;
import com.belbedor.txgy.bean.UploadBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.VideoViewActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideEngine;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ImageFileCompressEngine;
import com.belbedor.txgy.util.ImageLoaderUtils;
import com.belbedor.txgy.util.LogUtils;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.view.ChooseMoenyDialog;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.UpdateVideoDialog;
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

public class MyPhotoAlbumActivity extends BaseActivity {

    @BindView(R.id.rv_img_list)
    RecyclerView rv_img_list;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.tv_upload)
    TextView tv_upload;

    private MyPhotoAdapter myPhotoAdapter;
    /**
     * Holds image URLs only (file_type "1"), in adapter order, rebuilt on every list load. Image
     * previews page through this list, so videos never appear in them.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Holds the price options from photo_money_list. It stays empty until that request succeeds
     * and is handed unchanged to the price dialog.
     */
    private List<String> redPriceList = new ArrayList<>();

    /**
     * Set by the upload dialog before the picker opens: "2" for the video choice, "1" for every
     * image choice. upPhoto reads it after the asynchronous upload finishes.
     */
    private String file_type;
    /**
     * Set to 1, 2 or 3 by the three image choices. upPhoto sends it only when file_type is "1",
     * and the value 2 also makes upPhoto send coin.
     */
    private int type;

    /**
     * Holds the price picked in ChooseMoenyDialog. upPhoto sends it as "coin" only when type is 2.
     */
    private String coin;

    @Override
    protected void initView() {
        setTitleText("我的相册");
        setRightText("编辑");
        myPhotoAdapter = new MyPhotoAdapter();
        rv_img_list.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_img_list.setAdapter(myPhotoAdapter);
        // The two requests run independently. A paid upload opened before the price list arrives
        // receives the initial empty list.
        getMyPhotoList();
        getRedMonySet();
    }

    /**
     * Both error callbacks are empty, so a failed request leaves redPriceList as it was.
     */
    private void getRedMonySet() {
        BaseRequest.getInstance().getApiService()
                .photo_money_list(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<String>>(this,false) {
                    @Override
                    public void onSuccess(BaseReponse<List<String>> listBaseReponse) {
                        // Replaces the field's reference instead of filling the old list. The
                        // price dialog gets whichever list is current when it is opened.
                        redPriceList = listBaseReponse.getResult();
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
     * Runs again after every successful delete or upload, so the grid and imgList follow the
     * server's state.
     */
    private void getMyPhotoList(){
        BaseRequest.getInstance().getApiService()
                .photo_self(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<MyPhotoListBean>>(this,true) {
                    @Override
                    public void onSuccess(BaseReponse<List<MyPhotoListBean>> baseReponse) {
                        myPhotoAdapter.setNewData(baseReponse.getResult());
                        // Clearing first keeps repeated loads from stacking duplicate URLs in
                        // imgList.
                        imgList.clear();
                        for (MyPhotoListBean bean : baseReponse.getResult()) {
                            // Only file_type "1" entries are kept. For example, a result of [image
                            // A, video B, image C] gives imgList [A, C].
                            if ("1".equals(bean.file_type)){
                                imgList.add(bean.image);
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


    @Override
    protected void initData() {
        rightTextViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button's text serves as the mode flag. "删除" means edit mode is on, so
                // a tap starts deletion; any other text turns edit mode on.
                if ("删除".equals(get_barTvRight().getText().toString())){
                    getChooseImgeId();
                }else {
                    if (myPhotoAdapter != null){
                        myPhotoAdapter.setEditMode(true);
                        myPhotoAdapter.notifyDataSetChanged();
                        setRightText("删除");
                        // The upload button stays hidden during edit mode. getChooseImgeId shows
                        // it again only when it leaves edit mode with nothing chosen.
                        tv_upload.setVisibility(View.GONE);
                    }
                }
            }
        });

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPerm();
            }
        });

        myPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String file_type = myPhotoAdapter.getItem(position).file_type;
                String image = myPhotoAdapter.getItem(position).image;
                if ("1".equals(file_type)){
                    // The preview index is found by URL, not by grid position. With imgList [A,
                    // C], tapping C at grid position 2 opens the preview at index 1.
                    ImageLoaderUtils.startPreview(MyPhotoAlbumActivity.this,imgList,imgList.indexOf(image));
                }else {
                    VideoViewActivity.actionStar(MyPhotoAlbumActivity.this,image);
                }
            }
        });

        myPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.choose){
                    // This only flips the flag on the bean and does not redraw. getChooseImgeId
                    // reads these flags later.
                    myPhotoAdapter.getItem(position).isChoose = !myPhotoAdapter.getItem(position).isChoose;
                }
            }
        });

    }

    /**
     * Joins the ids of chosen beans with commas. For example, chosen ids 5 and 9 build "5,9,",
     * which is trimmed to "5,9" before confirmation. If nothing is chosen, it leaves edit mode
     * instead of deleting.
     */
    private void getChooseImgeId() {
        StringBuilder builder = new StringBuilder();
        int num = 0;
        for (MyPhotoListBean bean : myPhotoAdapter.getData()) {
            num++;
            if (bean.isChoose){
                builder.append(bean.id);
                builder.append(",");
            }
        }

        if (num == myPhotoAdapter.getData().size()){
            String chooseidString = builder.toString();
            if (!TextUtils.isEmpty(chooseidString)){
                if (chooseidString.endsWith(",")){
                    // Drops the single trailing comma left by the loop, which appends one after
                    // every id.
                    chooseidString = chooseidString.substring(0,chooseidString.length()-1);
                }
                doDelete(chooseidString);
            }else{
                // With no selection, this returns the screen to normal mode: the right text
                // resets, the adapter's edit mode is turned off and the upload button is shown
                // again.
                setRightText("编辑");
                if (myPhotoAdapter != null) {
                    myPhotoAdapter.setEditMode(false);
                    myPhotoAdapter.notifyDataSetChanged();
                    tv_upload.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void doDelete(final String chooseString) {
        // Only confirming starts deletion. Cancelling does nothing, leaving the selection flags
        // and edit mode as they are.
        final CommonTipsDialog dialog = new CommonTipsDialog(this, "取消", "确认", "", "您确定要删除选中的内容吗？");
        dialog.setClicklistener(new CommonTipsDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                delPhoto(chooseString);
            }

            @Override
            public void doCancel() {

            }
        });
        dialog.show();
    }

    private void delPhoto(String chooseString) {
        Map<String,Object> baseParams = getBaseParams();
        // photo_ids takes the comma-separated id string built by getChooseImgeId.
        baseParams.put("photo_ids",chooseString);
        BaseRequest.getInstance().getApiService()
                .del_photo(baseParams)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this,false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // A successful delete reloads the list, and setNewData replaces the beans.
                        // The right text is not reset here, so the screen stays in edit mode.
                        getMyPhotoList();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_my_photoalbum;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**  判断权限  **/
    private void checkPerm() {
        // If the CAMERA_STORAGE group is already granted, the choice dialog opens at once;
        // otherwise it opens after the grant. A denial ends the flow without any message.
        if (AndPermission.hasPermissions(mActivity, PermissionUtils.CAMERA_STORAGE)){
            showUploadDialog();
        }else {
            PermissionUtils.requestPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                @Override
                public void onRequestPermissionSuccess(List<String> permissions) {
                    showUploadDialog();
                }

                @Override
                public void onRequestPermissionFailure(List<String> permissions) {

                }
            }, PermissionUtils.CAMERA_STORAGE);
        }
    }

    private void showUploadDialog() {
        // Each choice sets the shared fields before the picker starts. The paid choice first opens
        // the price dialog and starts picking only once a price is chosen.
        UpdateVideoDialog dialog = new UpdateVideoDialog(this);
        dialog.setClickListenerInterface(new UpdateVideoDialog.ClickListenerInterface() {
            @Override
            public void uploadVideo() {
                file_type = "2";
                chooseImageVideo(true);
            }

            @Override
            public void uploadCommonPhoto() {
                file_type = "1";
                type = 1;
                // type is set only by the image choices. The video choice leaves it at whatever an
                // earlier image choice set.
                chooseImageVideo(false);
            }

            @Override
            public void uploadPayPhoto() {
                file_type = "1";
                type = 2;
                ChooseMoenyDialog dialog = new ChooseMoenyDialog(MyPhotoAlbumActivity.this, redPriceList);
                dialog.setClickListenerInterface(new ChooseMoenyDialog.ClickListenerInterface() {
                    @Override
                    public void moneyChoose(String price) {
                        coin = price;
                        chooseImageVideo(false);
                    }
                });
                dialog.show();
            }

            @Override
            public void uploadBurnPhoto() {
                file_type = "1";
                type = 3;
                chooseImageVideo(false);
            }
        });
        dialog.show();

    }

    /**
     * Opens the gallery for videos or images and caps selection at one item. Only the first result
     * is used.
     */
    private void chooseImageVideo(boolean ifVideo) {
        PictureSelector.create(this)
                .openGallery(ifVideo ? SelectMimeType.ofVideo() : SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(1)
                .setMaxVideoSelectNum(1)
                .setCompressEngine(new ImageFileCompressEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result returns here, so nothing is uploaded.
                        if (result.size() == 0) return;
                        LogUtils.d("==storage===="+GlideUtils.selectPhotoShow(mActivity,result.get(0)));

                        LogUtils.d("==getPath===="+result.get(0).getPath());
                        LogUtils.d("==getCompressPath===="+result.get(0).getCompressPath());
                        LogUtils.d("==getCutPath===="+result.get(0).getCutPath());
                        LogUtils.d("==getAvailablePath===="+result.get(0).getAvailablePath());
                        LogUtils.d("==getRealPath===="+result.get(0).getRealPath());

                        if (ifVideo){
                            // Videos are read from getRealPath, while images use the path returned
                            // by GlideUtils.selectPhotoShow, the same value logged above.
                            File file = new File(result.get(0).getRealPath());
                            try {
                                uploadVideo(file);
                            }catch (OutOfMemoryError error){
                                showTips("视频过大");
                            }
                        }else {
                            File file = new File(GlideUtils.selectPhotoShow(mActivity,result.get(0)));
                            uploadImage(file);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends the picked image as a multipart upload together with the user token. On success, the
     * returned url is passed to upPhoto to be recorded in the album. Both error callbacks here are
     * empty, unlike in uploadVideo.
     */
    private void uploadImage(File file) {
        RequestBody fileRequestBody = RequestBody.create(file, MediaType.parse("image/png"));
        // The token goes in the token part of the multipart request.
        RequestBody token = RequestBody.create(UserManager.getInstance().getToken(), MediaType.parse("text/plain"));
        String url = "https://upload.example/api/common/upload";
        BaseRequest.getInstance().getApiService()
                .uploadImg(url, token, fileRequestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<UploadBean>(this,true) {
                    @Override
                    public void onSuccess(BaseReponse<UploadBean> baseReponse) {
                        upPhoto(baseReponse.getResult().url);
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
     * Builds the record request from the shared fields. For example, a paid photo sends file_type
     * "1", type 2, the image URL and coin set to the chosen price. A video sends file_type "2" and
     * the URL without type.
     */
    private void upPhoto(String imageUrl) {
        Map<String,Object> baseParams = getBaseParams();
        baseParams.put("file_type",file_type);
        if ("1".equals(file_type)){
            baseParams.put("type",type);
        }
        baseParams.put("image",imageUrl);
        // This check looks only at type, not file_type. A video picked after a paid photo still
        // has type 2, so coin is sent as well.
        if (2 == type){
            baseParams.put("coin",coin);
        }
        BaseRequest.getInstance().getApiService()
                .up_photo(baseParams)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this,true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // A successful record reloads the list so the new item shows in the grid.
                        // Image uploads also extend imgList this way.
                        getMyPhotoList();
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
     * Uploads the same way as uploadImage but with the video/mp4 type. A server error code or a
     * network failure is shown as a tips message.
     */
    private void uploadVideo(File file) {
        RequestBody fileRequestBody = RequestBody.create(file, MediaType.parse("video/mp4"));
        RequestBody token = RequestBody.create(UserManager.getInstance().getToken(), MediaType.parse("text/plain"));
        String url = "https://upload.example/api/common/upload";
        BaseRequest.getInstance().getApiService()
                .uploadVideo(url, token, fileRequestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<UploadBean>(this,true) {
                    @Override
                    public void onSuccess(BaseReponse<UploadBean> baseReponse) {
                        upPhoto(baseReponse.getResult().url);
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
}
