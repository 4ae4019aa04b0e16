/*
 * Connects WithdrawActivity's six view fields, the withdraw trigger, balance text, both payout
 * checkboxes, amount field and label, to views of its layout by id. The one-argument constructor
 * searches the window's decor view, and findRequiredViewAsType fails for a missing or wrongly
 * typed view. unbind nulls all six fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    target.tv_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tv_withdraw'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.checkbox_ali = Utils.findRequiredViewAsType(source, R.id.checkbox_ali, "field 'checkbox_ali'", CheckBox.class);
    target.checkbox_wechat = Utils.findRequiredViewAsType(source, R.id.checkbox_wechat, "field 'checkbox_wechat'", CheckBox.class);
    target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", EditText.class);
    target.tv_ali = Utils.findRequiredViewAsType(source, R.id.tv_ali, "field 'tv_ali'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as released, which makes any later
    // unbind call fail at the check above.
    this.target = null;

    target.tv_withdraw = null;
    target.tv_balance = null;
    target.checkbox_ali = null;
    target.checkbox_wechat = null;
    target.edit_money = null;
    target.tv_ali = null;
  }
}
