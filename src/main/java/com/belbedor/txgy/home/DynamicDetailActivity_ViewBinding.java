/*
 * Connects a DynamicDetailActivity to its layout. The constructor looks up each required view by
 * id under the given root and stores it in the activity's field. Five of these views (head image,
 * follow, thumb-up, send-message and send) are wired to the activity's single onClick, which has
 * to tell them apart by view id. Those five are also kept here so unbind can detach their
 * listeners. unbind may run only once; afterwards the activity's view fields are null.
 */
package com.belbedor.txgy.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings are already
   * released.
   */
  private DynamicDetailActivity target;

  /**
   * Kept only so unbind can remove the head image's click listener. The same holds for the four
   * View fields below.
   */
  private View ivHeadView;

  private View tvFollowView;

  private View tvThumbUpView;

  private View tvSendMessageView;

  private View tvSendView;

  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout. The
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the stated
    // class. The quoted text names the field in the error message.
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    target.rv_head_img = Utils.findRequiredViewAsType(source, R.id.rv_head_img, "field 'rv_head_img'", RecyclerView.class);
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    // A view that also takes a click handler is first found untyped. The same reference is then
    // cast into the field, kept for unbind, and given a listener.
    View view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
    ivHeadView = view;
    // The debouncing listener filters rapid repeat taps before it forwards the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_sex_age = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tv_sex_age'", TextView.class);
    target.iv_real_person = Utils.findRequiredViewAsType(source, R.id.iv_real_person, "field 'iv_real_person'", ImageView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_time_city = Utils.findRequiredViewAsType(source, R.id.tv_time_city, "field 'tv_time_city'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'onClick'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thumb_up, "field 'tv_thumb_up' and method 'onClick'");
    target.tv_thumb_up = Utils.castView(view, R.id.tv_thumb_up, "field 'tv_thumb_up'", TextView.class);
    tvThumbUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'tv_send_message' and method 'onClick'");
    target.tv_send_message = Utils.castView(view, R.id.tv_send_message, "field 'tv_send_message'", TextView.class);
    tvSendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_great_person_num = Utils.findRequiredViewAsType(source, R.id.tv_great_person_num, "field 'tv_great_person_num'", TextView.class);
    // The field name refreshLayout differs from the layout id smartRefreshLayout. The quoted field
    // name is what an error message would show.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tv_comment_num'", TextView.class);
    target.edit_comment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'edit_comment'", EditText.class);
    target.rl_like = Utils.findRequiredViewAsType(source, R.id.rl_like, "field 'rl_like'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Copying target into a local before clearing the field does two jobs. It detects a second call,
   * and it still lets the method null out every view.
   */
  @Override
  public void unbind() {
    DynamicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_image = null;
    target.rv_head_img = null;
    target.rv_comment = null;
    target.iv_head = null;
    target.tv_nick_name = null;
    target.tv_sex_age = null;
    target.iv_real_person = null;
    target.iv_vip = null;
    target.tv_time_city = null;
    target.tv_follow = null;
    target.tv_thumb_up = null;
    target.tv_comment = null;
    target.tv_send_message = null;
    target.tv_content = null;
    target.tv_great_person_num = null;
    target.refreshLayout = null;
    target.tv_comment_num = null;
    target.edit_comment = null;
    target.rl_like = null;
    target.tv_send = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener objects.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvThumbUpView.setOnClickListener(null);
    tvThumbUpView = null;
    tvSendMessageView.setOnClickListener(null);
    tvSendMessageView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
