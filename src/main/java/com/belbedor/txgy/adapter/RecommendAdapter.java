/*
 * Binds recommended-user cards: shortened name, badges, media counts, gender-coloured age, profile
 * summary, city with distance, online status and a cover photo. The cover depends on both the
 * viewer and the card's user. A VIP viewer always sees the real avatar. A non-VIP viewer sees the
 * bg_home placeholder for locked users, where locked means girl_switch "1" for a boy viewer and
 * is_vip "one" for any other viewer. hideCounts decides whether the video and image counts appear.
 */
package com.belbedor.txgy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.GlideUtils;

public class RecommendAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    /**
     * Set only in the constructor and the class has no setter, so changing it takes a new adapter.
     */
    private boolean hideCounts;

    public RecommendAdapter(boolean hideCounts) {
        super(R.layout.item_recommend);
        this.hideCounts=hideCounts;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
//        推荐展示
        //昵称
        if(UserManager.getInstance().nickAliasName(item.nickname, item.alias_name).length()>4){
            helper.setText(R.id.nick_name, UserManager.getInstance().nickAliasName(item.nickname, item.alias_name).substring(0,4)+"...");

        }else {
            helper.setText(R.id.nick_name, UserManager.getInstance().nickAliasName(item.nickname, item.alias_name));

        }
        TextView tv_video_num=helper.itemView.findViewById(R.id.tv_video_num);
        TextView tv_img_num=helper.itemView.findViewById(R.id.tv_img_num);
        // Both branches set visibility, so recycled cards always follow the current flag.
        if (hideCounts){
            tv_video_num.setVisibility(View.GONE);
            tv_img_num.setVisibility(View.GONE);
        }else {
            tv_video_num.setVisibility(View.VISIBLE);
            tv_img_num.setVisibility(View.VISIBLE);

        }
        //是否认证 1认证用户
        helper.setGone(R.id.iv_v, "1".equals(item.is_auth));
        //VIP
        helper.setGone(R.id.iv_vip, "one".equals(item.is_vip));
        //是否是锁定的女生 1是锁定生
        boolean isGirlSwitch = "1".equals(item.girl_switch);
        helper.setGone(R.id.iv_gir_switch, isGirlSwitch);

        helper.setText(R.id.tv_video_num, item.getVideo_count());
        helper.setText(R.id.tv_img_num, item.getImage_count());
        //性别 1男 其他为女
        TextView tvSexAge = helper.getView(R.id.tv_sex_age);
        tvSexAge.setText(item.age);
        if ("1".equals(item.gender)) {
            tvSexAge.setTextColor(mContext.getResources().getColor(R.color.color_42baf7));
            tvSexAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
        } else {
            tvSexAge.setTextColor(mContext.getResources().getColor(R.color.color_ff738e));
            tvSexAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_girl, 0, 0, 0);
        }

        // Combines weight, height and occupation into one text line through UserManager.formatProfileSummary.
        helper.setText(R.id.tv_age_height_work, UserManager.getInstance().formatProfileSummary(item.weight,item.height,item.occupation_arr));
        // point_city "Chengdu" and distance_str "3km" give "Chengdu·3km".
        helper.setText(R.id.tv_city_distance, item.point_city+"·"+item.distance_str);
        helper.setText(R.id.tv_online_status, item.on_line);

        ImageView ivImage = helper.getView(R.id.iv_image);
        // The viewer's own gender and VIP state, not the card's, choose which field locks the
        // cover.
        if (UserManager.getInstance().isBoy()) {
            if (UserManager.getInstance().isVip()) {
                GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage, 10);
            }else {
                //是否锁定图片
                if ("1".equals(item.girl_switch)) {
                    // A non-VIP boy viewer sees the placeholder instead of the avatar of a user
                    // whose girl_switch is "1".
                    GlideUtils.loadImageWithDrawableRadius(mContext, R.drawable.bg_home, ivImage, 10);
                }else {
                    GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage, 10);
                }
            }
        }
        else {
            if (UserManager.getInstance().isVip()){
                GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage, 10);
            }else {
                //是否锁定图片
                if ("one".equals(item.is_vip)) {
                    // A non-VIP viewer who is not a boy sees the placeholder instead of the avatar
                    // of a user whose is_vip is "one".
                    GlideUtils.loadImageWithDrawableRadius(mContext, R.drawable.bg_home, ivImage, 10);
                }else {
                    GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage, 10);
                }
            }
        }


    }


}
