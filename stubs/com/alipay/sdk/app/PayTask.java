// Stand-in for the Alipay SDK's PayTask. No Alipay here: every payment answers
// "user cancelled" (resultStatus 6001); only tests set resultStatus to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        boolean paid = "9000".equals(resultStatus);
        return "resultStatus={" + resultStatus + "};memo={" + (paid ? "" : "用户取消")
                + "};result={" + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
