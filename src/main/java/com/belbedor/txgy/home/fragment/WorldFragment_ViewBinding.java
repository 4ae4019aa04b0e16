/*
 * Connects WorldFragment's annotated fields to views found by id under the given root and sends
 * clicks on the four icons to its onClick. Each click target is kept in a field so that unbind can
 * remove its listener and drop the view, and unbind also clears the fragment's fields.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belbedor.txgy.R;

public class WorldFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means unbinding has already run.
   */
  private WorldFragment target;

  private View filterClickView;

  private View searchClickView;

  private View addClickView;

  private View publishClickView;

  @UiThread
  public WorldFragment_ViewBinding(final WorldFragment target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing or the view has another type, so layout
    // mismatches surface at bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
    View view;
    // The filter icon both fills a field and takes clicks, so a single lookup serves both and the
    // view is cast afterwards.
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'iv_filter' and method 'onClick'");
    target.iv_filter = Utils.castView(view, R.id.iv_filter, "field 'iv_filter'", ImageView.class);
    filterClickView = view;
    // The debouncing listener drops a repeat click that arrives before its re-enable, posted to
    // the main thread, has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'onClick'");
    publishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorldFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager2 = null;
    target.iv_filter = null;

    filterClickView.setOnClickListener(null);
    filterClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    publishClickView.setOnClickListener(null);
    publishClickView = null;
  }
}
