/*
 * Binds a RechargeRecordFragment to its layout. The constructor looks up the list and refresh
 * views in source and assigns them to the fragment's fields, and unbind sets those fields back to
 * null.
 */
package com.belbedor.txgy.mine.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RechargeRecordFragment_ViewBinding implements Unbinder {
  private RechargeRecordFragment target;

  public RechargeRecordFragment_ViewBinding(RechargeRecordFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has a different type.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RechargeRecordFragment target = this.target;
    // unbind can run only once: the first call clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
  }
}
