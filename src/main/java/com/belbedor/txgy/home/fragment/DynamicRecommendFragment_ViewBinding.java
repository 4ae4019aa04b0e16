/*
 * Assigns DynamicRecommendFragment's list, refresh layout and banner from a root view that the
 * caller supplies. A missing or mistyped id throws with the field's name. unbind returns the three
 * fields to null, once only.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class DynamicRecommendFragment_ViewBinding implements Unbinder {
  private DynamicRecommendFragment target;

  public DynamicRecommendFragment_ViewBinding(DynamicRecommendFragment target, View source) {
    this.target = target;

    target.rv_dynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'rv_dynamic'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    DynamicRecommendFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_dynamic = null;
    target.refreshLayout = null;
    target.banner = null;
  }
}
