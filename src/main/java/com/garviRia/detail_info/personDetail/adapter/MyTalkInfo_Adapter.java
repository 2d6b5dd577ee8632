/*
 * Renders a list of talk posts as RecyclerView rows and connects each row's buttons to server
 * actions and social sharing. onCreateViewHolder inflates one row layout and caches its views in
 * ViewHolder. onBindViewHolder fills those views from getItem(position) and attaches listeners
 * that lead to addLike/deleteLike, addCollection/cancelCollection, deleteTalk, initpolice and
 * initShare. Each of these sends its request through a new NetInfoUitls. A matching *_values
 * method reads the JSON reply's "error" (and sometimes "flag") field, updates the item on the UI
 * thread, posts a DataSynEvent on EventBus and sends a code to handler for the toast. The flags
 * set through the setters are read when rows bind or when the row menu opens, so they decide which
 * popup and click behaviour each row gets.
 */
package com.garviRia.detail_info.personDetail.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.TalkPic_Adapter;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.net.myInterface.onComplete;
import com.garviRia.view.DeleteTalkAbout;
import com.garviRia.view.Pop_down;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter02;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows bind from the base class's data through getItem, getCount and list, and use its inflater
 * and mContext. The type argument fixes every item to NewTalkAbout.Result.
 */
