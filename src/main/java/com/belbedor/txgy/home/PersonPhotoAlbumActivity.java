/*
 * Shows the album of the user whose uid arrives in the launching intent as four horizontal lists,
 * filled from the image_pub, image_pay, image_fire and video lists of one photo_group response.
 * initView reads the uid and wires each RecyclerView to its own TaPhotoListAdapter; onResume then
 * reloads all four lists, so the adapters must exist before the first resume. Tapping any item, or
 * the matching header text, opens PhotoListActivity with a type from 1 to 4 and the same uid.
 * Network failures and error codes leave the lists as they were.
 */
package com.belbedor.txgy.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.TaPhotoListAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.TaPhotoListBean;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.Map;

public class PersonPhotoAlbumActivity extends BaseActivity {

    @BindView(R.id.rv_photo_common)
    RecyclerView rv_photo_common;
    @BindView(R.id.rv_photo_red)
    RecyclerView rv_photo_red;
    @BindView(R.id.rv_photo_burned)
    RecyclerView rv_photo_burned;
    @BindView(R.id.rv_video)
    RecyclerView rv_video;
    @BindView(R.id.tv_photo_burned)
    TextView tv_photo_burned;
    @BindView(R.id.tv_photo_common)
    TextView tv_photo_common;
    @BindView(R.id.tv_photo_read)
    TextView tv_photo_read;
    /**
     * One adapter per list; each is created in initView and receives new data only in photoGroup's
     * success callback.
     */
    private TaPhotoListAdapter commonPhotoAdapter, redPhotoAdapter, burnPhotoAdapter, videoPhotoAdapter;
    /**
     * Null when the intent carries no "uid" extra; that null is then put into the request
     * parameters and passed to PhotoListActivity.
     */
    private String uid;

    /**
     * Puts the uid under the "uid" key that initView reads back.
     */
    public static void startPersonPhotoAlbumActivity(AppCompatActivity activity, String uid) {
        Intent intent = new Intent(activity, PersonPhotoAlbumActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_person_photo_album;
    }

    @Override
    protected void initView() {
        setTitleText("TA的相册");
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("uid");
        }
        commonPhotoAdapter = new TaPhotoListAdapter();
        rv_photo_common.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_photo_common.setAdapter(commonPhotoAdapter);
        // The clicked position is ignored: any item opens the full list of type 1, the same as
        // tapping the tv_photo_common header.
        commonPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoListActivity.startPhotoListActivity(PersonPhotoAlbumActivity.this, 1, uid);
            }
        });
        redPhotoAdapter = new TaPhotoListAdapter();
        rv_photo_red.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_photo_red.setAdapter(redPhotoAdapter);
        // Items in rv_photo_red open type 2, the type also used by the tv_photo_read header.
        redPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoListActivity.startPhotoListActivity(PersonPhotoAlbumActivity.this, 2, uid);
            }
        });
        burnPhotoAdapter = new TaPhotoListAdapter();
        rv_photo_burned.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_photo_burned.setAdapter(burnPhotoAdapter);
        // Type 3 matches tv_photo_burned in onClick.
        burnPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoListActivity.startPhotoListActivity(PersonPhotoAlbumActivity.this, 3, uid);
            }
        });

        videoPhotoAdapter = new TaPhotoListAdapter();
        rv_video.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_video.setAdapter(videoPhotoAdapter);
        // Type 4 matches the tv_video header, which has a click binding but no field in this
        // class.
        videoPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoListActivity.startPhotoListActivity(PersonPhotoAlbumActivity.this, 4, uid);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from PhotoListActivity or another screen
        // reloads all four lists.
        photoGroup();
    }

    private void photoGroup() {
        // Starts from the shared base parameters and adds the uid of the album's owner.
        Map<String, Object> params = getBaseParams();
        params.put("uid", uid);
        BaseRequest.getInstance().getApiService().photo_group(params).compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<TaPhotoListBean>(this, true) {
            @Override
            public void onSuccess(BaseReponse<TaPhotoListBean> baseReponse) {
                // Each adapter's data is replaced rather than appended, so repeated reloads on
                // resume never duplicate items.
                commonPhotoAdapter.setNewData(baseReponse.getResult().image_pub);
                redPhotoAdapter.setNewData(baseReponse.getResult().image_pay);
                burnPhotoAdapter.setNewData(baseReponse.getResult().image_fire);
                videoPhotoAdapter.setNewData(baseReponse.getResult().video);
            }

            // Errors are swallowed here; the lists keep whatever the previous successful load put
            // in them, or stay empty.
            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }

            @Override
            public void onCodeError(BaseReponse baseReponse) {

            }

        });

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.tv_photo_common, R.id.tv_photo_read, R.id.tv_photo_burned, R.id.tv_video})
    public void onClick(View view) {

        // Maps each header to the same type number its list's items use: common 1, read 2, burned
        // 3, video 4.
        switch (view.getId()) {
            //公开
            case R.id.tv_photo_common:
                PhotoListActivity.startPhotoListActivity(this, 1, uid);
                break;
            case R.id.tv_photo_read:
                PhotoListActivity.startPhotoListActivity(this, 2, uid);
                break;
            case R.id.tv_photo_burned:
                PhotoListActivity.startPhotoListActivity(this, 3, uid);
                break;
            //视频列表
            case R.id.tv_video:
                PhotoListActivity.startPhotoListActivity(this, 4, uid);
                break;
        }
    }

    @Override
    protected int getTitleBarType() {
        // initView sets this default title bar's text.
        return TITLEBAR_DEFAULT;
    }
}
