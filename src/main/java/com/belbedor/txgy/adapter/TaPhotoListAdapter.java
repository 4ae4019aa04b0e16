/*
 * Shows a user's photos and videos as a grid and reflects each photo's paid-viewing state. Items
 * with file_type "1" are images, and any other value is treated as a video. For images,
 * look_status chooses between a plain picture, a picture under a pay overlay showing the coin
 * price, and one of two "burned" placeholders.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.MyPhotoListBean;
import com.belbedor.txgy.util.GlideUtils;

public class TaPhotoListAdapter extends BaseQuickAdapter<MyPhotoListBean, BaseViewHolder> {

    public TaPhotoListAdapter() {
        super(R.layout.item_homepage_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoListBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        //图片类型
        if ("1".equals(item.file_type)) {
            helper.setGone(R.id.iv_play_icon, false);
            // The price text is filled in for every image, but tv_money is only visible when
            // look_status is 2.
            helper.setText(R.id.tv_money, "支付" + item.coin + "钻石");
            // A status other than 1 to 5 changes nothing here, so the overlays and image stay as
            // an earlier bind left them.
            switch (item.look_status) {
                case 1://免费，可查看
                case 3://已查看，可查看
                    helper.setGone(R.id.iv_mantle, false);
                    helper.setGone(R.id.iv_red_envelope, false);
                    helper.setGone(R.id.tv_money, false);
                    GlideUtils.loadImageWithRadius(mContext, item.image, ivImage, 8);
                    break;
                case 2://未查看，可查看，需付费
                    // The mantle, red-envelope icon and price are shown on top of the image, which
                    // is still loaded underneath. The status code alone decides whether content is
                    // hidden.
                    helper.setGone(R.id.iv_mantle, true);
                    helper.setGone(R.id.iv_red_envelope, true);
                    helper.setGone(R.id.tv_money, true);
                    GlideUtils.loadImageWithRadius(mContext, item.image, ivImage, 8);
                    break;
                case 4://已查看，已焚毁
                    helper.setGone(R.id.iv_mantle, false);
                    helper.setGone(R.id.iv_red_envelope, false);
                    helper.setGone(R.id.tv_money, false);
                    // Burned images only set a background and load no image; a bitmap left in the
                    // recycled view is cleared so the background shows.
                    GlideUtils.clear(mContext, ivImage);
                    ivImage.setBackground(mContext.getDrawable(R.drawable.icon_after_burned));
                    break;
                case 5://未查看，已焚毁
                    helper.setGone(R.id.iv_mantle, false);
                    helper.setGone(R.id.iv_red_envelope, false);
                    helper.setGone(R.id.tv_money, false);
                    GlideUtils.clear(mContext, ivImage);
                    // Status 5 uses a different burned drawable from status 4, so the two burned
                    // states look different.
                    ivImage.setBackground(mContext.getDrawable(R.drawable.icon_burned));
                    break;
                default:
                    break;
            }
        } else {//视频
            // For videos, the mantle, red-envelope and price views are hidden, as a recycled
            // holder may still show them.
            helper.setGone(R.id.iv_play_icon, true);
            helper.setGone(R.id.iv_mantle, false);
            helper.setGone(R.id.iv_red_envelope, false);
            helper.setGone(R.id.tv_money, false);
            // A video shows its image as a still, with the play icon on top.
            GlideUtils.loadImageWithRadius(mContext, item.image, ivImage, 8);
        }
    }
}