public class MyTalkInfo_Adapter extends MyBaseAdapter02<NewTalkAbout.Result> {
    /**
     * Maximum number of lines for a collapsed long post. Long means more than 120 characters, and
     * collapsing after an expand returns to this value.
     */
    private int hang = 4;
    /**
     * Shared image loader from Bitmap_Uitls, used for avatars, single pictures and video
     * thumbnails.
     */
    private BitmapUtils bitmapUtils;
    private Context context;
    /**
     * Popup anchor id. With 0, the share popup and the more-action popup anchor to
     * R.id.swipe_layout in the host activity. The delete popup of the myTalk path uses this id
     * directly, so that path needs a non-zero id from setViewId.
     */
    private int ViewId = 0;
    /**
     * Elapsed seconds parsed from the item being bound. It is overwritten on every bind that has a
     * time difference.
     */
    private Integer sec;
    /**
     * Copied into IsLDM by the second and third constructors. IsLDM travels to TalkDetailActivity
     * as the "isLDM" extra.
     */
    private boolean IsPolice;
    /**
     * Made visible when a delete leaves the list empty. It stays null with the single-argument
     * constructor, and the visibility call checks for that.
     */
    private ImageView noTalk;
    /**
     * When true, the row's pop button opens the delete popup instead of the more-action menu.
     */
    private boolean myTalk = false;
    private Tencent mTencent;
    /**
     * Rebuilt by setQQListener on each initShare, and then handed to both shareToQQ and
     * shareToQzone.
     */
    private IUiListener qqShareListener;
    /**
     * hideAddFriend and hidePolice are recomputed every time the more-action menu opens, so their
     * setters only matter until then. hideCancern and hideCollection come only from their setters.
     */
    private boolean hideCancern, hideCollection, hidePolice, IsLDM, hideAddFriend;
    private boolean isMyconcern = false;
    /**
     * Copied into each like and unlike DataSynEvent this adapter posts.
     */
    private String TAG;
    /**
     * Compared with YrldUtils.getMid. When the two are equal, the menu's report button becomes a
     * delete button.
     */
    private String myid;
    /**
     * Enables a whole-row click into the detail screen and is passed on to
     * NetInfoUitls.deleteTalk. When false, the delete popup's button is relabelled.
     */
    private boolean IsMyTalk;
    /**
     * Records the position of the most recent onBindViewHolder call.
     */
    private int allposition;
    /**
     * Exposed through getResult and setResult. Rows do not read it; they bind from the base class
     * data.
     */
    private List<NewTalkAbout.Result> result = new ArrayList<NewTalkAbout.Result>();

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String tAG) {
        TAG = tAG;
    }

    /**
     * Gates the avatar click and is passed to TalkDetailActivity as "canClickhead".
     */
    private boolean canClickHead = true;

    public List<NewTalkAbout.Result> getResult() {
        return result;
    }

    public void setResult(List<NewTalkAbout.Result> result) {
        this.result = result;
    }


    /**
     * Like the other setters below, this must be called before rows bind, because onBindViewHolder
     * reads the flag when it attaches listeners.
     */
    public void setCanClickHead(boolean canClickHead) {
        this.canClickHead = canClickHead;
    }

    /**
     * Whatever this sets is replaced when the menu opens. The replacement is true when the author
     * is the current member or getIsteacher() is "1".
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
     * Whatever this sets is replaced when the menu opens. The replacement is true only when
     * getIsteacher() equals "1".
     */
    public void setHidePolice(boolean hidePolice) {
        this.hidePolice = hidePolice;
    }

    public void setIsMyTalk(boolean isMyTalk) {
        IsMyTalk = isMyTalk;
    }

    public void setMyTalk(boolean myTalk) {
        this.myTalk = myTalk;
    }

    public void setViewId(int viewId) {
        ViewId = viewId;
    }

    /**
     * Gets a QQ listener from a new ThridUtils and attaches its callbacks. Only the success
     * callback does anything: it reports the share through YrldUtils.getShareInfo with the talk
     * id, code "6" and the BaseValue.sharetype set by the share button that was tapped. The cancel
     * and error callbacks are empty.
     */
    private void setQQListener(final String id) {
        ThridUtils mThridUtils = new ThridUtils();
        qqShareListener = mThridUtils.getQQShareListener();
        mThridUtils.setShareCancel(new ThridUtils.onShareCancel() {
            @Override
            public void cancel() {
            }
        });
        mThridUtils.setShareCompeleter(new ThridUtils.onShareCompeleter() {
            @Override
            public void success() {
                // The same "6" code is sent with addCollection, addLike and policeMsg for talk
                // posts.
                String cType = "6";
                YrldUtils.getShareInfo(id, cType, BaseValue.sharetype);
                ToastUtil.show(context, "分享成功");
            }
        });
        mThridUtils.setShareError(new ThridUtils.onShareError() {
            @Override
            public void error() {
            }
        });
    }

    /**
     * Every constructor creates bitmapUtils and the WeChat and Tencent SDK clients that the share
     * buttons use. This one leaves noTalk and myid null and IsMyTalk false.
     */
    public MyTalkInfo_Adapter(Context context) {
        super(context);
        this.bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
    }

    /**
     * IsPolice is forced to false here, so rows opened from this adapter pass isLDM=false.
     */
    public MyTalkInfo_Adapter(Context context, ImageView noTalk, boolean IsMyTalk) {
        super(context);
        this.bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
        this.context = context;
        this.noTalk = noTalk;
        this.IsMyTalk = IsMyTalk;
        this.IsPolice = false;
        IsLDM = IsPolice;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
    }

    /**
     * Supplying id lets the menu turn "report" into "delete" when it matches the logged-in member
     * id.
     */
    public MyTalkInfo_Adapter(Context context, ImageView noTalk, boolean IsMyTalk, boolean IsPolice, String id) {
        super(context);
        this.bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
        this.context = context;
        this.noTalk = noTalk;
        this.IsMyTalk = IsMyTalk;
        this.IsPolice = IsPolice;
        this.myid = id;
        IsLDM = IsPolice;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs the adapter.
     * Network callbacks post numeric codes to it, so the toasts show on that thread. Even codes
     * 0–8 are successes and odd codes are failures.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Refreshes the picture-grid adapter created by the most recent multi-picture
                    // bind.
                    adapter.notifyDataSetChanged();
                    break;
                case 0:
                    // likeCount is a single field shared by all rows and is overwritten every time
                    // a like toggle changes.
                    likeCount++;
                    ToastUtil.show(context, YrldUtils.msg_like_success);
                    break;
                case 1:
                    ToastUtil.show(context, "点赞失败");
                    break;
                case 2:
                    likeCount--;
                    ToastUtil.show(context, YrldUtils.msg_dislike_success);
                    break;
                case 3:
                    ToastUtil.show(context, "取消点赞失败");
                    break;
                case 4:
                    collectionCount++;
                    ToastUtil.show(context, YrldUtils.msg_collection_success);
                    break;
                case 5:
                    ToastUtil.show(context, "收藏失败");
                    break;
                case 6:
                    collectionCount--;
                    ToastUtil.show(context, YrldUtils.msg_discollection_success);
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

        ;
    };
    /**
     * Shared across rows. The like listener resets it from the tapped item just before each
     * request.
     */
    private int likeCount = 0;
    private int collectionCount = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        // With a null root, the row's own layout_* attributes are not applied, and RecyclerView
        // gives it default layout params.
        convertView = inflater.inflate(R.layout.items_usertalkinfo_layout, null);
        Log.d("convertView==", convertView.toString());
        // All child views are looked up once here, so binding a recycled holder does no
        // findViewById work.
        ViewHolder h = new ViewHolder(convertView);
        h.head = (ImageView) convertView.findViewById(R.id.heard_img);
        h.nickName = (TextView) convertView.findViewById(R.id.nick_name);
        h.gender = (ImageView) convertView.findViewById(R.id.gender);
        h.time = (TextView) convertView.findViewById(R.id.time);
        h.typePhone = (TextView) convertView.findViewById(R.id.fromphone);
        h.content = (TextView) convertView.findViewById(R.id.content_shuoshuo);
        h.gv = (MyGridView) convertView.findViewById(R.id.grid_pic);
        h.video_img_talkabout = (ImageView) convertView.findViewById(R.id.video_img_talkabout);
        h.pic_one_talkabout = (ImageView) convertView.findViewById(R.id.pic_one_talkabout);
        h.remind_talkabout = (TextView) convertView.findViewById(R.id.remind_talkabout);
        h.share = (RelativeLayout) convertView.findViewById(R.id.shareR);
        h.comment = (RelativeLayout) convertView.findViewById(R.id.commentR);
        h.like = (ToggleButton) convertView.findViewById(R.id.likeBtn);
        h.shareNum = (TextView) convertView.findViewById(R.id.shareNum);
        h.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
        h.likeNum = (TextView) convertView.findViewById(R.id.likeNum);
        h.comment_ed = (EditText) convertView.findViewById(R.id.comment_edit);
        h.pop = (ImageView) convertView.findViewById(R.id.pop_talk);
        h.talkabout = (RelativeLayout) convertView.findViewById(R.id.talkabout_layout);
        h.polic = (TextView) convertView.findViewById(R.id.police);
        h.video = (RelativeLayout) convertView.findViewById(R.id.vedio_rela);
        h.allcontent = (TextView) convertView.findViewById(R.id.allcontent);
        h.relation = (LinearLayout) convertView.findViewById(R.id.doSth);
        return h;
    }

    /**
     * Replaced each time a multi-picture row binds, so it points at the last such grid only.
     */
    private TalkPic_Adapter adapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d("convertView01==", position + "");
        final ViewHolder h = (ViewHolder) holder;
        final NewTalkAbout.Result info;
        info = getItem(position);
        Log.d("NewTalkAbout==", info.toString());
        // Holds the last bound position, which is not necessarily the row being tapped.
        allposition = position;
        final String id = info.getId();
        final String userId = info.getTamemid();
        final String userName = info.getMemnickname();
        final String talkContent = info.getTacontent();
        final String userHeadUrl = info.getMemimageurl();
        final String userGender = info.getMemgender();
        final String userSign = info.getMemintro();
        final String userNoteName = info.getFnamenote();
        final String isRemind = info.getRemindme();
        // "1" shows the reminder line, "0" and null hide it. Any other value leaves the
        // visibility the recycled view already had.
        if (isRemind != null) {
            if (TextUtils.equals(isRemind, "1")) {
                h.remind_talkabout.setVisibility(View.VISIBLE);
                if (info.getRemindmetext() != null) {
                    h.remind_talkabout.setText(info.getRemindmetext());
                }
            } else if (TextUtils.equals(isRemind, "0")) {
                h.remind_talkabout.setVisibility(View.GONE);
            }
        } else {
            h.remind_talkabout.setVisibility(View.GONE);
        }
        h.head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Several listeners share this check: a token equal to "112" blocks the action and
                // shows YrldUtils.noLoading instead.
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(context, YrldUtils.noLoading);
                } else {
                    if (canClickHead) {
                        Intent intent = new Intent(context, UserInfoActivity02.class);
                        intent.putExtra("userId", info.getTamemid());
                        // Also stored in the global BaseValue.userId, alongside the intent extra.
                        BaseValue.userId = info.getTamemid();
                        ((Activity) context).startActivity(intent);
                    }
                }
            }
        });
        // An empty or null author avatar falls back to SysParamsUtils.getMemheadurl. If that is
        // empty too, the placeholder resource is used.
        String hurl = info.getMemimageurl();
        if (hurl == null || hurl.equals("")) {
            hurl = SysParamsUtils.getMemheadurl(mContext);
        }
        if (hurl.equals("")) {
            h.head.setImageResource(R.mipmap.picture_people);
        } else {
            bitmapUtils.display(h.head, hurl);
        }
        h.shareNum.setText(info.getShareCount());
        // Opens the detail screen with "comment"=true and request code 1, so the host activity
        // receives the result.
        h.comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseValue.token.equals("112")) {
                    Intent intent = new Intent(context, TalkDetailActivity.class);
                    intent.putExtra("comment", true);
                    intent.putExtra("talkId", info.getId());
                    intent.putExtra("isLDM", IsLDM);
                    intent.putExtra("canClickhead", canClickHead);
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
                } else {
                    // The share image depends on the post type. Type 1 has none, type 2 uses its
                    // first picture, and type 3 uses the first video's thumbnail (null without
                    // video info). Any other type shares nothing.
                    if (info.getTatype() == 1) {
                        initShare(id, userName, talkContent, null);
                    } else if (info.getTatype() == 2) {
                        String picUrl;
                        // Of the first picture's first two size entries, the one whose ptypeid is
                        // "001" is chosen. For example, sizes [{"002"}, {"001"}] pick index 1. The
                        // grid below uses the same rule for its thumbnails.
                        if (info.getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")) {
                            picUrl = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
                        } else {
                            picUrl = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
                        }
                        initShare(id, userName, talkContent, picUrl);
                    } else if (info.getTatype() == 3) {
                        initShare(id, userName, talkContent, info.getVinfo() == null ? null : info.getVinfo().get(0).getTvimageurl());
                    }
                }
            }
        });
        // This setChecked runs while the previous bind's listener is still attached. That listener
        // ignores the change because the button is not pressed, so no request is sent.
        if (BaseValue.token.equals("112")) {
            h.like.setChecked(false);
        } else if (info.getLikeDetect()
                .equals("1")){
            h.like.setChecked(true);
        } else{
            h.like.setChecked(false);
        }
        final TextView fLikeNum = h.likeNum;
        h.like.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton like_cb, boolean ischecked) {
                // The item's count is reread on every change, with null counted as 0. A stored "5"
                // passes i=5, so success shows 6 and undo shows 4.
                likeCount = info.getLikeCount() == null ? 0 : Integer.parseInt(info.getLikeCount());
                // Requiring isPressed filters out programmatic setChecked calls from binding,
                // rollback and success handling, so only real taps send requests.
                if (like_cb.isShown() && like_cb.isPressed()) {
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(context, YrldUtils.noLoading);
                        like_cb.setChecked(false);
                    } else {
                        if (ischecked) {
                            // Disabling the toggle blocks a second tap until the request ends.
                            // onFailed or the end of the matching *_values method enables it
                            // again.
                            like_cb.setClickable(false);
                            addLike(info, like_cb, likeCount, fLikeNum);
                        } else {
                            like_cb.setClickable(false);
                            deleteLike(info, like_cb, likeCount, fLikeNum);
                        }
                    }
                }
            }
        });
        final TextView talkcontent = h.content;
        talkcontent.setText(info.getTacontent());
        talkcontent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                @SuppressWarnings("deprecation")
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(info.getTacontent().trim());
                ToastUtil.show(context, "内容已复制");
                // Returning false leaves the long press unconsumed after the copy.
                return false;
            }
        });
        String str = info.getTacontent();
        talkcontent.setAutoLinkMask(Linkify.WEB_URLS);
        // LinkMovementMethod makes the URL spans created by the autolink mask respond to taps.
        talkcontent.setMovementMethod(LinkMovementMethod.getInstance());
        // The threshold counts characters, not lines. A 150-character post collapses to hang lines
        // and shows the expand label; a 100-character post shows in full with the label hidden.
        if (str == null || str.length() <= 120) {
            h.allcontent.setVisibility(View.GONE);
            talkcontent.setMaxLines(Integer.MAX_VALUE);
        } else {
            h.allcontent.setVisibility(View.VISIBLE);
            talkcontent.setMaxLines(hang);
        }
        // The label is reset on every bind, matching the collapsed maxLines set just above, even
        // if the recycled row was expanded.
        h.allcontent.setText("全文");
        // Expanding allows up to 120 lines and collapsing goes back to hang, so the first
        // collapse keeps the starting height.
        h.allcontent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((TextView) v).getText().toString().equals("全文")) {
                    ((TextView) v).setText("收起");
                    talkcontent.setMaxLines(120);
                } else if (((TextView) v).getText().toString().equals("收起")) {
                    ((TextView) v).setText("全文");
                    talkcontent.setMaxLines(hang);
                }
            }
        });

        // A row click reaches the detail screen only when IsMyTalk is set. Because the flag is per
        // adapter, all rows behave the same way.
        if (IsMyTalk) {
            h.talkabout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TalkDetailActivity.class);
                    intent.putExtra("talkId", info.getId());
                    intent.putExtra("isLDM", IsLDM);
                    intent.putExtra("canClickhead", canClickHead);
                    if (!BaseValue.token.equals("112")) {
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else {
                        ToastUtil.show(context, YrldUtils.noLoading);
                    }
                }
            });
        }
        if (myTalk) {
            h.pop.setOnClickListener(new OnClickListener() {
                private DeleteTalkAbout pop;
                @Override
                public void onClick(View arg0) {
                    pop = new DeleteTalkAbout(context,
                            new OnClickListener() {
                                public void onClick(View v) {
                                    // Uses the position captured when this row was bound.
                                    // deleteTalk resolves the item from it when it sends the
                                    // request.
                                    deleteTalk(context, info.getId(), position);
                                    pop.dismiss();
                                }
                            });
                    // When IsMyTalk is false, the confirm button is relabelled for removing a
                    // collected post. It still calls deleteTalk, which passes IsMyTalk on to the
                    // server call.
                    if (!IsMyTalk) {
                        pop.getBtn_take_photo().setText("取消收藏");
                    }
                    // Anchors to ViewId as is, with no swipe_layout fallback.
                    pop.showAtLocation(((Activity) context).findViewById(ViewId),
                            Gravity.CENTER, 0, 0);
                }
            });
        } else {
            h.pop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(context, YrldUtils.noLoading);
                    } else {
                        View v = YrldUtils.getView(context,
                                R.layout.more_action);
                        final Pop_down pop;
                        pop = new Pop_down(context, v);
                        Button cancel = (Button) v.findViewById(R.id.cancel);
                        Button police = (Button) v.findViewById(R.id.police);
                        String mid = YrldUtils.getMid(context);
                        // Matching the logged-in member id with myid turns report into delete. The
                        // click handler repeats the same check at click time.
                        if (mid.equals(myid)) {
                            police.setText("删除");
                        }
                        Button collection = (Button) v
                                .findViewById(R.id.collection);
                        Button concern = (Button) v.findViewById(R.id.concern);
                        // The follow button starts hidden on every menu open, whatever hideCancern
                        // holds.
                        concern.setVisibility(View.GONE);
                        Button friend = (Button) v.findViewById(R.id.friend);
                        // Example: when the author is the current member, hideAddFriend becomes
                        // true. An author whose getIsteacher() is "1" also hides the report
                        // button.
                        hideAddFriend = YrldUtils.getMid(mContext).equals(
                                userId);
                        if (info.getIsteacher() != null) {
                            if (info.getIsteacher().equals("1")) {
                                hideAddFriend = true;
                                hidePolice = true;
                            } else {
                                hidePolice = false;
                            }
                        } else {
                            hidePolice = false;
                        }
                        Log.d("yrld", hidePolice + "");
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
                        // Only "0" counts as not yet collected; any other value shows the cancel
                        // label. The concern and friend labels follow the same "0" rule.
                        if (info.getCollectionDetect().equals("0")) {
                            collection.setText("收藏");
                        } else {
                            collection.setText("取消收藏");
                        }
                        if (info.getIsconcern().equals("0")) {
                            concern.setText("关注");
                        } else {
                            concern.setText("取消关注");
                        }
                        if (info.getIsfriend().equals("0")) {
                            friend.setText("加好友");
                        } else {
                            friend.setText("发消息");
                        }
                        // One listener serves all five buttons and dispatches on the view id.
                        // Every branch dismisses the popup.
                        OnClickListener l = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.cancel:
                                        pop.dismiss();
                                        break;
                                    case R.id.collection:
                                        // On success, the collection calls set collectionDetect on
                                        // the item, so the next menu open shows the opposite
                                        // label.
                                        if (info.getCollectionDetect().equals(
                                                "0")) {
                                            addCollection(info);
                                        } else {
                                            cancelCollection(info);
                                        }
                                        pop.dismiss();
                                        break;
                                    case R.id.concern:
                                        if (info.getIsconcern().equals("0")) {
                                            // On success, isconcern is flipped and a DataSynEvent
                                            // of type "2" is posted. This adapter uses type "0"
                                            // for likes, "1" for collections and "2" for follows,
                                            // with isAdd "1" for add and "0" for remove.
                                            YrldUtils.addConcern(userId, "5",
                                                    context, new onComplete() {
                                                        @Override
                                                        public void success(
                                                                Object... o) {
                                                            info.setIsconcern("1");
                                                            DataSynEvent mEvent = new DataSynEvent();
                                                            mEvent.setId(userId);
                                                            mEvent.setType("2");
                                                            mEvent.setIsAdd("1");
                                                            EventBus.getDefault()
                                                                    .post(mEvent);
                                                        }
                                                    });
                                        } else {
                                            YrldUtils.cancelConcern(userId,
                                                    context, new onComplete() {
                                                        @Override
                                                        public void success(
                                                                Object... o) {
                                                            info.setIsconcern("0");
                                                            DataSynEvent mEvent = new DataSynEvent();
                                                            mEvent.setId(userId);
                                                            mEvent.setType("2");
                                                            mEvent.setIsAdd("0");
                                                            EventBus.getDefault()
                                                                    .post(mEvent);
                                                        }
                                                    });
                                        }
                                        pop.dismiss();
                                        break;
                                    case R.id.friend:
                                        // When the two are not friends, this opens the add-friend
                                        // screen with the author's details; otherwise it opens a
                                        // chat with the author.
                                        if (info.getIsfriend().equals("0")) {
                                            Intent intent = new Intent(
                                                    context,
                                                    AddFriendSendMsg.class);
                                            intent.putExtra("id", userId);
                                            intent.putExtra("head",
                                                    userHeadUrl);
                                            intent.putExtra("name", userName);
                                            intent.putExtra("sign", userSign);
                                            intent.putExtra("gender",
                                                    userGender);
                                            context.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(
                                                    context,
                                                    ChatActivity.class);
                                            intent.putExtra("userName",
                                                    userName);
                                            intent.putExtra("userId", userId);
                                            intent.putExtra("headurl",
                                                    userHeadUrl);
                                            context.startActivity(intent);
                                        }
                                        pop.dismiss();
                                        break;
                                    case R.id.police:
                                        String mid = YrldUtils.getMid(context);
                                        if (mid.equals(myid)) {
                                            deleteTalk(context, info.getId(),
                                                    position);
                                        } else {
                                            initpolice(info);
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
                        // Same anchor rule as the share popup: swipe_layout when ViewId is 0,
                        // otherwise ViewId.
                        if (ViewId == 0) {
                            pop.showAtLocation(((Activity) context)
                                            .findViewById(R.id.swipe_layout),
                                    Gravity.CENTER, 0, 0);
                        } else {
                            pop.showAtLocation(
                                    ((Activity) context).findViewById(ViewId),
                                    Gravity.CENTER, 0, 0);
                        }
                    }
                }
            });
        }
        // A null like or comment count is shown as "0".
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
        // A non-empty note name the viewer set for the author takes precedence over the author's
        // nickname.
        if (userNoteName == null) {
            h.nickName.setText(userName);
        } else {
            if (!userNoteName.equals("")) {
                h.nickName.setText(userNoteName);
            } else {
                h.nickName.setText(userName);
            }
        }
        if (info.getTimedifference() == null
                || info.getTimedifference().equals("")) {
            h.time.setText("刚刚");
        } else {
            // Integer division picks the unit. For example, 45 gives the "just now" text, 150
            // gives 2 minutes, 7200 gives 2 hours and 90000 gives 1 day.
            sec = Integer.valueOf(info.getTimedifference());
            if (sec < 60) {
                h.time.setText("刚刚");
            } else if (sec < 60 * 60) {
                h.time.setText((sec / 60) + "分钟前");
            } else if (sec < 24 * 60 * 60) {
                h.time.setText((sec / 3600) + "小时前");
            } else {
                h.time.setText((sec / (24 * 60 * 60)) + "天前");
            }
        }
        // "W" and "" both use R.mipmap.ms, and "M" uses R.mipmap.mr. A null or other value leaves
        // the recycled view's previous image.
        if (info.getMemgender() != null) {
            if (info.getMemgender().equals("W")) {
                h.gender.setImageResource(R.mipmap.ms);
            } else if (info.getMemgender().equals("M")) {
                h.gender.setImageResource(R.mipmap.mr);
            } else if (info.getMemgender().equals("")) {
                h.gender.setImageResource(R.mipmap.ms);
            }
        }
        // Types 1, 2 and 3 each set the visibility of the video, single-picture and grid views.
        // Any other type leaves them as the recycled view had them.
        h.type = info.getTatype();
        if (h.type == 1) {//纯文字
            h.video.setVisibility(View.GONE);
            h.pic_one_talkabout.setVisibility(View.GONE);
            h.gv.setVisibility(View.GONE);
        } else if (h.type == 2) {//图片
            h.video.setVisibility(View.GONE);
            // A single picture is shown on its own, using the size entry that is not "001". Two or
            // more pictures go to the grid.
            if (info.getSonpic().size() == 1) {
                h.gv.setVisibility((View.GONE));
                h.pic_one_talkabout.setVisibility(View.VISIBLE);
                String midPic;
                String bigPic;
                if (info.getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")) {
                    midPic = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
                    bigPic = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
                } else {
                    midPic = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
                    bigPic = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
                }
                final ImageView pic_one_talkabout = h.pic_one_talkabout;
                pic_one_talkabout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A custom callback replaces the loader's default display, so it must set the
                // bitmap itself after sizing the view.
                bitmapUtils.display(pic_one_talkabout, bigPic, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        // The view is sized to the picture's shape. An 800×600 picture
                        // (width×height) is wider than tall and gets 180×118 dp; portrait gets
                        // 136×180 dp and square gets 180×180 dp.
                        if( bitmap.getHeight() > bitmap.getWidth()){
                            ViewGroup.LayoutParams layoutParams = pic_one_talkabout.getLayoutParams();
                            layoutParams.width=DensityUtil.dip2px(context,136);
                            layoutParams.height=DensityUtil.dip2px(context,180);
                            pic_one_talkabout.setLayoutParams(layoutParams);
                            pic_one_talkabout.setImageBitmap(bitmap);
                        }else if( bitmap.getHeight() < bitmap.getWidth()){
                            ViewGroup.LayoutParams layoutParams = pic_one_talkabout.getLayoutParams();
                            layoutParams.width=DensityUtil.dip2px(context,180);
                            layoutParams.height=DensityUtil.dip2px(context,118);
                            pic_one_talkabout.setLayoutParams(layoutParams);
                            pic_one_talkabout.setImageBitmap(bitmap);
                        }else {//刚好等高
                            ViewGroup.LayoutParams layoutParams = pic_one_talkabout.getLayoutParams();
                            layoutParams.width=DensityUtil.dip2px(context,180);
                            layoutParams.height=DensityUtil.dip2px(context,180);
                            pic_one_talkabout.setLayoutParams(layoutParams);
                            pic_one_talkabout.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                    }
                });
                h.pic_one_talkabout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer on the item's picture list at index 0.
                        YrldUtils.showPicture(info.getSonpic(), 0, mContext);
                    }
                });
            } else {
                h.pic_one_talkabout.setVisibility(View.GONE);
                h.gv.setVisibility(View.VISIBLE);
                // A new grid adapter is created on every bind, so a recycled grid never shows
                // another row's thumbnails.
                adapter = new TalkPic_Adapter(context);
                h.gv.setAdapter(adapter);
                List<NewTalkAbout.Result.Sonpic> picInfo = info
                        .getSonpic();
                List<String> filePath = new ArrayList<String>();
                // Collects one thumbnail URL per picture, in order, using the "001" rule. For
                // example, three pictures give three URLs.
                for (NewTalkAbout.Result.Sonpic picUrl : picInfo) {
                    String smallurl;
                    if (picUrl.getPicsize().get(0).getPtypeid().equals("001")) {
                        smallurl = picUrl.getPicsize().get(0).getPsurl();
                        filePath.add(smallurl);
                    } else {
                        smallurl = picUrl.getPicsize().get(1).getPsurl();
                        filePath.add(smallurl);
                    }
                }
                adapter.addDataList(filePath);
                adapter.notifyDataSetChanged();
                // The callback's position parameter is the tapped grid cell, not the row. It
                // becomes the viewer's starting index.
                h.gv.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        List<NewTalkAbout.Result.Sonpic> picInfo = info
                                .getSonpic();
                        YrldUtils.showPicture(picInfo, position, mContext);
                    }
                });
            }
        } else if (h.type == 3) {//视频
            h.pic_one_talkabout.setVisibility(View.GONE);
            h.video.setVisibility(View.VISIBLE);
            h.gv.setVisibility(View.GONE);
            if (info.getVinfo() != null) {
                h.video_img_talkabout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String urlpic = info.getVinfo().get(0).getTvimageurl();
                if (info.getVinfo().get(0).getTvimageurl() != null) {
                    final ImageView video_img_talkabout = h.video_img_talkabout;
                    // Video thumbnails have only two shapes: taller than wide gives 136×180 dp,
                    // and anything else gives 210×120 dp.
                    bitmapUtils.display(video_img_talkabout, urlpic, new BitmapLoadCallBack<ImageView>() {
                        @Override
                        public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                            if( bitmap.getHeight() > bitmap.getWidth()){
                                ViewGroup.LayoutParams layoutParams = video_img_talkabout.getLayoutParams();
                                layoutParams.width=DensityUtil.dip2px(context,136);
                                layoutParams.height=DensityUtil.dip2px(context,180);
                                video_img_talkabout.setLayoutParams(layoutParams);
                                video_img_talkabout.setImageBitmap(bitmap);
                            }else {
                                ViewGroup.LayoutParams layoutParams = video_img_talkabout.getLayoutParams();
                                layoutParams.width=DensityUtil.dip2px(context,210);
                                layoutParams.height=DensityUtil.dip2px(context,120);
                                video_img_talkabout.setLayoutParams(layoutParams);
                                video_img_talkabout.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        }
                    });
                } else {
                    // Shown when the first video has no thumbnail URL.
                    h.video_img_talkabout.setImageResource(R.mipmap.picture);
                }
            }
        }
        // Set for every post type. It plays the first video's tvid in IjkFullVideoActivity, or
        // shows a failure toast when the item has no video info.
        h.video_img_talkabout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getVinfo() != null) {
                    String vid = info.getVinfo().get(0).getTvid();
                    Intent playUrl = new Intent(context, IjkFullVideoActivity.class);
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
    }

    @Override
    public int getItemCount() {
        // Delegates to the base class count, so the row count follows the same data that getItem
        // reads.
        return getCount();
    }

    /**
     * Plain view cache. onCreateViewHolder fills the view fields, and onBindViewHolder copies type
     * from the item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head, video_img_talkabout, pic_one_talkabout;
        TextView nickName, time, typePhone, content, shareNum, commentNum, likeNum, polic, remind_talkabout;
        MyGridView gv;
        RelativeLayout video;

        EditText content_shuoshuo_editText, comment_ed;
        ImageView gender, pop;
        RelativeLayout share, comment, talkabout;
        ToggleButton like;

        LinearLayout relation;
        TextView allcontent;

        //视频
        String vid;
        int type;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 删除说说
     */
    public void deleteTalk(Context context, String id, final int position) {
        // The row's item is taken from position now, when the request is sent. It is removed only
        // after the server confirms.
        final NewTalkAbout.Result item = getItem(position);
        // onFailed is empty, so a failed network call leaves the row and list unchanged without a
        // message.
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        netInfoUitls.deleteTalk(id, IsMyTalk, context, new PostComplete() {

            @Override
            public void onFailed() {
            }

            @Override
            public void onComplete(String result) {
                deleteTalk_values(result, item);
            }
        });
    }

    /**
     * error and msg are parsed before switching threads, so a malformed reply ends in the catch
     * block instead of inside the Runnable. error==1 means success.
     */
    private void deleteTalk_values(final String result, final NewTalkAbout.Result item) {
        try {
            JSONObject js = new JSONObject(result);
            final int state = js.getInt("error");
            final String msg = js.getString("msg");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == 1) {
                        // Removing the captured object, not an index, deletes the intended item
                        // even if positions shifted while the request was pending.
                        list.remove(item);
                        notifyDataSetChanged();
                        // Checks emptiness after the removal. Deleting the last item makes the
                        // empty-state image visible.
                        if ((getCount() == 0) && (noTalk != null)) {
                            noTalk.setVisibility(View.VISIBLE);
                        }
                        ToastUtil.show(context, msg);
                    } else {
                        ToastUtil.show(context, msg);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(context, "服务器忙");
        }
    }

    /**
     * 添加收藏
     */
    public void addCollection(final NewTalkAbout.Result info) {
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        // Sends the talk id with code "6". onFailed is empty, so only a server reply produces
        // feedback.
        netInfoUitls.addCollection(info.getId(), "6", context,
                new PostComplete() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onComplete(String result) {
                        try {
                            addCollection_values(result, info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Success needs both error==1 and flag "1". It then posts a type "1" add event, sends handler
     * code 4 and marks the item collected on the UI thread. Any other reply refreshes the rows and
     * shows the server's msg.
     */
    private void addCollection_values(String result,
                                      final NewTalkAbout.Result info) throws JSONException,
            InterruptedException {
        JSONObject js = new JSONObject(result);
        String flag = js.getString("flag");
        final String msg = js.getString("msg");
        if ((js.getInt("error") == 1) && flag.equals("1")) {
            DataSynEvent mEvent = new DataSynEvent();
            mEvent.setId(info.getId());
            mEvent.setType("1");
            mEvent.setIsAdd("1");
            EventBus.getDefault().post(mEvent);
            handler.sendEmptyMessage(4);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    info.setCollectionDetect("1");
                }
            });
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    ToastUtil.show(mContext, msg);
                }
            });
        }
        // Pauses the calling thread for 500 ms before returning. addCollection catches the
        // InterruptedException.
        Thread.sleep(500);
    }

    /**
     * 取消收藏
     */
    public void cancelCollection(final NewTalkAbout.Result info) {
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        netInfoUitls.cancelCollection(info.getId(), context, new PostComplete() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onComplete(String result) {
                try {
                    cancelCollection_values(result, info);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only error==1 is checked here, with no flag. Success posts a type "1" remove event and code
     * 6; failure sends code 7 and refreshes the rows.
     */
    private void cancelCollection_values(String result,
                                         final NewTalkAbout.Result info) throws JSONException, InterruptedException {
        JSONObject js = new JSONObject(result);
        if (js.getInt("error") == 1) {
            DataSynEvent mEvent = new DataSynEvent();
            mEvent.setId(info.getId());
            mEvent.setType("1");
            mEvent.setIsAdd("0");
            EventBus.getDefault().post(mEvent);
            handler.sendEmptyMessage(6);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    info.setCollectionDetect("0");
                }
            });
        } else {
            handler.sendEmptyMessage(7);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
        Thread.sleep(500);
    }

    /**
     * 点赞
     *
     * @param like_cb 点赞按钮
     * @param likeNum 点赞数量
     */
    public void addLike(final NewTalkAbout.Result info, final CompoundButton like_cb,
                        final int i, final TextView likeNum) {
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        // A transport failure sends code 1, unchecks the toggle and enables it again, undoing the
        // tap on the UI thread.
        netInfoUitls.addLike(info.getId(), "6", context, new PostComplete() {
            @Override
            public void onFailed() {
                handler.sendEmptyMessage(1);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        like_cb.setChecked(false);
                        like_cb.setClickable(true);
                    }
                });
            }

            @Override
            public void onComplete(String result) {
                try {
                    addLike_values(result, info, like_cb, i, likeNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On success (error==1 and flag "1"), the toggle, the shown count i+1 and the item's
     * likeDetect/likeCount are updated together. The next bind then agrees with what is on screen.
     */
    private void addLike_values(String result, final NewTalkAbout.Result info,
                                final CompoundButton like_cb, final int i, final TextView likeNum)
            throws JSONException, InterruptedException {
        JSONObject js = new JSONObject(result);
        Log.d("yrldadd", js.toString());
        final String msg = js.getString("msg");
        String flag = js.getString("flag");

        if ((js.getInt("error") == 1) && flag.equals("1")) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    like_cb.setChecked(true);
                    // Example: i=5 shows "6" and stores "6" as the item's count.
                    likeNum.setText((i + 1) + "");
                    int count = i + 1;
                    info.setLikeDetect("1");
                    info.setLikeCount(count + "");
                }
            });

            handler.sendEmptyMessage(0);
            DataSynEvent mEvent = new DataSynEvent();
            mEvent.setId(info.getId());
            mEvent.setType("0");
            mEvent.setIsAdd("1");
            mEvent.setTAG(TAG);
            // The event carries TAG along with the talk id, type "0" and isAdd "1".
            EventBus.getDefault().post(mEvent);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(mContext, msg);
                    // Refreshing the rows rebinds the toggle from the item's unchanged likeDetect,
                    // which undoes the optimistic check.
                    notifyDataSetChanged();
                }
            });
        }
        // The 500 ms pause runs on whatever thread delivered the reply, before the toggle is
        // enabled again.
        Thread.sleep(500);
        // Re-enables the toggle that was disabled at tap time. This runs after both success and
        // failure; onFailed re-enables it separately.
        like_cb.setClickable(true);
    }

    /**
     * 取消点赞
     */
    public void deleteLike(final NewTalkAbout.Result info, final CompoundButton like_cb,
                           final int i, final TextView likeNum) {
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        netInfoUitls.cancelLike(info.getId(), context, new PostComplete() {
            @Override
            public void onFailed() {
                // A transport failure re-checks the toggle, because the user's tap had unchecked
                // it.
                handler.sendEmptyMessage(3);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        like_cb.setChecked(true);
                        like_cb.setClickable(true);
                    }
                });
            }

            @Override
            public void onComplete(String result) {
                try {
                    deleteLike_values(result, info, like_cb, i, likeNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors addLike_values, but success needs only error==1. Example: i=5 shows and stores "4".
     * Any other reply sends code 3 and rebinds from the item.
     */
    public void deleteLike_values(String result, final NewTalkAbout.Result info,
                                  final CompoundButton like_cb, final int i, final TextView likeNum)
            throws JSONException, InterruptedException {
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
            handler.sendEmptyMessage(2);
            DataSynEvent mEvent = new DataSynEvent();
            mEvent.setId(info.getId());
            mEvent.setType("0");
            mEvent.setIsAdd("0");
            mEvent.setTAG(TAG);
            EventBus.getDefault().post(mEvent);
        } else {
            handler.sendEmptyMessage(3);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
        Thread.sleep(500);
        // Re-enables the toggle disabled in onCheckedChanged, after both success and failure.
        like_cb.setClickable(true);
    }

    /**
     * 举报
     */
    public void initpolice(final NewTalkAbout.Result info) {
        // Builds the report dialog. show() runs before setContentView, so the window swaps the
        // AlertDialog's default content for this layout.
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_police, null);
        final EditText ed = (EditText) v.findViewById(R.id.editmessage);
        TextView text = (TextView) v.findViewById(R.id.title);
        text.setText("举报");
        Button done = (Button) v.findViewById(R.id.confirm_btn);
        Button cancel = (Button) v.findViewById(R.id.cancel_btn);
        final Dialog d = new AlertDialog.Builder(context, R.style.mystyle)
                .create();
        d.show();
        d.getWindow().setContentView(v);
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM when they think they hold no
        // editable views. Clearing both flags lets the EditText receive the soft keyboard, which
        // SOFT_INPUT_STATE_VISIBLE then opens.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        d.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Empty text sends nothing and shows a toast. The dialog closes in both cases.
                String content = ed.getText().toString();
                if ((content != null) && (!"".equals(content))) {
                    police(info, content);
                } else {
                    ToastUtil.show(context, "举报内容不能为空");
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

    private void police(final NewTalkAbout.Result info, String cont) {
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        // Sends the talk id, code "6" and the report text. onFailed is empty.
        netInfoUitls.policeMsg(info.getId(), "6", cont, context,
                new PostComplete() {

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onComplete(String result) {
                        try {
                            police_values(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * error==1 shows the success toast. Otherwise the server's msg is read inside the Runnable,
     * where its own JSONException is caught.
     */
    private void police_values(String result) throws JSONException {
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
    }

    /**
     * Sets up the QQ listener first, then shows the share popup. Each target button records the
     * talk id with ThridUtils.setTalkAboutId, starts its share and dismisses the popup.
     */
    private void initShare(final String id, final String userName, final String talkContent, final String BitmapUrl) {
        setQQListener(id);
        View v = YrldUtils.getView(context, R.layout.pop_share);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        ImageView wx = (ImageView) v.findViewById(R.id.wx);
        ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
        ImageView qq = (ImageView) v.findViewById(R.id.qq);
        ImageView kj = (ImageView) v.findViewById(R.id.kj);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.de);
        final Pop_down pop_share = new Pop_down(context, v);
        if (ViewId == 0) {
            pop_share.showAtLocation(
                    ((Activity) context).findViewById(R.id.swipe_layout),
                    Gravity.CENTER, 0, 0);
        } else {
            pop_share.showAtLocation(((Activity) context).findViewById(ViewId),
                    Gravity.CENTER, 0, 0);
        }
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pop_share.dismiss();
            }
        });
        // Used as the title for QQ and Qzone. WeChat receives userName as its title instead.
        final String shareTitle = "分享一条" + userName + "的动态";
        final String url_share = "http://image.share-host.example:8062/app/share/sharetalk/"
                + Base64Encytion.encodeEncytion(id);
        wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ThridUtils.setTalkAboutId(context, id);
                // WeChat sharing starts only if YrldUtils confirms the app is installed and
                // supported. The popup closes either way.
                if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
                    WXShare(false, url_share, userName, talkContent, BitmapUrl);
                }
                pop_share.dismiss();
            }
        });
        pyq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ThridUtils.setTalkAboutId(context, id);
                if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
                    WXShare(true, url_share, userName, talkContent, BitmapUrl);
                }
                pop_share.dismiss();
            }
        });
        qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThridUtils.setTalkAboutId(context, id);
                // Set before the share starts, because setQQListener's success callback reports
                // this value.
                BaseValue.sharetype = "4";
                Bundle params = new Bundle();
                // The image URL key is added only when there is an image; the target URL, title
                // and summary are always set.
                if (!TextUtils.isEmpty(BitmapUrl)) {
                    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, BitmapUrl);
                }
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url_share);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, talkContent);
                doShareToQQ(params);
                pop_share.dismiss();
            }
        });
        kj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThridUtils.setTalkAboutId(context, id);
                Bundle params = new Bundle();
                BaseValue.sharetype = "3";
                // The Qzone image list is always present: empty without an image, otherwise
                // holding one URL.
                params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                        QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
                params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);
                params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url_share);
                params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, talkContent);
                if (!TextUtils.isEmpty(BitmapUrl)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(BitmapUrl);
                    params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,
                            list);
                } else {
                    params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,
                            new ArrayList<String>());
                }
                mTencent.shareToQzone((Activity) context, params,
                        qqShareListener);
                pop_share.dismiss();
            }
        });
    }

    /*微信分享*/
    private IWXAPI api;
    /**
     * Written by the background thread in WXShare with the downloaded share image.
     */
    public Bitmap bitmap;

    /**
     * sharetype becomes "1" for the timeline and "2" for a chat. Without an image URL, the app
     * icon is the thumbnail and the request is sent at once; with one, a background thread fetches
     * and shrinks the image before sending.
     */
    private void WXShare(final boolean isPyq, final String url_share,
                         final String shareTitle, String talkContent, final String bitmapUrl) {
        if (isPyq) {
            BaseValue.sharetype = "1";
        } else {
            BaseValue.sharetype = "2";
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url_share;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = talkContent;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launch96);
        if (TextUtils.isEmpty(bitmapUrl)) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            msg.thumbData = byteArray;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "textcccc1111";
            req.message = msg;
            if (isPyq) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            api.sendReq(req);
        } else {
            // The image download runs off the calling thread. The request is sent from that
            // background thread once the thumbnail is ready.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bitmap = Bitmap_Uitls.GetLocalOrNetBitmap(context,
                            bitmapUrl);
                    // checkImageSize runs first, then getBitmapSmallerThan32 shrinks the result
                    // further before it becomes the message thumbnail.
                    Bitmap thumbData = Bitmap_Uitls.checkImageSize(bitmap);
                    Log.d("bitmapUrl", bitmapUrl);
                    Bitmap SamllethumbData = Bitmap_Uitls.getBitmapSmallerThan32(thumbData);
                    msg.setThumbImage(SamllethumbData);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "textcccc1111";
                    req.message = msg;
                    if (isPyq) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    api.sendReq(req);
                }
            }).start();
        }
    }

    /**
     * Uses the listener built by the latest setQQListener call, so initShare must run first.
     */
    private void doShareToQQ(Bundle params) {
        mTencent.shareToQQ((Activity) context, params,
                qqShareListener);
    }

}
