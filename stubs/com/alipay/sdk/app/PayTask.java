// Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app), written from the app's callers. No
// Alipay client or service is reached: a payment answers unpaid unless a test set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * The answer of a payment that did not happen: resultStatus "6001" (cancelled).
     */
    public static final String UNPAID_STATUS = "6001";

    private static Map<String, String> nextResult;

    /**
     * The activity is ignored here; the Alipay SDK's PayTask opens its payment flow from it.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the next payV2 call, and only it, answers result (e.g. resultStatus
     * "9000", paid).
     */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<String, String>(result);
    }

    /**
     * Answers at once with resultStatus, result and memo: unpaid (UNPAID_STATUS), or the answer
     * that a test set.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", UNPAID_STATUS);
        result.put("result", "");
        result.put("memo", "Alipay is not available: the payment was not made");
        return result;
    }
}
