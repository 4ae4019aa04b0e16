/*
 * Binds user rows for follow lists, where the constructor's listType picks the button: type 1
 * always labels it 已关注, and other types show 回关 only when have_follow is not "1".
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.GlideUtils;

public class FollowAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    private int listType;

    public FollowAdapter(int listType) {
        super(R.layout.item_follow);
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        // Avatar masking depends on the user's girl_switch and VIP flags through UserManager.
        GlideUtils.loadCircleImage(mContext, item.avatar, helper.getView(R.id.iv_head), UserManager.getInstance().getIsMask(item.girl_switch, item.is_vip));
        helper.setText(R.id.tv_name, UserManager.getInstance().nickAliasName(item.nickname,item.alias_name));
        helper.setText(R.id.tv_info, UserManager.getInstance().formatProfileSummary(item.weight, item.height, item.occupation_arr));

        if (listType == 1) {
            helper.setText(R.id.tv_follow,"已关注");
        } else {
            helper.setGone(R.id.tv_follow, !"1".equals(item.have_follow));
            helper.setText(R.id.tv_follow,"回关");
        }

        // Button and avatar taps are reported through the child-click listener.
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.iv_head);
    }
}
