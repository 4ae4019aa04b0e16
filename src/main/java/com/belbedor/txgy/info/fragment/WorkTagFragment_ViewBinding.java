/*
 * Binds WorkTagFragment's two grids by id and nulls them on unbind.
 */
package com.belbedor.txgy.info.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class WorkTagFragment_ViewBinding implements Unbinder {
  private WorkTagFragment target;

  public WorkTagFragment_ViewBinding(WorkTagFragment target, View source) {
    this.target = target;

    // Both lookups throw if the layout lacks a RecyclerView under these ids.
    target.rv_work = Utils.findRequiredViewAsType(source, R.id.rv_work, "field 'rv_work'", RecyclerView.class);
    target.rv_my = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'rv_my'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkTagFragment target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_work = null;
    target.rv_my = null;
  }
}
