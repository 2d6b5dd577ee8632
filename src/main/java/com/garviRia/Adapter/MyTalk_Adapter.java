/*
 * Shows a list of talk posts (Result items) as list rows and wires each row's actions: open a
 * profile or detail screen, like, collect, follow, report, delete and share. getView fills a
 * recycled ViewHolder from the item and attaches listeners. Those listeners start background
 * threads that post JSON with PostResult, then write flags and counts back into the same Result
 * objects on the UI thread, so the next getView pass shows the new state. Toasts go through
 * runOnUiThread or the Handler hd. Constructor flags and setters (IsMyTalk, myTalk, ViewId, the
 * hide flags) are read when rows are bound and when menus open, and they decide which actions
 * appear and which server call deleteTalk makes.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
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
import com.garviRia.activity.TalkDetail;
import com.garviRia.base.BaseValue;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.NewTalkAbout.Result;
import com.garviRia.biz.NewTalkAbout.Result.Sonpic;
import com.garviRia.myInterface.onComplete;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.CacheImageViewNotCircle;
import com.garviRia.view.DeleteTalkAbout;
import com.garviRia.view.Pop_down;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的动态适配器
 */
public class MyTalk_Adapter extends MyBaseAdapter<Result> {
    /**
     * Cast to Activity throughout (startActivity, runOnUiThread, findViewById for popup anchors),
     * so the adapter must be built with an Activity context.
     */
    private Context context;
    /**
     * Number of lines a long post is folded to until its "全文" toggle is tapped.
     */
    private int hang = 4;
    /**
     * Id of the view used as the anchor for popups. The more-actions menu and the share popup fall
     * back to R.id.lvmain_back when this is 0; the delete popup uses it as is.
     */
    private int ViewId = 0;
    /**
     * When true, the row's more button opens the delete/uncollect popup instead of the
     * follow/collect/report/friend menu.
     */
    private boolean myTalk = false;
    private boolean isMyconcern = false;
    /**
     * Decides whether deleteTalk deletes a post or removes a collection, whether the relation
     * layout stays visible, whether the whole post area opens the detail screen, and the delete
     * popup's label.
     */
    private boolean IsMyTalk;
    /**
     * Forwarded to TalkDetail as the "isLDM" extra. The third constructor gives it the same value
     * as IsPolice.
     */
    private boolean IsLDM;
    private boolean IsPolice;
    /**
     * Seconds since posting for the row bound most recently; it is reparsed on every bind.
     */
    private Integer sec;
    /**
     * Shown once deleteTalk leaves the list empty. It may be null (first constructor), and that
     * case is checked before use.
     */
    private ImageView noTalk;
    /**
     * Picture adapter of the last picture row bound. getView replaces it for every type-2 row, so
     * handler message 100 refreshes only that one grid.
     */
    private TalkPic_Adapter adapter;
    /**
     * WeChat API handle used by WXShare and by the install check in initShare.
     */
    private IWXAPI api;

    /**
     * Runs on the looper of the thread that builds the adapter. Background requests send it a code
     * that picks a toast, and codes 0, 2, 4 and 6 also adjust the shared counters.
     */
    Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Refreshes only the grid adapter currently held in the adapter field.
            case 100:
                adapter.notifyDataSetChanged();
                break;
            case 0:
                // Adjusts the shared field, not the row; the row's text is set directly in addLike
                // and deleteLike.
                likeCount += 1;
                ToastUtil.show(context, "点赞成功");
                break;
            case 1:
                ToastUtil.show(context, "点赞失败");
                break;

            case 2:
                likeCount -= 1;
                ToastUtil.show(context, "取消点赞成功");
                break;
            case 3:
                ToastUtil.show(context, "取消点赞失败");
                break;

            case 4:
                collectionCount += 1;
                ToastUtil.show(context, "收藏成功");
                break;
            case 5:
                ToastUtil.show(context, "收藏失败");
                break;

            case 6:
                collectionCount -= 1;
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

