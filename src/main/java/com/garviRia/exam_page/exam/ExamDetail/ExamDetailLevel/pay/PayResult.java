package com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.pay;

import java.util.Map;

/**
 * The map that PayTask.payV2 answers with. Its "resultStatus" is the payment's status code
 * ("9000" paid, "6001" cancelled by the user, other codes failures); the app only reads it and
 * leaves the decision to the service.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
