/*
 * Presents a horizontal list of amount strings and hands the chosen one to a listener when the
 * complete button is tapped. The current choice lives in the price field. onCreate sets it to the
 * first item when the list is non-empty, and each item tap overwrites it and updates the adapter's
 * position. The complete handler dismisses and then passes price on; with a null or empty list,
 * price stays null.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RedMoneyAdapter;

import java.util.List;

public class ChooseMoenyDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private RedMoneyAdapter redMoneyAdapter;
    /**
     * Held as given and handed to the adapter in onCreate.
     */
    private List<String> redMoneyBeanList;
    /**
     * Null until onCreate picks a default; this is the value moneyChoose receives.
     */
    private String price;


    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public ChooseMoenyDialog(@NonNull Context context, List<String> redMoneyBeanList) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
        this.redMoneyBeanList = redMoneyBeanList;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_money_set);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        TextView tvComplete = findViewById(R.id.tv_complete);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The listener is invoked without a null check, so setClickListenerInterface must
                // be called before the user can tap complete.
                clickListenerInterface.moneyChoose(price);


            }
        });
        redMoneyAdapter = new RedMoneyAdapter(redMoneyBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(redMoneyAdapter);
        // Preselects index 0 so that completing without a tap still yields a value; for
        // ["5","10"], price starts as "5".
        if (redMoneyBeanList != null && redMoneyBeanList.size() > 0){
            price = redMoneyAdapter.getItem(0);
        }
        redMoneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position and price come from the same index; tapping position 1 of ["5","10"]
                // makes price "10".
                redMoneyAdapter.setmPosition(position);
                price = redMoneyAdapter.getItem(position);
            }
        });
        setCanceledOnTouchOutside(true);
    }
    public interface ClickListenerInterface {
        void moneyChoose(String money);
    }
}
