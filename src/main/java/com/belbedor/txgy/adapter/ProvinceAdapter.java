/*
 * Lists cities and highlights the one row whose layout position equals mPosition: its text turns
 * cream and its iv_img marker shows, while every other row is white with the marker hidden.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.CitysBean;

import java.util.List;

//市区
public class ProvinceAdapter extends BaseQuickAdapter<CitysBean.CityBeanXX, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted until setmPosition is called.
     */
    private int mPosition;

    public ProvinceAdapter(List<CitysBean.CityBeanXX> data) {
        super(R.layout.item_text, data);


    }


    public void setmPosition(int position) {
        mPosition = position;
        // A full refresh is needed because both the old and the new highlighted rows must be
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CitysBean.CityBeanXX item) {
        helper.setText(R.id.tv_city, item.getAddress());

        if (helper.getLayoutPosition() == mPosition) {
            helper.setTextColor(R.id.tv_city, mContext.getResources().getColor(R.color.color_f9f9ce));
            helper.setGone(R.id.iv_img, true);
        } else {
            helper.setTextColor(R.id.tv_city, mContext.getResources().getColor(R.color.white));
            helper.setGone(R.id.iv_img, false);

        }


    }
}
