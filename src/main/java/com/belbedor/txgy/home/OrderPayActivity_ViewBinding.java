/*
 * Copies eight views from the OrderPayActivity layout into the activity's fields and later clears
 * them. Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is absent
 * under the given root or the view is not of the expected class. A layout change that drops or
 * retypes one of these views therefore fails at bind time. unbind nulls the stored target first,
 * so only its first call succeeds.
 */
package com.belbedor.txgy.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private OrderPayActivity target;

  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the search root, so each id must sit somewhere inside the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    this.target = target;

    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.checkbox_wechat = Utils.findRequiredViewAsType(source, R.id.checkbox_wechat, "field 'checkbox_wechat'", CheckBox.class);
    target.checkbox_ali = Utils.findRequiredViewAsType(source, R.id.checkbox_ali, "field 'checkbox_ali'", CheckBox.class);
    target.checkbox_deduction = Utils.findRequiredViewAsType(source, R.id.checkbox_deduction, "field 'checkbox_deduction'", CheckBox.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
    target.tv_ali = Utils.findRequiredViewAsType(source, R.id.tv_ali, "field 'tv_ali'", TextView.class);
    target.tv_deduction = Utils.findRequiredViewAsType(source, R.id.tv_deduction, "field 'tv_deduction'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money = null;
    target.checkbox_wechat = null;
    target.checkbox_ali = null;
    target.checkbox_deduction = null;
    target.tv_confirm = null;
    target.tv_wechat = null;
    target.tv_ali = null;
    target.tv_deduction = null;
  }
}
