/*
 * Renders a talk-detail list in which item 0 is the post itself and every later item is one
 * comment, and carries out the actions offered on both. getView builds the post header (author,
 * text, pictures or video, like/share/comment counters and a "more" menu) or a comment row (text
 * or voice, with an optional quoted reply). Network actions (like, unlike, collect, delete
 * comment, report) run on worker threads, post their JSON body through PostResult, and return to
 * the UI thread through runOnUiThread or the Handler hd, which shows result toasts. Voice clips
 * share one playback state across rows through isPlay and yyWave, and the picture viewer shares
 * one zoom state through mZoomState and mZoomListener.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.AddFriendSendMsg;
import com.garviRia.activity.ChatActivity;
import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.base.BaseValue;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.TalkDetailInfo;
import com.garviRia.myInterface.OnAdapterListener;
import com.garviRia.myInterface.onComplete;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.CacheImageViewNotCircle;
import com.garviRia.view.CacheImageViewNotCircleNotback;
import com.garviRia.view.CircularProgress;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.Pop_down;
import com.garviRia.view.iss.ImageZoomView;
import com.garviRia.view.iss.SimpleZoomListener;
import com.garviRia.view.iss.ZoomState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backing list is positional: index 0 must hold a TalkDetailInfo.result and every other index
 * a commentlist entry, because getView casts by position alone.
 */
public class TalkDetail_Adapter extends MyBaseAdapter {
    /**
     * True between a successful clip download and the clip's completion callback; the voice click
     * handlers read it to decide between stopping and switching clips.
     */
    private boolean isPlay = false;
    /**
     * Wave icon of the clip that is playing now, so a tap elsewhere can reset it to the static
     * image and a tap on the same icon can stop playback.
     */
    private ImageView yyWave;
    private Context context;
    /**
     * Animation pulled from the wave icon once a clip starts; it is replaced on every new clip.
     */
    private AnimationDrawable animationDrawable;
    private int Lposition = 0;
    /**
     * Told the header's measured height once the header has been laid out.
     */
    private OnAdapterListener scrollListView;
    /**
     * Told which comment the user wants to answer, with the comment id, the author id and the name
     * to show.
     */
    private OnAdapterListener replyComment;
    /**
     * String copy of the post's comment count, taken each time the header is bound; deleteComment
     * subtracts from this copy.
     */
    private String Commentcount;
    /**
     * Reassigned to the newest header view on every header bind.
     */
    private TextView comments_num;
    private boolean isConcern;
    /**
     * When set, the header reads the official content and source fields, ignores avatar taps, and
     * likes and collections are sent with type "7" instead of "6".
     */
    private boolean isOfficial = false;
    private ImageView dosth;
    private BitmapUtils bitmaputils;
    /**
     * Overwritten for each page while the picture viewer is built; each page uses the values
     * current when its load starts.
     */
    String url_s;
    String bigurl;
    /**
     * Share handle created in the constructor and checked for an installed, supporting client
     * before each share.
     */
    private IWXAPI api;
    /**
     * Rebuilt by setQQListener every time the share popup opens, so it carries that post's id into
     * the success callback.
     */
    private IUiListener qqShareListener;
    private Tencent mTencent;
    /**
     * The hide flags can be forced to true by getView (teacher posts, own posts) and nothing in
     * this class sets them back to false.
     */
    private boolean hideAddFriend;
    private boolean hideCollection;
    private boolean hideCancern;
    private boolean hidePolice;
    /**
     * Told, with the row position and 0, whenever a comment is long-pressed, before the delete
     * popup is built.
     */
    private OnAdapterListener downKeyBroad;
    /**
     * Copies of the post id and author id taken on each header bind.
     */
    private String id_talk;// id
    private String id_user;
    Bitmap bm;
    /**
     * Zoom listener and state of the picture page whose image finished loading most recently; each
     * load replaces both.
     */
    private SimpleZoomListener mZoomListener;
    private ZoomState mZoomState;
    private boolean isLDM;
    /**
     * Both share SDK handles are created here, once per adapter, and reused by every share click.
     */
    public TalkDetail_Adapter(Context context, boolean isLDM) {
        super(context);
        this.isLDM = isLDM;
        this.context = context;
        bitmaputils = aBitmapUtils;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
    }

    /**
     * Must be set before the header is laid out to receive its height; a null listener is skipped.
     */
    public void setScrollListView(OnAdapterListener scrollListView) {
        this.scrollListView = scrollListView;
    }

    /**
     * Optional; a null listener is skipped on long press.
     */
    public void setDownKeyBroad(OnAdapterListener downKeyBroad) {
        this.downKeyBroad = downKeyBroad;
    }

    /**
     * Takes effect the next time the "more" menu is opened, since the flags are read inside its
     * click handler.
     */
    public void setHideAddFriend(boolean hideAddFriend) {
        this.hideAddFriend = hideAddFriend;
    }

    public void setHideCancern(boolean hideCancern) {
        this.hideCancern = hideCancern;
    }

    public void setHideCollection(boolean hideCollection) {
        this.hideCollection = hideCollection;
    }

    public void setHidePolice(boolean hidePolice) {
        this.hidePolice = hidePolice;
    }

    /**
     * Optional; a null listener makes the reply icon do nothing for signed-in users.
     */
    public void setReplyComment(OnAdapterListener replyComment) {
        this.replyComment = replyComment;
    }


    /**
     * Set before the header is bound, because getView reads the flag while choosing which fields
     * to show.
     */
    public void setOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    /**
     * Swaps in a fresh post object at index 0; the list must not be empty, or remove(0) throws.
     */
    public void replaceFrist(Object obj) {
        list.remove(0);
        list.add(0, obj);
    }

    /**
     * Inserts a new comment directly below the post header, so the newest comment shows first;
     * needs at least the header in the list, or add(1, …) throws.
     */
    public void add(Object obj) {
        list.add(1, obj);
    }

