/*
 * Binds blocked users to rows showing a round avatar, a display name from UserManager's nickname
 * and alias rule, and a profile line built from weight, height and occupation.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.GlideUtils;

public class BlackListAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    public BlackListAdapter() {
        super(R.layout.item_black_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        GlideUtils.loadCircleImage(mContext, item.avatar, helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, UserManager.getInstance().nickAliasName(item.nickname,item.alias_name));
        helper.setText(R.id.tv_info, UserManager.getInstance().formatProfileSummary(item.weight, item.height, item.occupation_arr));
        // Cancel taps are reported through the adapter's child-click listener, so the host decides
        // what happens when a user is taken off the list.
        helper.addOnClickListener(R.id.tv_cancel);
    }
}
