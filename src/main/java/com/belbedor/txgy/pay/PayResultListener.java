/*
 * Contract for reporting a payment's outcome as success, error or cancel.
 */
package com.belbedor.txgy.pay;

public interface PayResultListener {
    void onPaySuccess();
    void onPayError();
    void onPayCancel();
}
