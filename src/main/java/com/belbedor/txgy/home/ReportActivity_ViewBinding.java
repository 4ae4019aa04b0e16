/*
 * Looks up ReportActivity's report list, text box, image, confirm label and delete icon and stores
 * them in its fields. It fails with the field name when an id is missing or of a mismatched type.
 * unbind undoes these assignments, once only.
 */
package com.belbedor.txgy.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  public ReportActivity_ViewBinding(ReportActivity target) {
    // The decor view makes the whole window the root of every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.rv_report = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'rv_report'", RecyclerView.class);
    target.edit_report = Utils.findRequiredViewAsType(source, R.id.edit_report, "field 'edit_report'", EditText.class);
    target.iv_report = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'iv_report'", ImageView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // Guards against a second unbind, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_report = null;
    target.edit_report = null;
    target.iv_report = null;
    target.tv_confirm = null;
    target.iv_delete = null;
  }
}
