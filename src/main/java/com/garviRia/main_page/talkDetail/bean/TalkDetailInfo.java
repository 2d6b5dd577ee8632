/*
 * Gson parse target for the talk-detail response. It holds the top-level error, msg and flag, plus
 * a nested result with the entry, its author fields, its counters as strings, and lists of
 * pictures, videos, relation data and comments. Gson fills the package-private fields by
 * reflection, matching each JSON key to a field name exactly. Setters are therefore not needed for
 * parsing, and renaming a field makes its key drop silently. OfficalActivity reads error and flag,
 * and TalkDetailPic_Adapter reads sonpic entries and their picsize lists.
 */
package com.garviRia.main_page.talkDetail.bean;

import java.util.List;

/**
 * Top-level response object. Gson can use its implicit no-argument constructor, which exists
 * because no other constructor is declared.
 */
public class TalkDetailInfo {

	/**
	 * A primitive, so a response without this key parses as 0, which OfficalActivity treats like
	 * any non-1 error.
	 */
	int error;
	String msg;
	/**
	 * OfficalActivity compares this with "1" and "2" only after error is 1; "2" shows the
	 * deleted-entry message.
	 */
	String flag;
	/**
	 * The field shares its name with the nested type; Java keeps type names and field names apart,
	 * so both resolve. It stays null when the response has no result key.
	 */
	result result;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public TalkDetailInfo.result getResult() {
		return result;
	}

