/*
 * Shows a bottom sheet listing recharge products in a horizontal list and reports the chosen
 * product's good_id to the listener when the send button is tapped. good_id starts as the first
 * product's and follows each tapped item, while the adapter is told the tapped position. The sheet
 * stays open after the button tap; an outside tap closes it.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RechargeAdapter;
import com.belbedor.txgy.bean.RechargeProductBean;

import java.util.List;

public class RechargeDialog extends Dialog {
  private Context context;
  private ClickListener clickListenerInterface;
  /**
   * Stays null when the product list is null or empty and no item has been tapped, and is then
   * passed to recharge as null.
   */
  private String good_id;

  public interface ClickListener {
    void recharge(String good_id);
  }

  public void setClickListenerInterface(ClickListener clickListener) {
    this.clickListenerInterface = clickListener;
  }

  private List<RechargeProductBean> rechargeProductBeanList;

  public RechargeDialog(Context context, List<RechargeProductBean> rechargeProductBeanList) {
    super(context, R.style.dialog_pickerview);
    this.context = context;
    this.rechargeProductBeanList = rechargeProductBeanList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_recharge);

    RecyclerView rv_money = findViewById(R.id.rv_money);
    TextView tv_send_gift = findViewById(R.id.tv_send_gift);
    final RechargeAdapter rechargeAdapter = new RechargeAdapter();
    rechargeAdapter.setNewData(rechargeProductBeanList);
    rv_money.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    rv_money.setAdapter(rechargeAdapter);
    // Preselects the first product, so tapping the button without choosing still sends a product
    // id.
    if (rechargeProductBeanList != null && rechargeProductBeanList.size() > 0)
      good_id = rechargeAdapter.getItem(0).good_id;
    rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tells the adapter which position is now chosen.
        rechargeAdapter.setmPosition(position);
        good_id = rechargeAdapter.getItem(position).good_id;
      }
    });
    tv_send_gift.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Does not dismiss the sheet; the listener must be set before this tap.
        clickListenerInterface.recharge(good_id);
      }
    });
    Window window = getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.picker_dialog_anim);
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }
    setCanceledOnTouchOutside(true);
  }
}
