/*
 * Plain data holder for a reply made of a list of Result records plus the status fields flag,
 * error, msg and yzCode; it has no logic beyond getters and setters. Each Result carries its own
 * fields and a talkinfo reference to a Talkinfo, so a caller walks from getResult to each Result
 * and then to getTalkinfo. Nothing is validated or copied: every setter stores the given value or
 * reference as it is, lists included.
 */
package com.garviRia.menu.person_action.bean;

import java.util.List;

public class MyComment {
 /**
  * Null until setResult is called, so code that iterates getResult must handle null as well as an
  * empty list.
  */
 private List<Result> result;

 private String flag;

 /**
  * An int, so it reads 0 when never set, while the String fields read null.
  */
 private int error;

 private String msg;

 private String yzCode;

 public void setResult(List<Result> result){
  this.result = result;
 }
 public List<Result> getResult(){
  return this.result;
 }
 public void setFlag(String flag){
  this.flag = flag;
 }
 public String getFlag(){
  return this.flag;
 }
 public void setError(int error){
  this.error = error;
 }
 public int getError(){
  return this.error;
 }
 public void setMsg(String msg){
  this.msg = msg;
 }
 public String getMsg(){
  return this.msg;
 }
 public void setYzCode(String yzCode){
  this.yzCode = yzCode;
 }
 public String getYzCode(){
  return this.yzCode;
 }
 /**
  * Static nested type, so instances are created without an enclosing MyComment. The talkinfo field
  * is null unless setTalkinfo is called.
  */
 public static class Result {
  private String addtime;

  private Talkinfo talkinfo;

  private String cmdcontent;

  private String id;

  private String cmdfkid;

  private String cmdtype;

  private String cmdmemid;

  public void setCmdtype(String cmdtype){
   this.cmdtype = cmdtype;
  }
  public String getCmdtype(){
   return this.cmdtype;
  }
  public void setAddtime(String addtime){
   this.addtime = addtime;
  }
  public String getAddtime(){
   return this.addtime;
  }
  public void setId(String id){
   this.id = id;
  }
  public String getId(){
   return this.id;
  }
  public void setCmdfkid(String cmdfkid){
   this.cmdfkid = cmdfkid;
  }
  public String getCmdfkid(){
   return this.cmdfkid;
  }
  public void setCmdmemid(String cmdmemid){
   this.cmdmemid = cmdmemid;
  }
  public String getCmdmemid(){
   return this.cmdmemid;
  }
  public void setCmdcontent(String cmdcontent){
   this.cmdcontent = cmdcontent;
  }
  public String getCmdcontent(){
   return this.cmdcontent;
  }
  public void setTalkinfo(Talkinfo talkinfo){
   this.talkinfo = talkinfo;
  }
  public Talkinfo getTalkinfo(){
   return this.talkinfo;
  }
/**
 * Declared inside Result rather than directly inside MyComment, so outside code names it
 * MyComment.Result.Talkinfo.
 */
public static class Talkinfo {
  private String likeDetect;

  private String collectionCount;

  /**
   * commentCount and tatype are ints that default to 0, while likeCount and collectionCount are
   * Strings that default to null. A missing comment count therefore reads 0, but a missing like
   * count reads null and must be parsed before any arithmetic.
   */
  private int commentCount;

  private String tamemid;

  private String id;

  private String collectionDetect;

  private String likeCount;

  private String addtime;

  private String tvimageurl;

  private String psurl;

  private String memnickname;

  private int tatype;

  private String tacontent;

  public String getPsurl() {
   return psurl;
  }

  public void setPsurl(String psurl) {
   this.psurl = psurl;
  }

  public String getTvimageurl() {
   return tvimageurl;
  }

  public void setTvimageurl(String tvimageurl) {
   this.tvimageurl = tvimageurl;
  }

  public void setAddtime(String addtime){
   this.addtime = addtime;
  }
  public String getAddtime(){
   return this.addtime;
  }
  public void setId(String id){
   this.id = id;
  }
  public String getId(){
   return this.id;
  }
  public void setTacontent(String tacontent){
   this.tacontent = tacontent;
  }
  public String getTacontent(){
   return this.tacontent;
  }
  public void setTatype(int tatype){
   this.tatype = tatype;
  }
  public int getTatype(){
   return this.tatype;
  }
  public void setTamemid(String tamemid){this.tamemid = tamemid;}
  public String getTamemid(){return this.tamemid;}
  public void setMemnickname(String memnickname){
   this.memnickname = memnickname;
  }
  public String getMemnickname(){
   return this.memnickname;
  }
  public void setLikeCount(String likeCount){
   this.likeCount = likeCount;
  }
  public String getLikeCount(){
   return this.likeCount;
  }
  public void setLikeDetect(String likeDetect){
   this.likeDetect = likeDetect;
  }
  public String getLikeDetect(){
   return this.likeDetect;
  }
  public void setCollectionCount(String collectionCount){
   this.collectionCount = collectionCount;
  }
  public String getCollectionCount(){
   return this.collectionCount;
  }
  public void setCollectionDetect(String collectionDetect){
   this.collectionDetect = collectionDetect;
  }
  public String getCollectionDetect(){
   return this.collectionDetect;
  }
  public void setCommentCount(int commentCount){
   this.commentCount = commentCount;
  }
  public int getCommentCount(){
   return this.commentCount;
  }
 }

}
}
