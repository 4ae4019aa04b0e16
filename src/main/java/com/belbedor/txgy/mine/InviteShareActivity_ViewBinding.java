/*
 * Binds eight views of InviteShareActivity to its fields by resource id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * already be set; the two-argument form accepts any root. After unbind the binding holds no
 * target, and a second unbind throws IllegalStateException.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class InviteShareActivity_ViewBinding implements Unbinder {
  private InviteShareActivity target;

  public InviteShareActivity_ViewBinding(InviteShareActivity target) {
    // The decor view is the root of the whole window, so ids from the content layout are found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public InviteShareActivity_ViewBinding(InviteShareActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source, and the message names the field.
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.share_tv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'share_tv'", TextView.class);
    target.copy_tv = Utils.findRequiredViewAsType(source, R.id.copy_tv, "field 'copy_tv'", TextView.class);
    target.rv_invite_list = Utils.findRequiredViewAsType(source, R.id.rv_invite_list, "field 'rv_invite_list'", RecyclerView.class);
    target.tv_invite_info = Utils.findRequiredViewAsType(source, R.id.tv_invite_info, "field 'tv_invite_info'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.ll_code_num = Utils.findRequiredViewAsType(source, R.id.ll_code_num, "field 'll_code_num'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InviteShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.tv_money = null;
    target.tv_num = null;
    target.share_tv = null;
    target.copy_tv = null;
    target.rv_invite_list = null;
    target.tv_invite_info = null;
    target.iv_back = null;
    target.ll_code_num = null;
  }
}
