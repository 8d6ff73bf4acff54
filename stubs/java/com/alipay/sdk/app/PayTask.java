// Stand-in for the Alipay SDK: a small working replacement written from this app's calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment step. No payment service is reachable, so every order comes back unpaid: the
 * result of a payment the user cancelled ("6001"). Only a test may set the answer to paid
 * ("9000"), with setPaidForTest.
 */
public class PayTask {
    private static volatile boolean sPaidForTest;
    private static volatile String sLastOrderInfo;

    /**
     * The activity is ignored here; the Alipay SDK uses it to show its payment screens.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: whether following payments succeed. */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /** The order string of the last payment asked for, or null. */
    public static String getLastOrderInfo() {
        return sLastOrderInfo;
    }

    /**
     * Runs the payment of orderInfo and blocks until it ends; call it off the main thread. The
     * map has the keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        sLastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        if (sPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
