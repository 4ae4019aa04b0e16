/*
 * Connects RealNameAuthActivity's name input, ID number input and confirm text to views looked up
 * by id. The constructor fills the fields in one pass. unbind clears them and drops the target, so
 * calling it again throws IllegalStateException.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class RealNameAuthActivity_ViewBinding implements Unbinder {
  private RealNameAuthActivity target;

  public RealNameAuthActivity_ViewBinding(RealNameAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RealNameAuthActivity_ViewBinding(RealNameAuthActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is absent or the view is not an EditText.
    target.edit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'edit_real_name'", EditText.class);
    target.edit_id_card_num = Utils.findRequiredViewAsType(source, R.id.edit_id_card_num, "field 'edit_id_card_num'", EditText.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    RealNameAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_real_name = null;
    target.edit_id_card_num = null;
    target.tv_confirm = null;
  }
}
