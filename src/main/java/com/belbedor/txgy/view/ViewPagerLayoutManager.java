/*
 * A LinearLayoutManager that attaches a PagerSnapHelper to its RecyclerView, so scrolling settles
 * on one whole page. When the manager is attached it also registers a child-attach listener that
 * reports the first laid-out page and every page leaving the window. When scrolling goes idle, it
 * looks up the snapped child and reports that page's position and whether it is the last one. Each
 * callback goes to the single OnViewPagerListener, if one is set.
 */
package com.belbedor.txgy.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 一次翻一页的 LinearLayoutManager（PagerSnapHelper 对齐整页），
 * 页面的初始化、选中和释放通过 OnViewPagerListener 回报。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Created once per manager and bound to the RecyclerView in onAttachedToWindow.
     */
    private final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;

    private final RecyclerView.OnChildAttachStateChangeListener childAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // 第一页摆好时算初始化完成
                    if (onViewPagerListener != null && getChildCount() == 1) {
                        onViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (onViewPagerListener != null) {
                        // Called for every page view that leaves the window, for example when it
                        // is scrolled off.
                        onViewPagerListener.onPageRelease(view);
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener onViewPagerListener) {
        this.onViewPagerListener = onViewPagerListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        pagerSnapHelper.attachToRecyclerView(view);
        // The listener is removed again in onDetachedFromWindow, so reattaching does not add a
        // second copy.
        view.addOnChildAttachStateChangeListener(childAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childAttachStateChangeListener);
    }

    /**
     * 停下时对齐到的那一页即为选中页；isBottomToEnd 表示是否已到最后一页
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && onViewPagerListener != null) {
            // The snapped page is the one PagerSnapHelper aligned to. It is null when there are no
            // children, and then nothing is reported.
            View snapView = pagerSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // Example: with 5 items, stopping on position 4 reports true for the last page.
                onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }
}