	public void setResult(TalkDetailInfo.result result) {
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

	/**
	 * Leaves result out, so a logged instance shows only the three top-level values.
	 */
	@Override
	public String toString() {
		return "TalkDetailInfo [error=" + error + ", msg=" + msg + ", flag="
				+ flag + "]";
	}

	/**
	 * One entry as the server returns it. Every scalar is a String, and Gson's String adapter also
	 * accepts JSON numbers as their text, so callers must parse counts themselves.
	 */
	public static class result {

		String addtime;
		String id;
		String tacontent;
		String tatype;
		/**
		 * Lists stay null, not empty, when their key is missing, so callers need a null check
		 * before iterating.
		 */
		List<sonpic> sonpic;
		List<vinfo> vinfo;

		/**
		 * Reuses the comment shape nested under relationinfo, so comments at this level and inside
		 * relationinfo parse the same JSON fields.
		 */
		List<relationinfo.commentlist> commentlist;
		/**
		 * These counters repeat the ones in relationinfo; each set is filled only from keys at its
		 * own level of the JSON.
		 */
		String collectionCount;
		String collectionDetect;
		String commentCount;
		String likeCount;
		String likeDetect;

		String tasource;
		String memnickname;
		String memimageurl;
		String fnamenote;
		String memgender;
		String isconcern;
		String isfriend;
		String tamemid;
		String timedifference;
		String memintro;
		String isteacher;
		String shareCount;

		public String getShareCount() {
			return shareCount;
		}

		public void setShareCount(String shareCount) {
			this.shareCount = shareCount;
		}

		/**
		 * Returns the list Gson built, not a copy, so changes to it are seen by every holder of
		 * this result.
		 */
		public List<relationinfo.commentlist> getCommentlist() {
			return commentlist;
		}

		public void setCommentlist(
				List<relationinfo.commentlist> commentlist) {
			this.commentlist = commentlist;
		}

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

		public String getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
		}

		public String getIsconcern() {
			return isconcern;
		}

		public void setIsconcern(String isconcern) {
			this.isconcern = isconcern;
		}

		public String getIsfriend() {
			return isfriend;
		}

		public void setIsfriend(String isfriend) {
			this.isfriend = isfriend;
		}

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

		public String getMemgender() {
			return memgender;
		}

		public void setMemgender(String memgender) {
			this.memgender = memgender;
		}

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

		/**
		 * Declared after the accessors that use it; field order has no effect in Java or Gson.
		 * Being a List, the relationinfo key is read as a JSON array.
		 */
		List<relationinfo> relationinfo;

		public String getMemintro() {
			return memintro;
		}

		public void setMemintro(String memintro) {
			this.memintro = memintro;
		}

		public String getFnamenote() {
			return fnamenote;
		}

		public void setFnamenote(String fnamenote) {
			this.fnamenote = fnamenote;
		}

		/**
		 * Element type of relationinfo, carrying its own counters and its own comment list.
		 */
		public static class relationinfo {
		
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

			/**
			 * Declared between methods but parsed like the other fields, from the commentCount
			 * key.
			 */
			String commentCount;

			public String getCommentCount() {
				return commentCount;
			}

			public void setCommentCount(String commentCount) {
				this.commentCount = commentCount;
			}

			@Override
			public String toString() {
				return "relationinfo [likeCount=" + likeCount + ", likeDetect="
						+ likeDetect + ", collectionCount=" + collectionCount
						+ ", collectionDetect=" + collectionDetect
						+ ", commentlist=" + commentlist + ", commentCount="
						+ commentCount + "]";
			}

			/**
			 * One comment. The cmdreply fields hold a second set of values alongside the cmd ones,
			 * filled only when the response includes those keys.
			 */
			public static class commentlist {
				String cmdfkid;
				String cmdmemid;
				String cmdcontent;
				
				String addtime;
				String id;
				String timedifference;
				String memimageurl;
				String memnickname;
				String fnamenote;
				
				String cmdreplycmdcontent;
				/**
				 * The JSON key must be spelled exactly cmdreplycmdstatys for Gson to fill this
				 * field.
				 */
				String  cmdreplycmdstatys ;
				String cmdreplycmdtimes;
				String cmdreplycmdtype;
				String cmdreplyid;
				String cmdtimes;
				String cmdtype;
				String iscomment;
				String cmdreplymemnickname;
				
				String cmdreplymemfnamenote;
				
				
				public String getAddtime() {
					return addtime;
				}


				public void setAddtime(String addtime) {
					this.addtime = addtime;
				}


				public String getMemimageurl() {
					return memimageurl;
				}


				public void setMemimageurl(String memimageurl) {
					this.memimageurl = memimageurl;
				}


				public String getTimedifference() {
					return timedifference;
				}


				public void setTimedifference(String timedifference) {
					this.timedifference = timedifference;
				}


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

				public String getMemnickname() {
					return memnickname;
				}

				public void setMemnickname(String memnickname) {
					this.memnickname = memnickname;
				}

				/**
				 * Prints five of the fields; the reply, time, image and name-note fields are left
				 * out.
				 */
				@Override
				public String toString() {
					return "commentlist [cmdfkid=" + cmdfkid + ", cmdmemid="
							+ cmdmemid + ", cmdcontent=" + cmdcontent
							+ ", memnickname=" + memnickname
							+ ", timedifference=" + timedifference + "]";
				}


				public String getFnamenote() {
					return fnamenote;
				}


				public void setFnamenote(String fnamenote) {
					this.fnamenote = fnamenote;
				}


				public String getId() {
					return id;
				}


				public void setId(String id) {
					this.id = id;
				}


				public String getCmdreplycmdcontent() {
					return cmdreplycmdcontent;
				}


				public void setCmdreplycmdcontent(String cmdreplycmdcontent) {
					this.cmdreplycmdcontent = cmdreplycmdcontent;
				}


				public String getCmdreplycmdtype() {
					return cmdreplycmdtype;
				}


				public void setCmdreplycmdtype(String cmdreplycmdtype) {
					this.cmdreplycmdtype = cmdreplycmdtype;
				}


				public String getCmdreplyid() {
					return cmdreplyid;
				}


				public void setCmdreplyid(String cmdreplyid) {
					this.cmdreplyid = cmdreplyid;
				}


				public String getCmdtimes() {
					return cmdtimes;
				}


				public void setCmdtimes(String cmdtimes) {
					this.cmdtimes = cmdtimes;
				}


				public String getCmdtype() {
					return cmdtype;
				}


				public void setCmdtype(String cmdtype) {
					this.cmdtype = cmdtype;
				}


				public String getIscomment() {
					return iscomment;
				}


				public void setIscomment(String iscomment) {
					this.iscomment = iscomment;
				}


				public String getCmdreplycmdstatys() {
					return cmdreplycmdstatys;
				}


				public void setCmdreplycmdstatys(String cmdreplycmdstatys) {
					this.cmdreplycmdstatys = cmdreplycmdstatys;
				}


				public String getCmdreplymemnickname() {
					return cmdreplymemnickname;
				}


				public void setCmdreplymemnickname(String cmdreplymemnickname) {
					this.cmdreplymemnickname = cmdreplymemnickname;
				}


				public String getCmdreplymemfnamenote() {
					return cmdreplymemfnamenote;
				}


				public void setCmdreplymemfnamenote(String cmdreplymemfnamenote) {
					this.cmdreplymemfnamenote = cmdreplymemfnamenote;
				}


				public String getCmdreplycmdtimes() {
					return cmdreplycmdtimes;
				}


				public void setCmdreplycmdtimes(String cmdreplycmdtimes) {
					this.cmdreplycmdtimes = cmdreplycmdtimes;
				}


				/**
				 * Declared last but mapped from the pagetime key like every other field.
				 */
				String pagetime;
				
				public String getPagetime() {
					return pagetime;
				}


				public void setPagetime(String pagetime) {
					this.pagetime = pagetime;
				}

			}
		}

		/**
		 * One video item. toString prints id, tvid and taid but not tvimageurl.
		 */
		public static class vinfo {

			String id;
			String tvid;// 视频id
			String taid;// 条目id
			String tvimageurl;

			public String getTvimageurl() {
				return tvimageurl;
			}

			public void setTvimageurl(String tvimageurl) {
				this.tvimageurl = tvimageurl;
			}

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

			@Override
			public String toString() {
				return "vinfo [id=" + id + ", tvid=" + tvid + ", taid=" + taid
						+ "]";
			}
		}

		/**
		 * One picture. TalkDetailPic_Adapter reads only picsize, expects at least two entries, and
		 * chooses between index 0 and index 1 by ptypeid.
		 */
		public static class sonpic {

			String id;
			String taid;
			String tpupdateorder;
			String tpname;
			String tpsuffix;
			/**
			 * Kept in server order; the adapter relies on positions 0 and 1 rather than searching
			 * the list.
			 */
			List<picsize> picsize;

			public List<picsize> getPicsize() {
				return picsize;
			}

			public void setPicsize(List<picsize> picsize) {
				this.picsize = picsize;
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

			/**
			 * Puts picsize first, so nested size entries print before the scalar fields.
			 */
			@Override
			public String toString() {
				return "sonpic [picsize=" + picsize + ", id=" + id + ", taid="
						+ taid + ", tpupdateorder=" + tpupdateorder
						+ ", tpname=" + tpname + ", tpsuffix=" + tpsuffix + "]";
			}

			/**
			 * One stored size of a picture. The adapter uses ptypeid to choose an entry and psurl
			 * to load it.
			 */
			public static class picsize {

				String psname;
				String pssize;
				String psurl;
				String tpid;
				/**
				 * The adapter compares this with "001" by calling equals on it, so it must be
				 * non-null on index 0.
				 */
				String ptypeid;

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

				@Override
				public String toString() {
					return "picsize [psname=" + psname + ", pssize=" + pssize
							+ ", psurl=" + psurl + ", tpid=" + tpid
							+ ", ptypeid=" + ptypeid + "]";
				}
			}
		}

		/**
		 * Prints a subset: the counters, commentlist, memintro, fnamenote, isteacher, shareCount
		 * and the later-declared fields are not shown.
		 */
		@Override
		public String toString() {
			return "result [timedifference=" + timedifference + ", id=" + id
					+ ", tacontent=" + tacontent + ", tatype=" + tatype
					+ ", sonpic=" + sonpic + ", vinfo=" + vinfo
					+ ", relationinfo=" + relationinfo + ", tasource="
					+ tasource + ", memnickname=" + memnickname
					+ ", memimageurl=" + memimageurl + ", addtime=" + addtime
					+ ", memgender=" + memgender + ", isconcern=" + isconcern
					+ ", isfriend=" + isfriend + ", tamemid=" + tamemid + "]";
		}

		/**
		 * Only a getter exists. Gson still sets isteacher through reflection, so a setter would be
		 * needed only by code that builds instances by hand.
		 */
		public String getIsteacher() {
			return isteacher;
		}

		/**
		 * These four have getters only and are filled by Gson from keys of the same names;
		 * toString leaves them out.
		 */
		String toofferor;
		String tocontent;
		String totype;
		String toiscomment;

		public String getToofferor() {
			return toofferor;
		}

		public String getTocontent() {
			return tocontent;
		}

		public String getTotype() {
			return totype;
		}

		public String getToiscomment() {
			return toiscomment;
		}

	}
}
