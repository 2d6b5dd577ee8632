/*
 * Fills each view field of an LDMainActivity from its inflated layout, and clears those fields
 * again. ButterKnife.bind on the activity reaches bind. For every field, bind looks up the view by
 * its resource id in the given source, casts it to the field's declared type and stores it on the
 * target. unbind sets the same fields back to null. The activity must set its content view before
 * binding, because every lookup is required and a missing id stops the binding at that field.
 */
package com.garviRia.menu;

import android.view.View;

import com.garviRia.activity.R;

/**
 * The fields this binder writes have package access on LDMainActivity, so this class must stay in
 * the same package to reach them. The type bound T lets it accept LDMainActivity or any subclass.
 */
public class LDMainActivity$$ViewBinder<T extends LDMainActivity>
    implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each step is a pair. findRequiredView fetches the view for the id from source and fails with
   * the quoted field description when the view is absent. castView then converts it to the field's
   * type and names the same field if the cast fails. The steps run in field order, so a failure
   * leaves the earlier fields set and the later ones null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it holds only the view just found, until that view is
    // cast and assigned.
    View view;
    view = finder.findRequiredView(source, R.id.menu_head, "field 'menuHead'");
    // menuHead is declared as the custom ImageViewPlus type, so the view at menu_head must be that
    // class or a subclass, not a plain ImageView.
    target.menuHead = finder.castView(view, R.id.menu_head, "field 'menuHead'");
    view = finder.findRequiredView(source, R.id.menu_gender_user, "field 'menuGenderUser'");
    target.menuGenderUser = finder.castView(view, R.id.menu_gender_user, "field 'menuGenderUser'");
    view = finder.findRequiredView(source, R.id.menu_register, "field 'menuRegister'");
    target.menuRegister = finder.castView(view, R.id.menu_register, "field 'menuRegister'");
    view = finder.findRequiredView(source, R.id.menu_name, "field 'menuName'");
    target.menuName = finder.castView(view, R.id.menu_name, "field 'menuName'");
    view = finder.findRequiredView(source, R.id.menu_signature, "field 'menuSignature'");
    target.menuSignature = finder.castView(view, R.id.menu_signature, "field 'menuSignature'");
    view = finder.findRequiredView(source, R.id.menu_pepo, "field 'menuPepo'");
    target.menuPepo = finder.castView(view, R.id.menu_pepo, "field 'menuPepo'");
    view = finder.findRequiredView(source, R.id.red_my_write, "field 'redMyWrite'");
    target.redMyWrite = finder.castView(view, R.id.red_my_write, "field 'redMyWrite'");
    view = finder.findRequiredView(source, R.id.menu_my_write, "field 'menuMyWrite'");
    target.menuMyWrite = finder.castView(view, R.id.menu_my_write, "field 'menuMyWrite'");
    view = finder.findRequiredView(source, R.id.red_my_follow, "field 'redMyFollow'");
    target.redMyFollow = finder.castView(view, R.id.red_my_follow, "field 'redMyFollow'");
    view = finder.findRequiredView(source, R.id.menu_my_follow, "field 'menuMyFollow'");
    target.menuMyFollow = finder.castView(view, R.id.menu_my_follow, "field 'menuMyFollow'");
    view = finder.findRequiredView(source, R.id.red_my_fans, "field 'redMyFans'");
    target.redMyFans = finder.castView(view, R.id.red_my_fans, "field 'redMyFans'");
    view = finder.findRequiredView(source, R.id.menu_my_fans, "field 'menuMyFans'");
    target.menuMyFans = finder.castView(view, R.id.menu_my_fans, "field 'menuMyFans'");
    view = finder.findRequiredView(source, R.id.red_my_friends, "field 'redMyFriends'");
    target.redMyFriends = finder.castView(view, R.id.red_my_friends, "field 'redMyFriends'");
    view = finder.findRequiredView(source, R.id.menu_my_friends, "field 'menuMyFriends'");
    target.menuMyFriends = finder.castView(view, R.id.menu_my_friends, "field 'menuMyFriends'");
    view = finder.findRequiredView(source, R.id.red_my_like, "field 'redMyLike'");
    target.redMyLike = finder.castView(view, R.id.red_my_like, "field 'redMyLike'");
    view = finder.findRequiredView(source, R.id.menu_my_like, "field 'menuMyLike'");
    target.menuMyLike = finder.castView(view, R.id.menu_my_like, "field 'menuMyLike'");
    view = finder.findRequiredView(source, R.id.red_my_comment, "field 'redMyComment'");
    target.redMyComment = finder.castView(view, R.id.red_my_comment, "field 'redMyComment'");
    view = finder.findRequiredView(source, R.id.menu_my_comment, "field 'menuMyComment'");
    target.menuMyComment = finder.castView(view, R.id.menu_my_comment, "field 'menuMyComment'");
    view = finder.findRequiredView(source, R.id.menu_set, "field 'menuSet'");
    target.menuSet = finder.castView(view, R.id.menu_set, "field 'menuSet'");
    // The field named set receives the ImageView at R.id.set. It is separate from menuSet, the
    // RelativeLayout at menu_set that the activity gives its click listener.
    view = finder.findRequiredView(source, R.id.set, "field 'set'");
    target.set = finder.castView(view, R.id.set, "field 'set'");
    view = finder.findRequiredView(source, R.id.menu_news, "field 'menuNews'");
    target.menuNews = finder.castView(view, R.id.menu_news, "field 'menuNews'");
    // contentFragment is the FrameLayout whose id the activity uses as the container in every tab
    // fragment transaction.
    view = finder.findRequiredView(source, R.id.content_fragment, "field 'contentFragment'");
    target.contentFragment = finder.castView(view, R.id.content_fragment, "field 'contentFragment'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivHeadRight'");
    target.ivHeadRight = finder.castView(view, R.id.iv_head_right, "field 'ivHeadRight'");
    view = finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'");
    target.llHeader = finder.castView(view, R.id.ll_header, "field 'llHeader'");
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.home_menu, "field 'homeMenu'");
    target.homeMenu = finder.castView(view, R.id.home_menu, "field 'homeMenu'");
    view = finder.findRequiredView(source, R.id.find_menu, "field 'findMenu'");
    target.findMenu = finder.castView(view, R.id.find_menu, "field 'findMenu'");
    view = finder.findRequiredView(source, R.id.teach_menu, "field 'teachMenu'");
    target.teachMenu = finder.castView(view, R.id.teach_menu, "field 'teachMenu'");
    view = finder.findRequiredView(source, R.id.school_menu, "field 'schoolMenu'");
    target.schoolMenu = finder.castView(view, R.id.school_menu, "field 'schoolMenu'");
    view = finder.findRequiredView(source, R.id.menu_group, "field 'menuGroup'");
    target.menuGroup = finder.castView(view, R.id.menu_group, "field 'menuGroup'");
    view = finder.findRequiredView(source, R.id.menu_bottom, "field 'menuBottom'");
    target.menuBottom = finder.castView(view, R.id.menu_bottom, "field 'menuBottom'");
    // rlMain and dsl are cast to the drag layout classes. The activity also looks up these same
    // ids with findViewById and casts them to those types when it wires the side menu, so both
    // casts must agree.
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
    view = finder.findRequiredView(source, R.id.dsl, "field 'dsl'");
    target.dsl = finder.castView(view, R.id.dsl, "field 'dsl'");
    view = finder.findRequiredView(source, R.id.menu_write_point, "field 'menuWritePoint'");
    target.menuWritePoint = finder.castView(view, R.id.menu_write_point, "field 'menuWritePoint'");
    view = finder.findRequiredView(source, R.id.menu_follow_point, "field 'menuFollowPoint'");
    target.menuFollowPoint = finder.castView(view, R.id.menu_follow_point, "field 'menuFollowPoint'");
    view = finder.findRequiredView(source, R.id.menu_fans_point, "field 'menuFansPoint'");
    target.menuFansPoint = finder.castView(view, R.id.menu_fans_point, "field 'menuFansPoint'");
    view = finder.findRequiredView(source, R.id.menu_friends_point, "field 'menuFriendsPoint'");
    target.menuFriendsPoint = finder.castView(view, R.id.menu_friends_point, "field 'menuFriendsPoint'");
    view = finder.findRequiredView(source, R.id.menu_like_point, "field 'menuLikePoint'");
    target.menuLikePoint = finder.castView(view, R.id.menu_like_point, "field 'menuLikePoint'");
    view = finder.findRequiredView(source, R.id.menu_comment_point, "field 'menuCommentPoint'");
    target.menuCommentPoint = finder.castView(view, R.id.menu_comment_point, "field 'menuCommentPoint'");
    // menuNewsPoint is the news dot. The activity shows or hides it from the notice checks in
    // onStart, from a broadcast and from the news click.
    view = finder.findRequiredView(source, R.id.menu_news_point, "field 'menuNewsPoint'");
    target.menuNewsPoint = finder.castView(view, R.id.menu_news_point, "field 'menuNewsPoint'");
    view = finder.findRequiredView(source, R.id.menu_pepo02, "field 'menuPepo02'");
    target.menuPepo02 = finder.castView(view, R.id.menu_pepo02, "field 'menuPepo02'");
  }

  /**
   * Clears every reference set in bind, in the same field order, so the activity no longer holds
   * the views after unbinding. It does not touch the views themselves or any listeners set on
   * them.
   */
  @Override public void unbind(T target) {
    target.menuHead = null;
    target.menuGenderUser = null;
    target.menuRegister = null;
    target.menuName = null;
    target.menuSignature = null;
    target.menuPepo = null;
    target.redMyWrite = null;
    target.menuMyWrite = null;
    target.redMyFollow = null;
    target.menuMyFollow = null;
    target.redMyFans = null;
    target.menuMyFans = null;
    target.redMyFriends = null;
    target.menuMyFriends = null;
    target.redMyLike = null;
    target.menuMyLike = null;
    target.redMyComment = null;
    target.menuMyComment = null;
    target.menuSet = null;
    target.set = null;
    target.menuNews = null;
    target.contentFragment = null;
    target.ivHead = null;
    target.ivHeadRight = null;
    target.llHeader = null;
    target.textView1 = null;
    target.homeMenu = null;
    target.findMenu = null;
    target.teachMenu = null;
    target.schoolMenu = null;
    target.menuGroup = null;
    target.menuBottom = null;
    target.rlMain = null;
    target.dsl = null;
    target.menuWritePoint = null;
    target.menuFollowPoint = null;
    target.menuFansPoint = null;
    target.menuFriendsPoint = null;
    target.menuLikePoint = null;
    target.menuCommentPoint = null;
    target.menuNewsPoint = null;
    target.menuPepo02 = null;
  }
}
