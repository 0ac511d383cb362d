/*
 * Copies three entries of a result map into fields that have getters but no setters, so nothing
 * changes them after construction.
 */
package com.elretor.dajkapp.bean;

import java.util.Map;

/**
 * The Alipay client's answer, read from the map that PayTask.payV2 returns. Only resultStatus
 * "9000" means paid; the server's order status is still what counts.
 */
public class PayResult {

    private String resultStatus;

    private String result;

    private String memo;

    /**
     * Keys missing from the map (or a null map) leave their field null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Values are taken as they are, without checking. Compare as
        // "9000".equals(getResultStatus()) so that a null status does not throw a
        // NullPointerException.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Meant for logging; null fields print as the text null inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
