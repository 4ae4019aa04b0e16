/*
 * Wires the fragment's two view fields to views found by id in the given root view, and clears
 * them again on unbind.
 */
package com.belbedor.txgy.info.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class CityLikeFragment_ViewBinding implements Unbinder {
  private CityLikeFragment target;

  public CityLikeFragment_ViewBinding(CityLikeFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws an exception naming the field if the id is absent or
    // the view is of another type.
    target.tv_choose_city = Utils.findRequiredViewAsType(source, R.id.tv_choose_city, "field 'tv_choose_city'", TextView.class);
    target.edit_about = Utils.findRequiredViewAsType(source, R.id.edit_about, "field 'edit_about'", EditText.class);
  }

  @Override
  public void unbind() {
    CityLikeFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_choose_city = null;
    target.edit_about = null;
  }
}
