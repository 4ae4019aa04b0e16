/*
 * Edits two kinds of profile tags: up to three "like" tags chosen freely, and a single relation
 * tag, each shown in a three-column grid. getTagResp loads both tag lists from the server and
 * swaps them into the fields and the adapters. The click handlers flip isChoose on those same
 * lists, and updateUserInfo reads the choices back into a profile request that closes the screen
 * on success. likeTagCount must equal the number of chosen like tags for the limit of three to
 * hold.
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
import com.belbedor.txgy.adapter.MultiTagChooseAdapter;
import com.belbedor.txgy.adapter.SingleTagChooseAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.GetTagResp;
import com.belbedor.txgy.bean.TagChooseBean;
import com.belbedor.txgy.info.listener.ChooseLikeTagListener;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyLikeTagActivity extends BaseActivity {
    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_like_tag;
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @BindView(R.id.rv_like)
    RecyclerView rv_like;
    @BindView(R.id.rv_ship)
    RecyclerView rv_ship;
    @BindView(R.id.tv_complete)
    TextView tv_complete;
    /**
     * Number of like tags chosen by taps on this screen, kept between 0 and 3 by the click
     * handler.
     */
    private int likeTagCount;
    /**
     * Comma-joined ids of the chosen like tags, built in updateUserInfo.
     */
    private String characters;
    /**
     * Id of the last relation tag tapped. It stays null until a tap, and relation is sent only
     * when it is set.
     */
    private String relation;
    private ChooseLikeTagListener chooseLikeTagListener;
    /**
     * Empty until getTagResp replaces it with the server's list. The click handlers and
     * updateUserInfo index into whichever list is current.
     */
    private List<TagChooseBean> likePersonTagList = new ArrayList<>();
    private List<TagChooseBean> shipTagList = new ArrayList<>();
    private MultiTagChooseAdapter likePersonAdapter;
    private SingleTagChooseAdapter shipAdapter;

    @Override
    protected void initView() {
        setTitleText("编辑资料");
        // The request starts before the adapters below exist, and its success handler calls
        // setNewData on both. It therefore depends on the response arriving after this method has
        // built them.
        getTagResp();
        likePersonAdapter = new MultiTagChooseAdapter(likePersonTagList);
        rv_like.setLayoutManager(new GridLayoutManager(mActivity,3));
        rv_like.setAdapter(likePersonAdapter);
        likePersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Below the limit, a tap toggles the tag and moves the count with it. At the
                // limit, only a chosen tag can be turned off; tapping an unchosen one changes
                // nothing and shows the tip. For example, with three chosen, tapping a chosen tag
                // drops the count to 2 and shows no tip.
                if (likeTagCount < 3) {
                    likePersonTagList.get(position).isChoose = !likePersonTagList.get(position).isChoose;
                    if (likePersonTagList.get(position).isChoose) {
                        likeTagCount++;
                    } else {
                        likeTagCount--;
                    }
                } else {
                    if (likePersonTagList.get(position).isChoose){
                        likePersonTagList.get(position).isChoose = !likePersonTagList.get(position).isChoose;
                        likeTagCount--;
                    }
                    // The count is still 3 here only if the tapped tag was not chosen, that is,
                    // the user tried to add a fourth.
                    if (likeTagCount==3){
                        showTips("最多只能选3个");
                    }


                }
                likePersonAdapter.notifyDataSetChanged();
            }
        });

        shipAdapter = new SingleTagChooseAdapter(shipTagList);
        rv_ship.setLayoutManager(new GridLayoutManager(mActivity,3));
        rv_ship.setAdapter(shipAdapter);
        shipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Clears every relation tag before marking the tapped one, so at most one is chosen
               // at a time.
               for (TagChooseBean tagChooseBean: shipTagList){
                   tagChooseBean.isChoose = false;
               }
               shipTagList.get(position).isChoose = true;
               adapter.notifyDataSetChanged();
               relation = shipTagList.get(position).id;
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfo();
            }
        });

    }

    /**
     * Builds and sends the profile update from the current choices and closes the screen on
     * success. On a server or network error nothing happens and the screen stays open.
     */
    private void updateUserInfo(){
        Map<String, Object> params = getBaseParams();
        StringBuilder stringBuilder = new StringBuilder();
        //遍历集合
        for (TagChooseBean tagChooseBean : likePersonTagList) {
            if (tagChooseBean.isChoose){
                stringBuilder.append(tagChooseBean.id).append(",");
            }
        }
        // Chosen ids are joined with commas and the trailing comma is cut off, so ids 4 and 9 give
        // "4,9". With no like tag chosen the builder is empty, and characters is left out of the
        // request.
        if (!TextUtils.isEmpty(stringBuilder)) {
            characters = stringBuilder.toString();
            if (characters.endsWith(",")) {
                characters = characters.substring(0, characters.length() - 1);
            }
            params.put("characters", characters);
        }

        StringBuilder shipBuilder = new StringBuilder();
        for (TagChooseBean tagChooseBean : shipTagList) {
            if (tagChooseBean.isChoose){
                shipBuilder.append(tagChooseBean.id).append(",");
            }
        }
        // relation is set only by a tap on the relation grid, so it is left out when no relation
        // tag was tapped on this screen.
        if (!TextUtils.isEmpty(relation)){
            params.put("relation",relation);
        }

        BaseRequest.getInstance().getApiService()
                .profile(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this,false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                       finish();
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

    }

    private void getTagResp() {
        BaseRequest.getInstance().getApiService()
                .getTag()
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<GetTagResp>(mActivity,true) {
                    @Override
                    public void onSuccess(BaseReponse<GetTagResp> getTagRespBaseReponse) {
                        // Replaces the field lists with the server's lists and hands the same
                        // lists to the adapters. Click positions therefore index the list each
                        // grid shows.
                        likePersonTagList = getTagRespBaseReponse.getResult().characters;
                        shipTagList = getTagRespBaseReponse.getResult().relation;
                        likePersonAdapter.setNewData(getTagRespBaseReponse.getResult().characters);
                        shipAdapter.setNewData(getTagRespBaseReponse.getResult().relation);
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
