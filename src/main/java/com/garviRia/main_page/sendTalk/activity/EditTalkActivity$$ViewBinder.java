/*
 * Binds the eight views of EditTalkActivity's video and picture sections by id. bind looks up each
 * required view in the source and casts it into the matching target field. unbind nulls the same
 * fields so the activity stops holding the views. The field description passed with each lookup is
 * what the finder reports if that view is missing from the layout.
 */
package com.garviRia.main_page.sendTalk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garviRia.activity.R;
import com.garviRia.utils.MyGridView;

public class EditTalkActivity$$ViewBinder<T extends EditTalkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view and casts it to the field's declared type. The pairs are
   * independent, so their order does not matter.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_Pic, "field 'videoPic'");
    target.videoPic = finder.castView(view, R.id.video_Pic, "field 'videoPic'");
    view = finder.findRequiredView(source, R.id.imagedelete, "field 'imagedelete'");
    target.imagedelete = finder.castView(view, R.id.imagedelete, "field 'imagedelete'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'");
    target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view = finder.findRequiredView(source, R.id.vidPlay_Img, "field 'vidPlayImg'");
    target.vidPlayImg = finder.castView(view, R.id.vidPlay_Img, "field 'vidPlayImg'");
    view = finder.findRequiredView(source, R.id.select_video, "field 'selectVideo'");
    target.selectVideo = finder.castView(view, R.id.select_video, "field 'selectVideo'");
    view = finder.findRequiredView(source, R.id.video_upload_layout, "field 'videoUploadLayout'");
    target.videoUploadLayout = finder.castView(view, R.id.video_upload_layout, "field 'videoUploadLayout'");
    view = finder.findRequiredView(source, R.id.picTalk_layout, "field 'picTalkLayout'");
    target.picTalkLayout = finder.castView(view, R.id.picTalk_layout, "field 'picTalkLayout'");
    view = finder.findRequiredView(source, R.id.showPictures, "field 'showPictures'");
    target.showPictures = finder.castView(view, R.id.showPictures, "field 'showPictures'");
  }

  /**
   * Releases exactly the fields set in bind, so a binding added to one method must also be added
   * to the other.
   */
  @Override public void unbind(T target) {
    target.videoPic = null;
    target.imagedelete = null;
    target.videoLayout = null;
    target.vidPlayImg = null;
    target.selectVideo = null;
    target.videoUploadLayout = null;
    target.picTalkLayout = null;
    target.showPictures = null;
  }
}
