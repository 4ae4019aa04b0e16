/*
 * Assigns MyWorkTagActivity's two RecyclerViews and its complete button from the view tree by
 * resource id, failing with IllegalStateException if one is missing or has another type. unbind
 * nulls them again.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class MyWorkTagActivity_ViewBinding implements Unbinder {
  private MyWorkTagActivity target;

  public MyWorkTagActivity_ViewBinding(MyWorkTagActivity target) {
    // The window's decor view serves as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyWorkTagActivity_ViewBinding(MyWorkTagActivity target, View source) {
    this.target = target;

    target.rv_work = Utils.findRequiredViewAsType(source, R.id.rv_work, "field 'rv_work'", RecyclerView.class);
    target.rv_my = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'rv_my'", RecyclerView.class);
    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws.
    MyWorkTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_work = null;
    target.rv_my = null;
    target.tv_complete = null;
  }
}
