/*
 * Binds GreatListActivity's refresh layout and list to the views with matching ids, searching the
 * window's decor view or a given root, and fails if either is missing. unbind clears both fields
 * and may run only once.
 */
package com.belbedor.txgy.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GreatListActivity_ViewBinding implements Unbinder {
  private GreatListActivity target;

  public GreatListActivity_ViewBinding(GreatListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GreatListActivity_ViewBinding(GreatListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GreatListActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_list = null;
  }
}
