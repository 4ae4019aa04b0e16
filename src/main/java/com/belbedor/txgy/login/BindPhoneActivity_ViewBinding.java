/*
 * Stores BindPhoneActivity's phone and code inputs, pgone_linear, code-request label and login
 * label in its fields. It throws with the field name when an id is missing or of another view
 * type. unbind clears them and can run once.
 */
package com.belbedor.txgy.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the decor view so the lookups cover the activity's entire window.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    target.pgone_linear = Utils.findRequiredViewAsType(source, R.id.pgone_linear, "field 'pgone_linear'", LinearLayout.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // After the first unbind target is null, so calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_phone = null;
    target.edit_code = null;
    target.pgone_linear = null;
    target.tv_get_code = null;
    target.tv_login = null;
  }
}
