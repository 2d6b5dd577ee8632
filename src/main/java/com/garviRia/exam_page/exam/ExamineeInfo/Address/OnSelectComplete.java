/*
 * Receives a picked area's id and the name parts that Address_Activity joins with spaces.
 */
package com.garviRia.exam_page.exam.ExamineeInfo.Address;

public interface OnSelectComplete {
	public void SelectComplete(String id,String pName,String cName,String qName);
}
