package com.belbedor.txgy.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.GiftBean;

import java.util.List;

/**
 * Each page is a list of gifts laid out in a grid of 4 columns.
 */
public class GiftViewPagerAdapter extends BaseQuickAdapter<List<GiftBean>, BaseViewHolder> {
    private SendGiftAdapter sendGiftAdapter;

    public GiftViewPagerAdapter(List<List<GiftBean>> data) {
        super(R.layout.item_gift_view_pager, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<GiftBean> item) {

        // The field is replaced on every bind, so it points at the adapter of the last bound page;
        // a tap marks the page it was made on, through the adapter the listener is given.
        sendGiftAdapter = new SendGiftAdapter(item);
        RecyclerView contentRecyclerView = helper.getView(R.id.content_rv);
        contentRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        contentRecyclerView.setAdapter(sendGiftAdapter);
        sendGiftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ((SendGiftAdapter) adapter).setmPosition(position);
            }
        });
    }
}
