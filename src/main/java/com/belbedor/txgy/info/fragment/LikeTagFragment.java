/*
 * Shows two tag grids loaded from the server, one allowing up to three picks and one allowing
 * exactly one, and reports the current state to the hosting ChooseLikeTagListener after each tap.
 * initView starts the asynchronous tag request, then builds both adapters on the still-empty
 * lists; onSuccess later swaps in the server lists. The multi-pick grid keeps its selection in
 * each item's isChoose flag plus the running likeTagCount. The single-pick grid keeps its choice
 * in isChoose and the chosen id in relation.
 */
package com.belbedor.txgy.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.MultiTagChooseAdapter;
import com.belbedor.txgy.adapter.SingleTagChooseAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.GetTagResp;
import com.belbedor.txgy.bean.TagChooseBean;
import com.belbedor.txgy.info.listener.ChooseLikeTagListener;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.ArrayList;
import java.util.List;

public class LikeTagFragment extends BaseFragment {
    @BindView(R.id.rv_like)
    RecyclerView rv_like;

    @BindView(R.id.rv_ship)
    RecyclerView rv_ship;


    private MultiTagChooseAdapter likePersonAdapter;
    private SingleTagChooseAdapter shipAdapter;

    private List<TagChooseBean> likePersonTagList = new ArrayList<>();
    private List<TagChooseBean> shipTagList = new ArrayList<>();

    private String relation;

    /**
     * Number of items in likePersonTagList with isChoose set. The click handler holds it between 0
     * and 3, and it is not recounted when the list is replaced.
     */
    private int likeTagCount;

    /**
     * Set in onAttach only when the host implements the interface; otherwise it stays null.
     */
    private ChooseLikeTagListener chooseLikeTagListener;

    public static LikeTagFragment newInstance(){
        Bundle args = new Bundle();
        LikeTagFragment fragment = new LikeTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChooseLikeTagListener) {
            chooseLikeTagListener = (ChooseLikeTagListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like_tag;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        getTagResp();

        likePersonAdapter = new MultiTagChooseAdapter(likePersonTagList);

        rv_like.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_like.setAdapter(likePersonAdapter);
        likePersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Below the limit, a tap toggles the item and moves the count; at the limit, a tap
                // can only unselect. For example, with three chosen, tapping a chosen tag drops
                // the count to 2 and shows no tip. Tapping an unchosen one leaves the count at 3
                // and shows the limit tip.
                if (likeTagCount < 3) {
                    likePersonTagList.get(position).isChoose = !likePersonTagList.get(position).isChoose;
                    if (likePersonTagList.get(position).isChoose) {
                        likeTagCount++;
                    } else {
                        likeTagCount--;
                    }
                } else {
                    if (likePersonTagList.get(position).isChoose) {
                        likePersonTagList.get(position).isChoose = !likePersonTagList.get(position).isChoose;
                        likeTagCount--;
                    }
                    if (likeTagCount == 3) {
                        showTips("最多只能选3个");
                    }
                }
                likePersonAdapter.notifyDataSetChanged();
                // Passes the full list rather than only the chosen items, so the receiver must
                // filter on isChoose; relation is null until a tag in the second grid is tapped.
                chooseLikeTagListener.chooseResult(likePersonTagList,relation);
            }
        });

        shipAdapter = new SingleTagChooseAdapter(shipTagList);
        rv_ship.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_ship.setAdapter(shipAdapter);
        shipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting the tapped one keeps at most one item chosen.
                for (TagChooseBean tagChooseBean : shipTagList) {
                    tagChooseBean.isChoose = false;
                }
                shipTagList.get(position).isChoose = true;
                adapter.notifyDataSetChanged();
                // Only the tag's id is kept for reporting, not its position.
                relation = shipTagList.get(position).id;
                chooseLikeTagListener.chooseResult(likePersonTagList,relation);
            }
        });
    }


    // 选标签
    private void getTagResp() {
        // Fetches both tag lists once per view setup; the result comes back through one of the
        // three overrides below, which run after initView has already created the adapters.
        BaseRequest.getInstance().getApiService()
                .getTag()
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<GetTagResp>(mActivity, false) {

                    @Override
                    public void onSuccess(BaseReponse<GetTagResp> getTagBaseReponse) {
                        // The list fields are replaced, not filled in. The click handlers read
                        // these fields and the adapters are given the same lists, so both see the
                        // same objects. Any earlier selection and likeTagCount are not reset.
                        likePersonTagList = getTagBaseReponse.getResult().characters;
                        shipTagList = getTagBaseReponse.getResult().relation;

                        likePersonAdapter.setNewData(getTagBaseReponse.getResult().characters);
                        shipAdapter.setNewData(getTagBaseReponse.getResult().relation);
                    }

                    // On an error or failure the grids stay empty and the error is shown.
                    @Override
                    public void onCodeError(BaseReponse getTagBaseReponse) {
                        showTips(getTagBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

}
