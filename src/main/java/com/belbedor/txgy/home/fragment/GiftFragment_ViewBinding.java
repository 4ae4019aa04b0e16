/*
 * Binds the fragment's rv_gift to the view with that id when it is constructed, failing if the
 * view is missing or has the wrong type, and clears the field on unbind.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class GiftFragment_ViewBinding implements Unbinder {
  private GiftFragment target;

  public GiftFragment_ViewBinding(GiftFragment target, View source) {
    this.target = target;

    target.rv_gift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rv_gift'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftFragment target = this.target;
    // Because target is nulled right after this check, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_gift = null;
  }
}
