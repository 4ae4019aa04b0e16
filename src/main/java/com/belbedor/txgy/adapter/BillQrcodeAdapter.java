/*
 * Binds each image path to a card that overlays a QR code built from one shared link and marks a
 * single chosen card. setUrl and setmPosition each store a value and then rebind every row, so a
 * new link regenerates every code and a new choice moves the mark. The root view of the card at
 * layout position 0 is captured during binding and handed out by getView.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.util.GlideUtils;
import com.king.zxing.util.CodeUtils;

public class BillQrcodeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Chosen position; it starts at 0, so the first card is marked until setmPosition is called.
     */
    private int mPosition;
    private String url;
    RelativeLayout relativeLayout;

    public BillQrcodeAdapter() {
        super(R.layout.item_bill_qrcode_image);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    public void setUrl(String sharelink) {
        url = sharelink;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The root of the item at layout position 0 is kept so it can be returned later by
        // getView(); its holder is kept out of reuse, so that view goes on showing item 0.
        RelativeLayout relative = helper.getView(R.id.relative);
        ImageView imageView = helper.getView(R.id.iv_bg_photo);
        GlideUtils.loadImageWithRadius(mContext, item, imageView, 1.0f);
        ImageView qrcodeView = helper.getView(R.id.iv_qrcode);
        // The code bitmap is rebuilt from url on every bind, 50 pixels in size, and shown with a
        // corner radius of 5.
        GlideUtils.loadImageWithRadius(mContext, CodeUtils.createQRCode(url, 50), qrcodeView, 5.0f);
        // Both branches are needed because holders are reused: iv_choose is visible only on the
        // chosen row and gone on every other row.
        if (mPosition == helper.getLayoutPosition()) {
            helper.setGone(R.id.iv_choose, true);
        } else {
            helper.setGone(R.id.iv_choose, false);
        }
        if (helper.getLayoutPosition() == 0) {
            relativeLayout = relative;
            helper.setIsRecyclable(false);
        }
    }

    /**
     * Returns null until the item at position 0 has been bound.
     */
    public RelativeLayout getView() {
        return relativeLayout;
    }
}
