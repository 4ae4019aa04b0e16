/*
 * Connects LoginActivity's view fields and its click handler to the views of the layout. The
 * constructor looks up each view by id, throws if a view is missing or has the wrong type, assigns
 * it to the activity's field, and routes each clickable view to LoginActivity.onClick through a
 * debouncing listener. The clickable views are also kept here, so unbind can detach their
 * listeners and null every reference. unbind works once and throws on any later call.
 */
package com.belbedor.txgy.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewTvCodeLogin;

  private View viewTvGetCode;

  private View viewIvEye;

  private View viewTvLogin;

  private View viewTvRegister;

  private View viewIvWechat;

  private View viewTvForgotPwd;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: found as a plain View, cast into the activity field
    // where one exists, stored in its own field here, then given a listener.
    View view;
    target.checkbox_perfect_xy = Utils.findRequiredViewAsType(source, R.id.checkbox_perfect_xy, "field 'checkbox_perfect_xy'", CheckBox.class);
    target.tv_rules_content = Utils.findRequiredViewAsType(source, R.id.tv_rules_content, "field 'tv_rules_content'", TextView.class);
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'onClick'");
    target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    viewIvEye = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_login, "field 'tv_code_login' and method 'onClick'");
    target.tv_code_login = Utils.castView(view, R.id.tv_code_login, "field 'tv_code_login'", TextView.class);
    viewTvCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onClick'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    // The register, WeChat and forgot-password views have no field in the activity. They are
    // looked up only so a click listener can be attached.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onClick'");
    viewIvWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_pwd, "method 'onClick'");
    viewTvForgotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind has already run. target is nulled right after this check, so
    // every later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox_perfect_xy = null;
    target.tv_rules_content = null;
    target.edit_pwd = null;
    target.iv_eye = null;
    target.tv_code_login = null;
    target.tv_get_code = null;
    target.edit_code = null;
    target.tv_login = null;
    target.edit_phone = null;

    // Each listener captures the activity, so it is removed from its kept view before that view
    // reference is dropped.
    viewIvEye.setOnClickListener(null);
    viewIvEye = null;
    viewTvCodeLogin.setOnClickListener(null);
    viewTvCodeLogin = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewIvWechat.setOnClickListener(null);
    viewIvWechat = null;
    viewTvForgotPwd.setOnClickListener(null);
    viewTvForgotPwd = null;
  }
}
