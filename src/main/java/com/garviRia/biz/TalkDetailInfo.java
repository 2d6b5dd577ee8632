/*
 * Holds one detailed entry rather than a list: an outer object with an int error, a String msg and
 * flag, and a single result. That result carries the same kinds of fields as an entry in
 * TalkAbout, plus extra member fields, count fields held directly on it, and a commentlist whose
 * elements also hold reply fields. Every member is a field with accessors or a toString, and no
 * method derives a value. Setters store references as given and getters return them, so lists are
 * shared with whoever set or read them.
 */
package com.garviRia.biz;

import java.util.List;

/**
 * The nested result, vinfo, sonpic and relationinfo classes are types distinct from the same-named
 * ones nested in TalkAbout. Code using both must qualify them, as TalkDetailInfo.result and
 * TalkAbout.result, and cannot assign one to the other.
 */
public class TalkDetailInfo {
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Returns a single result, not a list as in TalkAbout, so an absent entry shows up as null
	 * here.
	 */
	public result getResult() {
		return result;
	}

	public void setResult(result result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Prints only error, msg and flag; the result tree is left out, so logging this object
		// shows none of the entry's content.
		return "TalkDetailInfo [error=" + error + ", msg=" + msg + ", flag="
				+ flag + "]";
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
	 * A primitive int, so it reads 0 when never set; msg and flag read null in that case.
	 */
	int error;
	String msg;
	String flag;

	/**
	 * Some values exist twice: once here as likeCount, collectionCount, commentCount and
	 * commentlist, and once inside each relationinfo element. Nothing here keeps the two copies in
	 * step.
	 */
	public static class result {
		@Override
		public String toString() {
			// Prints the core fields plus memgender, isconcern, isfriend and tamemid. It leaves
			// out isteacher, the to-prefixed fields, fnamenote, memintro, shareCount, the direct
			// count and flag fields, and the direct commentlist.
			return "result [timedifference=" + timedifference + ", id=" + id
					+ ", tacontent=" + tacontent + ", tatype=" + tatype
					+ ", sonpic=" + sonpic + ", vinfo=" + vinfo
					+ ", relationinfo=" + relationinfo + ", tasource="
					+ tasource + ", memnickname=" + memnickname
					+ ", memimageurl=" + memimageurl + ", addtime=" + addtime
					+ ", memgender=" + memgender + ", isconcern=" + isconcern
					+ ", isfriend=" + isfriend + ", tamemid=" + tamemid + "]";
		}

		String id;
		String tacontent;

		/**
		 * isteacher, toofferor, tocontent, totype and toiscomment have getters but no setters.
		 * Only code in com.garviRia.biz can give them values, by writing the package-private
		 * field; otherwise these getters return null.
		 */
		public String getIsteacher() {
			return isteacher;
		}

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

		String isteacher;
		String toofferor;

		String tocontent;
		String totype;
		String toiscomment;

		public String getFnamenote() {
			return fnamenote;
		}

		public void setFnamenote(String fnamenote) {
			this.fnamenote = fnamenote;
		}

		public String getMemintro() {
			return memintro;
		}

		public void setMemintro(String memintro) {
			this.memintro = memintro;
		}

		public String getShareCount() {
			return shareCount;
		}

		public void setShareCount(String shareCount) {
			this.shareCount = shareCount;
		}

		/**
		 * Typed as relationinfo.commentlist, the class nested in relationinfo, so elements of this
		 * list and of the list inside relationinfo are one type and can move between them.
		 */
		public List<relationinfo.commentlist> getCommentlist() {
			return commentlist;
		}

		public void setCommentlist(List<relationinfo.commentlist> commentlist) {
			this.commentlist = commentlist;
		}

		String tatype;
		/**
		 * Each of these lists is null until its setter is called, and nothing here replaces null
		 * with an empty list.
		 */
		List<sonpic> sonpic;
		List<vinfo> vinfo;
		List<relationinfo> relationinfo;
		String tasource;
		String memnickname;
		String memimageurl;
		String addtime;
		String fnamenote;
		String memintro;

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

		String likeCount;
		String likeDetect;
		String collectionCount;
		String collectionDetect;
		/**
		 * The qualified name is needed because commentlist is nested in relationinfo, not in
		 * result, so the plain name would not resolve here; the field sharing the name does not
		 * clash, because type and variable names live apart.
		 */
		List<relationinfo.commentlist> commentlist;
		String shareCount;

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

		String commentCount;
		String isconcern;
		String isfriend;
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

		/**
		 * Stored as text like the other values; nothing here computes it from addtime.
		 */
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
				// picsize.toString on each element.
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
				 * Declared after its accessors, which is allowed because a field is visible in the
				 * whole class body; toString includes it.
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
		 * Counts and flags are kept as strings and never parsed here, so callers doing arithmetic
		 * must convert them and handle null or non-numeric text.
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
			/**
			 * Qualified with relationinfo even though it is written inside relationinfo, where the
			 * plain name commentlist names the same nested class.
			 */
			List<relationinfo.commentlist> commentlist;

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

			public List<relationinfo.commentlist> getCommentlist() {
				return commentlist;
			}

			public void setCommentlist(
					List<relationinfo.commentlist> commentlist) {
				this.commentlist = commentlist;
			}

			public String getCommentCount() {
				return commentCount;
			}

			public void setCommentCount(String commentCount) {
				this.commentCount = commentCount;
			}

			/**
			 * Nothing ties commentCount to the size of commentlist; "3" can sit beside an empty or
			 * null list.
			 */
			String commentCount;

			/**
			 * The cmdreply-prefixed values are plain strings on the same object, not a link to
			 * another commentlist element. A reply's content, nickname and id are only what was
			 * stored in these fields.
			 */
			public static class commentlist {
				String cmdfkid;

				public String getCmdreplycmdtimes() {
					return cmdreplycmdtimes;
				}

				public void setCmdreplycmdtimes(String cmdreplycmdtimes) {
					this.cmdreplycmdtimes = cmdreplycmdtimes;
				}

				String pagetime;
				String cmdreplymemnickname;
				String cmdreplymemfnamenote;
				String cmdreplycmdcontent;
				String cmdreplycmdtype;
				String cmdreplycmdstatys;
				String cmdreplyid;
				String fnamenote;
				String cmdreplycmdtimes;

				public String getPagetime() {
					return pagetime;
				}

				public void setPagetime(String pagetime) {
					this.pagetime = pagetime;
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

				public String getCmdreplycmdstatys() {
					return cmdreplycmdstatys;
				}

				public void setCmdreplycmdstatys(String cmdreplycmdstatys) {
					this.cmdreplycmdstatys = cmdreplycmdstatys;
				}

				public String getCmdreplyid() {
					return cmdreplyid;
				}

				public void setCmdreplyid(String cmdreplyid) {
					this.cmdreplyid = cmdreplyid;
				}

				public String getFnamenote() {
					return fnamenote;
				}

				public void setFnamenote(String fnamenote) {
					this.fnamenote = fnamenote;
				}

				/**
				 * cmdtimes, cmdtype and iscomment are declared further down; the getters work
				 * regardless of field order.
				 */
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

				String cmdtimes;
				String cmdtype;
				String iscomment;

				public String getId() {
					return id;
				}

				public void setId(String id) {
					this.id = id;
				}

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

				String cmdmemid;
				String cmdcontent;
				String id;
				String addtime;
				String memimageurl;
				String timedifference;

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

				/**
				 * This class stores the name in memnickname, where TalkAbout's commentlist uses
				 * memname, so code copying comments between the two types must map that field by
				 * hand.
				 */
				public String getMemnickname() {
					return memnickname;
				}

				public void setMemnickname(String memnickname) {
					this.memnickname = memnickname;
				}

				@Override
				public String toString() {
					// Prints five fields; id, addtime, memimageurl, pagetime, cmdtype, iscomment,
					// fnamenote and every cmdreply field are left out.
					return "commentlist [cmdfkid=" + cmdfkid + ", cmdmemid="
							+ cmdmemid + ", cmdcontent=" + cmdcontent
							+ ", memnickname=" + memnickname
							+ ", timedifference=" + timedifference + "]";
				}

				String memnickname;

			}

		}

	}

	/**
	 * The field is named like its type. In type positions result means the nested class, while in
	 * expressions the field wins, so result.getId() reads this instance; it is null until
	 * setResult is called.
	 */
	result result;
}
