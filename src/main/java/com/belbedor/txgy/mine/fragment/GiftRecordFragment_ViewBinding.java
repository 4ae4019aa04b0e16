/*
 * Attaches a GiftRecordFragment to its layout. The constructor finds the list and refresh views by
 * id in source and writes them into the fragment's fields, and unbind nulls them when the view
 * goes away.
 */
package com.belbedor.txgy.mine.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GiftRecordFragment_ViewBinding implements Unbinder {
  private GiftRecordFragment target;

  public GiftRecordFragment_ViewBinding(GiftRecordFragment target, View source) {
    this.target = target;

    // This lookup throws if the id is absent or the view is not the expected type.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GiftRecordFragment target = this.target;
    // Only one unbind is allowed: target is nulled on the first call, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
  }
}
