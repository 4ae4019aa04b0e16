/*
 * Renders the VIP user list: name, badges, gender-colored age, profile summary, city and distance,
 * online status and a rounded avatar. Whether the avatar is blurred depends on the signed-in
 * viewer as well as on the listed user. Viewers who are VIP always see sharp avatars. A non-VIP
 * male viewer sees users with girl_switch "1" blurred, and a non-VIP female viewer sees users with
 * is_vip "one" blurred.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.DisplayUtil;
import com.belbedor.txgy.util.GlideUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VipAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    public VipAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        helper.setText(R.id.nick_name, UserManager.getInstance().
                nickAliasName(item.nickname,item.alias_name));
        helper.setGone(R.id.iv_v, "1".equals(item.is_auth));
        helper.setGone(R.id.iv_vip, "one".equals(item.is_vip));
        helper.setGone(R.id.iv_gir_switch, "1".equals(item.girl_switch));
        // The video and image count views are hidden on every bind, so they never appear in this
        // list.
        helper.setGone(R.id.tv_video_num, false);
        helper.setGone(R.id.tv_img_num, false);
        TextView tvSexAge = helper.getView(R.id.tv_sex_age);
        tvSexAge.setText(item.age);
        if ("1".equals(item.gender)) {
            tvSexAge.setTextColor(mContext.getResources().getColor(R.color.color_42baf7));
            tvSexAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
        } else {
            tvSexAge.setTextColor(mContext.getResources().getColor(R.color.color_ff738e));
            tvSexAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_girl, 0, 0, 0);
        }
        helper.setText(R.id.tv_age_height_work,
                UserManager.getInstance().formatProfileSummary(item.weight,item.height,item.occupation_arr));
        // City and distance are joined with "·". A null field shows up as the text "null".
        helper.setText(R.id.tv_city_distance, item.point_city + "·" + item.distance_str);
        helper.setText(R.id.tv_online_status, item.on_line);
        ImageView ivImage = helper.getView(R.id.iv_image);
        if (UserManager.getInstance().isBoy()) {//男
            if (UserManager.getInstance().isVip()) {
                GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage,
                        10);
            } else {//非VIP
                // A non-VIP male viewer gets a blurred avatar for a user with girl_switch "1", and
                // a sharp one otherwise.
                if ("1".equals(item.girl_switch)) {//普通用户女神认证只展示高斯模糊
                    // The blur (radius 40, sampling 1) is applied first, then corners of 10dp
                    // converted to pixels. This gives the same rounded shape as the sharp path
                    // with its radius of 10.
                    MultiTransformation multi = new MultiTransformation<>(
                            new BlurTransformation(40, 1),
                            new RoundedCorners(DisplayUtil.dp2px(mContext, 10)));
                    RequestOptions options = new RequestOptions().fitCenter();
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(multi);
                    // asBitmap with bitmapTransform puts the blur and rounding on the decoded
                    // bitmap before it goes into ivImage.
                    Glide.with(mContext).asBitmap()
                            .apply(requestOptions)
                            .load(item.avatar).into(ivImage);
                } else {
                    GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage,
                            10);
                }

            }
        } else {//女
            if (UserManager.getInstance().isVip()) {
                GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage,
                        10);
            } else {//非VIP
                // For a non-VIP female viewer, the test is the listed user's is_vip being "one".
                // So a VIP man is blurred, and a non-VIP one is shown sharp.
                if ("one".equals(item.is_vip)){//普通VIP用户只展示高斯模糊
                    MultiTransformation multi = new MultiTransformation<>(
                            new BlurTransformation(40, 1),
                            new RoundedCorners(DisplayUtil.dp2px(mContext, 10)));
                    RequestOptions options = new RequestOptions().fitCenter();
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(multi);
                    Glide.with(mContext).asBitmap()
                            .apply(requestOptions)
                            .load(item.avatar).into(ivImage);
                }else {
                    GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage,
                            10);
                }

            }
        }
    }
}
