package com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.pay;

/**
 * The order answer of examinationCandidate/toPayExamChargeV002.action: result.aliPayOrderInfoStr
 * is the AES-encrypted Alipay order, result.payerrortip the text shown when there is none.
 */
public class PayResult02 {
    ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        String aliPayOrderInfoStr;
        String payerrortip;

        public String getAliPayOrderInfoStr() {
            return aliPayOrderInfoStr;
        }

        public String getPayerrortip() {
            return payerrortip;
        }
    }
}
