/*
 * Bottom-anchored invite dialog that lists poster backgrounds in a horizontal strip and offers
 * four share actions to a listener. Tapping an item selects it, records its position and draws its
 * current view into a bitmap snapshot. The circle and WeChat actions build a QR code from the
 * invite URL, load the selected background through Glide, merge the two with GlideUtils.mergeBg
 * and pass the result on. The copy action passes the URL alone, and the save action works from the
 * snapshot. Every action dismisses the dialog first, so each image callback reaches the listener
 * only after the asynchronous load finishes.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.BillQrcodeAdapter;
import com.belbedor.txgy.bean.GetInviteImageBean;
import com.belbedor.txgy.util.DisplayUtil;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.LogUtils;
import com.king.zxing.util.CodeUtils;

/**
 * 分享的dialog
 */
public class ShareDialog extends Dialog {
    private ClickListenerInterface clickListenerInterface;
    private Context context;
    private BillQrcodeAdapter billQrcodeAdapter;
    private GetInviteImageBean getInviteImageBean;
    /**
     * URL of the selected background. It defaults to the first image and is replaced on each tap;
     * it stays null when the bean is null or has no images.
     */
    private String chooseBillBg;
    /**
     * Stays -1 until an item is tapped, which is how the save action tells whether a tapped
     * snapshot exists.
     */
    private int posi = -1;
    /**
     * Snapshot of the tapped item's view, kept across taps for the save action.
     */
    Bitmap bitmap;
    public ShareDialog(@NonNull Context context , GetInviteImageBean getInviteImageBean) {
        super(context, R.style.dialog_pickerview);
        this.context = context;
        this.getInviteImageBean = getInviteImageBean;
        posi = -1;
        bitmap = null;

    }
    /**
     * Draws the view's current state into a new ARGB_8888 bitmap of the view's size. The view must
     * already be laid out, because a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        RecyclerView rvBill = findViewById(R.id.rv_bill);
        TextView tvInviteWechat = findViewById(R.id.tv_invite_wechat);
        TextView tvInviteCircle = findViewById(R.id.tv_invite_circle);
        TextView tvInviteSave = findViewById(R.id.tv_invite_save);
        TextView tvInviteCopy = findViewById(R.id.tv_invite_copy);
        billQrcodeAdapter = new BillQrcodeAdapter();
        rvBill.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        rvBill.setAdapter(billQrcodeAdapter);
        if (getInviteImageBean != null) {
            // The adapter receives the invite URL as well as the image list.
            billQrcodeAdapter.setUrl(getInviteImageBean.invite_url);
            billQrcodeAdapter.setNewData(getInviteImageBean.img_arr);
            // The first image, when there is one, is the default background.
            if (getInviteImageBean.img_arr != null && !getInviteImageBean.img_arr.isEmpty()) {
                chooseBillBg = getInviteImageBean.img_arr.get(0);
            }
        }
        billQrcodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position, highlight, selected URL and snapshot are all updated together, so save
                // and the two share actions use the same item.
                posi = position;
                bitmap= null;
                billQrcodeAdapter.setmPosition(position);
                chooseBillBg= billQrcodeAdapter.getItem(position);
                bitmap = createViewBitmap(view);
            }
        });
        tvInviteCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing does not cancel the load below; the listener is called later from
                // Glide's callback, and is not called at all if the load fails.
                dismiss();
                // QR side is 100dp converted to pixels with DisplayUtil.dp2px, so it scales with
                // screen density.
                Bitmap qrCodeImage = CodeUtils.createQRCode(getInviteImageBean.invite_url, DisplayUtil.dp2px(context,100.0F));
                Glide.with(context).asBitmap().load(chooseBillBg).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        LogUtils.d("aaaaa---bgImage--"+resource.getHeight()+"====="+resource.getWidth());
                        // The background loaded for chooseBillBg and the fresh QR code are
                        // combined, and only the merged bitmap reaches the listener.
                        Bitmap mergeImage = GlideUtils.mergeBg(context, resource,qrCodeImage);
                        LogUtils.d("aaaaa---mergeImage--"+mergeImage.getHeight()+"====="+mergeImage.getWidth());
                        clickListenerInterface.inviteCircle(mergeImage);
                    }

                    // No view holds the loaded bitmap, so there is nothing to clear here.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        });
        // Same flow as the circle action; only the listener method that receives the merged image
        // differs.
        tvInviteWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Bitmap qrCodeImage = CodeUtils.createQRCode(getInviteImageBean.invite_url, DisplayUtil.dp2px(context,100.0F));
                LogUtils.d("aaaaa---qrCodeImage--"+qrCodeImage.getHeight()+"====="+qrCodeImage.getWidth());
                Glide.with(context).asBitmap().load(chooseBillBg).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        LogUtils.d("aaaaa---bgImage--"+resource.getHeight()+"====="+resource.getWidth());
                        Bitmap mergeImage = GlideUtils.mergeBg(context, resource,qrCodeImage);
                        LogUtils.d("aaaaa---mergeImage--"+mergeImage.getHeight()+"====="+mergeImage.getWidth());
                        clickListenerInterface.inviteWechat(mergeImage);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

            }
        });
        tvInviteCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // No image work is done; the raw invite URL goes straight to the listener.
                clickListenerInterface.inviteCopy(getInviteImageBean.invite_url);
            }
        });
        tvInviteSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no item tapped, posi is still -1, so the bitmap is drawn from the adapter's
                // view of item 0 (none when there are no images) instead of a tapped item.
                if (posi == -1 && billQrcodeAdapter.getView() != null){
                    bitmap = createViewBitmap(billQrcodeAdapter.getView());
                }
                // inviteSave receives the snapshot held in bitmap, and does so only once the
                // background load for chooseBillBg succeeds.
                dismiss();
                Log.e("jdoe", "aaaaa"+chooseBillBg );
                Glide.with(context).asBitmap().load(chooseBillBg).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        LogUtils.d("aaaaa---bgImage--"+resource.getHeight()+"====="+resource.getWidth());
                        Bitmap mergeImage = GlideUtils.mergeBg(context, resource,bitmap);
                        LogUtils.d("aaaaa---mergeImage--"+mergeImage.getHeight()+"====="+mergeImage.getWidth());
                        clickListenerInterface.inviteSave(bitmap);
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

            }
        });
        Window window = getWindow();
        if (window != null ){
            // Same bottom placement, full width and slide animation as the other picker dialogs.
            window. setWindowAnimations(R.style.picker_dialog_anim);
            window. setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Each method is called after the dialog has been dismissed; the three bitmap methods are
     * called from Glide load callbacks.
     */
    public  interface  ClickListenerInterface{
        void inviteCircle(Bitmap bitmap);
        void inviteWechat(Bitmap bitmap);
        void inviteCopy(String inviteUrl);
        void inviteSave(Bitmap bitmap);

    }
}
