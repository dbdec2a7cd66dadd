/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), written from this project's calls, not from the SDK's
 * code. There is no payment service behind it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment that never completes: every order is answered as not paid (resultStatus "6001", the
 * user left without paying), with an empty result.
 */
public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called on a worker thread.
     *
     * @return "resultStatus", "result" and "memo"
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored; the real SDK pays the order and can show a
        // loading view.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment not completed");
        return result;
    }
}
