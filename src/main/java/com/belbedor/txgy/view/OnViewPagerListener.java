package com.belbedor.txgy.view;

import android.view.View;

/**
 * Page lifecycle events for a paging list.
 */
public interface OnViewPagerListener {
    /**
     * 1、页面初始化
     */
    void onInitComplete();

    /**
     * 2、页面选中
     *
     * @param position        位置
     */
    void onPageSelected(int position, boolean isBottomToEnd);

    /**
     * 3、页面释放
     *
     * @param itemView  页面视图
     */
    void onPageRelease(View itemView);
}
