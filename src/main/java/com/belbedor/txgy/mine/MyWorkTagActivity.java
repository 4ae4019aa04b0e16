/*
 * Lets the user pick one occupation tag and up to five personal tags from lists fetched from the
 * server, then saves both to the profile. Each tag's isChoose flag is its selection state. The
 * single-choice grid clears all flags before setting one, while the multi-choice grid toggles
 * flags and keeps a running count in myTagCount. On completion, the chosen personal tag ids are
 * joined by commas and sent as label, the occupation id is sent as occupation, and the screen
 * closes on success.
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
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyWorkTagActivity extends BaseActivity {
    @BindView(R.id.rv_work)
    RecyclerView rv_work;
    @BindView(R.id.rv_my)
    RecyclerView rv_my;
    @BindView(R.id.tv_complete)
    TextView tv_complete;
    /**
     * Replaced by the fetched list in getTagResp. The click handlers index this field, so it must
     * be the list the adapter shows.
     */
    private List<TagChooseBean> workTagList = new ArrayList<>();
    private SingleTagChooseAdapter singleTagChooseAdapter;
    private List<TagChooseBean> myTagList = new ArrayList<>();
    private MultiTagChooseAdapter multiTagChooseAdapter;
    /**
     * Number of personal tags flagged by taps on this screen, held at or below 5 by the click
     * handler. It starts at 0.
     */
    private int myTagCount;
    /**
     * Id of the tapped occupation tag. It is null until a tap, and then it is left out of the save
     * request.
     */
    private String occupation;
    private String label;
    private String work;

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_work_tag;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("编辑资料");
        // The request's success callback calls both adapters, which are created below.
        getTagResp();
        singleTagChooseAdapter = new SingleTagChooseAdapter(workTagList);
        rv_work.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_work.setAdapter(singleTagChooseAdapter);
        singleTagChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared and then the tapped one is set, so one occupation is
                // chosen and occupation holds its id.
                for (TagChooseBean tagChooseBean : workTagList) {
                    tagChooseBean.isChoose = false;
                }
                workTagList.get(position).isChoose = true;
                adapter.notifyDataSetChanged();
                occupation = workTagList.get(position).id;
            }
        });
        multiTagChooseAdapter = new MultiTagChooseAdapter(myTagList);
        rv_my.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_my.setAdapter(multiTagChooseAdapter);
        multiTagChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Below the cap a tap toggles the tag and moves the count with it. For example, a
                // count of 4 plus a tap on an unselected tag gives 5.
                if (myTagCount < 5) {
                    myTagList.get(position).isChoose = !myTagList.get(position).isChoose;
                    if (myTagList.get(position).isChoose) {
                        myTagCount++;
                    } else {
                        myTagCount--;
                    }
                } else {
                    // At the cap only deselection works. Tapping a selected tag clears it and
                    // drops the count to 4 with no tip. Tapping an unselected tag changes nothing,
                    // and the count still at 5 triggers the limit tip.
                    if (myTagList.get(position).isChoose) {
                        myTagList.get(position).isChoose = !myTagList.get(position).isChoose;
                        myTagCount--;
                    }
                    if (myTagCount == 5) {
                        showTips("最多只能选5个");
                    }
                }
                // Refreshes on every tap, including the case where nothing changed.
                adapter.notifyDataSetChanged();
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
     * Sends only what was chosen: label is omitted when no personal tag is flagged, and occupation
     * when none was picked.
     */
    private void updateUserInfo() {
        Map<String, Object> baseParams = getBaseParams();
        StringBuilder stringBuilder = new StringBuilder();
        // Builds, for example, "3,7," from flagged ids 3 and 7. The trailing comma is cut below,
        // leaving "3,7".
        for (TagChooseBean tagChooseBean : myTagList) {
            if (tagChooseBean.isChoose) {
                stringBuilder.append(tagChooseBean.id);
                stringBuilder.append(",");
            }
        }
        // The builder passes as a CharSequence, so it is empty exactly when no tag was flagged.
        if (!TextUtils.isEmpty(stringBuilder)) {
            label = stringBuilder.toString();
            if (label.endsWith(",")) {
                label = label.substring(0, label.length() - 1);
            }
            baseParams.put("label", label);
        }
        if (!TextUtils.isEmpty(occupation)){
            baseParams.put("occupation", occupation);
        }
        BaseRequest.getInstance().
                getApiService().
                profile(baseParams).
                compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse tBaseReponse) {
                        // The screen closes only on success; server errors and failures leave it
                        // open and are shown.
                        finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // The server's message is shown as it comes, with no empty check.
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    private void getTagResp() {
        BaseRequest.getInstance().
                getApiService().
                getTag().
                compose(RxHelper.observableIO2Main(mActivity)).
                subscribe(new BaseObserver<GetTagResp>(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse<GetTagResp> tBaseReponse) {
                        // The fields are reassigned to the same lists given to setNewData, so the
                        // positions the click handlers receive index the lists the adapters
                        // display.
                        workTagList = tBaseReponse.getResult().occupation;
                        myTagList = tBaseReponse.getResult().label;
                        singleTagChooseAdapter.setNewData(tBaseReponse.getResult().occupation);
                        multiTagChooseAdapter.setNewData(tBaseReponse.getResult().label);
                    }

                    // Error codes and failures are silent, leaving both grids empty.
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
}
