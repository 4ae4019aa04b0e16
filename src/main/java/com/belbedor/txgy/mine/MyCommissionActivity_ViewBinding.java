/*
 * Fills MyCommissionActivity's amount text, withdraw text, record list and refresh layout with
 * views found by id, and sets them back to null on unbind. The target is kept only until the first
 * unbind; a second call throws.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyCommissionActivity_ViewBinding implements Unbinder {
  private MyCommissionActivity target;

  public MyCommissionActivity_ViewBinding(MyCommissionActivity target) {
    // Uses the decor view as the root, so the lookups cover the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyCommissionActivity_ViewBinding(MyCommissionActivity target, View source) {
    this.target = target;

    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tv_withdraw'", TextView.class);
    target.rv_record_list = Utils.findRequiredViewAsType(source, R.id.rv_record_list, "field 'rv_record_list'", RecyclerView.class);
    // The field refreshLayout is looked up under the id smartRefreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCommissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money = null;
    target.tv_withdraw = null;
    target.rv_record_list = null;
    target.refreshLayout = null;
  }
}
