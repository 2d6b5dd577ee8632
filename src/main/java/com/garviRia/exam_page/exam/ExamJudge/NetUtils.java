/*
 * Declares an empty public class with no fields or methods.
 */
package com.garviRia.exam_page.exam.ExamJudge;

public class NetUtils {
}
