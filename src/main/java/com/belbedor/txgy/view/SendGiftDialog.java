/*
 * Bottom-anchored gift picker that shows the diamond balance, splits the gifts into pages of eight
 * for a horizontally paging list, and reports a recharge tap or the chosen gift to a listener. The
 * constructor only stores the gift list and balance, and onCreate builds the pages once. Which
 * gift is chosen is read from each GiftBean's isChoose flag when send is tapped, so selection
 * state lives on the beans and not in this dialog. The listener must be set before either button
 * is tapped.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.GiftViewPagerAdapter;
import com.belbedor.txgy.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

public class SendGiftDialog extends Dialog {
    private ClickListenerInterface clickListenerInterface;
    private String score;
    /**
     * Replaced by the constructor argument; when that is null or empty, the pager gets no pages at
     * all.
     */
    List<GiftBean> giftBeanList = new ArrayList<>();
    /**
     * Each page is a subList view over giftBeanList, so the beans seen through a page are the same
     * objects the send loop scans.
     */
    List<List<GiftBean>>  giftListBeanList= new ArrayList<>();
    private GiftViewPagerAdapter sendGiftAdapter;
    private Context context;
    public SendGiftDialog(@NonNull Context context, List<GiftBean> giftBeanList, String score) {
        super(context, R.style.dialog_pickerview);
        this.context =context;
        this.giftBeanList = giftBeanList;
        this.score = score;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_gift);
        TextView tv_diamond_balance = findViewById(R.id.tv_diamond_balance);
        RecyclerView rvGift = findViewById(R.id.rv_gift);
        TextView tvRecharge = findViewById(R.id.tv_recharge);
        TextView tvSendGift = findViewById(R.id.tv_send_gift);
        // A null or empty balance leaves the layout's default text in place.
        if (!TextUtils.isEmpty(score)) {
            tv_diamond_balance.setText(score);
        }
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissed before the callback, so the listener can open a recharge screen
                // without this dialog still showing.
                dismiss();
                clickListenerInterface.doRecharge();
            }
        });

        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each bean with isChoose set is reported. With none chosen, the tap does nothing
                // and the dialog stays open.
                for (GiftBean giftBean : giftBeanList){
                    if (giftBean.isChoose){
                        clickListenerInterface.sendGift(giftBean.id ,giftBean.image , giftBean.file ,  giftBean.name);
                        dismiss();
                    }
                }
            }
        });
        // split the gifts into pages of 8
        if (giftBeanList != null  && giftBeanList.size()>0) {
            // Worked example: 19 gifts give page = 2 and pageend = 3, so the pages are [0,8),
            // [8,16) and [16,19).
            int page = giftBeanList.size()/8;
            int pageend = giftBeanList.size()%8;
            if (page >0){
                for (int i = 1;i <= page;i++){
                    int start = (i-1)*8;
                    List<GiftBean> giftlist = giftBeanList.subList(start,8*i);
                    giftListBeanList.add(i-1,giftlist);
                }
                // A remainder of zero, as with 16 gifts, adds no short last page, so no empty page
                // appears.
                if (pageend !=0){
                    List<GiftBean> endlist = giftBeanList.subList(8*page, giftBeanList.size());
                    giftListBeanList.add(page ,endlist);
                }
            }else{
                // Fewer than eight gifts form one page holding the whole list itself rather than a
                // sublist.
                giftListBeanList.add(0, giftBeanList);
            }


        }
        sendGiftAdapter = new GiftViewPagerAdapter(giftListBeanList);
        rvGift.setLayoutManager(new ViewPagerLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL));
        rvGift.setAdapter(sendGiftAdapter);
        Window window = getWindow();
        if (window != null ){
            // Slides in from the bottom at full width with height fitted to the content.
            window. setWindowAnimations(R.style.picker_dialog_anim);
            window. setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }

    public  interface  ClickListenerInterface{
        void doRecharge();
        void sendGift(int id , String image , String lottie_file , String name);
    }

}
