/*
 * Binds each dynamic post (DynamicInfoBean) into an item_recommend_dynamic card: author name,
 * badges, avatar, text, counters, a nested image grid and the action buttons. Everything happens
 * in convert, which the BaseQuickAdapter base calls for each row as it is bound or rebound. Every
 * branch sets both states of its view, because a holder recycled from another post would otherwise
 * keep that post's visibility, colors and icons. Taps are passed on in two ways. Clicks on the
 * card's own views go to the adapter's item-child click listener, and taps on a grid image open a
 * preview of that post's images.
 */
package com.belbedor.txgy.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.DynamicImageBean;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐用户圈子列表
 */
public class RecommendDynamicAdapter extends BaseQuickAdapter<DynamicInfoBean, BaseViewHolder> {

    private boolean isSelfDynamicList;
    private String uid;


    public RecommendDynamicAdapter() {
        super(R.layout.item_recommend_dynamic);
    }

    public void setSelfDynamicList(boolean isSelfDynamicList) {
        this.isSelfDynamicList = isSelfDynamicList;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfoBean item) {
        // nickAliasName is called up to twice. Names longer than five characters are cut to their
        // first five plus "...". A seven-character name shows its first five characters and "...",
        // and a five-character name is shown whole.
        if (UserManager.getInstance().
                nickAliasName(item.nickname, item.alias_name).length() > 5) {
            helper.setText(R.id.tv_nick_name,
                    UserManager.getInstance().nickAliasName(item.nickname, item.alias_name).
                            substring(0, 5) + "...");
        } else {
            helper.setText(R.id.tv_nick_name,
                    UserManager.getInstance().nickAliasName(item.nickname, item.alias_name));
        }
        // A post by the signed-in user shows the delete icon and hides follow and message. Any
        // other author's post gets the reverse, so a recycled holder never keeps the wrong set of
        // buttons.
        if (item.user_id.equals(UserManager.getInstance().getUid())) {
            helper.setGone(R.id.tv_follow, false);
            helper.setGone(R.id.tv_send_message, false);
            helper.setGone(R.id.iv_delete, true);
        } else {
            helper.setGone(R.id.tv_follow, true);
            helper.setGone(R.id.tv_send_message, true);
            helper.setGone(R.id.iv_delete, false);
        }
        helper.setGone(R.id.iv_gir_switch, "1".equals(item.girl_switch));
        // The last argument, from getIsMask, depends on the author's girl_switch and is_vip.
        // GlideUtils uses it to decide how the avatar is drawn.
        GlideUtils.loadCircleImage(mContext,
                item.avatar
                , helper.getView(R.id.iv_head)
                , UserManager.getInstance().getIsMask(item.girl_switch, item.is_vip)
        );
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_time_city, item.location);
        helper.setText(R.id.tv_thumb_up, String.valueOf(item.great_num));
        helper.setText(R.id.tv_comment, item.comments_num);
        // setVisible makes the VIP badge INVISIBLE rather than GONE, so it still takes up its
        // space when hidden.
        helper.setVisible(R.id.iv_vip, "one".equals(item.is_vip));
        helper.setText(R.id.tv_follow, "1".equals(item.is_follow) ? "已关注" : "+ 关注");
        helper.setText(R.id.tv_sex_age, item.age);
        helper.setGone(R.id.iv_real_person, "1".equals(item.is_auth));
        TextView tvSexAge = helper.getView(R.id.tv_sex_age);
        // Only gender "1" gets the blue color and boy icon. Any other value, including null, falls
        // to the pink girl style.
        if ("1".equals(item.gender)) {
            tvSexAge.setTextColor(mContext.getResources().getColor(R.color.color_42baf7));
            tvSexAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
        } else {
            tvSexAge.setTextColor(mContext.getResources().getColor(R.color.color_ff738e));
            tvSexAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_girl, 0, 0, 0);
        }
        TextView tvThumbUp = helper.getView(R.id.tv_thumb_up);
        if ("1".equals(item.is_zan)) {
            tvThumbUp.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_thumb_up_red, 0, 0, 0);
        } else {
            tvThumbUp.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_thumb_up_white, 0, 0, 0);
        }
        RecyclerView rvImage = helper.getView(R.id.rv_image);
        List<DynamicImageBean> img_list = item.img_list;
        // The column count follows the image count, capped at three. Five images give 3 columns,
        // two give 2, and a null or empty list gives 1, because GridLayoutManager needs a span
        // count of at least one.
        if (img_list != null && img_list.size() > 3) {
            rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        } else {
            rvImage.setLayoutManager(new GridLayoutManager(mContext,
                    img_list != null && img_list.size() > 0 ? img_list.size() : 1));
        }
        // URLs are gathered in the same order as img_list. The position of a tapped grid cell then
        // picks the matching URL in the preview.
        List<String> imageUrls = new ArrayList<>();
        if (img_list != null) {
            for (DynamicImageBean bean : img_list) {
                imageUrls.add(bean.image);
            }
        }
        // A fresh image adapter and layout manager are made on every bind, so a recycled grid
        // never shows the images of the post it held before.
        DynamicImageAdapter adapter = new DynamicImageAdapter(img_list, helper.getLayoutPosition());
        rvImage.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageLoaderUtils.startPreview(mContext, imageUrls, position);
            }
        });


        // These views are registered for the item-child click listener. The screen that owns the
        // adapter tells taps on the card, avatar, follow, like, comment, message and delete apart
        // by view id.
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.tv_thumb_up);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.tv_send_message);
        helper.addOnClickListener(R.id.iv_delete);

    }
}
