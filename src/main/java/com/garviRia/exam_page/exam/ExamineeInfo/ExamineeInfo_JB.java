/*
 * Holds the parsed reply of the candidate lookup: Gson fills each field whose name matches a JSON
 * key. The activity accepts the reply only when error is 1 and flag is "1", shows msg otherwise,
 * and reads the candidate record from result.
 */
package com.garviRia.exam_page.exam.ExamineeInfo;

public class ExamineeInfo_JB {

private String msg;
private Result result;
/**
 * Compared with equals("1") in the activity, so a reply without this key leaves it null.
 */
private String flag;
/**
 * A primitive, so a reply missing this key leaves it 0, which the activity treats as a failure and
 * toasts msg.
 */
private int error;
private String yzCode;

public void setMsg(String msg) {
	this.msg = msg;
}

public String getMsg() {
	return msg;
}

public void setResult(Result result) {
	this.result = result;
}

public Result getResult() {
	return result;
}

public void setFlag(String flag) {
	this.flag = flag;
}

public String getFlag() {
	return flag;
}

public void setError(int error) {
	this.error = error;
}

public int getError() {
	return error;
}

public void setYzCode(String yzCode) {
	this.yzCode = yzCode;
}

public String getYzCode() {
	return yzCode;
}

/**
 * Candidate record: the activity shows cdname, cdcarded, cdnation, cdmobile and cdaddress as text,
 * maps cdsex "W" and "M" to a gender label, and displays rmname and rmmobile in the referee rows.
 * The three *url fields are picture addresses, where empty means no picture. Being a non-static
 * inner class, each instance belongs to an enclosing ExamineeInfo_JB.
 */
public class Result {

	private String batchid;
	private String cdaddress;
	private String cdareaid;
	private String cdcarded;
	private String cdcardedfaceurl;
	private String cdcardedtailsurl;
	private String cdmobile;
	private String cdname;
	private String cdnation;
	/**
	 * Expected as "W" or "M"; other values get no label in the activity.
	 */
	private String cdsex;
	private String cdstandardpicurl;
	private String id;
	private String rmmobile;
	private String rmname;
	/**
	 * Read by the activity and kept in its Locaiton field alongside cdareaid.
	 */
	private String cddetailedaddress;
	private String exacandid;

	public void setCddetailedaddress(String cddetailedaddress) {
		this.cddetailedaddress = cddetailedaddress;
	}

	public String getCddetailedaddress() {
		return cddetailedaddress;
	}

	public void setCdsex(String cdsex) {
		this.cdsex = cdsex;
	}

	public String getCdsex() {
		return cdsex;
	}

	public void setCdname(String cdname) {
		this.cdname = cdname;
	}

	public String getCdname() {
		return cdname;
	}

	public void setRmmobile(String rmmobile) {
		this.rmmobile = rmmobile;
	}

	public String getRmmobile() {
		return rmmobile;
	}

	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}

	public String getBatchid() {
		return batchid;
	}

	public void setCdmobile(String cdmobile) {
		this.cdmobile = cdmobile;
	}

	public String getCdmobile() {
		return cdmobile;
	}

	public void setCdnation(String cdnation) {
		this.cdnation = cdnation;
	}

	public String getCdnation() {
		return cdnation;
	}

	public void setCdcarded(String cdcarded) {
		this.cdcarded = cdcarded;
	}

	public String getCdcarded() {
		return cdcarded;
	}

	public void setCdcardedtailsurl(String cdcardedtailsurl) {
		this.cdcardedtailsurl = cdcardedtailsurl;
	}

	public String getCdcardedtailsurl() {
		return cdcardedtailsurl;
	}

	public void setCdareaid(String cdareaid) {
		this.cdareaid = cdareaid;
	}

	public String getCdareaid() {
		return cdareaid;
	}

	public void setCdaddress(String cdaddress) {
		this.cdaddress = cdaddress;
	}

	public String getCdaddress() {
		return cdaddress;
	}

	public void setCdstandardpicurl(String cdstandardpicurl) {
		this.cdstandardpicurl = cdstandardpicurl;
	}

	public String getCdstandardpicurl() {
		return cdstandardpicurl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCdcardedfaceurl(String cdcardedfaceurl) {
		this.cdcardedfaceurl = cdcardedfaceurl;
	}

	public String getCdcardedfaceurl() {
		return cdcardedfaceurl;
	}

	public void setRmname(String rmname) {
		this.rmname = rmname;
	}

	public String getRmname() {
		return rmname;
	}

	public void setExacandid(String exacandid) {
		this.exacandid = exacandid;
	}

	public String getExacandid() {
		return exacandid;
	}
}
}
