/*
 * Binds the user's own album grid: thumbnail, review-status label, type label and a play icon for
 * videos. In edit mode each cell also shows a choose control, and its clicks go to the adapter's
 * item-child click listener.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.MyPhotoListBean;
import com.belbedor.txgy.util.GlideUtils;

/**
 * 我的相册
 */
public class MyPhotoAdapter extends BaseQuickAdapter<MyPhotoListBean, BaseViewHolder> {
    /**
     * Read on every bind. setEditMode does not notify the adapter, so a change only reaches cells
     * that are bound after it.
     */
    public boolean editMode;

    public MyPhotoAdapter() {
        super(R.layout.item_my_photo_album);
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoListBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // setGone shows the choose control when editMode is true and removes it from the layout
        // when false.
        helper.setGone(R.id.choose, editMode);
        GlideUtils.loadImageWithRadius(mContext, item.image, ivPhoto, 10);
        //审核状态 1待审核 3未通过
        // Status 2 (approved) hides the label; other unknown codes leave the recycled label
        // untouched.
        switch (item.status) {
            case 1:
                helper.setGone(R.id.tv_status, true);
                helper.setText(R.id.tv_status, "待审核");
                break;
            case 2:
                helper.setGone(R.id.tv_status, false);
                break;
            case 3:
                helper.setGone(R.id.tv_status, true);
                helper.setText(R.id.tv_status, "审核失败");
                break;
            default:
                break;
        }
        //显示类型 1图片相册 2红包照片 3阅后即焚
        if ("1".equals(item.file_type)) {
            switch (item.type_status) {
                //图片
                case 1:
                    helper.setGone(R.id.iv_play_icon, false);
                    helper.setText(R.id.tv_type, "普通照片");
                    break;
                //红包
                case 2:
                    helper.setGone(R.id.iv_play_icon, false);
                    helper.setText(R.id.tv_type, "红包照片");
                    break;
                //阅后即焚
                case 3:
                    helper.setGone(R.id.iv_play_icon, false);
                    helper.setText(R.id.tv_type, "阅后即焚");
                    break;
                // An unknown type_status leaves tv_type and the play icon as the recycled cell had
                // them.
                default:
                    break;
            }

        }//视频
        else {
            helper.setGone(R.id.iv_play_icon, true);
            helper.setText(R.id.tv_type, "视频");
        }

        // Registered on every bind so the host can handle selection for this row through its
        // item-child click listener.
        helper.addOnClickListener(R.id.choose);
    }

}
