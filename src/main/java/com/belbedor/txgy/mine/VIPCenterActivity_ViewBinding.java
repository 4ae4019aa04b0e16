/*
 * Connects VIPCenterActivity's nine view fields to views of its layout and later clears them.
 * Construction looks up each id in the source view, which is the window's decor view by default,
 * and stores the typed view in the matching field. unbind nulls all nine fields and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.belbedor.txgy.view.TextBannerView;

public class VIPCenterActivity_ViewBinding implements Unbinder {
  private VIPCenterActivity target;

  public VIPCenterActivity_ViewBinding(VIPCenterActivity target) {
    // Searches the whole window, so every id must already be present there; findRequiredViewAsType
    // fails for a missing or wrongly typed view.
    this(target, target.getWindow().getDecorView());
  }

  public VIPCenterActivity_ViewBinding(VIPCenterActivity target, View source) {
    this.target = target;

    target.rv_package_list = Utils.findRequiredViewAsType(source, R.id.rv_package_list, "field 'rv_package_list'", RecyclerView.class);
    target.rv_vip_info_list = Utils.findRequiredViewAsType(source, R.id.rv_vip_info_list, "field 'rv_vip_info_list'", RecyclerView.class);
    target.tv_open_vip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'tv_open_vip'", TextView.class);
    target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    target.tv_broadcast = Utils.findRequiredViewAsType(source, R.id.tv_broadcast, "field 'tv_broadcast'", TextBannerView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_vip_status = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'tv_vip_status'", TextView.class);
    target.checkbox_perfect_xy = Utils.findRequiredViewAsType(source, R.id.checkbox_perfect_xy, "field 'checkbox_perfect_xy'", CheckBox.class);
  }

  @Override
  public void unbind() {
    VIPCenterActivity target = this.target;
    // target doubles as the bound flag, and null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_package_list = null;
    target.rv_vip_info_list = null;
    target.tv_open_vip = null;
    target.tv_xieyi = null;
    target.tv_broadcast = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_vip_status = null;
    target.checkbox_perfect_xy = null;
  }
}
