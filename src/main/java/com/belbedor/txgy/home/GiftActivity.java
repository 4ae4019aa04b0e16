/*
 * Lists one user's gifts in a four-column grid. actionStar passes a type and a user id through the
 * intent. initView reads both, sets the title from the type, and immediately requests the gift
 * counts. A successful reply replaces the adapter's data. Server errors and failures leave the
 * grid as it was, with no message.
 */
package com.belbedor.txgy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ReceiveGiftAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.List;
import java.util.Map;

public class GiftActivity extends BaseActivity {
    private String type;
    private String uid;
    @BindView(R.id.rv_gift)
    RecyclerView rv_gift;
    private ReceiveGiftAdapter giftAdapter;

    /**
     * Starts the screen with the two values that gift_count later sends to the server as be_send
     * and uid.
     */
    public static void actionStar(Context context, String type, String uid) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("type" ,type);
        intent.putExtra("uid" ,uid);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_gift;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // Without the extras, both fields stay null and are still sent in the request.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            uid = getIntent().getStringExtra("uid");
        }
        // Type "1" titles the screen as sent gifts. Any other value, null included, titles it as
        // received gifts.
        setTitleText("1".equals(type) ? "送出礼物" : "收到礼物");
        giftAdapter = new ReceiveGiftAdapter();
        rv_gift.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rv_gift.setAdapter(giftAdapter);
        gift_count();
    }

    @Override
    protected void initData() {
    }

    private void gift_count() {
        Map<String, Object> map = getBaseParams();
        map.put("be_send", type);
        map.put("uid", uid);
        BaseRequest.getInstance().getApiService().gift_count(map)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<GiftBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<GiftBean>> listBaseReponse) {
                        // The whole result replaces the grid in one step, with no paging.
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
}
