/*
 * Connects VIPFragment's grid and refresh layout fields to the views with their ids in the
 * inflated layout, and clears them on unbind.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VIPFragment_ViewBinding implements Unbinder {
  private VIPFragment target;

  public VIPFragment_ViewBinding(VIPFragment target, View source) {
    this.target = target;

    // Throws if either id is absent from source or has a different view type.
    target.rv_new_person = Utils.findRequiredViewAsType(source, R.id.rv_new_person, "field 'rv_new_person'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Because the target is cleared first, a second unbind throws.
    VIPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_new_person = null;
    target.refreshLayout = null;
  }
}