            default:
                break;
            }
        }

    };

    /**
     * Reset from the tapped item's like count on every like toggle, then nudged by the handler
     * after a request. The displayed number comes from the item, not from this field.
     */
    private int likeCount = 0;
    /**
     * Changed only by handler messages 4 and 6; nothing in this class reads it for display.
     */
    private int collectionCount = 0;
    private Tencent mTencent;
    /**
     * Replaced by setQQListener at the start of every share, so QQ callbacks report the id of the
     * post last shared.
     */
    private IUiListener qqShareListener;
    /**
     * Overwritten each time the more-actions menu opens, so a value given through setHideAddFriend
     * lasts only until then.
     */
    private boolean hideAddFriend;
    private boolean hideCancern;
    private boolean hideCollection;
    /**
     * Copied into a local when the menu opens, so the teacher rule never changes this field.
     */
    private boolean hidePolice;
    /**
     * Shared bitmap loader from Bitmap_Uitls, used for avatars and video thumbnails.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Leaves noTalk null and IsMyTalk, IsLDM and IsPolice false.
     */
    public MyTalk_Adapter(Context context) {
        super(context);
        bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
        this.context = context;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // QQ分享实例
        mTencent = Tencent.createInstance(ThridUtils.mAppid,
                this.context);
    }

    /**
     * Variant for screens that show an empty-list image and may list the user's own posts; the LDM
     * and police flags stay false.
     */
    public MyTalk_Adapter(Context context, ImageView noTalk, boolean IsMyTalk) {
        super(context);
        bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
        this.context = context;
        this.noTalk = noTalk;
        this.IsMyTalk = IsMyTalk;
        // Chained assignment clears both flags.
        this.IsLDM = IsPolice = false;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // QQ分享实例
        mTencent = Tencent.createInstance(ThridUtils.mAppid,
                this.context);
    }

    /**
     * Same as the previous constructor, except that the police argument also sets IsLDM.
     */
    public MyTalk_Adapter(Context context, ImageView noTalk, boolean IsMyTalk,
            boolean IsPolice) {
        super(context);
        bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
        this.context = context;
        this.noTalk = noTalk;
        this.IsMyTalk = IsMyTalk;
        // Both flags end up equal to the argument.
        this.IsLDM = this.IsPolice = IsPolice;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // QQ分享实例
        mTencent = Tencent.createInstance(ThridUtils.mAppid,
                this.context);
    }

    /**
     * See hideAddFriend: the menu recomputes this flag from the author id when it opens.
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

    /**
     * Hides the report button. Teacher posts hide it anyway through a local copy.
     */
    public void setHidePolice(boolean hidePolice) {
        this.hidePolice = hidePolice;
    }

    /**
     * Changing this affects rows bound afterwards and the endpoint later deleteTalk calls use.
     */
    public void setIsMyTalk(boolean isMyTalk) {
        IsMyTalk = isMyTalk;
    }

    public void setMyTalk(boolean myTalk) {
        this.myTalk = myTalk;
    }

    /**
     * Must be a view id present in the host activity when myTalk is set, since the delete popup
     * has no fallback for 0.
     */
    public void setViewId(int viewId) {
        ViewId = viewId;
    }

    /**
     * Creates a fresh ThridUtils, keeps its QQ listener in qqShareListener and attaches cancel,
     * success and error toasts. Called first in initShare so the success callback closes over the
     * id of the post being shared.
     */
    private void setQQListener(final String id) {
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
                // Reads BaseValue.sharetype when the callback fires, which is the value the share
                // button click stored just before sharing.
                YrldUtils.getShareInfo(id, "6", BaseValue.sharetype);
                ToastUtil.show(context, "分享成功");
            }
        });
        mThridUtils.setShareError(new ThridUtils.onShareError() {

            @Override
            public void error() {
                ToastUtil.show(context, "服务器忙");
            }
        });
    }

    /**
     * Caches a row's child views, found once when the row is inflated and reused when the row is
     * recycled; type holds the last bound post type.
     */
    static class ViewHolder {
        int type;// 动态类型
        ImageView head;// 头像
        TextView allcontent;// 全文
        TextView nickName;// 昵称
        ImageView gender;// 性别
        TextView typePhone;// 来源设备
        TextView time;// 时间
        TextView content;// 内容
        ImageView pop;// 弹出更多
        MyGridView gv;// 照片
        TextView polic;// 举报
        CacheImageViewNotCircle videoImg;// 视频
        RelativeLayout share;// 分享
        RelativeLayout comment;// 评论
        TextView shareNum;// 分享数目
        TextView commentNum;// 评论数目
        TextView likeNum;// 喜欢数目
        ToggleButton like;// 喜欢按钮
        EditText comment_ed;
        String vid;
        RelativeLayout talkabout;// 动态布局
        RelativeLayout video;// 视频布局
        LinearLayout relation;// 关系布局
    }

    /**
     * Binds one row. It reuses the holder from a recycled view or inflates a new one, captures the
     * item's fields as finals for the listeners, then sets avatar, counts, text folding, like
     * state, menus, time, gender and the media area that matches the post type. All listeners are
     * reattached on every bind, so a recycled row never keeps actions aimed at its previous item.
     */
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder h;
        // Child lookups run only for a new row; the holder is stored as the tag so later binds
        // skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items_talkabout, null);
            h = new ViewHolder();
            h.head = (ImageView) convertView.findViewById(R.id.heard_img);
            h.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            h.gender = (ImageView) convertView.findViewById(R.id.gender);
            h.time = (TextView) convertView.findViewById(R.id.time);
            h.typePhone = (TextView) convertView.findViewById(R.id.fromphone);
            h.content = (TextView) convertView
                    .findViewById(R.id.content_shuoshuo);
            h.videoImg = (CacheImageViewNotCircle) convertView
                    .findViewById(R.id.video_img);
            h.gv = (MyGridView) convertView.findViewById(R.id.grid_pic);
            h.share = (RelativeLayout) convertView.findViewById(R.id.shareR);
            h.comment = (RelativeLayout) convertView
                    .findViewById(R.id.commentR);
            h.like = (ToggleButton) convertView.findViewById(R.id.likeBtn);
            h.shareNum = (TextView) convertView.findViewById(R.id.shareNum);
            h.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
            h.likeNum = (TextView) convertView.findViewById(R.id.likeNum);
            h.comment_ed = (EditText) convertView
                    .findViewById(R.id.comment_edit);
            h.pop = (ImageView) convertView.findViewById(R.id.pop_talk);
            h.talkabout = (RelativeLayout) convertView
                    .findViewById(R.id.talkabout_layout);
            h.polic = (TextView) convertView.findViewById(R.id.police);
            h.video = (RelativeLayout) convertView.findViewById(R.id.vedio_rela);
            h.allcontent = (TextView) convertView.findViewById(R.id.allcontent);
            h.relation = (LinearLayout) convertView.findViewById(R.id.doSth);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // Final copies are needed because the anonymous listeners below read them after getView
        // returns.
        final Result info = getItem(position);
        final String id = info.getId();
        final String userId = info.getTamemid();
        final String userName = info.getMemnickname();
        final String talkContent = info.getTacontent();
        final String userHeadUrl = info.getMemimageurl();
        final String userGender = info.getMemgender();
        final String userSign = info.getMemintro();
        final String userNoteName = info.getFnamenote();
        h.head.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A token equal to "112" blocks this action and shows YrldUtils.noLoading instead;
                // the same check guards the other user actions.
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(context, YrldUtils.noLoading);
                    return;
                }
                Intent intent = new Intent(context, FriendDetailActivity.class);
                intent.putExtra("userId", info.getTamemid());
                // Sets the global BaseValue.userId as well as the extra before the profile screen
                // starts.
                BaseValue.userId = info.getTamemid();
                ((Activity) context).startActivity(intent);
            }
        });
        // Outside the user's own posts the relation layout is removed from the layout.
        if (!IsMyTalk) {
            h.relation.setVisibility(View.GONE);
        }
        // Avatar fallback: the item's url, else the stored member head url, else the placeholder
        // drawable when that stored value is also empty.
        String hurl = info.getMemimageurl();
        if (hurl == null || hurl.equals("")) {
            hurl = SysParamsUtils.getMemheadurl(mContext);
        }
        if (hurl.equals("")) {
            h.head.setImageResource(R.drawable.picture_people);
        } else {
            bitmapUtils.display(h.head, hurl);
        }
        h.shareNum.setText(info.getShareCount());
        // Opens the post detail with "comment" set, using request code 1 so the host activity gets
        // a result when it closes.
        h.comment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!BaseValue.token.equals("112")) {
                    Intent intent = new Intent(context, TalkDetail.class);
                    intent.putExtra("comment", true);
                    intent.putExtra("talkId", info.getId());
                    intent.putExtra("isLDM", IsLDM);
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    ToastUtil.show(context, YrldUtils.noLoading);
                }
            }
        });
        h.share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(context, YrldUtils.noLoading);
                    return;
                }
                initShare(id, userName, talkContent);
            }
        });
        // Like state is forced off when the token is "112"; otherwise it is checked only when
        // likeDetect is "1".
        if (BaseValue.token.equals("112")) {
            h.like.setChecked(false);
        } else {
            if (info.getLikeDetect().equals("1")) {
                h.like.setChecked(true);
            } else {
                h.like.setChecked(false);
            }
        }

        // Final handles on this row's views for the like listener and the request threads.
        final TextView fLikeNum = h.likeNum;
        final ToggleButton like_cb = h.like;
        h.like
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                            boolean ischecked) {
                        // Recomputed from the item on each toggle; a null count becomes 0. For
                        // example "5" gives 5, and a successful like then shows 6.
                        likeCount = info.getLikeCount() == null ? 0 : Integer.parseInt(info.getLikeCount());
                        // Reacts only to a real tap on a visible button. setChecked calls made
                        // while binding (which can fire the listener a recycled row still holds)
                        // and those made by addLike or deleteLike therefore never start a request.
                        if (arg0.isShown() && arg0.isPressed()) {
                            if (BaseValue.token.equals("112")) {
                                ToastUtil.show(context, YrldUtils.noLoading);
                                // Undoes the tap so the button stays unchecked for a blocked user.
                                like_cb.setChecked(false);
                                return;
                            }
                            if (ischecked) {
                                // Clicks stay disabled until the request thread re-enables them,
                                // which prevents overlapping like and unlike requests.
                                like_cb.setClickable(false);
                                addLike(info, like_cb, likeCount, fLikeNum);
                            } else {
                                like_cb.setClickable(false);
                                deleteLike(info, like_cb, likeCount, fLikeNum);
                            }
                        }
                    }
                });

        final TextView talkcontent = h.content;
        String str = info.getTacontent();
        talkcontent.setText(info.getTacontent());
        // Links of every kind Linkify knows are made tappable; the movement method lets taps reach
        // them.
        talkcontent.setAutoLinkMask(Linkify.ALL);
        talkcontent.setMovementMethod(LinkMovementMethod.getInstance());

        // 内容超过80字时折叠显示，并提供"全文"按钮
        if (str.length() <= 80) {
            // Posts of up to 80 characters show no toggle. Longer ones are cut to hang (4) lines
            // and show "全文".
            h.allcontent.setVisibility(View.GONE);
        } else {
            h.allcontent.setVisibility(View.VISIBLE);
            talkcontent.setMaxLines(hang);
        }
        // Reset on every bind so a recycled row never starts in the expanded "收起" state.
        h.allcontent.setText("全文");
        h.allcontent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The toggle's own text holds the state: "全文" expands to 120 lines and shows "收起",
                // "收起" folds back to 4.
                if (((TextView) v).getText().toString().equals("全文")) {
                    ((TextView) v).setText("收起");
                    talkcontent.setMaxLines(120);
                } else if (((TextView) v).getText().toString().equals("收起")) {
                    ((TextView) v).setText("全文");
                    talkcontent.setMaxLines(4);
                }
            }
        });
        // Only the user's own posts make the whole post area open the detail screen, with request
        // code 1.
        if (IsMyTalk) {
            h.talkabout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TalkDetail.class);
                    intent.putExtra("talkId", info.getId());
                    intent.putExtra("isLDM", IsLDM);
                    if (!BaseValue.token.equals("112")) {
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else {
                        ToastUtil.show(context, YrldUtils.noLoading);
                    }
                }
            });
        }

        // POP的监听
        if (myTalk) {
            // Own-posts popup. The anonymous listener keeps the popup in a field so the inner
            // confirm click can dismiss it.
            h.pop.setOnClickListener(new OnClickListener() {
                private DeleteTalkAbout pop;

                @Override
                public void onClick(View arg0) {
                    pop = new DeleteTalkAbout(context,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // deleteTalk removes the item by id, so the position captured
                                    // at bind time is passed along but not relied on.
                                    deleteTalk(context, info.getId(), position);
                                    pop.dismiss();
                                }
                            });
                    // When the list shows collections rather than own posts, the same button is
                    // relabelled to cancel the collection.
                    if (!IsMyTalk) {
                        pop.getBtn_take_photo().setText("取消收藏");
                    }
                    // Anchored directly to ViewId, so setViewId must be called before this popup
                    // can be shown.
                    pop.showAtLocation(((Activity) context).findViewById(ViewId),
                            Gravity.CENTER, 0, 0);
                }
            });
        } else {
            // Menu for other people's posts: follow, collect, report and friend/message actions,
            // shown only to logged-in users.
            h.pop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(context, YrldUtils.noLoading);
                        return;
                    }
                    View v = YrldUtils.getView(context,
                            R.layout.more_action);
                    final Pop_down pop = new Pop_down(context, v);
                    Button cancel = (Button) v.findViewById(R.id.cancel);
                    Button police = (Button) v.findViewById(R.id.police);
                    Button collection = (Button) v
                            .findViewById(R.id.collection);
                    Button concern = (Button) v.findViewById(R.id.concern);
                    Button friend = (Button) v.findViewById(R.id.friend);
                    // The add-friend button is hidden exactly when the post's author is the
                    // current member.
                    hideAddFriend = YrldUtils.getMid(mContext).equals(userId);
                    boolean hidePoliceNow = hidePolice;
                    // A post whose isteacher is "1" also hides the friend and report buttons, for
                    // this menu only.
                    if (info.getIsteacher() != null
                            && info.getIsteacher().equals("1")) {
                        hideAddFriend = true;
                        hidePoliceNow = true;
                    }
                    if (hideAddFriend) {
                        friend.setVisibility(View.GONE);
                    }
                    if (hideCancern) {
                        concern.setVisibility(View.GONE);
                    }
                    if (hideCollection) {
                        collection.setVisibility(View.GONE);
                    }
                    if (hidePoliceNow) {
                        police.setVisibility(View.GONE);
                    }

                    // 标示是否已经收藏了
                    if (info.getCollectionDetect().equals("0")) {
                        collection.setText("收藏");
                    } else {
                        collection.setText("取消收藏");
                    }
                    // 标示是否已经关注了
                    if (info.getIsconcern().equals("0")) {
                        concern.setText("关注");
                    } else {
                        concern.setText("取消关注");
                    }
                    // 标示是否已经是好友
                    if (info.getIsfriend().equals("0")) {
                        friend.setText("加好友");
                    } else {
                        friend.setText("发消息");
                    }

                    // One listener serves all five buttons and dispatches on the clicked view id.
                    android.view.View.OnClickListener l = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                            case R.id.cancel:
                                pop.dismiss();
                                break;
                            case R.id.concern:
                                if (info.getIsconcern().equals("0")) {
                                    // Follows with type "5". Only a success callback sets
                                    // isconcern to "1", so a failed call leaves the label
                                    // unchanged.
                                    YrldUtils.addConcern(userId, "5", context, new onComplete() {

                                                @Override
                                                public void success(
                                                        Object... o) {
                                                    info.setIsconcern("1");
                                                }
                                            });
                                } else {
                                    YrldUtils.cancelConcern(userId,
                                            context, new onComplete() {

                                                @Override
                                                public void success(
                                                        Object... o) {
                                                    info.setIsconcern("0");
                                                }
                                            });
                                }
                                // The menu closes right away; the follow request finishes on its
                                // own.
                                pop.dismiss();
                                break;
                            case R.id.police:
                                initpolice(info);
                                pop.dismiss();
                                break;
                            case R.id.collection:
                                // The collection flag picks between adding and cancelling; the
                                // chosen method updates the flag when the server agrees.
                                if (info.getCollectionDetect().equals("0")) {
                                    addCollection(info);
                                } else {
                                    cancelCollection(info);
                                }
                                pop.dismiss();
                                break;
                            case R.id.friend:
                                // A non-friend opens the friend-request screen with the author's
                                // profile extras; a friend opens the chat screen.
                                if (info.getIsfriend().equals("0")) {
                                    // 通过id去添加好友,而且验证信息输入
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
                    // With no ViewId the menu anchors to R.id.lvmain_back, which must exist in the
                    // host activity.
                    if (ViewId == 0) {
                        pop.showAtLocation(
                                ((Activity) context).findViewById(R.id.lvmain_back),
                                Gravity.CENTER, 0, 0);
                    } else {
                        pop.showAtLocation(((Activity) context)
                                .findViewById(ViewId), Gravity.CENTER, 0,
                                0);
                    }
                }
            });
        }

        // Missing like or comment counts show as "0".
        if (info.getLikeCount() == null) {
            h.likeNum.setText("0");
        } else {
            h.likeNum.setText(info.getLikeCount());
        }
        if (info.getCommentCount() == null) {
            h.commentNum.setText("0");
        } else {
            h.commentNum.setText(info.getCommentCount());
        }

        // A non-empty note name wins; a null or empty one falls back to the author's nickname.
        if (userNoteName == null) {
            h.nickName.setText(userName);
        } else if (!userNoteName.equals("")) {
            h.nickName.setText(userNoteName);
        } else {
            h.nickName.setText(userName);
        }

        // Value is seconds, shown in whole units by integer division: 59 gives "刚刚", 150 gives 2
        // "分钟前", 7300 gives 2 "小时前", 90000 gives 1 "天前". A missing or empty value shows "刚刚"; a
        // non-numeric one makes Integer.valueOf throw.
        if ((info.getTimedifference() != null && !info.getTimedifference().equals(""))) {
            sec = Integer.valueOf(info.getTimedifference());
            if (sec < 60) {
                h.time.setText("刚刚");
            } else if (sec < 3600) {
                h.time.setText(sec / 60 + "分钟前");
            } else if (sec < (60 * 60 * 24)) {
                h.time.setText(sec / 3600 + "小时前");
            } else {
                h.time.setText(sec / (3600 * 24) + "天前");
            }
        } else {
            h.time.setText("刚刚");
        }
        // "W" and "" show the woman icon and "M" the man icon; any other value, or null, leaves
        // the image view as it was.
        if (info.getMemgender() != null) {
            if (info.getMemgender().equals("W")) {
                h.gender.setImageResource(R.drawable.main_iconwoman);
            } else if (info.getMemgender().equals("M")) {
                h.gender.setImageResource(R.drawable.main_iconman);
            } else if (info.getMemgender().equals("")) {
                h.gender.setImageResource(R.drawable.main_iconwoman);// 默认显示女
            }
        }

        // Type 1 hides every media view, type 2 shows the picture grid and type 3 the video
        // thumbnail; other types leave the media views as they were.
        h.type = info.getTatype();
        if (h.type == 1) {
            h.video.setVisibility(View.GONE);
            h.videoImg.setVisibility(View.GONE);
            h.gv.setVisibility(View.GONE);
        } else if (h.type == 2) {

            h.video.setVisibility(View.GONE);
            h.videoImg.setVisibility(View.GONE);
            h.gv.setVisibility(View.VISIBLE);
            // A new picture adapter is built for each bind, so grids in recycled rows never show
            // another post's pictures.
            adapter = new TalkPic_Adapter(context);
            h.gv.setAdapter(adapter);
            List<Sonpic> picInfo = info.getSonpic();
            List<String> filePath = new ArrayList<>();
            // Each picture uses the first size's psurl when that size's ptypeid is "001",
            // otherwise the second size's, so such entries need at least two sizes.
            for (Sonpic picUrl : picInfo) {
                if (picUrl.getPicsize().get(0).getPtypeid().equals("001")) {
                    String smallurl = picUrl.getPicsize().get(0).getPsurl();
                    filePath.add(smallurl);
                } else {
                    String smallurl = picUrl.getPicsize().get(1).getPsurl();
                    filePath.add(smallurl);
                }
            }
            adapter.addDataList(filePath);
            adapter.notifyDataSetChanged();
            // The grid's own position parameter hides the row position here, so the viewer opens
            // on the tapped picture with the post's full list.
            h.gv.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    List<Sonpic> picInfo = info.getSonpic();
                    YrldUtils.dialogShowPic_vp(picInfo, position, context);
                }
            });
        } else if (h.type == 3) {

            h.video.setVisibility(View.VISIBLE);
            h.gv.setVisibility(View.GONE);
            Log.d("yrldvid", info.toString());

            h.videoImg.setVisibility(View.VISIBLE);
            // Only the first video entry is used: its thumbnail, or the placeholder when its image
            // url is null.
            if (info.getVinfo() != null) {
                h.videoImg
                        .setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                Log.d("yrldurlimg", String.valueOf(info.getVinfo().get(0).getTvimageurl()));
                String urlpic = info.getVinfo().get(0).getTvimageurl();
                if (info.getVinfo().get(0).getTvimageurl() != null) {
                    bitmapUtils.display(h.videoImg, urlpic);
                } else {
                    h.videoImg.setImageResource(R.drawable.picture);
                }
            }
        }

        // Set for every row type; playback starts from the first video entry's tvid, and a missing
        // list shows a failure toast.
        h.videoImg.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (info.getVinfo() != null) {
                    String vid = info.getVinfo().get(0).getTvid();
                    Intent playUrl = new Intent(context,
                            IjkFullVideoActivity.class);
                    playUrl.putExtra("vid", vid);
                    context.startActivity(playUrl);
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.show(context, "视频获取失败");
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * 删除自己的动态和取消收藏
     */
    public void deleteTalk(final Context context, final String id, final int position) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String content;
                String url = "";
                if (IsMyTalk) {
                    url = "http://image.music-app.example:8060/appService/talkabout/deleteTalkabout.action";
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", id);
                    JSONUtils json = new JSONUtils();
                    content = json.getMapToJsonContent(map);
                } else {
                    url = "http://image.music-app.example:8060/appService/collections/deleCollection.action";
                    Map<String, Object> map = new HashMap<>();
                    map.put("ctdfkid", id);
                    JSONUtils json = new JSONUtils();
                    content = json.getMapToJsonContent(map);
                }
                // Blocking network call, which is why the method runs off the UI thread.
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    // The reply must be JSON with an int "error" (1 means success) and a string
                    // "msg"; a missing field lands in the JSONException branch.
                    JSONObject js = new JSONObject(result);
                    final int state = js.getInt("error");
                    final String msg = js.getString("msg");
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (state == 1) {
                                // Searches by id instead of trusting the bind-time position,
                                // because earlier deletions may have shifted the list; only the
                                // first match is removed.
                                for (int k = 0; k < list.size(); k++) {
                                    if (id.equals(list.get(k).getId())) {
                                        list.remove(k);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                                // The empty-list image appears once the last item is gone, when
                                // one was supplied.
                                if (getCount() == 0) {
                                    if (noTalk != null) {
                                        noTalk.setVisibility(View.VISIBLE);
                                    }
                                }
                                ToastUtil.show(context, msg);
                            } else {
                                ToastUtil.show(context, msg);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A reply that is not valid JSON ends in a "服务器忙" toast on the UI thread.
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.show(context, "服务器忙");
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * 添加收藏
     */
    public void addCollection(final Result info) {
        // Posts ctdfkid with ctdtablename "6". Success sends handler code 4 and sets
        // collectionDetect to "1" on the UI thread, where getView reads it. Failure sends code 5
        // and redraws the rows from the unchanged item.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://image.music-app.example:8060/appService/collections/addCollection.action";
                Map<String, Object> map = new HashMap<>();
                map.put("ctdfkid", info.getId());
                map.put("ctdtablename", "6");
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    JSONObject js = new JSONObject(result);
                    if (js.getInt("error") == 1) {
                        hd.sendEmptyMessage(4);
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                info.setCollectionDetect("1");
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
                    Thread.sleep(500);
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
     * 取消收藏
     */
    public void cancelCollection(final Result info) {
        // Same endpoint as deleteTalk's collection branch, but the item stays in the list and only
        // its collectionDetect goes back to "0"; codes 6 and 7 select the toasts.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://image.music-app.example:8060/appService/collections/deleCollection.action";
                Map<String, Object> map = new HashMap<>();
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
                                info.setCollectionDetect("0");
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
     * 添加喜欢
     */
    public void addLike(final Result info, final CompoundButton like_cb,
            final int i, final TextView likeNum) {

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://image.music-app.example:8060/appService/likes/addLikes.action";
                Map<String, Object> map = new HashMap<>();
                map.put("ldfkid", info.getId());
                map.put("ldtablename", "6");
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    JSONObject js = new JSONObject(result);
                    Log.d("yrldadd", js.toString());
                    if (js.getInt("error") == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A programmatic setChecked, ignored by the listener because the
                                // button is not pressed.
                                like_cb.setChecked(true);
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
                    // Keeps the button disabled for a short while after each reply.
                    Thread.sleep(500);
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            like_cb.setClickable(true);
                        }
                    });
                } catch (JSONException e) {
                    // A reply that is not valid JSON is treated as failure: toast, clicks
                    // re-enabled and rows redrawn.
                    e.printStackTrace();
                    hd.sendEmptyMessage(1);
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
     * 取消喜欢
     */
    public void deleteLike(final Result info, final CompoundButton like_cb,
            final int i, final TextView likeNum) {

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://image.music-app.example:8060/appService/likes/deleteLikes.action";
                Map<String, Object> map = new HashMap<>();
                map.put("ldfkid", info.getId());
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                String result = PostResult.getBase64Ruselt(url, content);
                try {
                    JSONObject js = new JSONObject(result);
                    Log.d("yrlddelete", js.toString());
                    if (js.getInt("error") == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                likeNum.setText((i - 1) + "");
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
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            like_cb.setClickable(true);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    hd.sendEmptyMessage(3);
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
     * 弹出举报窗口
     */
    public void initpolice(final Result info) {
        View v = LayoutInflater.from(context).inflate(R.layout.pop_police, null);
        final EditText ed = (EditText) v.findViewById(R.id.edit_content);
        final Dialog d = new AlertDialog.Builder(context).create();
        // Clears the alternate-focus flag and forces the soft keyboard, so the keyboard appears
        // for the text box inside the AlertDialog window.
        ed.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                d.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                d.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        d.show();
        // The layout is installed on the window after show(), so it replaces the AlertDialog's own
        // content.
        d.getWindow().setContentView(v);
        Button done = (Button) v.findViewById(R.id.done);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        done.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String content = ed.getText().toString();
                // An empty reason only shows a toast; the dialog still closes below and nothing is
                // sent.
                if (content == null || "".equals(content)) {
                    ToastUtil.show(context, "举报内容不能为空");
                } else {
                    police(info, content);
                }
                d.dismiss();
            }
        });
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
            }
        });
    }

    /**
     * 添加举报
     */
    private void police(final Result info, final String cont) {
        // Sends the post id, cptablename "6" and the reason. Success shows a fixed toast,
        // otherwise the server's msg, which is read inside the UI runnable and so needs its own
        // try.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://image.music-app.example:8060/appService/complaints/addComplaints.action";
                Map<String, Object> map = new HashMap<>();
                map.put("cpfkid", info.getId());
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
                                try {
                                    ToastUtil.show(context,
                                            js.getString("msg"));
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
     * 分享
     * 
     * @param id
     * @param userName
     * @param talkContent
     */

    private void initShare(final String id, final String userName,
            final String talkContent) {
        // Must run first so qqShareListener and its success callback belong to this post.
        setQQListener(id);
        // 获取分享的窗口，并弹窗
        View v = YrldUtils.getView(context,
                R.layout.pop_share);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        ImageView wx = (ImageView) v.findViewById(R.id.wx);
        ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
        ImageView qq = (ImageView) v.findViewById(R.id.qq);
        ImageView kj = (ImageView) v.findViewById(R.id.kj);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.de);
        final Pop_down pop_share = new Pop_down(context,
                v);
        // Same anchor rule as the more-actions menu: R.id.lvmain_back when ViewId is 0.
        if (ViewId == 0) {
            pop_share.showAtLocation(((Activity) context).findViewById(R.id.lvmain_back), Gravity.CENTER, 0, 0);
        } else {
            pop_share.showAtLocation(((Activity) context).findViewById(ViewId),
                    Gravity.CENTER, 0, 0);
        }
        // 取消分享监听
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pop_share.dismiss();
            }
        });
        // 分享网络的准备
        final String shareTitle = "分享一条" + userName + "的动态";
        // The share link ends with the post id encoded by Base64Encytion. shareTitle is used only
        // for QQ targets; the WeChat calls below pass userName as the title.
        final String url_share = "http://image.music-app.example:8062/app/share/sharetalk/"
                + Base64Encytion.encodeEncytion(id);
        wx.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 微信分享
                if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
                    WXShare(false, url_share, userName, talkContent);
                }
                pop_share.dismiss();
            }
        });
        pyq.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 微信朋友圈分享
                if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
                    WXShare(true, url_share, userName, talkContent);
                }
                pop_share.dismiss();
            }
        });
        // QQ分享
        qq.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before sharing so the success callback in setQQListener reports this
                // share type.
                BaseValue.sharetype = "4";// 分享类型
                final Bundle params = new Bundle();
                params.putString("targetUrl", url_share);
                params.putString("title", shareTitle);
                params.putString("summary", talkContent);
                doShareToQQ(params);
                pop_share.dismiss();
            }
        });
        // QQ空间分享
        kj.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle params = new Bundle();
                BaseValue.sharetype = "3";// 分享类型
                // Qzone share with request type 1 and an empty image url list, using the listener
                // prepared by setQQListener.
                params.putInt("req_type", 1);
                params.putString("title", shareTitle);
                params.putString("targetUrl", url_share);
                params.putString("summary", talkContent);
                ArrayList<String> imageList = new ArrayList<String>();
                params.putStringArrayList("imageUrl",
                        imageList);
                mTencent.shareToQzone((Activity) context, params,
                        qqShareListener);
                pop_share.dismiss();
            }
        });
    }

    /**
     * 微信分享
     * 
     * @param isPyq
     * @param url_share
     * @param shareTitle
     * @param talkContent
     */
    private void WXShare(boolean isPyq, String url_share, String shareTitle,
            String talkContent) {
        // Share type "1" for the timeline and "2" for a chat session, read later by other code
        // through BaseValue.
        if (isPyq) {
            BaseValue.sharetype = "1";// 分享类型
        } else {
            BaseValue.sharetype = "2";// 分享类型
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url_share;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = talkContent;
        // The thumbnail is the launcher drawable encoded as PNG; PNG is lossless, so the quality
        // value 100 has no effect.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launch96);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        msg.thumbData = byteArray;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request uses the same fixed transaction string, so replies cannot be told apart by
        // transaction.
        req.transaction = "textcccc1111";
        req.message = msg;
        // isPyq picks the timeline scene; otherwise the message goes to a chat session.
        if (isPyq) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    /**
     * 分享到QQ
     * 
     * @param bundle
     */
    private void doShareToQQ(Bundle bundle) {
        // Uses the listener set by the most recent setQQListener call, so success reports the post
        // currently being shared.
        mTencent.shareToQQ((Activity) context, bundle, qqShareListener);
    }

}
