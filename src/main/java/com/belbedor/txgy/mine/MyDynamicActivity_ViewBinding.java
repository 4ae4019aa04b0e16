/*
 * Connects MyDynamicActivity to its layout by looking up four views by id and storing them in the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor
 * searches the activity's window decor view. Each lookup fails when a view is missing or has
 * another type.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyDynamicActivity_ViewBinding implements Unbinder {
  private MyDynamicActivity target;

  public MyDynamicActivity_ViewBinding(MyDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyDynamicActivity_ViewBinding(MyDynamicActivity target, View source) {
    this.target = target;

    target.rv_dynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'rv_dynamic'", RecyclerView.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyDynamicActivity target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_dynamic = null;
    target.tv_publish = null;
    target.tv_back = null;
    target.refreshLayout = null;
  }
}
