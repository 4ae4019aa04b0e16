/*
 * Binds each entry of a profile's home-page album to a grid cell, picking the overlays to show
 * from file_type, type_status and look_status. An entry whose file_type is "1" is a picture, and
 * its overlays follow type_status. Any other value, null included, is bound as a video with a play
 * icon and no overlays. Cells are recycled, so each branch sets the visibility of every overlay
 * itself instead of relying on the layout defaults.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.MyPhotoListBean;
import com.belbedor.txgy.util.GlideUtils;

/**
 * 主页相册
 */
public class HomePagePhotoAdapter extends BaseQuickAdapter<MyPhotoListBean, BaseViewHolder> {
    public HomePagePhotoAdapter() {
        super(R.layout.item_homepage_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoListBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        //图片
        if ("1".equals(item.file_type)) {
            // Pictures never show the play icon. The price text is filled in for every picture,
            // even when a later step hides it.
            helper.setGone(R.id.iv_play_icon, false);
            helper.setText(R.id.tv_money,"支付" + item.coin + "钻石");
            //显示类型 1图片相册 2红包照片 3阅后即焚
            switch (item.type_status) {
                //图片
                case 1:
                    helper.setGone(R.id.iv_mantle, false);
                    helper.setGone(R.id.iv_red_envelope, false);
                    helper.setGone(R.id.tv_money, false);
                    GlideUtils.loadImageWithRadius(mContext, item.image, ivImage, 8);
                    break;
                //红包
                case 2:
                    // Red-envelope photos show the mantle, envelope and price together only when
                    // look_status is 2. Any other value hides all three, and the picture is loaded
                    // as usual.
                    helper.setGone(R.id.iv_mantle, item.look_status == 2);
                    helper.setGone(R.id.iv_red_envelope, item.look_status == 2);
                    helper.setGone(R.id.tv_money, item.look_status == 2);
                    GlideUtils.loadImageWithRadius(mContext, item.image, ivImage, 8);
                    break;
                //阅后即焚
                case 3:
                    // Burn-after-reading never loads the real image; only a placeholder background
                    // is set, chosen by look_status, after clearing what a recycled row loaded.
                    helper.setGone(R.id.iv_mantle, false);
                    helper.setGone(R.id.iv_red_envelope, false);
                    helper.setGone(R.id.tv_money, false);
                    GlideUtils.clear(mContext, ivImage);
                    //5 状态 5已焚烧 其他没有焚烧
                    if (5 == item.look_status) {
                        ivImage.setBackground(mContext.getDrawable(R.drawable.icon_burned));
                    } else {
                        ivImage.setBackground(mContext.getDrawable(R.drawable.icon_after_burned));
                    }
                    break;
                // An unknown type_status changes neither the overlays nor the image, so a recycled
                // cell keeps what the previous entry left.
                default:
                    break;
            }

        }//视频
        else {
            // Video rows hide mantle, envelope and price, which a recycled row may still show.
            helper.setGone(R.id.iv_play_icon, true);
            helper.setGone(R.id.iv_mantle, false);
            helper.setGone(R.id.iv_red_envelope, false);
            helper.setGone(R.id.tv_money, false);
            GlideUtils.loadImageWithRadius(mContext, item.image, ivImage, 8);
        }


    }

}
