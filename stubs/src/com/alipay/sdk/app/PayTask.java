// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt, so every payment answers unpaid
// (resultStatus 6001, cancelled by the user). Called from a background thread, like the real one.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String RESULT_STATUS = "6001";
    private static final String MEMO = "用户中途取消";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Keys resultStatus, result and memo, as the SDK returns them. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // orderInfo and isShowPayLoading are ignored, whereas the SDK pays the order that
        // orderInfo describes.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS);
        result.put("result", "");
        result.put("memo", MEMO);
        return result;
    }

    /** The same answer in the SDK's string form. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_STATUS + "};memo={" + MEMO + "};result={}";
    }
}
