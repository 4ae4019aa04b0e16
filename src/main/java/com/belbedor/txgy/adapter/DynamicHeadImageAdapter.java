/*
 * Lays out a row of round user avatars, masked by UserManager's rule for each user's girl_switch
 * and VIP flags. Every head after the first is pulled 20dp to the left, so the heads overlap.
 */
package com.belbedor.txgy.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.DisplayUtil;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.MaskImageView;

public class DynamicHeadImageAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    public DynamicHeadImageAdapter() {
        super(R.layout.item_head_image_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        ConstraintLayout constraintLayout = helper.getView(R.id.rl_head);
        MaskImageView imageView = helper.getView(R.id.iv_image);
        GlideUtils.loadCircleImage(mContext, item.avatar, imageView, UserManager.getInstance().getIsMask(item.girl_switch, item.is_vip));
        // The cast requires rl_head to be the item's root, whose parent is the RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) constraintLayout.getLayoutParams();

        // Overlap every head except the first one
        if (helper.getLayoutPosition() == 0) {
            // Zero is set explicitly because a recycled holder moved to position 0 may still carry
            // the negative margin.
            layoutParams.setMarginStart(DisplayUtil.dp2px(mContext,0.0f));
        }else {
            layoutParams.setMarginStart(DisplayUtil.dp2px(mContext,-20.0f));
        }

        // Reassigning the params makes the view lay out again with the new margin.
        constraintLayout.setLayoutParams(layoutParams);
    }
}
