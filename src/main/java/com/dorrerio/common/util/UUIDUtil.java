/*
 * Generates a random 32-character hex string from a UUID with hyphens removed, and numeric
 * hierarchical codes in which a child is its parent's code plus a zero-padded counter. The
 * wrappers fix root width at 5 and child width at 3 or 4, and createUUIDExt uses parseNextID to
 * increment an existing sibling code.
 */
package com.dorrerio.common.util;

import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * base tools of UUID
 *  
 *
 */
public class UUIDUtil {

	public static String createUUID() {
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		if (uuid.length() > 32) {
			uuid = uuid.substring(0, 32);
		}
		return uuid;
	}

	public static String createUUIDExt(Object id, String parentID) {
		return createUUIDExt((id==null?"":id.toString()), parentID, 5, 3);
	}

	public static String createComUUIDExt(Object id, String parentID) {
		return createUUIDExt((id==null?"":id.toString()), parentID, 5, 4);
	}

	/**
	 * 
	 * @param currectID  当前级最大ID主键
	 * @param parentID  父级ID
	 * @param rootIdLength 根级ID长度
	 * @param perChildIdLength 父级之下的子集ID长度
	 * @return
	 */
	public static String createUUIDExt(String currectID, String parentID,
			int rootIdLength, int perChildIdLength) {
		String maxId = "";
		// With root width 5, current "12" gives "00013"; no current gives "10000", padded on the
		// right.
		if (parentID == null || parentID.equals("")) {
			if (currectID != null && !currectID.equals("")) {
				maxId = String.valueOf(Long.parseLong(currectID) + 1);
				maxId = StringUtils.leftPad(maxId, rootIdLength, "0");
			} else {
				maxId = StringUtils.rightPad("1", rootIdLength, "0");
			}
		} else {
			// With parent "00013" and width 3, no sibling or "0" gives "00013001"; sibling
			// "00013004" gives "00013005", re-padded to parent length plus width.
			if (currectID == null || currectID.equals("")
					|| currectID.trim().equals("0")) { // 进入这里说明没有子集
				maxId = parentID
						+ StringUtils.leftPad("1", perChildIdLength, "0");
			} else {// 进入这里说明有子集
				maxId = parseNextID(currectID, perChildIdLength);
				maxId = StringUtils.leftPad(maxId, parentID.length()
						+ perChildIdLength, "0");
			}
		}
		return maxId;
	}

	private static String parseNextID(String currectID, int perChildIdLength) {
		String maxId;
		// Codes of up to 10 digits are incremented whole; longer ones increment only the last
		// width+1 digits: "00001010004" with width 3 becomes "0000101" + "0005".
		if (currectID == null || currectID.isEmpty() || currectID.length() <= 10) {
			maxId = String.valueOf(Long.parseLong(currectID) + 1);
			return maxId;
		} else {
			String temp1 = currectID.substring(0, currectID.length()
					- (perChildIdLength + 1));
			String temp2 = currectID.substring(currectID.length()
					- (perChildIdLength + 1));
			maxId = temp1
					+ StringUtils.leftPad(
							String.valueOf(Long.parseLong(temp2) + 1),
							perChildIdLength + 1, "0");
		}
		return maxId;
	}

	public static void main(String[] args) {
		String uuid = UUID.randomUUID().toString();
		System.out.println(uuid);

		String currectID = "00001010004";

		System.out.println(parseNextID(currectID, 3));
	}

}
