/*
 * Binds invite-ranking rows: name, invite count, income, a rank badge and a blurred avatar. The
 * badge comes from the row's layout position, not from the item. The first three rows get medal
 * images, and later rows show the item's sort value as text.
 */
package com.belbedor.txgy.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.InviteRecordUserBean;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class InviteRecordAdapter extends BaseQuickAdapter<InviteRecordUserBean, BaseViewHolder> {
    public InviteRecordAdapter() {
        super(R.layout.item_invite_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteRecordUserBean item) {
        helper.setText(R.id.tv_name, item.nickname);
        // A null or empty son_num shows "0" instead of a blank count.
        helper.setText(R.id.tv_invite_num, TextUtils.isEmpty(item.son_num) ? "0" : item.son_num);
        helper.setText(R.id.tv_income, item.son_money);
        TextView tvno = helper.getView(R.id.tv_no);
        ImageView ivno = helper.getView(R.id.iv_no);
        CircleImageView iv_head = helper.getView(R.id.iv_head);
        // Position alone picks the medal, so the order of the data list decides who gets medals,
        // whatever sort holds.
        switch (helper.getLayoutPosition()) {
            case 0:
                ivno.setVisibility(View.VISIBLE);
                ivno.setBackground(mContext.getDrawable(R.drawable.icon_invite_no1));

                break;
            case 1:
                ivno.setVisibility(View.VISIBLE);
                ivno.setBackground(mContext.getDrawable(R.drawable.icon_invite_no2));

                break;
            case 2:
                ivno.setVisibility(View.VISIBLE);
                ivno.setBackground(mContext.getDrawable(R.drawable.icon_invite_no3));

                break;
            default:
                ivno.setVisibility(View.GONE);
                // Rows past the third hide the medal image and show sort, with "0" when sort is
                // null or empty.
                tvno.setText(TextUtils.isEmpty(item.sort) ? "0" : item.sort);
                break;
        }
        // BlurTransformation(8, 1) blurs with radius 8 at sampling 1, so avatars in this list
        // always appear blurred.
        Glide.with(mContext).load(item.avatar).apply(RequestOptions.bitmapTransform(new BlurTransformation(8, 1))).into(iv_head);
    }
}
