/*
 * Connects PersonalHomepageActivity to its layout: 27 activity fields are filled by id, and 11
 * views get a click listener that forwards to the activity's single onClick, which must tell them
 * apart by view id. Six of those clickable views are also stored in activity fields; iv_back,
 * iv_more, tv_photo, tv_send_gift and tv_dongTai are bound for clicks only. Every lookup fails at
 * construction if its id is missing or its view is of another type, so this class and the layout
 * must change together. unbind nulls all 27 fields, then detaches and drops all 11 listeners, and
 * throws if called again.
 */
package com.belbedor.txgy.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belbedor.txgy.R;
import com.youth.banner.Banner;

public class PersonalHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null check there rejects a second call.
   */
  private PersonalHomepageActivity target;

  /**
   * Each of these eleven views carries a listener set here and is kept only so unbind can remove
   * it.
   */
  private View tvSeeWechatView;
  private View tvSeeWechat2View;
  private View tvFollowView;
  private View tvRemarksView;
  private View tvWechatView;
  private View tvChatView;
  private View ivBackView;
  private View ivMoreView;
  private View tvPhotoView;
  private View tvSendGiftView;
  private View tvDongTaiView;

  public PersonalHomepageActivity_ViewBinding(PersonalHomepageActivity target) {
    // Searches the whole decor view, so ids from any part of the activity window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalHomepageActivity_ViewBinding(final PersonalHomepageActivity target,
      View source) {
    this.target = target;

    View view;
    // Plain field bindings use findRequiredViewAsType, which combines the lookup and the type
    // check in one call.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", TextView.class);
    target.tv_sex_age = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tv_sex_age'", TextView.class);
    target.tv_online_status = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'tv_online_status'", TextView.class);
    target.rv_my = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'rv_my'", RecyclerView.class);
    target.rv_ship = Utils.findRequiredViewAsType(source, R.id.rv_ship, "field 'rv_ship'", RecyclerView.class);
    target.rv_dongTai = Utils.findRequiredViewAsType(source, R.id.rv_dongTai, "field 'rv_dongTai'", RecyclerView.class);
    target.rv_photo = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rv_photo'", RecyclerView.class);
    target.rv_like = Utils.findRequiredViewAsType(source, R.id.rv_like, "field 'rv_like'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // viewPager2 must be an androidx ViewPager2, not the older ViewPager class, or the type check
    // throws.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
    target.iv_auth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'iv_auth'", ImageView.class);
    target.tv_wh = Utils.findRequiredViewAsType(source, R.id.tv_wh, "field 'tv_wh'", TextView.class);
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_location2 = Utils.findRequiredViewAsType(source, R.id.tv_location2, "field 'tv_location2'", TextView.class);
    target.tv_want_go_city = Utils.findRequiredViewAsType(source, R.id.tv_want_go_city, "field 'tv_want_go_city'", TextView.class);
    target.tv_wechat_num = Utils.findRequiredViewAsType(source, R.id.tv_wechat_num, "field 'tv_wechat_num'", TextView.class);
    target.tv_wechat_num2 = Utils.findRequiredViewAsType(source, R.id.tv_wechat_num2, "field 'tv_wechat_num2'", TextView.class);
    // Views needing both a field and a click are found once with findRequiredView, cast with
    // castView for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_see_wechat, "field 'tv_see_wechat' and method 'onClick'");
    target.tv_see_wechat = Utils.castView(view, R.id.tv_see_wechat, "field 'tv_see_wechat'", TextView.class);
    tvSeeWechatView = view;
    // The debouncing listener ignores further taps until a reset posted to the main thread runs,
    // so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_see_wechat2 is a distinct view with its own listener, but forwards to the same onClick as
    // tv_see_wechat.
    view = Utils.findRequiredView(source, R.id.tv_see_wechat2, "field 'tv_see_wechat2' and method 'onClick'");
    target.tv_see_wechat2 = Utils.castView(view, R.id.tv_see_wechat2, "field 'tv_see_wechat2'", TextView.class);
    tvSeeWechat2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups are independent, so their order here does not change behaviour; a failed lookup
    // stops binding at that point and leaves the later fields unset.
    target.tv_oath_info = Utils.findRequiredViewAsType(source, R.id.tv_oath_info, "field 'tv_oath_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'onClick'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remarks, "field 'tv_remarks' and method 'onClick'");
    target.tv_remarks = Utils.castView(view, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    tvRemarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tv_wechat' and method 'onClick'");
    target.tv_wechat = Utils.castView(view, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
    tvWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tv_chat' and method 'onClick'");
    target.tv_chat = Utils.castView(view, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    tvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.xsd_num_tv = Utils.findRequiredViewAsType(source, R.id.xsd_num_tv, "field 'xsd_num_tv'", TextView.class);
    // iv_back is looked up with the message "method 'onClick'" alone, since no field holds it;
    // ivBackView is the only reference kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_photo is click-only, unlike rv_photo, which is bound above as a field.
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onClick'");
    tvPhotoView = view;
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
    // tv_dongTai is click-only; the list rv_dongTai is a separate field.
    view = Utils.findRequiredView(source, R.id.tv_dongTai, "method 'onClick'");
    tvDongTaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalHomepageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity drop its view references once unbound, so an activity object
    // that outlives its layout does not keep it alive.
    target.banner = null;
    target.nick_name = null;
    target.tv_sex_age = null;
    target.tv_online_status = null;
    target.rv_my = null;
    target.rv_ship = null;
    target.rv_dongTai = null;
    target.rv_photo = null;
    target.rv_like = null;
    target.tabLayout = null;
    target.viewPager2 = null;
    target.iv_auth = null;
    target.tv_wh = null;
    target.tv_work = null;
    target.tv_location = null;
    target.tv_location2 = null;
    target.tv_want_go_city = null;
    target.tv_wechat_num = null;
    target.tv_wechat_num2 = null;
    target.tv_see_wechat = null;
    target.tv_see_wechat2 = null;
    target.tv_oath_info = null;
    target.tv_follow = null;
    target.tv_remarks = null;
    target.tv_wechat = null;
    target.tv_chat = null;
    target.xsd_num_tv = null;

    // Each listener holds the final target, so removing it breaks the view-to-activity link before
    // the stored view reference is dropped.
    tvSeeWechatView.setOnClickListener(null);
    tvSeeWechatView = null;
    tvSeeWechat2View.setOnClickListener(null);
    tvSeeWechat2View = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvRemarksView.setOnClickListener(null);
    tvRemarksView = null;
    tvWechatView.setOnClickListener(null);
    tvWechatView = null;
    tvChatView.setOnClickListener(null);
    tvChatView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
    tvSendGiftView.setOnClickListener(null);
    tvSendGiftView = null;
    tvDongTaiView.setOnClickListener(null);
    tvDongTaiView = null;
  }
}