    /**
     * Inflates a new view on every call and ignores convertView, so each bind rebuilds all
     * listeners and state for that row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Position 0 always yields the post header layout; every other position yields a comment
        // row.
        if (position == 0) {
            view = inflater.inflate(R.layout.items_talkabout_detail, null);
            // 评论和视频
            RelativeLayout commentlayoutdown = (RelativeLayout) view.findViewById(R.id.commentnum_layout);
            RelativeLayout video_layout = (RelativeLayout) view.findViewById(R.id.video_layout);
            // 分享和点赞
            RelativeLayout share = (RelativeLayout) view.findViewById(R.id.shareR);
            final RelativeLayout comment = (RelativeLayout) view.findViewById(R.id.commentR);
            final ToggleButton like = (ToggleButton) view.findViewById(R.id.likeBtn);
            TextView shareNum = (TextView) view.findViewById(R.id.shareNum);
            TextView commentNum = (TextView) view.findViewById(R.id.commentNum);
            TextView likeNum = (TextView) view.findViewById(R.id.likeNum);
            // 头像、姓名
            ImageViewPlus head_img = (ImageViewPlus) view.findViewById(R.id.heard_img_detail);
            TextView name = (TextView) view.findViewById(R.id.nick_name);
            TextView content = (TextView) view.findViewById(R.id.content_shuoshuo);
            comments_num = (TextView) view.findViewById(R.id.content_num);
            ImageView gender = (ImageView) view.findViewById(R.id.gender);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView typephone = (TextView) view.findViewById(R.id.fromphone);
            //视频
            CacheImageViewNotCircle vInfo = (CacheImageViewNotCircle) view.findViewById(R.id.video_img);
            MyGridView gv = (MyGridView) view.findViewById(R.id.grid_pic_detail);
            dosth = (ImageView) view.findViewById(R.id.pop_talk);
            final RelativeLayout AllContent_layout = (RelativeLayout) view.findViewById(R.id.talkabout_layout);
            // The header always reads list index 0, whatever position is passed, since the header
            // only appears there.
            final TalkDetailInfo.result info = (TalkDetailInfo.result) getItem(0);

            // A teacher flag of "1" permanently hides the add-friend and report buttons of the
            // menu for this adapter.
            if (info.getIsteacher()!=null&&info.getIsteacher().equals("1")) {
                hideAddFriend = true;
                hidePolice = true;
            }

            final String id = info.getId();
            String uName = info.getMemnickname();
            String tContent = info.getTacontent();
            final String userHeadUrl = info.getMemimageurl();
            // Official posts take content and author name from the official fields instead of the
            // member fields.
            if (isOfficial) {
                tContent = info.getTocontent();
                uName = info.getToofferor();
            }

            final String userName = uName;
            final String talkContent = tContent;
            final String userId = info.getTamemid();
            final String userGender = info.getMemgender();
            final String userSign = info.getMemintro();
            final String userNoteName = info.getFnamenote();
            // Viewing one's own post hides the add-friend button; YrldUtils.getMid must not return
            // null here.
            if (YrldUtils.getMid(mContext).equals(userId)) {
                hideAddFriend = true;
            }

            // Tapping the comment area opens the soft keyboard so the host screen's input can
            // receive the text.
            comment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A token equal to "112" is treated as not signed in: a toast appears and the
                    // action is skipped, as in every other action handler of this class.
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(context, YrldUtils.noLoading);
                    } else {
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggle first, then request the keyboard for the comment layout, so the
                        // keyboard comes up even if it was hidden.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        imm.showSoftInput(comment, 0);
                    }
                }
            });

            // A value of "0" removes both comment areas; null or any other value leaves them
            // visible.
            String canComment=info.getToiscomment();
            if(canComment!=null){
                if(canComment.equals("0")){
                    comment.setVisibility(View.GONE);
                    commentlayoutdown.setVisibility(View.GONE);
                }
            }

            shareNum.setText(info.getShareCount());

            // Only member posts open the author's profile; the tap does nothing on official posts.
            head_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!isOfficial) {
                        Intent intent = new Intent((Activity) context, FriendDetailActivity.class);
                        intent.putExtra("userId", info.getTamemid());
                        ((Activity) context).startActivity(intent);
                    }
                }
            });


            // Captures the post id, display name and text so the share popup can build its title,
            // link and summary.
            share.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(context, YrldUtils.noLoading);
                    } else {
                        initShare(id, userName,talkContent);
                    }
                }
            });

            // Set before the listener below is attached, so the initial state does not fire a like
            // request; getLikeDetect must not be null.
            if (info.getLikeDetect().equals("1")) {
                like.setChecked(true);
            } else {
                like.setChecked(false);
            }
            // Final copy so the worker thread can later write the new count into the header's
            // counter.
            final TextView fLikeNum = likeNum;
            like.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton like_cb, boolean ischecked) {
                    // Count is read fresh from the post at tap time, e.g. "7" gives i = 7, which
                    // becomes 8 after a like or 6 after an unlike.
                    i = info.getLikeCount() == null ? 0 : Integer.parseInt(info.getLikeCount());
                    // Reacts only to a real tap on a visible toggle; setChecked calls made from
                    // code, while not pressed, are ignored.
                    if (like_cb.isShown() && like_cb.isPressed()) {

                        if (BaseValue.token.equals("112")) {
                            ToastUtil.show(context, YrldUtils.noLoading);
                            like_cb.setChecked(false);
                        } else {
                            if (ischecked) {
                                // Blocks further taps until the request finishes; enableLike
                                // restores clickability half a second after the reply.
                                like_cb.setClickable(false);
                                addLike(info, like_cb, i,fLikeNum);
                            } else {
                                like_cb.setClickable(false);
                                deleteLike(info, like_cb, i,fLikeNum);
                            }
                        }
                    }
                }
            });

            // A null count shows "0" on the counter.
            if (info.getLikeCount() == null) {
                likeNum.setText("0");

            } else {
                likeNum.setText(info.getLikeCount());
            }
            // Fills both comment counters, the bar and the section label, from the same value.
            if (info.getCommentCount() == null) {
                commentNum.setText("0");
                comments_num.setText("0");
            } else {
                commentNum.setText(info.getCommentCount());
                comments_num.setText(info.getCommentCount());
            }

            // Snapshot used by deleteComment; it refreshes whenever the header is bound again,
            // including after each deletion.
            Commentcount = info.getCommentCount();

            // Only "0" or "1" changes isConcern; any other value keeps its previous state.
            if (info.getIsconcern() != null) {
                if (info.getIsconcern().equals("0")) {
                    isConcern = false;
                } else if (info.getIsconcern().equals("1")) {
                    isConcern = true;
                }
            }
            id_talk = info.getId();
            id_user = info.getTamemid();
            // A missing avatar URL falls back to the configured default (official or member), and
            // an empty default or empty URL uses the bundled drawable.
            if (info.getMemimageurl() == null) {
                String defaultUrl;
                if(isOfficial){
                    defaultUrl = SysParamsUtils.getOfficalheadurl(mContext);
                }else{
                    defaultUrl = SysParamsUtils.getMemheadurl(mContext);
                }
                Log.d("yrldoffical1",defaultUrl);
                if(defaultUrl.equals("")){
                    head_img.setImageResource(R.drawable.picture_people);
                }else{
                    bitmaputils.display(head_img,defaultUrl);
                }
            } else {
                if (!info.getMemimageurl().equals("")) {
                    bitmaputils.display(head_img, info.getMemimageurl());
                } else {
                    head_img.setImageResource(R.drawable.picture_people);
                }
            }

            // The "more" menu is built on each tap, so button labels always reflect the post
            // object's current collection, follow and friend flags.
            dosth.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg) {
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(context, YrldUtils.noLoading);
                    } else {
                        View v = YrldUtils.getView(context, R.layout.more_action);
                        final Pop_down pop = new Pop_down(context, v);

                        Button cancel = (Button) v.findViewById(R.id.cancel);
                        Button police = (Button) v.findViewById(R.id.police);
                        Button collection = (Button) v.findViewById(R.id.collection);
                        Button concern = (Button) v.findViewById(R.id.concern);
                        Button friend = (Button) v.findViewById(R.id.friend);

                        // Hide flags are applied first; the official branch then hides more
                        // buttons on top of them.
                        if (hideAddFriend) {
                            friend.setVisibility(View.GONE);
                        }
                        if (hideCancern) {
                            concern.setVisibility(View.GONE);
                        }
                        if (hideCollection) {
                            collection.setVisibility(View.GONE);
                        }
                        if (hidePolice) {
                            police.setVisibility(View.GONE);
                        }

                        // Official posts keep only the collect and cancel buttons.
                        if (isOfficial) {
                            police.setVisibility(View.GONE);
                            friend.setVisibility(View.GONE);
                            concern.setVisibility(View.GONE);
                            if (info.getCollectionDetect().equals("0")) {
                                collection.setText("收藏");
                            } else {
                                collection.setText("取消收藏");
                            }
                        } else {
                            if (info.getCollectionDetect().equals("0")) {
                                collection.setText("收藏");
                            } else {
                                collection.setText("取消收藏");
                            }

                            // A null follow flag is treated as not following.
                            if (info.getIsconcern() == null || info.getIsconcern().equals("0")) {
                                concern.setText("关注");
                            } else {
                                concern.setText("取消关注");
                            }

                            // getIsfriend must not be null here; "0" offers adding a friend, any
                            // other value offers messaging.
                            if (info.getIsfriend().equals("0")) {
                                friend.setText("加好友");
                            } else {
                                friend.setText("发消息");
                            }
                        }

                        // One listener serves every menu button and dispatches by view id.
                        OnClickListener l = new OnClickListener() {

                            @SuppressWarnings("deprecation")
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.cancel:
                                        pop.dismiss();
                                        break;
                                    case R.id.concern:
                                        // The follow flag on the post is only updated in the
                                        // success callback, so a failed request keeps the old
                                        // label the next time the menu opens.
                                        if (info.getIsconcern() == null || info.getIsconcern().equals("0")) {
                                            YrldUtils.addConcern(userId, "5", context,new onComplete() {
                                                @Override
                                                public void success(Object... o) {
                                                    info.setIsconcern("1");
                                                }
                                            });
                                        } else {
                                            YrldUtils.cancelConcern(userId, context,new onComplete() {
                                                @Override
                                                public void success(Object... o) {
                                                    info.setIsconcern("0");
                                                }
                                            });
                                        }
                                        pop.dismiss();
                                        break;
                                    // Opens the report dialog for this post id, then closes the
                                    // menu.
                                    case R.id.police:
                                        initpolice(id);
                                        pop.dismiss();
                                        break;
                                    // Collect requests use type "7" for official posts and "6"
                                    // otherwise; the collection flag changes only on success.
                                    case R.id.collection:
                                        if (info.getCollectionDetect().equals("0")) {
                                            String cType="6";
                                            if(isOfficial){
                                                cType="7";
                                            }
                                            YrldUtils.addCollection(id, cType, context,new onComplete() {
                                                public void success(Object... o) {
                                                    info.setCollectionDetect("1");
                                                }
                                            });
                                        } else {
                                            YrldUtils.cancelCollection(id, context,new onComplete() {
                                                public void success(Object... o) {
                                                    info.setCollectionDetect("0");
                                                }
                                            });
                                        }
                                        pop.dismiss();
                                        break;
                                    // Non-friends go to the add-friend screen with the author's
                                    // profile data; friends go straight to chat.
                                    case R.id.friend:
                                        if (info.getIsfriend().equals("0")) {
                                            Intent intent = new Intent(context, AddFriendSendMsg.class);
                                            intent.putExtra("id", userId);
                                            intent.putExtra("head", userHeadUrl);
                                            intent.putExtra("name", userName);
                                            intent.putExtra("sign", userSign);
                                            intent.putExtra("gender", userGender);
                                            context.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(context, ChatActivity.class);
                                            intent.putExtra("userName", userName);
                                            intent.putExtra("userId", userId);
                                            intent.putExtra("headurl", userHeadUrl);
                                            context.startActivity(intent);
                                        }
                                        pop.dismiss();
                                        break;

                                }
                            }
                        };

                        cancel.setOnClickListener(l);
                        police.setOnClickListener(l);
                        collection.setOnClickListener(l);
                        concern.setOnClickListener(l);
                        friend.setOnClickListener(l);

                        // The context must be an Activity whose layout contains R.id.talkdetail,
                        // since the popup is anchored there.
                        pop.showAtLocation(((Activity) context).findViewById(R.id.talkdetail), Gravity.CENTER, 0, 0);

                    }
                }
            });


            // A non-empty note name, set by the viewer for this author, replaces the nickname.
            if (userNoteName == null) {
                name.setText(userName);
            } else {
                if (!userNoteName.equals("")) {
                    name.setText(userNoteName);
                } else {
                    name.setText(userName);
                }
            }


            // Web addresses in the post text become tappable links.
            content.setText(talkContent);
            content.setAutoLinkMask(Linkify.WEB_URLS);
            content.setMovementMethod(LinkMovementMethod.getInstance());// 使网址可以点击
            // "W" and "" show the woman icon, "M" the man icon, null hides the icon, and any other
            // value keeps the layout's default image.
            if (info.getMemgender() == null) {
                gender.setVisibility(View.INVISIBLE);
            } else {
                if (info.getMemgender().equals("W")) {
                    gender.setImageResource(R.drawable.main_iconwoman);
                } else if (info.getMemgender().equals("M")) {
                    gender.setImageResource(R.drawable.main_iconman);
                } else if (info.getMemgender().equals("")) {
                    gender.setImageResource(R.drawable.main_iconwoman);
                }
            }

            // Elapsed seconds become a relative label; for example 7300 seconds is at least 3600
            // but under 86400, so 7300 / 3600 = 2 gives "2小时前". A non-numeric or null value throws
            // here.
            int sec = Integer.valueOf(info.getTimedifference());
            if (sec < 60) {
                time.setText("刚刚");
            } else if (sec < 3600) {
                time.setText((sec / 60) + "分钟前");
            } else if (sec < 86400) {
                time.setText((sec / 3600) + "小时前");
            } else {
                time.setText((sec / 86400) + "天前");
            }
            typephone.setText(info.getTasource());
            // Post type falls back from the member type to the official type, then to "1", so the
            // switch below always has a value.
            String type = info.getTatype();

            if(type==null){
                type=info.getTotype();
            }
            if(type==null){
                type="1";
            }
            // Type "1" shows text only, "2" a picture grid, "3" a video thumbnail; other values
            // leave both blocks in their layout state.
            if (type.equals("1")) {
                gv.setVisibility(View.GONE);
                video_layout.setVisibility(View.GONE);
            } else if (type.equals("2")) {
                video_layout.setVisibility(View.GONE);
                gv.setVisibility(View.VISIBLE);
                TalkDetailPic_Adapter adapter;
                adapter = new TalkDetailPic_Adapter(context);
                gv.setAdapter(adapter);
                Thread t = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                            }
                        });
                    }
                });

                List<TalkDetailInfo.result.sonpic> picInfo = info.getSonpic();
                adapter.addDataList(picInfo);
                adapter.notifyDataSetChanged();
            } else if (type.equals("3")) {
                video_layout.setVisibility(View.VISIBLE);
                gv.setVisibility(View.GONE);
                if (info.getVinfo() != null) {
                    String videoId = ((TalkDetailInfo.result.vinfo) info.getVinfo().get(0)).getTvid();
                    String url = ((TalkDetailInfo.result.vinfo) info.getVinfo().get(0)).getTvimageurl();
                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.display(vInfo, url);
                }
            }
            // The listener is attached for every post type, but reads the first video entry on
            // tap, so it relies on getVinfo holding at least one entry; the view is only visible
            // for type "3".
            vInfo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String vid = ((TalkDetailInfo.result.vinfo) info.getVinfo().get(0)).getTvid();
                    Intent playUrl = new Intent(context, IjkFullVideoActivity.class);
                    playUrl.putExtra("vid", vid);
                    context.startActivity(playUrl);
                }
            });
            // The grid position is passed on so the viewer opens on the tapped picture.
            gv.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    List<TalkDetailInfo.result.sonpic> picInfo = info.getSonpic();
                    dialogShowPic_vp(picInfo, position);
                }
            });

            // Waits for the first layout pass, because the header has no height before then.
            AllContent_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on first call, so the height is reported once per inflated header
                    // rather than on every later layout.
                    AllContent_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = AllContent_layout.getHeight();
                    if (scrollListView != null) {
                        scrollListView.clickListener(null, position, height);
                    }
                }
            });
        } else {
            // Comment rows use a fresh ViewHolder per bind; the holder is not stored on the view,
            // so it only groups lookups inside this call.
            view = inflater.inflate(R.layout.items_comments, null);
            ViewHolder h = new ViewHolder();
            h.YYtime = (TextView) view.findViewById(R.id.YYtime);
            h.name = (TextView) view.findViewById(R.id.nickname);
            h.time = (TextView) view.findViewById(R.id.time);
            h.comment = (TextView) view.findViewById(R.id.content);
            h.head = (com.garviRia.view.ImageViewPlus) view.findViewById(R.id.head_img);
            final ImageView wave = (ImageView) view.findViewById(R.id.wave);
            h.yy = (RelativeLayout) view.findViewById(R.id.yycomment);
            h.reComment = (RelativeLayout) view.findViewById(R.id.recomment_layout);
            h.rewave = (ImageView) view.findViewById(R.id.rewave);
            h.reyy = (RelativeLayout) view.findViewById(R.id.reyycomment);
            h.recontent = (TextView) view.findViewById(R.id.recomment_connent);
            h.reyytime = (TextView) view.findViewById(R.id.reyytime);
            h.replycomment = (ImageView) view.findViewById(R.id.replycomment);
            // Every non-zero position is cast to a comment entry.
            final TalkDetailInfo.result.relationinfo.commentlist info = (TalkDetailInfo.result.relationinfo.commentlist) getItem(position);

            h.replycomment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(mContext, YrldUtils.noLoading);
                    } else {
                        if (replyComment != null) {
                            // The reply callback receives the note name when one is set, otherwise
                            // the nickname.
                            if (info.getFnamenote() != null && !info.getFnamenote().equals("")) {
                                replyComment.clickListener(v, position, info.getId(), info.getCmdmemid(), info.getFnamenote());
                            } else {
                                replyComment.clickListener(v, position, info.getId(), info.getCmdmemid(), info.getMemnickname());
                            }
                        }
                    }
                }
            });
            String replymemfnamenote = info.getCmdreplymemfnamenote();
            String replymenfnickname = info.getCmdreplymemnickname();
            String reType = info.getCmdreplycmdtype();
            // A null or "0" reply type means the comment quotes nothing, so the reply block is
            // hidden.
            if (reType == null || reType.equals("0")) {
                h.reComment.setVisibility(View.GONE);
            } else {
                // A non-empty note name replaces the replied-to user's nickname; otherwise the
                // nickname stays.
                if (replymemfnamenote == null || replymemfnamenote.equals("")) {

                } else {
                    replymenfnickname = replymemfnamenote;
                }
                String replycmdcontent = info.getCmdreplycmdcontent();
                final String replycmdstatys = info.getCmdreplycmdstatys();

                // A deleted ("-1") or blocked ("0") quoted comment shows a fixed notice instead of
                // its content; getCmdreplycmdstatys must not be null.
                if (replycmdstatys.equals("-1")) {
                    replycmdcontent = "该条评论已被删除";
                } else if (replycmdstatys.equals("0")) {
                    replycmdcontent = "该条评论已被屏蔽";
                }
                String recontent = new String();
                // Type "1" quotes a text comment and hides the voice block.
                if (reType.equals("1")) {
                    h.reyytime.setVisibility(View.GONE);
                    h.reyy.setVisibility(View.GONE);
                    recontent = "回复" + replymenfnickname + " : " + replycmdcontent;
                    SpannableStringBuilder builder = new SpannableStringBuilder(recontent);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF06B5FB);
                    // Only the prefix up to and including the colon turns blue; for "回复X : hi" the
                    // colon is at index 4, so the span covers indices 0 to 4.
                    builder.setSpan(blueSpan, 0, recontent.indexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    h.recontent.setText(builder);
                    h.recontent.setAutoLinkMask(Linkify.WEB_URLS);
                    h.recontent.setMovementMethod(LinkMovementMethod.getInstance());// 使网址可以点击
                } else if (reType.equals("2")) {
                    if (replycmdstatys.equals("1")) {

                        // For a voice reply the comment content is the clip URL.
                        final String yyurl = replycmdcontent;
                        String reyyTime = info.getCmdreplycmdtimes();
                        recontent = "回复" + replymenfnickname + " : ";
                        h.recontent.setText(recontent);
                        h.recontent.setTextColor(0xFF06B5FB);
                        if(reyyTime!=null){
                            // Appends a double quote mark as the seconds symbol, e.g. "5\"".
                            h.reyytime.setText(reyyTime + "\"");
                        }
                        final ImageView reyywave = h.rewave;
                        h.reyy.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Same three-way rule as the main clip: tap the playing clip to
                                // stop, tap another while playing to switch, tap while idle to
                                // start.
                                if (isPlay) {
                                    if (yyWave != null) {
                                        yyWave.setImageResource(R.drawable.wave);
                                        if (reyywave == yyWave) {
                                            isPlay = false;
                                            MediaManager.release();
                                        } else {
                                            getYY(reyywave, yyurl);
                                        }
                                    }
                                } else {
                                    getYY(reyywave, yyurl);
                                }
                            }
                        });
                    } else {
                        h.reyytime.setVisibility(View.GONE);
                        h.reyy.setVisibility(View.GONE);
                        recontent = "回复" + replymenfnickname + " : " + replycmdcontent;
                        SpannableStringBuilder builder = new SpannableStringBuilder(recontent);
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF06B5FB);
                        builder.setSpan(blueSpan, 0, recontent.indexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        h.recontent.setText(builder);
                    }

                }
            }

            // Text comments keep the voice block invisible but still laid out; voice comments
            // remove the text view.
            if (info.getCmdtype().equals("1")) {
                h.yy.setVisibility(View.INVISIBLE);
                h.YYtime.setVisibility(View.INVISIBLE);
            } else if (info.getCmdtype().equals("2")) {
                h.comment.setVisibility(View.GONE);
                h.YYtime.setVisibility(View.VISIBLE);
                // A stored length of "0" is shown as one second.
                if (info.getCmdtimes().equals("0")) {
                    h.YYtime.setText("1\"");
                } else {
                    h.YYtime.setText(info.getCmdtimes() + "\"");
                }
                final String yyurl = info.getCmdcontent();

                // Toggles this row's clip with the shared playback state; switching resets the
                // previous wave icon first.
                h.yy.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isPlay) {
                            if (yyWave != null) {
                                yyWave.setImageResource(R.drawable.wave);
                                if (wave == yyWave) {
                                    isPlay = false;
                                    MediaManager.release();
                                } else {
                                    getYY(wave, yyurl);
                                }
                            }
                        } else {
                            getYY(wave, yyurl);
                        }
                    }
                });
                // Long press first tells the host (for example to close the keyboard), then offers
                // deletion.
                h.yy.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        if (downKeyBroad != null) {
                            downKeyBroad.clickListener(null, position, 0);
                        }
                        View vpop = YrldUtils.getView(context, R.layout.pop_deletecomment);
                        Button cancel = (Button) vpop.findViewById(R.id.cancel);
                        Button btn_delete = (Button) vpop.findViewById(R.id.deletecomment);
                        final Pop_down pop = new Pop_down(context, vpop);

                        cancel.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                pop.dismiss();
                            }
                        });
                        btn_delete.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                deleteComment(pop, info, position);
                            }
                        });
                        // The delete popup is only shown when the entry's iscomment flag is "1";
                        // the popup is built either way.
                        if (info.getIscomment().equals("1")) {
                            pop.showAtLocation(((Activity) context).findViewById(R.id.talkdetail), Gravity.CENTER, 0, 0);
                        }
                        // Returning true consumes the long press so the normal click does not also
                        // fire.
                        return true;
                    }
                });
            }
            // 跳转到好友详情
            h.head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Signed-in users open the commenter's profile by member id.
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(mContext, YrldUtils.noLoading);
                    } else {
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        intent.putExtra("userId", info.getCmdmemid());
                        ((Activity) context).startActivity(intent);
                    }
                }
            });
            String userName = info.getMemnickname();
            String userNotename = info.getFnamenote();
            if (userNotename == null) {
                h.name.setText(userName);
            } else {
                if (!userNotename.equals("")) {
                    h.name.setText(userNotename);
                } else {
                    h.name.setText(userName);
                }
            }
            // The time text is shown as the server sent it, unlike the header's relative time.
            h.time.setText(info.getAddtime());
            h.comment.setText(info.getCmdcontent());
            h.comment.setAutoLinkMask(Linkify.WEB_URLS);
            h.comment.setMovementMethod(LinkMovementMethod.getInstance());// 使网址可以点击
            // getMemimageurl must not be null here; an empty URL uses the bundled drawable.
            if (!info.getMemimageurl().equals("")) {
                bitmaputils.display(h.head, info.getMemimageurl());
            } else {
                h.head.setImageResource(R.drawable.picture_people);
            }

            // Same delete flow as the long press on the voice block, so text and voice comments
            // behave alike.
            h.comment.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    if (downKeyBroad != null) {
                        downKeyBroad.clickListener(null, position, 0);
                    }
                    View vpop = YrldUtils.getView(context, R.layout.pop_deletecomment);
                    Button cancel = (Button) vpop.findViewById(R.id.cancel);
                    Button btn_delete = (Button) vpop.findViewById(R.id.deletecomment);
                    final Pop_down pop = new Pop_down(context, vpop);

                    cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            pop.dismiss();
                        }
                    });
                    btn_delete.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            deleteComment(pop, info, position);
                        }
                    });
                    if (info.getIscomment().equals("1")) {
                        pop.showAtLocation(((Activity) context).findViewById(R.id.talkdetail), Gravity.CENTER, 0, 0);
                    }
                    return true;
                }
            });
        }
        return view;
    }

    /**
     * Downloads a voice clip to one fixed cache file and plays it, animating the given wave icon
     * until playback completes.
     */
    private void getYY(final ImageView wave, String yyurl) {
        HttpUtils http = new HttpUtils();
        final String dir = YrldUtils.getCachePath(mContext);
        // All clips share this single file, so a new download replaces the previous clip.
        final String target = dir + "/yrldYYdownload.mp3";
        File file = new File(target);
        // Removing the old file first makes each download start from nothing.
        if (file.exists()) {
            file.delete();
        }
        http.download(yyurl, target, true, true, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Playback state is set only after a successful download, so a failed download
                // leaves isPlay and yyWave unchanged.
                isPlay = true;
                yyWave = wave;
                String YYpath = responseInfo.result.getPath();
                wave.setImageResource(R.drawable.yyanim);
                // Works only if the yyanim resource is an animation list, since the drawable is
                // cast to AnimationDrawable.
                animationDrawable = (AnimationDrawable) wave.getDrawable();
                animationDrawable.start();
                MediaManager.playSound(YYpath, new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        wave.setImageResource(R.drawable.wave);
                        isPlay = false;
                    }
                });
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtil.show(context, YrldUtils.errorInfo);
            }
        });
    }

    /**
     * Groups the views of one comment row while it is bound.
     */
    class ViewHolder {
        TextView name, time, comment, YYtime, recontent,reyytime;
        ImageViewPlus head;
        RelativeLayout yy, reComment,reyy;
        ImageView wave,rewave,replycomment;
    }

    /**
     * Deletes one comment on a worker thread and, when the server confirms, removes it locally,
     * lowers the post's count and announces the deletion.
     */
    private void deleteComment(final Pop_down pop, final TalkDetailInfo.result.relationinfo.commentlist info, final int position) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/comment/deleteCommentById.action";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", info.getId());
                map.put("cmdfkid", info.getCmdfkid());
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                // Blocking network call, which is why the whole method runs on a worker thread.
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    JSONObject js = new JSONObject(result);
                    final String msg = js.getString("msg");
                    final String flag = js.getString("flag");
                    // An error code of 1 means the call went through; the flag then tells whether
                    // the delete happened.
                    if (js.getInt("error") == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (flag.equals("1")) {
                                    // The position comes from when the row was bound; the list
                                    // must not have shifted since then.
                                    list.remove(position);
                                    // Example: a snapshot of "5" stores "4"; a null snapshot
                                    // counts as 0 and stores "-1". Writing the post before
                                    // notifyDataSetChanged lets the header rebind refresh the
                                    // Commentcount snapshot.
                                    int i = (Commentcount == null ? 0 : Integer.parseInt(Commentcount)) - 1;
                                    ((TalkDetailInfo.result) getItem(0)).setCommentCount(i + "");
                                    // Stops any playing clip, since the row owning the wave icon
                                    // is about to be rebuilt.
                                    MediaManager.release();
                                    notifyDataSetChanged();
                                    // Other screens listening for the "Dcomment" action learn
                                    // which comment id went away.
                                    Intent mIntent = new Intent("Dcomment");
                                    mIntent.putExtra("commentId", info.getId());
                                    ((Activity) context).sendBroadcast(mIntent);
                                }
                                // The server's message is shown whether or not the delete took
                                // effect.
                                ToastUtil.show(context, msg);
                                pop.dismiss();
                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(context, msg);
                                pop.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // An unparsable reply shows the generic error and closes the popup.
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, YrldUtils.errorInfo);
                            pop.dismiss();
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * Like count at the time of the last tap; the handler steps it after like and unlike replies.
     */
    int i;

    /** The like toggle takes taps again, on the UI thread. */
    private void enableLike(final CompoundButton like_cb) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because the caller runs on a worker thread.
                like_cb.setClickable(true);
            }
        });
    }

    /**
     * Like variant that writes the new count into the toggle's own text rather than a separate
     * counter.
     */
    public void addLike(final TalkDetailInfo.result info, final CompoundButton like_cb, final int i) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/likes/addLikes.action";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ldfkid", info.getId());
                // Same type rule as collections: "7" for official posts, "6" otherwise.
                String cType="6";
                if(isOfficial){
                    cType="7";
                }
                map.put("ldtablename", cType);
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    final JSONObject js = new JSONObject(result);
                    Log.d("yrldadd",js.toString());
                    if (js.getInt("error") == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both the post object and the toggle are updated on the UI
                                // thread, so the next header bind shows the liked state.
                                like_cb.setChecked(true);
                                like_cb.setText((i + 1) + "");
                                int count = i + 1;
                                info.setLikeDetect("1");
                                info.setLikeCount(count + "");
                            }
                        });
                        // Sent from the worker thread; hd runs on its own looper and shows the
                        // success toast.
                        hd.sendEmptyMessage(0);
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Rebinding the header from the unchanged post object puts the
                                // toggle back to its old state.
                                notifyDataSetChanged();
                            }
                        });
                        hd.sendEmptyMessage(1);
                    }
                    // The half-second pause throttles repeated taps before enableLike makes the
                    // toggle clickable again.
                    Thread.sleep(500);
                    enableLike(like_cb);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        t.start();
    }

    /**
     * Unlike variant that writes the new count into the toggle's own text.
     */
    public void deleteLike(final TalkDetailInfo.result info, final CompoundButton like_cb, final int i) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/likes/deleteLikes.action";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ldfkid", info.getId());
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    final JSONObject js = new JSONObject(result);
                    Log.d("yrlddelete",js.toString());
                    if (js.getInt("error") == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Example: i = 7 shows "6" and stores "6" on the post.
                                like_cb.setText((i - 1) + "");
                                like_cb.setChecked(false);
                                int count = i - 1;
                                info.setLikeDetect("0");
                                info.setLikeCount(count + "");
                            }
                        });
                        hd.sendEmptyMessage(2);
                    } else {
                        hd.sendEmptyMessage(3);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                    Thread.sleep(500);
                    enableLike(like_cb);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Collection count counterpart of i, stepped by the handler.
     */
    int j;

    /**
     * Collects the post with type "6", updates the toggle text and the post's collection fields on
     * success, and rebinds the list on refusal.
     */
    public void addCollection(final TalkDetailInfo.result info, final CompoundButton collection_cb, final int i) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/collections/addCollection.action";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ctdfkid", info.getId());
                map.put("ctdtablename", "6");
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    JSONObject js = new JSONObject(result);
                    // The success message goes to the handler before the UI update is posted.
                    if (js.getInt("error") == 1) {
                        hd.sendEmptyMessage(4);
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                collection_cb.setText((i + 1) + "");
                                collection_cb.setChecked(true);
                                int count = i + 1;
                                info.setCollectionDetect("1");
                                info.setCollectionCount(count + "");
                            }
                        });
                    } else {
                        hd.sendEmptyMessage(5);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                    // Clickability comes back half a second after the reply, as with likes.
                    Thread.sleep(500);
                    collection_cb.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Removes the collection and lowers the shown count by one on success; a refusal rebinds the
     * list from unchanged data.
     */
    public void cancelCollection(final TalkDetailInfo.result info, final CompoundButton collection_cb, final int i) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/collections/deleCollection.action";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ctdfkid", info.getId());
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    JSONObject js = new JSONObject(result);
                    if (js.getInt("error") == 1) {
                        hd.sendEmptyMessage(6);
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                collection_cb.setText((i - 1) + "");
                                collection_cb.setChecked(false);
                                int count = i - 1;
                                info.setCollectionDetect("0");
                                info.setCollectionCount(count + "");
                            }
                        });
                    } else {
                        hd.sendEmptyMessage(7);
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                    Thread.sleep(500);
                    collection_cb.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * adapter; worker threads send it codes only.
     */
    @SuppressWarnings("deprecation")
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 to 3 like and unlike results, 4 to 7 collection results, 8 and 9 comment
            // results; successes also step i or j.
            switch (msg.what) {
                case 0:
                    i++;
                    ToastUtil.show(context, "点赞成功");
                    break;
                case 1:
                    ToastUtil.show(context, "点赞失败");
                    break;
                case 2:
                    i--;
                    ToastUtil.show(context, "取消点赞成功");
                    break;
                case 3:
                    ToastUtil.show(context, "取消点赞失败");
                    break;
                case 4:
                    j++;
                    ToastUtil.show(context, "收藏成功");
                    break;
                case 5:
                    ToastUtil.show(context, "收藏失败");
                    break;
                case 6:
                    j--;
                    ToastUtil.show(context, "取消收藏成功");
                    break;
                case 7:
                    ToastUtil.show(context, "取消收藏失败");
                    break;
                case 8:
                    ToastUtil.show(context, "评论成功");
                    break;
                case 9:
                    ToastUtil.show(context, "评论失败");
                    break;
            }
        }

    };

    /**
     * Centres the image (pan 0.5, 0.5) at zoom 1 and tells the zoom view; mZoomState must already
     * be set.
     */
    private void resetZoomState() {
        mZoomState.setPanX(0.5f);
        mZoomState.setPanY(0.5f);
        mZoomState.setZoom(1f);
        mZoomState.notifyObservers();
    }

    /**
     * Opens a fullscreen pager with one zoomable page per picture, starting at the tapped one.
     */
    private void dialogShowPic_vp(List<TalkDetailInfo.result.sonpic> picInfo, int position) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View picview = inflater.inflate(R.layout.dialog_vp_pic, null);
        ViewPager vp_pic = (ViewPager) picview.findViewById(R.id.vp_pic);
        final Dialog d = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen).create();
        // The content view is set after show, because the dialog only builds its window content
        // when first shown.
        d.show();
        d.getWindow().setContentView(picview);
        // Pages are added below in picture order, so page index equals grid position.
        ShowPic_Adapter adapter1 = new ShowPic_Adapter(context);
        vp_pic.setAdapter(adapter1);
        for (int i = 0; i < picInfo.size(); i++) {
            View v = inflater.inflate(R.layout.dialog_bigpic, null);

            // Each picture has two sizes; the one whose type id is "001" at index 0 supplies the
            // small URL, otherwise the order is reversed. A picture needs both entries, or get(1)
            // throws.
            if(((TalkDetailInfo.result.sonpic.picsize) picInfo.get(i).getPicsize().get(0)).getPtypeid().equals("001")){
                url_s=((TalkDetailInfo.result.sonpic.picsize) picInfo.get(i).getPicsize().get(0)).getPsurl();
                bigurl=((TalkDetailInfo.result.sonpic.picsize) picInfo.get(i).getPicsize().get(1)).getPsurl();
            }else{
                url_s=((TalkDetailInfo.result.sonpic.picsize) picInfo.get(i).getPicsize().get(1)).getPsurl();
                bigurl=((TalkDetailInfo.result.sonpic.picsize) picInfo.get(i).getPicsize().get(0)).getPsurl();
            }

            final ImageZoomView mZoomView = (ImageZoomView) v.findViewById(R.id.imageZoomView);
            final TextView downlaod = (TextView) v.findViewById(R.id.download);
            final CacheImageViewNotCircleNotback img = (CacheImageViewNotCircleNotback) v.findViewById(R.id.bigpic);
            // A separate BitmapUtils per page keeps each page's loading image to its own small
            // picture.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            // 先用缓存中的小图作为加载中的图片
            File mBitmapfile = bitmapUtils.getBitmapFileFromDiskCache(url_s);
            if (mBitmapfile != null) {
                Bitmap mBitmap = BitmapFactory.decodeFile(mBitmapfile.getAbsolutePath());
                bitmapUtils.configDefaultLoadingImage(mBitmap);
            }

            final CircularProgress pb = (CircularProgress) v.findViewById(R.id.circularProgress1);
            // Runs when the large image arrives and switches the page from the plain image to the
            // zoom view.
            BitmapLoadCallBack callBack = new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View arg0, String arg1, final Bitmap b, BitmapDisplayConfig arg3,
                                            BitmapLoadFrom arg4) {
                    // Saving is wired only after load, so the button does nothing until the bitmap
                    // exists.
                    downlaod.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The file name comes from the current time with a .jpg
                                    // suffix.
                                    String fileName = YrldUtils.getCurrentTime() + ".jpg";
                                    ContentResolver cr = context.getContentResolver();
                                    // insertImage returns the new entry's URI as a string, or null
                                    // on failure, which the toast then shows as-is.
                                    final String url = MediaStore.Images.Media.insertImage(cr, b, fileName, "");
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(context, "图片保存路径为：" + url);
                                        }
                                    });
                                }
                            });
                            t.start();
                        }
                    });
                    pb.setVisibility(View.GONE);
                    ((ImageView) arg0).setImageBitmap(b);
                    mZoomView.setImage(b);
                    // Each completed page gets a fresh zoom state that replaces the shared fields,
                    // so resetZoomState acts on the page that loaded last.
                    mZoomState = new ZoomState();
                    mZoomView.setZoomState(mZoomState);
                    // The listener takes the dialog, so touch handling on the zoom view can reach
                    // it.
                    mZoomListener = new SimpleZoomListener(d);
                    mZoomListener.setZoomState(mZoomState);
                    mZoomView.setOnTouchListener(mZoomListener);
                    resetZoomState();
                    // The plain image hides once the zoom view is visible; both occupy the page.
                    mZoomView.setVisibility(View.VISIBLE);
                    arg0.setVisibility(View.INVISIBLE);
                }

                // On failure nothing changes, so the progress indicator stays visible.
                @Override
                public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

                }
            };
            bitmapUtils.display(img, bigurl, callBack);
            // A tap on the plain image closes the viewer; once loaded, touches go to the zoom view
            // instead.
            img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    d.dismiss();
                }
            });

            adapter1.addView(v);
        }
        adapter1.notifyDataSetChanged();
        // Selecting the page after notifyDataSetChanged makes sure the pager already knows every
        // page.
        vp_pic.setCurrentItem(position);
    }

    // 初始化QQ三方平台
    private void setQQListener(final String id) {
        // A new helper supplies the share listener and three callbacks; only the listener is kept
        // in a field.
        ThridUtils mThridUtils = new ThridUtils();
        qqShareListener = mThridUtils.getQQShareListener();
        mThridUtils.setShareCancel(new ThridUtils.onShareCancel() {

            @Override
            public void cancel() {
                ToastUtil.show(context, "取消分享");
            }
        });
        mThridUtils.setShareCompeleter(new ThridUtils.onShareCompeleter() {

            @Override
            public void success() {
                // The recorded share reads BaseValue.sharetype at success time, which the clicked
                // button set just before sharing.
                String cType="6";
                if(isOfficial){
                    cType="7";
                }
                YrldUtils.getShareInfo(id, cType, BaseValue.sharetype);
                ToastUtil.show(context, "分享成功");
            }
        });
        mThridUtils.setShareError(new ThridUtils.onShareError() {

            @Override
            public void error() {
                ToastUtil.show(context, "服务器忙，请重试");
            }
        });
    }

    /**
     * Builds the share popup for one post, with four targets that each set BaseValue.sharetype
     * before sending.
     */
    private void initShare(final String id, final String userName, final String talkContent) {
        // Must run first so qqShareListener refers to this post id before any button can be
        // tapped.
        setQQListener(id);
        View v = YrldUtils.getView(context, R.layout.pop_share);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        ImageView wx = (ImageView) v.findViewById(R.id.wx);
        ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
        ImageView qq = (ImageView) v.findViewById(R.id.qq);
        ImageView kj = (ImageView) v.findViewById(R.id.kj);
        final Pop_down pop_share = new Pop_down(context, v);
        // Anchored to R.id.talkdetail, like the other popups, so the Activity layout must contain
        // it.
        pop_share.showAtLocation(((Activity) context).findViewById(R.id.talkdetail), Gravity.CENTER, 0, 0);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop_share.dismiss();
            }
        });

        // Used as the title for the two QQ targets; the WeChat targets send the user name as title
        // instead.
        final String shareTitle = "分享一条" + userName + "的动态";
        // The link ends with the post id encoded by Base64Encytion.
        final String url_share = "http://media.example:8062/app/share/sharetalk/" + Base64Encytion.encodeEncytion(id);
        // 微信好友
        wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When the check fails nothing is sent, but the popup still closes.
                if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
                    WXShare(false, url_share, userName,talkContent);
                }
                pop_share.dismiss();

            }
        });
        // 微信朋友圈
        pyq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
                    WXShare(true, url_share,userName,talkContent);
                }
                pop_share.dismiss();
            }
        });
        // qq好友分享
        qq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type "4" marks a QQ friend share for the success report.
                BaseValue.sharetype = "4";
                final Bundle params = new Bundle();
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url_share);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, talkContent);
                doShareToQQ(params);
                pop_share.dismiss();
            }
        });

        // qq空间分享
        kj.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Bundle params = new Bundle();
                BaseValue.sharetype = "3";
                // Zone share uses the default type and an empty image list, so only title, link
                // and summary are sent.
                int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
                params.putInt(QzoneShare.SHARE_TO_QQ_KEY_TYPE, shareType);
                params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);
                params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url_share);
                params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, talkContent);
                params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, new ArrayList<String>());
                mTencent.shareToQzone((Activity) context, params, qqShareListener);
                pop_share.dismiss();
            }
        });
    }

    /**
     * Sends a web-page card with the launcher icon as thumbnail; isPyq picks the timeline scene
     * (type "1") over a chat (type "2").
     */
    private void WXShare(final boolean isPyq, String url_share, String shareTitle,String talkContent) {
        if (isPyq) {
            BaseValue.sharetype = "1";
        } else {
            BaseValue.sharetype = "2";
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url_share;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = talkContent;

        // The bundled icon is encoded as PNG, for which the quality value 100 has no effect.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launch96);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        msg.thumbData = byteArray;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fixed transaction string is sent with every request.
        req.transaction = "textcccc1111";
        req.message = msg;
        if (isPyq) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    /**
     * Sends the prepared bundle using the listener from the last setQQListener call.
     */
    private void doShareToQQ(final Bundle params) {
        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }

    // 举报
    public void initpolice(final String id) {
        // Report dialog: an input field plus confirm and cancel buttons, all set up after the
        // dialog is shown.
        View v = LayoutInflater.from(context).inflate(R.layout.pop_police, null);
        final EditText ed = (EditText) v.findViewById(R.id.edit_content);
        final Dialog d = new AlertDialog.Builder(context).create();
        ed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing this flag and forcing the soft input visible lets the keyboard open for
                // the field inside a dialog whose content was set by hand.
                d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        d.show();
        d.getWindow().setContentView(v);
        Button done = (Button) v.findViewById(R.id.done);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String content = ed.getText().toString();
                // Empty input only toasts; either way the dialog closes, so the text is not kept
                // for a retry.
                if (content == null || "".equals(content)) {
                    ToastUtil.show(context, "举报内容不能为空");
                } else {
                    police(id, content);
                }
                d.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
            }
        });
    }

    /**
     * Sends the report on a worker thread and toasts either success or the server's message.
     */
    private void police(final String id, final String cont) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/complaints/addComplaints.action";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("cpfkid", id);
                // The report type is always "6", official posts included.
                map.put("cptablename", "6");
                map.put("cpcontent", cont);
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    final JSONObject js = new JSONObject(result);
                    if (js.getInt("error") == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context, "举报成功");
                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The inner try is needed because reading msg can throw inside the
                                // UI runnable.
                                try {
                                    ToastUtil.show(context, js.getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Like variant used by the header: writes the new count into the separate counter view and
     * restores the toggle after a parse failure.
     */
    public void addLike(final TalkDetailInfo.result info, final CompoundButton like_cb, final int i, final TextView likeNum) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/likes/addLikes.action";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ldfkid", info.getId());
                String cType="6";
                if(isOfficial){
                    cType="7";
                }
                map.put("ldtablename", cType);
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    final JSONObject js = new JSONObject(result);
                    Log.d("yrldadd",js.toString());
                    if (js.getInt("error") == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                like_cb.setChecked(true);
                                // Example: i = 7 shows "8" and stores "8" with the like flag "1"
                                // on the post.
                                likeNum.setText((i + 1) + "");
                                int count = i + 1;
                                info.setLikeDetect("1");
                                info.setLikeCount(count + "");
                            }
                        });
                        hd.sendEmptyMessage(0);
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                        hd.sendEmptyMessage(1);
                    }
                    Thread.sleep(500);
                    enableLike(like_cb);
                } catch (JSONException e) {
                    // An unparsable reply makes the toggle clickable at once and rebinds the
                    // header from unchanged data, reverting its state.
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            like_cb.setClickable(true);
                            notifyDataSetChanged();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        t.start();
    }

    /**
     * Unlike variant used by the header: writes the new count into the separate counter view and
     * recovers the same way after a parse failure.
     */
    public void deleteLike(final TalkDetailInfo.result info, final CompoundButton like_cb, final int i, final TextView likeNum) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/likes/deleteLikes.action";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ldfkid", info.getId());
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    final JSONObject js = new JSONObject(result);
                    Log.d("yrlddelete",js.toString());
                    if (js.getInt("error") == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Example: i = 7 shows "6" and stores "6" with the like flag "0".
                                likeNum.setText((i - 1) + "");
                                like_cb.setChecked(false);
                                int count = i - 1;
                                info.setLikeDetect("0");
                                info.setLikeCount(count + "");
                            }
                        });
                        hd.sendEmptyMessage(2);
                    } else {
                        // Here the failure toast is queued before the rebind, the reverse of
                        // addLike.
                        hd.sendEmptyMessage(3);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                    Thread.sleep(500);
                    enableLike(like_cb);
                } catch (JSONException e) {
                    // As in addLike, a parse failure re-enables the toggle and rebinds the list
                    // right away.
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            like_cb.setClickable(true);
                            notifyDataSetChanged();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

}
