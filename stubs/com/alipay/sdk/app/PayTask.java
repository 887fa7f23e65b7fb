// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app): there is no Alipay here, so every order comes
// back unpaid, with the status Alipay gives an order the user cancelled ("6001"). Only a test may make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** Test use only: true makes payV2 answer "9000" (paid). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", answerPaid ? "" : "payment not completed");
        return result;
    }
}
