/*
 * Process-wide registry of payment result listeners. Pages add and remove themselves, and each
 * notify method calls the matching callback on a copy of the current list. Registration and
 * copying share one lock, but callbacks run outside it.
 */
package com.belbedor.txgy.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果分发：支付页注册 PayResultListener，微信/支付宝的结果回调通过这里通知所有监听者。
 */
public class PayListenerUtils {
    private static PayListenerUtils instance;

    private final List<PayResultListener> resultList = new ArrayList<>();

    private PayListenerUtils() {
    }

    /**
     * Lazily creates the single instance under the class lock; the context argument plays no part
     * in the result.
     */
    public static synchronized PayListenerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PayListenerUtils();
        }
        return instance;
    }

    public synchronized void addListener(PayResultListener listener) {
        // Adding a listener that is already registered does nothing, so it never gets a callback
        // twice.
        if (!resultList.contains(listener)) {
            resultList.add(listener);
        }
    }

    public synchronized void removeListener(PayResultListener listener) {
        resultList.remove(listener);
    }

    /**
     * Iterating a snapshot lets a listener remove itself inside its callback without a
     * ConcurrentModificationException. Listeners added during notification are not called this
     * round.
     */
    public void notifyPaySuccess() {
        for (PayResultListener listener : snapshot()) {
            listener.onPaySuccess();
        }
    }

    public void notifyPayError() {
        for (PayResultListener listener : snapshot()) {
            listener.onPayError();
        }
    }

    public void notifyPayCancel() {
        for (PayResultListener listener : snapshot()) {
            listener.onPayCancel();
        }
    }

    /**
     * The copy is taken under the same lock as add and remove, so it never sees a half-finished
     * change.
     */
    private synchronized List<PayResultListener> snapshot() {
        return new ArrayList<>(resultList);
    }
}
