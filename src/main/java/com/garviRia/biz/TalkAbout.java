/*
 * Holds a three-level tree of plain values: an outer object with an int error, a String msg and a
 * list of result entries. Each result entry carries String fields plus lists of vinfo, sonpic and
 * relationinfo entries, and those in turn nest lists of picsize and commentlist entries. No method
 * computes anything; every member is a field with a getter and setter, or a toString that joins
 * fields into text. Setters store the given reference and getters hand the same one back, so a
 * caller that changes a returned list changes the list held here.
 */
package com.garviRia.biz;

import java.util.List;

public class TalkAbout {
	/**
	 * The result list is printed through its own toString, which calls result.toString below for
	 * each element, so one call renders the whole tree apart from fields the nested methods leave
	 * out.
	 */
	@Override
	public String toString() {
		return "TalkAbout [result=" + result + ", error=" + error + ", msg="
				+ msg + "]";
	}

	/**
	 * Fields in this and every nested class are package-private, so code in com.garviRia.biz can
	 * read or write them without going through the accessors.
	 */
	public static class result {
		@Override
		public String toString() {
			// Leaves out tamemid, timedifference and memgender, so those three values never show
			// in this text even when they are set.
			return "result [id=" + id + ", tacontent=" + tacontent
					+ ", tatype=" + tatype + ", sonpic=" + sonpic + ", vinfo="
					+ vinfo + ", relationinfo=" + relationinfo + ", tasource="
					+ tasource + ", memnickname=" + memnickname
					+ ", memimageurl=" + memimageurl + ", addtime=" + addtime
					+ "]";
		}

		String id;
		String tacontent;
		String tatype;
		/**
		 * Each nested class name matches the name of the field that holds a list of it, such as
		 * sonpic and List<sonpic>; Java keeps type names and variable names apart, so both
		 * compile, but renaming one does not rename the other.
		 */
		List<sonpic> sonpic;
		List<vinfo> vinfo;
		/**
		 * Holds a list rather than one value, so code reading the counts must pick an element; the
		 * list is null until setRelationinfo is called.
		 */
		List<relationinfo> relationinfo;
		String tasource;
		String memnickname;
		String memimageurl;
		String addtime;
		String tamemid;
		public String getTamemid() {
			return tamemid;
		}

		public void setTamemid(String tamemid) {
			this.tamemid = tamemid;
		}

		public String getTimedifference() {
			return timedifference;
		}

		public void setTimedifference(String timedifference) {
			this.timedifference = timedifference;
		}

		String timedifference;

		public String getMemgender() {
			return memgender;
		}

		public void setMemgender(String memgender) {
			this.memgender = memgender;
		}

		String memgender;

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTacontent() {
			return tacontent;
		}

		public void setTacontent(String tacontent) {
			this.tacontent = tacontent;
		}

		public String getTatype() {
			return tatype;
		}

		public void setTatype(String tatype) {
			this.tatype = tatype;
		}

		public List<sonpic> getSonpic() {
			return sonpic;
		}

		public void setSonpic(List<sonpic> sonpic) {
			this.sonpic = sonpic;
		}

		public List<vinfo> getVinfo() {
			return vinfo;
		}

		public void setVinfo(List<vinfo> vinfo) {
			this.vinfo = vinfo;
		}

		public List<relationinfo> getRelationinfo() {
			return relationinfo;
		}

		public void setRelationinfo(List<relationinfo> relationinfo) {
			this.relationinfo = relationinfo;
		}

		public String getTasource() {
			return tasource;
		}

		public void setTasource(String tasource) {
			this.tasource = tasource;
		}

		public String getMemnickname() {
			return memnickname;
		}

		public void setMemnickname(String memnickname) {
			this.memnickname = memnickname;
		}

		public String getMemimageurl() {
			return memimageurl;
		}

		public void setMemimageurl(String memimageurl) {
			this.memimageurl = memimageurl;
		}

		public static class vinfo {
			@Override
			public String toString() {
				// Omits tvimageurl, which this class also stores.
				return "vinfo [id=" + id + ", tvid=" + tvid + ", taid=" + taid
						+ "]";
			}

			String id;
			String tvid;
			public String getTvimageurl() {
				return tvimageurl;
			}

			public void setTvimageurl(String tvimageurl) {
				this.tvimageurl = tvimageurl;
			}

			String tvimageurl;
			String taid;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getTvid() {
				return tvid;
			}

			public void setTvid(String tvid) {
				this.tvid = tvid;
			}

			public String getTaid() {
				return taid;
			}

			public void setTaid(String taid) {
				this.taid = taid;
			}

		}

		/**
		 * The sizes and names in each picsize element stay as strings, and nothing here parses or
		 * checks them.
		 */
		public static class sonpic {
			public List<picsize> getPicsize() {
				return picsize;
			}

			public void setPicsize(List<picsize> picsize) {
				this.picsize = picsize;
			}

			@Override
			public String toString() {
				// The picsize list is printed through its own toString, which calls
				// picsize.toString for each element.
				return "sonpic [picsize=" + picsize + ", id=" + id + ", taid="
						+ taid + ", tpupdateorder=" + tpupdateorder
						+ ", tpname=" + tpname + ", tpsuffix=" + tpsuffix + "]";
			}

