/*
 * Binds HomeFragment's filter, search and first-recharge icons, its tab strip and its ViewPager2
 * from a supplied root view. Any missing id throws with the field's name. unbind clears all five
 * fields and refuses a second call.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.iv_filter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'iv_filter'", ImageView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.iv_first_recharge = Utils.findRequiredViewAsType(source, R.id.iv_first_recharge, "field 'iv_first_recharge'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_filter = null;
    target.iv_search = null;
    target.iv_first_recharge = null;
    target.tabLayout = null;
    target.viewPager2 = null;
  }
}
