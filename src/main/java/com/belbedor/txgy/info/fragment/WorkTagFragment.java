/*
 * Shows two tag grids loaded by one server request: a single-choice list of occupations and a
 * multi-choice list of personal labels capped at five. Each click updates the isChoose flags in
 * place, refreshes the grid and reports the chosen occupation id together with the whole label
 * list, so the host reads the flags itself. The grids start empty until the request in initView
 * returns and swaps in both lists.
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
import com.belbedor.txgy.info.listener.ChooseWorkTagListener;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.ArrayList;
import java.util.List;

public class WorkTagFragment extends BaseFragment {

    @BindView(R.id.rv_work)
    RecyclerView rv_work;
    @BindView(R.id.rv_my)
    RecyclerView rv_my;

    private MultiTagChooseAdapter multiTagChooseAdapter;
    private SingleTagChooseAdapter singleTagChooseAdapter;

    private List<TagChooseBean> workTagList = new ArrayList<>();
    private List<TagChooseBean> myTagList = new ArrayList<>();

    /**
     * Number of labels currently flagged as chosen; the label click handler keeps it in step with
     * isChoose and never lets it exceed 5.
     */
    private int myTagCount;//记录选择的个数;
    /**
     * Null until an occupation is clicked, so label clicks before that report a null work.
     */
    private String work;//记录选择的工作

    private ChooseWorkTagListener chooseWorkTagListener;


    public static WorkTagFragment newInstance() {
        Bundle args = new Bundle();
        WorkTagFragment fragment = new WorkTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChooseWorkTagListener) {
            chooseWorkTagListener = (ChooseWorkTagListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work_tag;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The result is handled on the main thread after initView returns, so both adapters exist
        // by the time onSuccess runs.
        getTagResp();

        singleTagChooseAdapter = new SingleTagChooseAdapter(workTagList);
        rv_work.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_work.setAdapter(singleTagChooseAdapter);

        singleTagChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before setting the clicked one, so exactly one occupation is
                // marked.
                for (TagChooseBean bean : workTagList) {
                    bean.isChoose = false;
                }
                workTagList.get(position).isChoose = true;
                adapter.notifyDataSetChanged();
                work = workTagList.get(position).id;
                chooseWorkTagListener.chooseWorkResult(workTagList.get(position).id, myTagList);
            }
        });


        multiTagChooseAdapter = new MultiTagChooseAdapter(myTagList);
        rv_my.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_my.setAdapter(multiTagChooseAdapter);
        multiTagChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Below five, a click toggles the label and adjusts the count. At five, clicking a
                // chosen label deselects it (5 becomes 4), while an unchosen label stays off and
                // the limit tip appears; trying to add a sixth leaves the count at 5.
                if (myTagCount < 5) {
                    myTagList.get(position).isChoose = !myTagList.get(position).isChoose;
                    if (myTagList.get(position).isChoose) {
                        myTagCount++;
                    } else {
                        myTagCount--;
                    }

                } else {
                    if (myTagList.get(position).isChoose) {
                        myTagList.get(position).isChoose = !myTagList.get(position).isChoose;
                        myTagCount--;
                    }

                    // Still 5 only when nothing was deselected, meaning the click tried to add a
                    // sixth label.
                    if (myTagCount == 5) {
                        showTips("最多只能选5个");
                    }

                }
                adapter.notifyDataSetChanged();
                chooseWorkTagListener.chooseWorkResult(work, myTagList);
            }
        });

    }

    private void getTagResp() {
        BaseRequest.getInstance()
                .getApiService()
                .getTag()
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<GetTagResp>(mActivity, false) {

                    @Override
                    public void onSuccess(BaseReponse<GetTagResp> resp) {
                        // Replaces the fields with the server lists that the adapters also
                        // receive, so click positions and isChoose flags refer to the displayed
                        // items.
                        workTagList = resp.getResult().occupation;
                        myTagList = resp.getResult().label;
                        singleTagChooseAdapter.setNewData(resp.getResult().occupation);
                        multiTagChooseAdapter.setNewData(resp.getResult().label);
                    }

                    // Errors leave both grids empty and are shown.
                    @Override
                    public void onCodeError(BaseReponse resp) {
                        showTips(resp.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        showTips(msg);
                    }
                });
    }
}
