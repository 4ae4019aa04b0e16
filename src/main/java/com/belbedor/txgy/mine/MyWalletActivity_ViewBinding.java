/*
 * Wires MyWalletActivity's balance text, recharge amount list and recharge button to views found
 * by id under the given root, which defaults to the window's decor view. unbind clears all three
 * fields and the target, so a second unbind throws.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // Any id not found under source raises an exception that names the field.
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.rv_recharge_money = Utils.findRequiredViewAsType(source, R.id.rv_recharge_money, "field 'rv_recharge_money'", RecyclerView.class);
    target.tv_to_recharge = Utils.findRequiredViewAsType(source, R.id.tv_to_recharge, "field 'tv_to_recharge'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money = null;
    target.rv_recharge_money = null;
    target.tv_to_recharge = null;
  }
}
