/*
 * Binds NewPersonFragment's grid and refresh layout from the inflated root in the constructor and
 * nulls both fields in unbind; neither view gets a listener here.
 */
package com.belbedor.txgy.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewPersonFragment_ViewBinding implements Unbinder {
    private NewPersonFragment target;

    public NewPersonFragment_ViewBinding(NewPersonFragment target, View source) {
        this.target = target;

        target.rv_new_person = Utils.findRequiredViewAsType(source, R.id.rv_new_person, "field 'rv_new_person'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NewPersonFragment target = this.target;
        // A second unbind finds target null and throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_new_person = null;
        target.refreshLayout = null;
    }
}
