/*
 * Connects the fragment's two RecyclerView fields to views in the given root by id, and releases
 * them on unbind.
 */
package com.belbedor.txgy.info.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class LikeTagFragment_ViewBinding implements Unbinder {
  private LikeTagFragment target;

  public LikeTagFragment_ViewBinding(LikeTagFragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a RecyclerView, makes the lookup throw with the field
    // name in its message.
    target.rv_like = Utils.findRequiredViewAsType(source, R.id.rv_like, "field 'rv_like'", RecyclerView.class);
    target.rv_ship = Utils.findRequiredViewAsType(source, R.id.rv_ship, "field 'rv_ship'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeTagFragment target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_like = null;
    target.rv_ship = null;
  }
}
