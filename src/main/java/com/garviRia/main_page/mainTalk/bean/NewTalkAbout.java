/*
 * Holds a list of talk posts with its status fields, plus nested types for one post, its pictures
 * and their size variants, and its audio or file attachments. Each type only stores values through
 * getters and setters and validates nothing, so any reference field may be null and any int field
 * 0 when never set. Data flows one way, from the wrapper's result list down through Result into
 * its Sonpic and Vinfo lists and each Sonpic's picsize list.
 */
package com.garviRia.main_page.mainTalk.bean;

import java.util.List;

/**
 * error, flag and msg hold status next to the result list; nothing here relates their values to
 * each other or to whether result is empty.
 */
public class NewTalkAbout {
    private List<Result> result;//新说列表
    private String flag;
    /**
     * A primitive int, so it reads 0 rather than null when never assigned.
     */
    private int error;
    private String msg;
    private String yzCode;
    
	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through
	 * getResult.
	 */
	public void setResult(List<Result> result) {
		this.result = result;
	}
	public List<Result> getResult() {
		return this.result;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getFlag() {
		return this.flag;
	}
	public void setError(int error) {
		this.error = error;
	}
	public int getError() {
		return this.error;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return this.msg;
	}
	public void setYzCode(String yzCode) {
		this.yzCode = yzCode;
	}
	public String getYzCode() {
		return this.yzCode;
	}
	
	@Override
	public String toString() {
		// Result does not override toString, so each list element prints in the default
		// class-and-hash form rather than showing its fields.
		return "NewTalkAbout [result=" + result + ", flag=" + flag + ", error="
				+ error + ", msg=" + msg + ", yzCode=" + yzCode + "]";
	}

	/**
	 * One post. Every count is held as a String, so a caller needs to parse it before doing
	 * arithmetic and must handle null or non-numeric text.
	 */
	public static class Result{
		private  String remindme;//是否可收藏标签
		private  String remindmetext;//如果不可收藏提示文本
		private String memintro;//个人简介作者简介
        private String fnamenote;//好友备注
        /**
         * 转发评论类型：1为转发，2为评论
         */
        private int totype;//转发评论类型
        private String toofferor;

        private String tocontent;
		private String id;//说id
		private String timedifference;//跟现在相差多久
        private String collectionDetect;//收藏检测
        private String likeDetect;//喜欢检测
        private String concernDetect;//关注检测
		private String addtime;//添加时间
		private String tacontent;//内容
		private String tamemid;//会员id
		private String memnickname;//会员昵称
		private String memimageurl;//会员头像
        private List<Vinfo> vinfo;//音频或文件集合
        private List<Sonpic> sonpic;//图片集合
        private String  memgender;//性别
        private String shareCount;//分享数量
        private String isconcern;//作者是否我的关注
        private String isfriend;//作者是否我的好友
        private String pagetime;//跟现在的时间差
        /**
         * Getter only, so it stays null unless written by other means.
         */
        private String isteacher;//是否是入驻教师
        /**
         * 1微信，2新浪，3QQ,4:安卓,5:iOS
         */
        private String tasource;
        /**
         * 1音频，2文字，3，视频；4，图片
         */
        private int tatype;
        /**
         * These three and the like, collection and comment counts below are six separate fields;
         * setting likeCount leaves lkcount unchanged, so a reader must know which of each pair was
         * filled.
         */
        private String lkcount;//喜欢数量
        private String sacount;//收藏数量
        private String cmcount;//评论数量
        private String collectionCount;//收藏数量
        private String likeCount;//喜欢数量
        private String commentCount;//评论数量

        /**
         * remindme and remindmetext are independent; nothing here requires text to be present when
         * remindme is set.
         */
        public String getRemindme() {
            return remindme;
        }

        public void setRemindme(String remindme) {
            this.remindme = remindme;
        }

        public String getRemindmetext() {
            return remindmetext;
        }

        public void setRemindmetext(String remindmetext) {
            this.remindmetext = remindmetext;
        }

        public String getConcernDetect() {
			return concernDetect;
		}

		public void setConcernDetect(String concernDetect) {
			this.concernDetect = concernDetect;
		}

		public String getLkcount() {
			return lkcount;
		}

		public void setLkcount(String lkcount) {
			this.lkcount = lkcount;
		}

		public String getSacount() {
			return sacount;
		}

		public void setSacount(String sacount) {
			this.sacount = sacount;
		}

		public String getCmcount() {
			return cmcount;
		}

		public void setCmcount(String cmcount) {
			this.cmcount = cmcount;
		}

		/**
		 * The getter without a setter returns null unless the field was written by other means.
		 */
		public String getIsteacher() {
			return isteacher;
		}

		public String getTocontent() {
			return tocontent;
		}

		public int getTotype() {
			return totype;
		}

		public String getToofferor() {
			return toofferor;
		}

		public String getPagetime() {
			return pagetime;
		}

		public void setPagetime(String pagetime) {
			this.pagetime = pagetime;
		}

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

		public String getShareCount() {
			return shareCount;
		}

		public void setShareCount(String shareCount) {
			this.shareCount = shareCount;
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

		/**
		 * Stores the given list itself, so the Result and the caller share it.
		 */
		public void setSonpic(List<Sonpic> sonpic) {
			this.sonpic = sonpic;
		}
		public List<Sonpic> getSonpic() {
			return this.sonpic;
		}
		public void setLikeCount(String likeCount) {
			this.likeCount = likeCount;
		}
		public String getLikeCount() {
			return this.likeCount;
		}
		public void setCollectionCount(String collectionCount) {
			this.collectionCount = collectionCount;
		}
		public String getCollectionCount() {
			return this.collectionCount;
		}
		/**
		 * Accepts any int; nothing checks it against the four listed codes.
		 */
		public void setTatype(int tatype) {
			this.tatype = tatype;
		}
		public int getTatype() {
			return this.tatype;
		}
		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
		}
		public String getCommentCount() {
			return this.commentCount;
		}
		public void setMemimageurl(String memimageurl) {
			this.memimageurl = memimageurl;
		}
		public String getMemimageurl() {
			return this.memimageurl;
		}
		public void setMemgender(String memgender) {
			this.memgender = memgender;
		}
		public String getMemgender() {
			return this.memgender;
		}
		
		public void setCollectionDetect(String collectionDetect) {
			this.collectionDetect = collectionDetect;
		}
		public String getCollectionDetect() {
			return this.collectionDetect;
		}
		
		public void setId(String id) {
			this.id = id;
		}
		public String getId() {
			return this.id;
		}
		
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public String getAddtime() {
			return this.addtime;
		}
		
		public void setTacontent(String tacontent) {
			this.tacontent = tacontent;
		}
		public String getTacontent() {
			return this.tacontent;
		}
		
		public void setMemnickname(String memnickname) {
			this.memnickname = memnickname;
		}
		public String getMemnickname() {
			return this.memnickname;
		}
		
		/**
		 * Stores the given list without copying it, the same as setSonpic.
		 */
		public void setVinfo(List<Vinfo> vinfo) {
			this.vinfo = vinfo;
		}
		public List<Vinfo> getVinfo() {
			return this.vinfo;
		}
		
		public void setLikeDetect(String likeDetect) {
			this.likeDetect = likeDetect;
		}
		public String getLikeDetect() {
			return this.likeDetect;
		}

		public void setTasource(String tasource) {
			this.tasource = tasource;
		}
		public String getTasource() {
			return this.tasource;
		}

		/**
		 * One picture of a post. Its fields have no access modifier, so code in this package can
		 * read and write them directly and bypass the setters.
		 */
		public static class Sonpic{
			/**
			 * One picsize entry per stored variant of the picture; no order or count is enforced.
			 */
			List<picsize> picsize;
			String id;
			String taid;
			String tpname;
			String tpsuffix;
			String tpupdateorder;

			public List<picsize> getPicsize() {
				return picsize;
			}

			/**
			 * Keeps the given list reference, so changes the caller makes later show through
			 * getPicsize.
			 */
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

			@Override
			public String toString() {
				// The picsize list prints through each element's own toString.
				return "sonpic [picsize=" + picsize + ", id=" + id + ", taid="
						+ taid + ", tpupdateorder=" + tpupdateorder
						+ ", tpname=" + tpname + ", tpsuffix=" + tpsuffix + "]";
			}

			/**
			 * One stored variant of a picture. Like Sonpic, its fields have package access, and
			 * every value, pssize included, is text.
			 */
			public static class picsize {
				String psname;
				String pssize;
				String psurl;
				String tpid;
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
					// Used when a Sonpic prints its picsize list.
					return "picsize [psname=" + psname + ", pssize=" + pssize
							+ ", psurl=" + psurl + ", tpid=" + tpid
							+ ", ptypeid=" + ptypeid + "]";
				}

			}
		}
		
		/**
		 * One attachment of a post. Unlike Sonpic its fields are private, and it has no toString
		 * override, so printing it shows only the class name and hash.
		 */
		public static class Vinfo {
			private String id;
			private String tvid;
			/**
			 * A String of its own, like Sonpic's taid; nothing here checks that either one equals
			 * the owning Result's id.
			 */
			private String taid;
			private String tvimageurl;
			
			public void setId(String id) {
				this.id = id;
			}
			public String getId() {
				return this.id;
			}
			
			public void setTvid(String tvid) {
				this.tvid = tvid;
			}
			public String getTvid() {
				return this.tvid;
			}
			
			public void setTaid(String taid) {
				this.taid = taid;
			}
			public String getTaid() {
				return this.taid;
			}
			
			public void setTvimageurl(String tvimageurl) {
				this.tvimageurl = tvimageurl;
			}
			public String getTvimageurl() {
				return this.tvimageurl;
			}
			
		}

		
	}

}
