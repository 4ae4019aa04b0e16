/*
 * Fills HomeSearchActivity's refresh layout, list, search box and cancel label from its views,
 * throwing with the field's name when a required id is absent or of the wrong type. unbind returns
 * the same fields to null.
 */
package com.belbedor.txgy.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeSearchActivity_ViewBinding implements Unbinder {
  private HomeSearchActivity target;

  public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
    // Searches the activity's full window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HomeSearchActivity_ViewBinding(HomeSearchActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSearchActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_list = null;
    target.edit_search = null;
    target.tv_cancel = null;
  }
}
