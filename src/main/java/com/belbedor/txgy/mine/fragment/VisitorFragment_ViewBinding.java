/*
 * Binds the three view fields of a VisitorFragment and releases them. The constructor finds each
 * required view by id under the given root and assigns it to the fragment; unbind sets those
 * fields back to null.
 */
package com.belbedor.txgy.mine.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VisitorFragment_ViewBinding implements Unbinder {
  private VisitorFragment target;

  public VisitorFragment_ViewBinding(VisitorFragment target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_tobe_vip = Utils.findRequiredViewAsType(source, R.id.tv_tobe_vip, "field 'tv_tobe_vip'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VisitorFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.tv_tobe_vip = null;
    target.refreshLayout = null;
  }
}
