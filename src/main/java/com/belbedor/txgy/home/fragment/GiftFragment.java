/*
 * Shows a user's gifts in a four-column grid, fetched again each time the fragment resumes, and
 * opens GiftActivity when any cell is tapped. The type and user id come in through the arguments
 * set by newInstance and are read in initView. They are reused both as request parameters and as
 * the extras for GiftActivity, so they are in place before onResume sends the request.
 */
package com.belbedor.txgy.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.GiftAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.home.GiftActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.List;
import java.util.Map;

public class GiftFragment extends BaseFragment {


    @BindView(R.id.rv_gift)
    RecyclerView rv_gift;
    private GiftAdapter giftAdapter;
    /**
     * Holds the "type" argument, which is sent to the server under the name be_send.
     */
    private String be_send;//类型
    private String uid;

    public static GiftFragment newInstance(String type, String uid) {
        GiftFragment fragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            be_send = getArguments().getString("type");
            uid = getArguments().getString("uid");
        }

        giftAdapter = new GiftAdapter();
        rv_gift.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rv_gift.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is not used; every cell opens the same screen with the same
                // type and user id.
                GiftActivity.actionStar(mActivity, be_send, uid);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching here means the counts are loaded again whenever the fragment resumes, for
        // example after GiftActivity closes.
        gift_count();
    }

    /**
     * 礼物数量
     */
    private void gift_count() {
        Map<String, Object> params = getBaseParams();
        params.put("be_send", be_send);
        params.put("uid", uid);
        BaseRequest
                .getInstance()
                .getApiService()
                .gift_count(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<GiftBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<GiftBean>> listBaseReponse) {
                        // The result replaces the grid's data; error codes and failures are
                        // ignored and leave the previous grid in place.
                        giftAdapter.setNewData(listBaseReponse.getResult());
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
    protected int getLayoutId() {
        return R.layout.fragment_gift;
    }
}
