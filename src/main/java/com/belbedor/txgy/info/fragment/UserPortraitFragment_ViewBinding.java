/*
 * Binds the four views of UserPortraitFragment by id once its layout is inflated, and clears them
 * again on unbind.
 */
package com.belbedor.txgy.info.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class UserPortraitFragment_ViewBinding implements Unbinder {
  private UserPortraitFragment target;

  public UserPortraitFragment_ViewBinding(UserPortraitFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the layout must contain all four.
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserPortraitFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_birthday = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.iv_head = null;
  }
}
