package com.belbedor.txgy.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.TagChooseBean;

import java.util.List;

/**
 * 标签选择
 */
//多选标签
public class MultiTagChooseAdapter extends BaseQuickAdapter<TagChooseBean, BaseViewHolder> {
    /**
     * Multi-select tag list; selection is read from each item's isChoose flag, so callers toggle
     * that and refresh.
     */
    public MultiTagChooseAdapter(List<TagChooseBean> data) {
        super(R.layout.item_single_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagChooseBean item) {
        TextView tvTag = helper.getView(R.id.tv_tag);
        tvTag.setText(item.code);
        // Only values starting with "#" are parsed; Color.parseColor throws on malformed text such
        // as "#12".
        // Without such a colour the text goes back to the layout's white.
        if (!TextUtils.isEmpty(item.color) && item.color.startsWith("#")) {
            tvTag.setTextColor(Color.parseColor(item.color.trim()));
        } else {
            tvTag.setTextColor(Color.WHITE);
        }
        // The background is set on both branches so recycled rows never keep a stale selection
        // outline.
        if (item.isChoose) {
            tvTag.setBackground(mContext.getDrawable(R.drawable.bg_r14_1affffff_stork_f9f9ce));
        } else {
            tvTag.setBackground(mContext.getDrawable(R.drawable.bg_r14_1affffff));
        }


    }
}
