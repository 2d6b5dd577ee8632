/*
 * Province models a three-level area tree plus the status fields that come with it: error, msg,
 * yzCode and a list of top-level result entries. Each result carries the five area fields (id,
 * areapid, arename, areacode, isinstitute) and a son list of cInfo entries. Each cInfo carries the
 * same fields and a son list of qInfo leaves. Every level is a plain getter/setter bean that
 * implements Serializable, so the whole tree can be passed as one object. The toString methods
 * nest, so printing a Province prints the entire tree.
 */
package com.garviRia.find_page.allTrain.bean;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {

	/**
	 * Fixed version id for serialized Province objects; changing it makes previously serialized
	 * Province instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1004390933521068396L;
	String error;
	String msg;
	/**
	 * Top level of the tree; null until setResult is called, so callers must check before
	 * iterating.
	 */
	List<result> result;
	String yzCode;

	/**
	 * First tree level, and the field names match cInfo and qInfo exactly; son holds the next
	 * level down.
	 */
	public static class result implements Serializable {
		String id;
		String areapid;
		String arename;
		String areacode;
		String isinstitute;

		public String getIsinstitute() {
			return isinstitute;
		}

		public void setIsinstitute(String isinstitute) {
			this.isinstitute = isinstitute;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAreapid() {
			return areapid;
		}

		public void setAreapid(String areapid) {
			this.areapid = areapid;
		}

		public String getArename() {
			return arename;
		}

		public void setArename(String arename) {
			this.arename = arename;
		}

		public String getAreacode() {
			return areacode;
		}

		public void setAreacode(String areacode) {
			this.areacode = areacode;
		}

		/**
		 * Child entries of this result; may be null or empty when the entry has no children.
		 */
		List<cInfo> son;

		public List<cInfo> getSon() {
			return son;
		}

		public void setSon(List<cInfo> son) {
			this.son = son;
		}

		/**
		 * Leaves out isinstitute but includes son, so the output recurses through cInfo.toString
		 * and qInfo.toString.
		 */
		@Override
		public String toString() {
			return "result [id=" + id + ", areapid=" + areapid + ", arename="
					+ arename + ", areacode=" + areacode + ", son=" + son + "]";
		}

		/**
		 * Second tree level; its son list holds qInfo leaves.
		 */
		public static class cInfo implements Serializable {
			String id;
			String areapid;
			String arename;
			String areacode;
			String isinstitute;

			public String getIsinstitute() {
				return isinstitute;
			}

			public void setIsinstitute(String isinstitute) {
				this.isinstitute = isinstitute;
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getAreapid() {
				return areapid;
			}

			public void setAreapid(String areapid) {
				this.areapid = areapid;
			}

			public String getArename() {
				return arename;
			}

			public void setArename(String arename) {
				this.arename = arename;
			}

			public String getAreacode() {
				return areacode;
			}

			public void setAreacode(String areacode) {
				this.areacode = areacode;
			}

			/**
			 * Children of this cInfo; qInfo has no son field, so the tree stops at three levels.
			 */
			List<qInfo> son;

			public List<qInfo> getSon() {
				return son;
			}

			public void setSon(List<qInfo> son) {
				this.son = son;
			}

			@Override
			public String toString() {
				return "cInfo [id=" + id + ", areapid=" + areapid + ", arename="
						+ arename + ", areacode=" + areacode + ", son=" + son
						+ "]";
			}

			/**
			 * Leaf level: the same five fields as its parents, with no child list.
			 */
			public static class qInfo implements Serializable {
				String id;
				String areapid;
				String arename;
				String areacode;
				String isinstitute;

				public String getIsinstitute() {
					return isinstitute;
				}

				public void setIsinstitute(String isinstitute) {
					this.isinstitute = isinstitute;
				}

				public String getId() {
					return id;
				}

				public void setId(String id) {
					this.id = id;
				}

				public String getAreapid() {
					return areapid;
				}

				public void setAreapid(String areapid) {
					this.areapid = areapid;
				}

				public String getArename() {
					return arename;
				}

				public void setArename(String arename) {
					this.arename = arename;
				}

				public String getAreacode() {
					return areacode;
				}

				public void setAreacode(String areacode) {
					this.areacode = areacode;
				}

				@Override
				public String toString() {
					return "qInfo [id=" + id + ", areapid=" + areapid
							+ ", arename=" + arename + ", areacode=" + areacode
							+ "]";
				}
			}
		}
	}

	public List<result> getResult() {
		return result;
	}

	public void setResult(List<result> result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getYzCode() {
		return yzCode;
	}

	public void setYzCode(String yzCode) {
		this.yzCode = yzCode;
	}

	@Override
	public String toString() {
		// Delegates to the List toString of result, which calls each result.toString and in turn
		// each nested level.
		return "Province [result=" + result + ", error=" + error + ", msg="
				+ msg + ", yzCode=" + yzCode + "]";
	}

}
