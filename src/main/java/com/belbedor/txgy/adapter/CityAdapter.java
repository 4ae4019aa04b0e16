/*
 * Binds city entries to a single text row showing each entry's address.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.CitysBean;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<CitysBean.CityBeanXX.CityBeanX, BaseViewHolder> {
    private int mPosition;

    public CityAdapter(List<CitysBean.CityBeanXX.CityBeanX> cityx) {
        super(R.layout.item_text, cityx);
    }

    /**
     * Stores the chosen position and rebinds every row.
     */
    public void setmPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CitysBean.CityBeanXX.CityBeanX item) {
        helper.setText(R.id.tv_city, item.getAddress());
    }
}
