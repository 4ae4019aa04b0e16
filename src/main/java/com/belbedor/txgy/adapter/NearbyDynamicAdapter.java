/*
 * Binds nearby-feed posts: display name, text, location, gender-coloured age badge, avatar, first
 * attached image and a play marker. UserManager.getIsMask decides from the poster's girl_switch
 * and is_vip whether the avatar is masked. The send-message button is registered as a child click,
 * so the host handles it.
 */
package com.belbedor.txgy.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.GlideUtils;

public class NearbyDynamicAdapter extends BaseQuickAdapter<DynamicInfoBean, BaseViewHolder> {
    public NearbyDynamicAdapter() {
        super(R.layout.item_nearby_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfoBean item) {
        helper.setText(R.id.tv_nick_name, UserManager.getInstance().nickAliasName(item.nickname, item.alias_name));
        helper.setText(R.id.tv_info, item.content);
        //是否是锁定的女生 1是锁定生
        boolean isGirlSwitch = "1".equals(item.girl_switch);
        // setGone shows the lock marker only when girl_switch is "1" and hides it for every other
        // value.
        helper.setGone(R.id.iv_gir_switch, isGirlSwitch);
        helper.setText(R.id.tv_time_city, item.location);
        //性别 1男 其他为女
        TextView tvSexAge = helper.getView(R.id.tv_sex_age);
        if ("1".equals(item.gender)) {
            tvSexAge.setTextColor(mContext.getResources().getColor(R.color.color_42baf7));
            tvSexAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
        } else {
            tvSexAge.setTextColor(mContext.getResources().getColor(R.color.color_ff738e));
            tvSexAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_girl, 0, 0, 0);
        }

        GlideUtils.loadCircleImage(mContext, item.avatar, helper.getView(R.id.iv_head), UserManager.getInstance().getIsMask(item.girl_switch, item.is_vip));
        // Only the first image is shown; with no images what a recycled row loaded is cleared.
        if (item.img_list != null && item.img_list.size() > 0) {
            GlideUtils.loadImageWithRadius(mContext, item.img_list.get(0).image, helper.getView(R.id.iv_image), 10);
        } else {
            GlideUtils.clear(mContext, helper.getView(R.id.iv_image));
        }

        //是否有资源
        if ("2".equals(item.have_source)) {
            helper.setGone(R.id.iv_play, true);
        } else {
            helper.setGone(R.id.iv_play, false);
        }
        // Taps on the send-message button go to the host's item-child click listener, not the row
        // click.
        helper.addOnClickListener(R.id.tv_send_message);
    }
}
