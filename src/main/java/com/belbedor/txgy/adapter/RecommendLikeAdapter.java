/*
 * Fills the recommended-user tiles: a shortened name, a verified badge, a profile summary line and
 * a rounded picture. When UserManager says the user is masked, the picture becomes a fixed
 * placeholder instead of the avatar.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.RandomUserBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.GlideUtils;

public class RecommendLikeAdapter extends BaseQuickAdapter<RandomUserBean, BaseViewHolder> {
    public RecommendLikeAdapter() {
        super(R.layout.item_recommend_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, RandomUserBean item) {
        // The cut-off here is four characters, so a six-character name shows its first four plus
        // "...".
        if (UserManager.getInstance().nickAliasName(item.nickname, item.alias_name).length() > 4) {
            helper.setText(R.id.nick_name, UserManager.getInstance().
                    nickAliasName(item.nickname, item.alias_name).substring(0, 4) + "...");

        } else {
            helper.setText(R.id.nick_name, UserManager.getInstance().
                    nickAliasName(item.nickname, item.alias_name));
        }
        helper.setGone(R.id.iv_v, "1".equals(item.is_auth));
        // formatProfileSummary builds the line from weight, height and occupation_arr, even though
        // the view id mentions age.
        helper.setText(R.id.tv_age_height_work,
                UserManager.getInstance().formatProfileSummary(item.weight,item.height,item.occupation_arr)
        );
        ImageView ivImage = helper.getView(R.id.iv_image);
        // When getIsMask is true, the local bg_home drawable is drawn instead of the avatar URL.
        // Both paths use the same 10 corner radius, so the tile shape stays the same.
        if (UserManager.getInstance().getIsMask(item.girl_switch,item.is_vip)) {
            GlideUtils.loadImageWithDrawableRadius(mContext, R.drawable.bg_home, ivImage,
                    10);
        } else {
            GlideUtils.loadImageWithRadius(mContext, item.avatar, ivImage,
                    10);
        }
    }
}
