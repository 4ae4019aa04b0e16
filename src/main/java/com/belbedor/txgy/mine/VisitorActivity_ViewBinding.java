/*
 * Connects VisitorActivity's tab strip and pager fields to their layout views, looked up by id in
 * the source view, which is the window's decor view by default. unbind nulls both fields and the
 * target, and calling it again throws IllegalStateException.
 */
package com.belbedor.txgy.mine;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belbedor.txgy.R;

public class VisitorActivity_ViewBinding implements Unbinder {
  private VisitorActivity target;

  public VisitorActivity_ViewBinding(VisitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitorActivity_ViewBinding(VisitorActivity target, View source) {
    this.target = target;

    target.tab_title = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tab_title'", TabLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    VisitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_title = null;
    target.viewPager2 = null;
  }
}
