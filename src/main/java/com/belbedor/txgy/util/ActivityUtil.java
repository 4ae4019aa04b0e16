/*
 * Keeps weak references to open activities so that every one still running can be finished at
 * once. Pruning happens on each add, and finishAll empties the list.
 */
package com.belbedor.txgy.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开的 Activity 栈（BaseActivity.onCreate 时加入），用于退出登录时关闭全部页面。
 */
public class ActivityUtil {
    /**
     * Weak references keep this static list from holding destroyed activities in memory.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        // Pruning before each add keeps the list from growing with dead or closing entries.
        removeFinished();
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有仍在运行的 Activity
     */
    public static synchronized void finishAll() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            // Entries already collected or already finishing are skipped rather than finished
            // again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so a later add starts from an empty list.
        activities.clear();
    }

    /**
     * 去掉已回收、正在关闭或已销毁的 Activity
     */
    private static void removeFinished() {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }
    }
}
