/*
 * Shows recommended users in a three-column grid with a label counting today's free greetings, and
 * forwards its two buttons to a listener set by the caller. The constructor only stores the user
 * list and count, and onCreate builds the views from them. After that, the two setters push new
 * values straight into the live adapter and label. Before the dialog is first shown, they only
 * store the values, because the adapter and label are still null. The listener must be set before
 * either button can be tapped.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RecommendLikeAdapter;
import com.belbedor.txgy.bean.RandomUserBean;

import java.util.List;

/**
 * 今日推荐
 */
public class RecommendedTodayDialog   extends Dialog {
    private ClickListenerInterface clickListenerInterface;
    private List<RandomUserBean> randomUserBeanList;
    private RecommendLikeAdapter recommendLikeAdapter;
    private Context context;
    /**
     * Remaining free greetings, rendered into the label text; for example, 3 shows the sentence
     * with 3 between its two halves.
     */
    private int accost_num;
    private TextView tv_accost_num;
    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    public RecommendedTodayDialog(@NonNull Context context, List<RandomUserBean>  randomUserBeanList , int num) {
        super(context, R.style.custom_dialog_style);
        this.context  = context;
        this.randomUserBeanList = randomUserBeanList;
        this.accost_num = num;
    }

    /**
     * Before onCreate the adapter is null, so only the field changes and onCreate later hands this
     * list to the new adapter.
     */
    public void setRandomUserBeanList(List<RandomUserBean>  randomUserBeanList){
        this.randomUserBeanList= randomUserBeanList;
        if (recommendLikeAdapter!=null){
            recommendLikeAdapter.setNewData(randomUserBeanList);
        }
    }

    /**
     * Label text is built the same way as in onCreate so both paths show an identical sentence.
     */
    public void setAccost_num(int accost_num){
        this.accost_num =accost_num;
        if (tv_accost_num!=null){
            tv_accost_num.setText("今日还剩"+accost_num+"次免费打招呼");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_today);
        TextView tvChange = findViewById(R.id.tv_change);
        TextView tvAccost = findViewById(R.id.tv_accost);
        tv_accost_num=  findViewById(R.id.tv_accost_num);
        tv_accost_num.setText("今日还剩"+accost_num+"次免费打招呼");
        // Runs after setContentView so the window fills the screen width while its height follows
        // the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        RecyclerView rvLikeRecommend = findViewById(R.id.rv_like_recommend);
        recommendLikeAdapter = new RecommendLikeAdapter();
        recommendLikeAdapter.setNewData( randomUserBeanList) ;
        rvLikeRecommend.setLayoutManager(new GridLayoutManager(context , 3));
        rvLikeRecommend.setAdapter(recommendLikeAdapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open on this tap, so a new batch can be shown in place through
                // setRandomUserBeanList.
                clickListenerInterface.changeUser();

            }
        });
        tvAccost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the change button, this leaves dismissing the dialog to the listener.
                clickListenerInterface.sendMessage();

            }
        });
    }

    public  interface  ClickListenerInterface{
        void sendMessage();
        void changeUser();
    }
}
