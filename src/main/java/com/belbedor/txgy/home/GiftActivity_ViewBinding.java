/*
 * Finds the activity's required gift grid and stores it in the activity's field. unbind nulls that
 * field, and a second call throws.
 */
package com.belbedor.txgy.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  public GiftActivity_ViewBinding(GiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftActivity_ViewBinding(GiftActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
    target.rv_gift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rv_gift'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_gift = null;
  }
}
