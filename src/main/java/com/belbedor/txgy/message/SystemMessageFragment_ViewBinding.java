/*
 * Binds SystemMessageFragment's list and refresh views. The constructor finds each view by id
 * under the given root and stores it in the fragment's field, and unbind clears those fields.
 * unbind may run only once, because a second call throws IllegalStateException.
 */
package com.belbedor.txgy.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SystemMessageFragment_ViewBinding implements Unbinder {
  private SystemMessageFragment target;

  public SystemMessageFragment_ViewBinding(SystemMessageFragment target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view has the wrong type, and names the field
    // in the message.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // The field refreshLayout is looked up under the id smartRefreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SystemMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
  }
}
