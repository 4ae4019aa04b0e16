/*
 * Wires RegisterActivity's annotated fields to views found under a root view and routes clicks on
 * four of them to the activity's onClick. The constructor does every lookup at once and throws if
 * a required id is missing or has the wrong type. unbind reverses this by clearing every field and
 * listener, and it may run only once.
 */
package com.belbedor.txgy.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  /**
   * This field and the three below are kept only so that unbind can remove the click listeners set
   * on those views.
   */
  private View tvGetCodeView;

  private View ivEyeView;

  private View tvRegisterView;

  private View barBackView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the activity window's decor view as the root, so every id is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.checkbox_perfect_xy = Utils.findRequiredViewAsType(source, R.id.checkbox_perfect_xy, "field 'checkbox_perfect_xy'", CheckBox.class);
    target.tv_rules_content = Utils.findRequiredViewAsType(source, R.id.tv_rules_content, "field 'tv_rules_content'", TextView.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onClick'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    tvGetCodeView = view;
    // Each listener debounces repeated clicks and passes the view to the shared onClick, which
    // tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'onClick'");
    target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id._barBack, "field '_barBack' and method 'onClick'");
    target._barBack = Utils.castView(view, R.id._barBack, "field '_barBack'", ImageView.class);
    barBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_yqm = Utils.findRequiredViewAsType(source, R.id.edit_yqm, "field 'edit_yqm'", EditText.class);
    // Looked up as a plain View because the field is declared as View.
    target.v_line_phone = Utils.findRequiredView(source, R.id.v_line_phone, "field 'v_line_phone'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails here instead of writing to fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox_perfect_xy = null;
    target.tv_rules_content = null;
    target.edit_phone = null;
    target.edit_code = null;
    target.tv_get_code = null;
    target.edit_pwd = null;
    target.iv_eye = null;
    target.tv_register = null;
    target._barBack = null;
    target.edit_yqm = null;
    target.v_line_phone = null;

    // Removing the listeners stops these views from calling back into the activity.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    barBackView.setOnClickListener(null);
    barBackView = null;
  }
}
