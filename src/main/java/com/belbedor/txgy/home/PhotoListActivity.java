/*
 * Shows a three-column grid of one user's media, where an int type from the launching intent picks
 * both the title and what a tap does. The uid and type extras are read in initView and sent with
 * every photo_list request, and onResume reloads the list each time the screen comes to the front.
 * Each load replaces the adapter data and rebuilds imageList and imagePayList, which the tap
 * handler uses as preview sources. In type 2, tapping a locked photo calls pay_photo, and a
 * successful payment triggers another load so the grid and imagePayList pick up the unlocked
 * image.
 */
package com.belbedor.txgy.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.HomePagePhotoAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.MyPhotoListBean;
import com.belbedor.txgy.bean.PhotoBean;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述： 相册列表
 */
public class PhotoListActivity extends BaseActivity {


    @BindView(R.id.rv_img)
    RecyclerView rv_img;

    private HomePagePhotoAdapter homePagePhotoAdapter;

    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    List<PhotoBean> photoBeanList = new ArrayList<>();
    private String uid;
    private int type;
    /**
     * Filled only from beans with type_status 1; type 1 taps use the tapped grid position directly
     * as the index into this list.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Holds only images with type_status 2 and look_status 3, in response order, so its indexes
     * can differ from grid positions; taps therefore look up the index with indexOf on the image
     * string.
     */
    private List<String> imagePayList = new ArrayList<>();

    /**
     * Static entry point: type selects the mode (1 to 4, matched in initView and in the click
     * handler) and uid is the user whose media is listed; both travel as intent extras.
     */
    public static void startPhotoListActivity(AppCompatActivity activity, int type, String uid) {
        Intent intent = new Intent(activity, PhotoListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

            }
        });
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
        setTitleText("TA的相册");
        // type falls back to 1 when the extra is absent; with no intent at all, type stays 0, no
        // case below matches and the title set just above remains.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            uid = intent.getStringExtra("uid");

        }
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        switch (type) {
            case 1:
                setTitleText("TA的相册");
                break;
            case 2:
                setTitleText("红包照片");
                break;
            case 3:
                setTitleText("阅读即焚");
                break;
            case 4:
                setTitleText("视频");
                break;
        }
        homePagePhotoAdapter = new HomePagePhotoAdapter();
        rv_img.setAdapter(homePagePhotoAdapter);
        homePagePhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The branch follows type, not the item: 2 previews or buys, 3 opens the burn
                // viewer, 4 plays the video, 1 previews from imageList, and any other type ignores
                // taps.
                switch (type) {
                    case 2:
                        // look_status 3 marks a photo already paid for; the preview opens at that
                        // photo's place in imagePayList, which holds only the unlocked ones.
                        if (3 == homePagePhotoAdapter.getItem(position).look_status) {
                            ImageLoaderUtils.startPreview(PhotoListActivity.this, imagePayList, imagePayList.indexOf(homePagePhotoAdapter.getItem(position).image));
                        } else {
                            // Any other look_status starts payment for this photo's id; the grid
                            // changes only after the server reports success and the list reloads.
                            setPayImage(homePagePhotoAdapter.getItem(position).id);
                        }
                        break;
                    case 3:
                        // Only items with look_status 4 open; taps on any other item do nothing.
                        if (4 == homePagePhotoAdapter.getItem(position).look_status) {
                            BurnPhotoViewActivity.actionStar(PhotoListActivity.this, homePagePhotoAdapter.getItem(position).image, homePagePhotoAdapter.getItem(position).id);
                        }
                        break;
                    case 4:
                        VideoViewActivity.actionStar(PhotoListActivity.this, homePagePhotoAdapter.getItem(position).image);
                        break;
                    case 1:
                        ImageLoaderUtils.startPreview(PhotoListActivity.this, imageList, position);
                        break;
                }
            }
        });
    }

    /**
     * Sends photo_id with the base params; on success reloads the list so the paid item's
     * look_status and imagePayList update, and on a server code error shows its message, while a
     * network failure shows nothing.
     */
    private void setPayImage(String id) {
        Map<String, Object> params = getBaseParams();
        params.put("photo_id", id);
        BaseRequest.getInstance().getApiService().pay_photo(params).compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<BaseReponse>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        getPhotoList();
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        showTips(baseReponse.getMsg());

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
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the grid whenever the user returns, for
        // example from the burn viewer or after paying.
        getPhotoList();
    }

    private void getPhotoList() {
        Map<String, Object> params = getBaseParams();
        params.put("uid", uid);
        params.put("type", type);
        BaseRequest.getInstance().getApiService().photo_list(params).compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<MyPhotoListBean>>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<MyPhotoListBean>> baseReponse) {
                        homePagePhotoAdapter.setNewData(baseReponse.getResult());
                        // Both lists are cleared before refilling so repeated loads from onResume
                        // do not stack duplicate URLs. Example: beans (type_status 2, look 3, a),
                        // (2, 1, b), (2, 3, c) give imagePayList [a, c], so tapping c previews
                        // index 1.
                        imageList.clear();
                        imagePayList.clear();
                        for (MyPhotoListBean bean : baseReponse.getResult()) {
                            if (bean.type_status == 1) {
                                imageList.add(bean.image);
                            }
                            if (bean.type_status == 2) {
                                if (bean.look_status == 3) {
                                    imagePayList.add(bean.image);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                    }
                });
    }

}
