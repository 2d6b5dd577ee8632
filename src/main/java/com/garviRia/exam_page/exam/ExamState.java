/*
 * Shared string constants. One group holds exam status codes, E000 through E009. The other holds
 * keys, such as ID_EXAMDATCH, that sender and receiver must both use, for example when passing
 * Intent extras. The values are compared as strings, so a code must match exactly.
 */
package com.garviRia.exam_page.exam;

/**
 * 类描述:
 * 考试状态
 */

public class ExamState {
    public static final String TITLE = "1";//title
    public static final String KEY_EXAM = "E000";//代报名
    public static final String SELECT_EXAM = "E001";//选择顶级类型
    public static final String EROLL_EXAM = "E002";//已报名
    public static final String WAIT_PAY_EXAM = "E003";//待付款
    public static final String WAIT_TEST_EXAM = "E004";//待考试
    public static final String TIME_EXAM = "4999";//时间
    public static final String TESTING_EXAM = "E005";//考试中
    public static final String TEST_FINISH_EXAM = "E006";//考试完成
    public static final String REVIEW_EXAM = "E007";//复审中
    public static final String REVIEW_FINISHED_EXAM = "E008";//复审完成
    public static final String RESULT_EXAM = "E009";//已出成绩
    public static final String ID_INFO="id_examineeinfo";
    public static final String ID_EXAMLEVEL="2999";
    /**
     * ExamPopUtils uses this as the Intent extra key that carries the exam id to
     * ExamineeInfo_Activity.
     */
    public static final String ID_EXAMDATCH="3999";
    public static final String ID_EXAMINEE="1999";
    public static final String PHOTO="photo";
    public static final String PHOTO_TITLE="title";
    public static final String CAN_CROP="cancrop";
    public static final String IDCARD_TITLE="IDCARD_TITLE";
    public static final String IDCARD_BACK_TITLE="IDCARD_BACK_TITLE";
}
