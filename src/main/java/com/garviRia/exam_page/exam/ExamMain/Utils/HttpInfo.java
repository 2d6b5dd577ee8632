/*
 * Declares an empty public class with no fields or methods.
 */
package com.garviRia.exam_page.exam.ExamMain.Utils;

public class HttpInfo {

}
