/*
 * Lists the users who liked something, each with a name and a circular avatar. The mask flag from
 * getIsMask decides how the avatar is drawn.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.GlideUtils;

public class ZanListAdapter extends BaseQuickAdapter<UserInfoBean,BaseViewHolder> {

    public ZanListAdapter() {
        super(R.layout.item_great);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        helper.setText(R.id.tv_name, UserManager.getInstance().
                nickAliasName(item.nickname,item.alias_name));
        GlideUtils.loadCircleImage(mContext,
                item.avatar
                , helper.getView(R.id.iv_head)
                ,UserManager.getInstance().getIsMask(item.girl_switch,item.is_vip)
        );
        // Only the avatar is registered for item-child clicks, so the owning screen can respond,
        // for example by opening that user's profile.
        helper.addOnClickListener(R.id.iv_head);
    }
}