			List<picsize> picsize;
			String id;
			String taid;
			String tpupdateorder;
			String tpname;
			String tpsuffix;

			public static class picsize {
				@Override
				public String toString() {
					return "picsize [psname=" + psname + ", pssize=" + pssize
							+ ", psurl=" + psurl + ", tpid=" + tpid
							+ ", ptypeid=" + ptypeid + "]";
				}

				String psname;
				String pssize;
				String psurl;
				String tpid;
				public String getPsname() {
					return psname;
				}
				public void setPsname(String psname) {
					this.psname = psname;
				}
				public String getPssize() {
					return pssize;
				}
				public void setPssize(String pssize) {
					this.pssize = pssize;
				}
				public String getPsurl() {
					return psurl;
				}
				public void setPsurl(String psurl) {
					this.psurl = psurl;
				}
				public String getTpid() {
					return tpid;
				}
				public void setTpid(String tpid) {
					this.tpid = tpid;
				}
				public String getPtypeid() {
					return ptypeid;
				}
				public void setPtypeid(String ptypeid) {
					this.ptypeid = ptypeid;
				}
				/**
				 * Declared after the accessors that use it, which is allowed because a Java field
				 * is visible throughout its class body.
				 */
				String ptypeid;
				
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getTaid() {
				return taid;
			}

			public void setTaid(String taid) {
				this.taid = taid;
			}

			public String getTpupdateorder() {
				return tpupdateorder;
			}

			public void setTpupdateorder(String tpupdateorder) {
				this.tpupdateorder = tpupdateorder;
			}

			public String getTpname() {
				return tpname;
			}

			public void setTpname(String tpname) {
				this.tpname = tpname;
			}

			public String getTpsuffix() {
				return tpsuffix;
			}

			public void setTpsuffix(String tpsuffix) {
				this.tpsuffix = tpsuffix;
			}

		}

		/**
		 * Counts and flags are held as strings and never converted here, so a caller doing
		 * arithmetic must parse them and handle null or non-numeric text itself.
		 */
		public static class relationinfo {
			@Override
			public String toString() {
				return "relationinfo [likeCount=" + likeCount
						+ ", likeDetect=" + likeDetect + ", collectionCount="
						+ collectionCount + ", collectionDetect="
						+ collectionDetect + ", commentlist=" + commentlist
						+ ", commentCount=" + commentCount + "]";
			}

			String likeCount;
			String likeDetect;
			String collectionCount;
			String collectionDetect;
			List<commentlist> commentlist;

			public String getLikeCount() {
				return likeCount;
			}

			public void setLikeCount(String likeCount) {
				this.likeCount = likeCount;
			}

			public String getLikeDetect() {
				return likeDetect;
			}

			public void setLikeDetect(String likeDetect) {
				this.likeDetect = likeDetect;
			}

			public String getCollectionCount() {
				return collectionCount;
			}

			public void setCollectionCount(String collectionCount) {
				this.collectionCount = collectionCount;
			}

			public String getCollectionDetect() {
				return collectionDetect;
			}

			public void setCollectionDetect(String collectionDetect) {
				this.collectionDetect = collectionDetect;
			}

			public List<commentlist> getCommentlist() {
				return commentlist;
			}

			public void setCommentlist(List<commentlist> commentlist) {
				this.commentlist = commentlist;
			}

			public String getCommentCount() {
				return commentCount;
			}

			public void setCommentCount(String commentCount) {
				this.commentCount = commentCount;
			}

			/**
			 * Nothing ties commentCount to the size of commentlist; a value of "5" can sit beside
			 * a list of two elements or a null list.
			 */
			String commentCount;

			/**
			 * Holds four comment fields, and its toString prints all four.
			 */
			public static class commentlist {
				String cmdfkid;
				String cmdmemid;
				String cmdcontent;
				String memname;
				public String getCmdfkid() {
					return cmdfkid;
				}
				public void setCmdfkid(String cmdfkid) {
					this.cmdfkid = cmdfkid;
				}
				public String getCmdmemid() {
					return cmdmemid;
				}
				public void setCmdmemid(String cmdmemid) {
					this.cmdmemid = cmdmemid;
				}
				public String getCmdcontent() {
					return cmdcontent;
				}
				public void setCmdcontent(String cmdcontent) {
					this.cmdcontent = cmdcontent;
				}
				public String getMemname() {
					return memname;
				}
				public void setMemname(String memname) {
					this.memname = memname;
				}
				
				@Override
				public String toString() {
					return "commentlist [cmdfkid=" + cmdfkid + ", cmdmemid="
							+ cmdmemid + ", cmdcontent=" + cmdcontent
							+ ", memname=" + memname + "]";
				}
			}

		}
	}

	/**
	 * Null until setResult is called; getResult returns this same reference, not a copy.
	 */
	List<result> result;
	/**
	 * A primitive int, so it reads 0 when never set, which cannot be told apart from an explicit
	 * 0.
	 */
	int error;
	String msg;

	public List<result> getResult() {
		return result;
	}

	public void setResult(List<result> result) {
		this.result = result;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
