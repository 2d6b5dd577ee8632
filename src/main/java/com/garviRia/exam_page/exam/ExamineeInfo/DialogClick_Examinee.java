/*
 * Callback that receives one string: typed text or an action tag from a dialog.
 */
package com.garviRia.exam_page.exam.ExamineeInfo;

public interface DialogClick_Examinee {
    void onClick(String id);
}
