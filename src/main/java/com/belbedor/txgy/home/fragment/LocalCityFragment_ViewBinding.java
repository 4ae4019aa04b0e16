/*
 * Binds LocalCityFragment's views by looking up each resource id in a source view and storing the
 * typed result in the matching fragment field, then clears those fields again on unbind. The
 * constructor does every lookup at once, and unbind may run only once, after which this object
 * holds no fragment.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LocalCityFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is null once unbind has run, which is how a second unbind
   * is detected.
   */
  private LocalCityFragment target;

  /**
   * Each lookup is required: if an id is absent from source, or its view is not of the given
   * class, Utils throws an error that names the field from the description string.
   */
  public LocalCityFragment_ViewBinding(LocalCityFragment target, View source) {
    this.target = target;

    target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", RecyclerView.class);
    target.iv_top_1 = Utils.findRequiredViewAsType(source, R.id.iv_top_1, "field 'iv_top_1'", ImageView.class);
    target.iv_top_2 = Utils.findRequiredViewAsType(source, R.id.iv_top_2, "field 'iv_top_2'", ImageView.class);
    target.iv_top_3 = Utils.findRequiredViewAsType(source, R.id.iv_top_3, "field 'iv_top_3'", ImageView.class);
    target.iv_top_4 = Utils.findRequiredViewAsType(source, R.id.iv_top_4, "field 'iv_top_4'", ImageView.class);
    target.iv_top_5 = Utils.findRequiredViewAsType(source, R.id.iv_top_5, "field 'iv_top_5'", ImageView.class);
    target.tv_top_1 = Utils.findRequiredViewAsType(source, R.id.tv_top_1, "field 'tv_top_1'", TextView.class);
    target.tv_top_2 = Utils.findRequiredViewAsType(source, R.id.tv_top_2, "field 'tv_top_2'", TextView.class);
    target.tv_top_3 = Utils.findRequiredViewAsType(source, R.id.tv_top_3, "field 'tv_top_3'", TextView.class);
    target.tv_top_4 = Utils.findRequiredViewAsType(source, R.id.tv_top_4, "field 'tv_top_4'", TextView.class);
    target.tv_top_5 = Utils.findRequiredViewAsType(source, R.id.tv_top_5, "field 'tv_top_5'", TextView.class);
    // The field name differs from the layout id here: refreshLayout is bound to
    // smartRefreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LocalCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the exception above
    // instead of running again.
    this.target = null;

    target.rv_recommend = null;
    target.iv_top_1 = null;
    target.iv_top_2 = null;
    target.iv_top_3 = null;
    target.iv_top_4 = null;
    target.iv_top_5 = null;
    target.tv_top_1 = null;
    target.tv_top_2 = null;
    target.tv_top_3 = null;
    target.tv_top_4 = null;
    target.tv_top_5 = null;
    target.refreshLayout = null;
  }
}
