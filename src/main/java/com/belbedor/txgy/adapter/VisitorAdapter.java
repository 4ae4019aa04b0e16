/*
 * Lists visitor or unlock records as a circular avatar, a name, a verified badge and a
 * relative-time sentence. The sentence depends on the listType given to the constructor. Taps on
 * the avatar go to the item-child click listener.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.bean.VisitorBean;
import com.belbedor.txgy.util.GlideUtils;

public class VisitorAdapter extends BaseQuickAdapter<VisitorBean, BaseViewHolder> {

    /**
     * Fixed for the life of the adapter. A screen that shows a different list type needs its own
     * adapter instance.
     */
    public int listType;//1 谁看过我, 2我看过谁, 3谁解锁了我, 4我解锁了谁

    public VisitorAdapter(int type) {
        super(R.layout.item_visitor);
        listType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorBean item) {
        helper.setText(R.id.tv_name, UserManager.getInstance().
                nickAliasName(item.nickname,item.alias_name));
        helper.setGone(R.id.iv_real_auth, "1".equals(item.is_auth));
        String time = "";
        // createtime_attr goes before the suffix. With listType 2 the line is that value followed
        // by "前您访问了ta". A listType outside 1 to 4 leaves the time text empty.
        switch (listType) {
            case 1:
                time = item.createtime_attr + "前访问了您";
                break;
            case 2:
                time = item.createtime_attr + "前您访问了ta";
                break;
            case 3:
                time = item.createtime_attr + "前ta解锁了您";
                break;
            case 4:
                time = item.createtime_attr + "前您解锁了ta";
                break;
        }
        helper.setText(R.id.tv_time, time);
        GlideUtils.loadCircleImage(mContext,
                item.avatar
                , helper.getView(R.id.iv_head)
                , UserManager.getInstance().getIsMask(item.girl_switch, item.is_vip)
        );
        // The avatar is the only child view registered, so only taps on it reach the item-child
        // click listener.
        helper.addOnClickListener(R.id.iv_head);
    }
}
