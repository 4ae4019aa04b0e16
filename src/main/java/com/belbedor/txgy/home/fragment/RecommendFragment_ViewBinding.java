/*
 * Connects RecommendFragment's five view fields to the views with the matching ids inside the
 * fragment's inflated layout, and disconnects them again.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  /**
   * Each lookup throws if the id is absent from source or if the view found has a different type.
   */
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.rv_like_recommend = Utils.findRequiredViewAsType(source, R.id.rv_like_recommend, "field 'rv_like_recommend'", RecyclerView.class);
    target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_accost = Utils.findRequiredViewAsType(source, R.id.tv_accost, "field 'tv_accost'", TextView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a second unbind throws instead of running again;
    // afterwards the fragment's view fields are null.
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_like_recommend = null;
    target.rv_recommend = null;
    target.refreshLayout = null;
    target.tv_accost = null;
    target.tv_change = null;
  }
}
