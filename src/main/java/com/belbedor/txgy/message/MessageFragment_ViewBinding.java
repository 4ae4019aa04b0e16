/*
 * ButterKnife binder: finds the TabLayout and ViewPager2 in the given root view and assigns them
 * to the fragment's fields. unbind sets both back to null.
 */
package com.belbedor.txgy.message;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belbedor.txgy.R;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    /**
     * A fragment is bound against its inflated root view, passed in as source. Both views are
     * required, so a layout missing either id makes binding throw.
     */
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        this.target = target;

        target.tab_title = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tab_title'", TabLayout.class);
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        MessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of running twice.
        this.target = null;

        target.tab_title = null;
        target.viewPager2 = null;
    }
}
