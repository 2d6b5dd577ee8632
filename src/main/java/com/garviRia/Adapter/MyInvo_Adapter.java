/*
 * Lists the user's comments, each paired with the post it was made on. A tap opens that post, and
 * a long press deletes the comment. getView fills a recycled row from the comment and its
 * talkinfo, choosing the thumbnail by post type. It sets both handlers inside a try block, so a
 * malformed item produces a blank row with no handlers. deleteComment sends its request on a
 * worker thread and updates the inherited list and the popup on the UI thread. The context must be
 * an Activity whose layout contains myInvo_layout.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.activity.TalkDetail;
import com.garviRia.base.BaseValue;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.MyComment;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.Pop_down;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInvo_Adapter extends MyBaseAdapter<MyComment.Result> {
	private BitmapUtils bitmapUtils;
	private int hang = 4;
	private Context context;

	public MyInvo_Adapter(Context context) {
		super(context);
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_mycomment, null);
			h.comment = (TextView) convertView.findViewById(R.id.comment);
			h.time = (TextView) convertView.findViewById(R.id.time);
			h.isVid = (ImageView) convertView.findViewById(R.id.isVid);// 播放视频键
			h.pic = (ImageView) convertView.findViewById(R.id.commentimg);
			h.content = (TextView) convertView.findViewById(R.id.content);
			h.nickName = (TextView) convertView.findViewById(R.id.nickName);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// This is set on every bind so the thumbnail fills its box whatever the source image size.
		h.pic.setScaleType(ScaleType.CENTER_CROP);
		final MyComment.Result info = getItem(position);
		String cmdfkid = info.getCmdfkid();
		// Any exception in this block is ignored. The row is then returned cleared, with no
		// click handlers.
		try {
			final String id = cmdfkid;
			// If getTalkinfo returns null, this line throws and control goes to the catch block
			// below.
			int type = info.getTalkinfo().getTatype();
			h.nickName.setText(info.getTalkinfo().getMemnickname());
			h.time.setText(info.getAddtime());
			// cmdtype "1" shows the comment text and "2" shows a voice-message placeholder. Any
			// other value leaves the recycled row's earlier comment text.
			if (info.getCmdtype().equals("1")) {
				h.comment.setText(info.getCmdcontent());
			} else if (info.getCmdtype().equals("2")) {
				h.comment.setText("[语音消息]");
			}
			h.content.setText(info.getTalkinfo().getTacontent());
			// Type 1 shows the app icon and hides the play marker, 2 loads psurl, and 3 loads the
			// video thumbnail and shows the play marker. Any other value leaves both views as the
			// recycled row had them.
			switch (type) {
			case 1:
				h.isVid.setVisibility(View.GONE);
				h.pic.setImageResource(R.drawable.ic_launch96);
				break;

			case 2:
				String imgUrl = info.getTalkinfo().getPsurl();
				bitmapUtils.display(h.pic, imgUrl);
				h.isVid.setVisibility(View.GONE);
				break;

			case 3:
				h.isVid.setVisibility(View.VISIBLE);
				bitmapUtils.display(h.pic, info.getTalkinfo().getTvimageurl());
				break;
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, TalkDetail.class);
					// The post is identified by the comment's cmdfkid, which is passed as talkId.
					intent.putExtra("talkId", id);
					intent.putExtra("isLDM", true);
					// The post opens only when the static token differs from "112"; otherwise the
					// login prompt is shown. Request code 1 lets the hosting Activity react when
					// the user returns.
					if (!BaseValue.token.equals("112")) {
						((Activity) context).startActivityForResult(intent, 1);
					} else {
						ToastUtil.show(context, "请登录");
					}
				}
			});

			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					final View v = YrldUtils.getView(context,
							R.layout.pop_saveimage);
					final Button done = (Button) v
							.findViewById(R.id.saveimage);
					// The save-image popup layout is reused, with its action button relabelled for
					// deleting.
					done.setText("删除");
					final Button cancel = (Button) v.findViewById(R.id.cancel);
					final Pop_down pop = new Pop_down(context, v);
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							pop.dismiss();
						}
					});
					done.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							deleteComment(info, position, pop);
						}
					});
					pop.showAtLocation(
							((Activity) context)
									.findViewById(R.id.myInvo_layout),
							Gravity.CENTER, 0, 0);
					// Returning true consumes the long press, so the row's click handler does not
					// also fire.
					return true;
				}
			});

		} catch (Exception e) {
			h.nickName.setText("");
			h.time.setText("");
			h.comment.setText("");
			h.content.setText("");
			h.pic.setImageDrawable(null);
			h.isVid.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView isVid;
		ImageView pic;
		TextView nickName;
		TextView content;
		TextView time;
		TextView comment;

	}

	/**
	 * Deletes the comment by sending both id and cmdfkid. On flag "1" the deleted item is
	 * removed from the list. The popup stays open if the response cannot be parsed.
	 */
	private void deleteComment(final MyComment.Result info,
			final int position, final Pop_down pop) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				String url = "http://api.server.example:8060/yrldService/comment/deleteCommentById.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", info.getId());
				map.put("cmdfkid", info.getCmdfkid());
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				try {
					JSONObject js = new JSONObject(result);
					final String msg = js.getString("msg");
					final String flag = js.getString("flag");
					// When error is not 1, the code shows msg and closes the popup. When error is
					// 1, the toast and dismissal happen whatever the flag is, and only flag "1"
					// removes the item.
					if (js.getInt("error") == 1)
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (flag.equals("1")) {
									// The item is removed by object, so the captured position is
									// not needed to find it.
									list.remove(info);
									notifyDataSetChanged();
								}
								ToastUtil.show(context, msg);
								pop.dismiss();
							}
						});
					else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(context, msg);
								pop.dismiss();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Thread t = new Thread(r);
		t.start();
	}

}
