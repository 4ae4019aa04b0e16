/*
 * Binds sixteen MyProfileActivity fields to views of its layout, looked up by resource id in the
 * source view, and routes clicks on thirteen views to the activity's single onClick(View). unbind
 * undoes both. Every listener forwards the clicked view itself, so the activity tells the sources
 * apart by the view it receives. The binding keeps the target and each clickable view in its own
 * fields because unbind needs them to detach listeners after the activity's references are
 * cleared. A bound field is null until the constructor reaches it, and null again after unbind.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and this null is the already-unbound flag that unbind checks.
   */
  private MyProfileActivity target;

  /**
   * This and the following View fields each hold a view whose click listener this binding
   * installed. They are kept only so unbind can remove that listener.
   */
  private View tvHeightWeightView;

  private View ivImageView;

  private View tvBirthdayView;

  private View llNickNameView;

  private View rlWechatView;

  private View rlWorkView;

  private View rlAdjView;

  private View rlLikeView;

  private View rlShipView;

  private View rlCityPlayView;

  private View clCityTogoView;

  private View tvReceiveGiftView;

  private View tvSendGiftView;

  /**
   * Uses the window's decor view as the lookup root, so the views are found only once the activity
   * has set its content view. Before that, the required lookups below find nothing and throw.
   */
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    // Reused for each view that is a click source, whether or not it is also stored on the
    // activity.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source or the view has another type. A layout missing any of these ids therefore fails
    // here rather than later with a null.
    target.rv_receive_gift = Utils.findRequiredViewAsType(source, R.id.rv_receive_gift, "field 'rv_receive_gift'", RecyclerView.class);
    target.rv_send_gift = Utils.findRequiredViewAsType(source, R.id.rv_send_gift, "field 'rv_send_gift'", RecyclerView.class);
    // tv_height_weight is both a field and a click source, so it is looked up once untyped and
    // castView then checks that it is a TextView before storing it. The description string names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_height_weight, "field 'tv_height_weight' and method 'onClick'");
    target.tv_height_weight = Utils.castView(view, R.id.tv_height_weight, "field 'tv_height_weight'", TextView.class);
    tvHeightWeightView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's re-enable has
    // run on the main thread, so a rapid double tap reaches onClick once. The listener captures
    // the final target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_play_city = Utils.findRequiredViewAsType(source, R.id.tv_play_city, "field 'tv_play_city'", TextView.class);
    target.tv_city_togo = Utils.findRequiredViewAsType(source, R.id.tv_city_togo, "field 'tv_city_togo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onClick'");
    target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_wx_id = Utils.findRequiredViewAsType(source, R.id.tv_wx_id, "field 'tv_wx_id'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onClick'");
    target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", TextView.class);
    target.tv_like_person_tag = Utils.findRequiredViewAsType(source, R.id.tv_like_person_tag, "field 'tv_like_person_tag'", TextView.class);
    target.tv_ship = Utils.findRequiredViewAsType(source, R.id.tv_ship, "field 'tv_ship'", TextView.class);
    target.tv_my_tag = Utils.findRequiredViewAsType(source, R.id.tv_my_tag, "field 'tv_my_tag'", TextView.class);
    target.edit_person_info = Utils.findRequiredViewAsType(source, R.id.edit_person_info, "field 'edit_person_info'", EditText.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // From here on the views are click sources only. The activity gets no field for them, and only
    // the binding holds them.
    view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
    llNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wechat, "method 'onClick'");
    rlWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_work, "method 'onClick'");
    rlWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_adj, "method 'onClick'");
    rlAdjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_like, "method 'onClick'");
    rlLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ship, "method 'onClick'");
    rlShipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_city_play, "method 'onClick'");
    rlCityPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_city_togo, "method 'onClick'");
    clCityTogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive_gift, "method 'onClick'");
    tvReceiveGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_gift, "method 'onClick'");
    tvSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and clears target before anything else, so a second call sees null and throws instead
    // of touching the views twice.
    MyProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views of a layout it no longer shows.
    target.rv_receive_gift = null;
    target.rv_send_gift = null;
    target.tv_height_weight = null;
    target.tv_play_city = null;
    target.tv_city_togo = null;
    target.iv_image = null;
    target.tv_nick_name = null;
    target.tv_wx_id = null;
    target.tv_gender = null;
    target.tv_birthday = null;
    target.tv_work = null;
    target.tv_like_person_tag = null;
    target.tv_ship = null;
    target.tv_my_tag = null;
    target.edit_person_info = null;
    target.tv_tips = null;

    // Removing each listener breaks the chain from view to anonymous listener to activity. Nulling
    // the field afterwards leaves the binding holding no views.
    tvHeightWeightView.setOnClickListener(null);
    tvHeightWeightView = null;
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    llNickNameView.setOnClickListener(null);
    llNickNameView = null;
    rlWechatView.setOnClickListener(null);
    rlWechatView = null;
    rlWorkView.setOnClickListener(null);
    rlWorkView = null;
    rlAdjView.setOnClickListener(null);
    rlAdjView = null;
    rlLikeView.setOnClickListener(null);
    rlLikeView = null;
    rlShipView.setOnClickListener(null);
    rlShipView = null;
    rlCityPlayView.setOnClickListener(null);
    rlCityPlayView = null;
    clCityTogoView.setOnClickListener(null);
    clCityTogoView = null;
    tvReceiveGiftView.setOnClickListener(null);
    tvReceiveGiftView = null;
    tvSendGiftView.setOnClickListener(null);
    tvSendGiftView = null;
  }
}
