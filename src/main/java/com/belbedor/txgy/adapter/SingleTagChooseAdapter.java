package com.belbedor.txgy.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.TagChooseBean;

import java.util.List;

public class SingleTagChooseAdapter extends BaseQuickAdapter<TagChooseBean, BaseViewHolder> {
    public SingleTagChooseAdapter(List<TagChooseBean> list) {
        super(R.layout.item_single_choose, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagChooseBean item) {
        TextView tvTag = helper.getView(R.id.tv_tag);
        tvTag.setText(item.code);
        // A color is applied only when it starts with "#". Color.parseColor still throws if the
        // rest is malformed. Without a valid color, the text goes back to the layout's white.
        if (!TextUtils.isEmpty(item.color) && item.color.startsWith("#")) {
            tvTag.setTextColor(Color.parseColor(item.color.trim()));
        } else {
            tvTag.setTextColor(Color.WHITE);
        }

        if (item.isChoose) {
            tvTag.setBackground(mContext.getDrawable(R.drawable.bg_r14_1affffff_stork_f9f9ce));
        } else {
            tvTag.setBackground(mContext.getDrawable(R.drawable.bg_r14_1affffff));
        }
    }
}
