// Stand-in for the Alipay SDK's payment call (billing; the real SDK is not used): no payment can be made here, so
// every payment answers unpaid (resultStatus "4000", payment failed). Only code among the tests may make it answer
// paid ("9000", the order echoed as the result), through the package-private field below: a test-side class in
// package com.alipay.sdk.app sets it; no main code does. The service's own pay check still decides either way.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "payment failed: no Alipay here");
        }
        return result;
    }
}
