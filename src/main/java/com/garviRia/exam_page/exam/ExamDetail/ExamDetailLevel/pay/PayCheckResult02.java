package com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.pay;

/**
 * The answer of examinationCandidate/findPayResultV001.action; the activity only hands the
 * parsed object on, so no field is read.
 */
public class PayCheckResult02 {
}
