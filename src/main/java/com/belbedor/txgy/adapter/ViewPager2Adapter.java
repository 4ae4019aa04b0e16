/*
 * Serves a given list of fragments, one per page, to a ViewPager2 owned by the given activity.
 */
package com.belbedor.txgy.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 的页面适配器：第 i 页就是列表里的第 i 个 Fragment。
 */
public class ViewPager2Adapter extends FragmentStateAdapter {

    /**
     * Held by reference, not copied, so the caller's list decides the pages and their count.
     */
    private List<Fragment> fragments;

    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the list's own instance instead of building a new one; position runs from 0 to
        // getItemCount()-1.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
