/*
 * Connects a MineFragment to the views of its layout: the constructor looks up each view under the
 * given root, stores nine of them in the fragment's fields, and gives twenty views a click
 * listener that forwards to the fragment's onClick. Each clickable view is also kept in a field of
 * this object so that unbind can later detach its listener. The constructor must run once the
 * layout exists, and unbind must be called at most once afterwards; it nulls both the fragment's
 * view fields and this object's own.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks that the bindings were already cleared, which is how a
     * second unbind call is detected.
     */
    private MineFragment target;

    /**
     * Each of these twenty fields keeps one view that received a click listener, so unbind can
     * remove it; views that get no listener are not kept here.
     */
    private View view7f0a0535;

    private View view7f0a052d;

    private View view7f0a0531;

    private View view7f0a05d0;

    private View view7f0a0562;

    private View view7f0a055d;

    private View view7f0a0534;

    private View view7f0a052c;

    private View view7f0a05cf;

    private View view7f0a0530;

    private View view7f0a055e;

    private View view7f0a055f;

    private View view7f0a056d;

    private View view7f0a0593;

    private View view7f0a0546;

    private View view7f0a0570;

    private View view7f0a023b;

    private View view7f0a057d;

    private View view7f0a0590;

    private View view7f0a0571;

    /**
     * Lookups throw if a required view is absent or has the wrong type, so a layout that drops or
     * retypes one of these ids fails here, at binding time, rather than on first use. The target
     * parameter is final because every listener below captures it.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // Reused for each clickable view in turn; its value is copied into that view's own field
        // right after, so reassigning it loses nothing.
        View view;
        // Only looked up and cast, with no listener, so this view is nulled in unbind but has no
        // listener to remove.
        target.auto_iv = Utils.findRequiredViewAsType(source, R.id.auto_iv, "field 'auto_iv'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_vip_status = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'tv_vip_status'", TextView.class);
        // The description names both the field and the method, so a failure message points at both
        // bindings that depend on this id.
        view = Utils.findRequiredView(source, R.id.tv_follow_num, "field 'tv_follow_num' and method 'onClick'");
        // The view already found is cast rather than looked up again, so one lookup serves both
        // the field and the listener.
        target.tv_follow_num = Utils.castView(view, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
        view7f0a0535 = view;
        // The debouncing listener ignores a click that follows another before the main thread has
        // re-enabled clicks, so a fast double tap reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener in this constructor calls the same onClick with the clicked view,
                // so that handler has to tell the twenty views apart itself.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dynamic_num, "field 'tv_dynamic_num' and method 'onClick'");
        target.tv_dynamic_num = Utils.castView(view, R.id.tv_dynamic_num, "field 'tv_dynamic_num'", TextView.class);
        view7f0a052d = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'tv_fans_num' and method 'onClick'");
        target.tv_fans_num = Utils.castView(view, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
        view7f0a0531 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_visitor_num, "field 'tv_visitor_num' and method 'onClick'");
        target.tv_visitor_num = Utils.castView(view, R.id.tv_visitor_num, "field 'tv_visitor_num'", TextView.class);
        view7f0a05d0 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.partner_iv = Utils.findRequiredViewAsType(source, R.id.partner_iv, "field 'partner_iv'", ImageView.class);
        // From here on the views are bound for clicks only: the fragment has no field for them,
        // and no cast is made because only setOnClickListener is needed.
        view = Utils.findRequiredView(source, R.id.tv_my_wallet, "method 'onClick'");
        view7f0a0562 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_commission, "method 'onClick'");
        view7f0a055d = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow, "method 'onClick'");
        view7f0a0534 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dynamic, "method 'onClick'");
        view7f0a052c = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_visitor, "method 'onClick'");
        view7f0a05cf = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fans, "method 'onClick'");
        view7f0a0530 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_photo, "method 'onClick'");
        view7f0a055e = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_profile, "method 'onClick'");
        view7f0a055f = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_one_touch_chat, "method 'onClick'");
        view7f0a056d = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set, "method 'onClick'");
        view7f0a0593 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onClick'");
        view7f0a0546 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_open_vip, "method 'onClick'");
        view7f0a0570 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_head_info, "method 'onClick'");
        view7f0a023b = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_real_person_auth, "method 'onClick'");
        view7f0a057d = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service, "method 'onClick'");
        view7f0a0590 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Last of the twenty listeners; unbind removes them in this same order, and any binding
        // added here needs a matching pair of lines there.
        view = Utils.findRequiredView(source, R.id.tv_partner, "method 'onClick'");
        view7f0a0571 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Each listener holds the fragment, so a view that kept its listener would keep the fragment
     * reachable; clearing the listeners and the fields breaks that chain.
     */
    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second call finds target already null and throws, so each binding may be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the steps below, so the object already reads as unbound even if one of
        // them throws.
        this.target = null;

        // Nulling the fragment's fields lets these views be collected while the fragment lives on;
        // the fragment must not use these fields after this point.
        target.auto_iv = null;
        target.tv_name = null;
        target.iv_head = null;
        target.tv_vip_status = null;
        target.tv_follow_num = null;
        target.tv_dynamic_num = null;
        target.tv_fans_num = null;
        target.tv_visitor_num = null;
        target.partner_iv = null;

        // Each listener is removed before its field is cleared, since afterwards the view could no
        // longer be reached to detach it.
        view7f0a0535.setOnClickListener(null);
        view7f0a0535 = null;
        view7f0a052d.setOnClickListener(null);
        view7f0a052d = null;
        view7f0a0531.setOnClickListener(null);
        view7f0a0531 = null;
        view7f0a05d0.setOnClickListener(null);
        view7f0a05d0 = null;
        view7f0a0562.setOnClickListener(null);
        view7f0a0562 = null;
        view7f0a055d.setOnClickListener(null);
        view7f0a055d = null;
        view7f0a0534.setOnClickListener(null);
        view7f0a0534 = null;
        view7f0a052c.setOnClickListener(null);
        view7f0a052c = null;
        view7f0a05cf.setOnClickListener(null);
        view7f0a05cf = null;
        view7f0a0530.setOnClickListener(null);
        view7f0a0530 = null;
        view7f0a055e.setOnClickListener(null);
        view7f0a055e = null;
        view7f0a055f.setOnClickListener(null);
        view7f0a055f = null;
        view7f0a056d.setOnClickListener(null);
        view7f0a056d = null;
        view7f0a0593.setOnClickListener(null);
        view7f0a0593 = null;
        view7f0a0546.setOnClickListener(null);
        view7f0a0546 = null;
        view7f0a0570.setOnClickListener(null);
        view7f0a0570 = null;
        view7f0a023b.setOnClickListener(null);
        view7f0a023b = null;
        view7f0a057d.setOnClickListener(null);
        view7f0a057d = null;
        view7f0a0590.setOnClickListener(null);
        view7f0a0590 = null;
        view7f0a0571.setOnClickListener(null);
        view7f0a0571 = null;
    }
}
