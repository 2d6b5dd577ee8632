/*
 * Loads one talk entry by the id passed in the launching Intent and reacts to the server's answer.
 * onCreate restores the shared static token, looks up and wires the back button, reads the extra
 * "oid", then starts the request. The callback parses the JSON with Gson into TalkDetailInfo and
 * posts each UI effect through runOnUiThread, so it runs on the main thread whatever thread
 * delivers the result. onSaveInstanceState and onCreate together carry BaseValue.token across
 * activity recreation under the key "basetoken".
 */
package com.garviRia.main_page.talkDetail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.main_page.talkDetail.adapter.TalkDetail_Adapter;
import com.garviRia.main_page.talkDetail.bean.TalkDetailInfo;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.CacheImageViewNotCircle;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

//微官方说说
public class OfficalActivity extends YrldBaseActivity {
	private ImageView back;
	private PullToRefreshListView listview;
	private TalkDetail_Adapter adapter;

	/**
	 * Starts as an empty string, but onCreate replaces it with the Intent extra, which is null
	 * when the launcher sent no "oid".
	 */
	private String oid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offical);
		// The bundle is non-null only when the activity is being recreated. The value written in
		// onSaveInstanceState goes back into the static token, and "112" is returned if the key is
		// absent.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}

		// findId must run before setListener, which dereferences back, and oid must be read before
		// getInfofromOffical sends it.
		findId();
		setListener();
		oid = getIntent().getStringExtra("oid");
		getInfofromOffical();
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OfficalActivity.this.finish();
			}
		});
	}

	/**
	 * Requests the detail for oid through NetInfoUitls and handles three outcomes: error 1 with a
	 * flag, any other error code, and a failed request.
	 */
	private void getInfofromOffical() {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.getTalkaboutOfficialDetail(oid, this,
				new PostComplete() {
					@Override
					public void onComplete(String result) {

						Gson gs = new Gson();
						final TalkDetailInfo info = gs.fromJson(result,
								TalkDetailInfo.class);
						// Copied into final locals so the Runnables below can capture them.
						final int Error = info.getError();
						final String flag = info.getFlag();

						// Trace: error 1 with flag "2" shows the deleted-entry message via
						// YrldUtils.alreadyDetel; error 1 with flag "1" or any other flag makes no
						// visible change here.
						if (Error == 1) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!flag.equals("1")) {
										if (flag.equals("2")) {// 已被删除
											YrldUtils.alreadyDetel(
													OfficalActivity.this,
													"该条说说已被删除");
										}
									}
								}
							});

						} else {
							// Any error value other than 1 shows the shared YrldUtils.errorInfo
							// toast, including 0 when the key was missing from the JSON.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(OfficalActivity.this,
											YrldUtils.errorInfo);
								}
							});
						}
					}

					@Override
					public void onFailed() {
						// A failed request shows the same toast as a non-1 error code, so the user
						// sees no difference between the two.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(OfficalActivity.this,
										YrldUtils.errorInfo);
							}
						});
					}
				});
	}

	/**
	 * Inflates items_talkabout_detail through YrldUtils.getView, looks up its header views, and
	 * reads author and content fields from mData into locals.
	 */
	private void InitHeadInfo(final TalkDetailInfo.result mData) {
		View v = YrldUtils.getView(OfficalActivity.this,
				R.layout.items_talkabout_detail);
		RelativeLayout shareR = (RelativeLayout) v.findViewById(R.id.shareR);
		RelativeLayout commentR = (RelativeLayout) v
				.findViewById(R.id.commentR);
		ToggleButton likeBtn = (ToggleButton) v.findViewById(R.id.likeBtn);
		// 转发数量
		TextView shareNum = (TextView) v.findViewById(R.id.shareNum);
		// 评论数量
		TextView commentNum = (TextView) v.findViewById(R.id.commentNum);
		// 点赞数量
		TextView likeNum = (TextView) v.findViewById(R.id.likeNum);

		// 头像
		ImageViewPlus heard_img = (ImageViewPlus) v
				.findViewById(R.id.heard_img_detail);
		// 昵称
		TextView nick_name = (TextView) v.findViewById(R.id.nick_name);
		// 说说内容
		TextView content_shuoshuo = (TextView) v
				.findViewById(R.id.content_shuoshuo);
		// 回复数量
		TextView content_num = (TextView) v.findViewById(R.id.content_num);
		// 性别
		ImageView gender = (ImageView) v.findViewById(R.id.gender);
		// 添加时间
		TextView time = (TextView) v.findViewById(R.id.time);
		// 来自手机
		TextView fromphone = (TextView) v.findViewById(R.id.fromphone);
		// 视频
		CacheImageViewNotCircle videoImg = (CacheImageViewNotCircle) v
				.findViewById(R.id.video_img);
		// 多图
		MyGridView grid_pic = (MyGridView) v.findViewById(R.id.grid_pic_detail);
		// 特效
		ImageView pop_talk = (ImageView) v.findViewById(R.id.pop_talk);

		String id = mData.getId();
		String memnickname = mData.getMemnickname();
		String tacontent = mData.getTacontent();
		String tamemid = mData.getTamemid();
		String memimageurl = mData.getMemimageurl();

		String memgender = mData.getMemgender();
		String memintro = mData.getMemintro();
		String fnamenote = mData.getFnamenote();
	}

	/**
	 * Pairs with the restore in onCreate: the static token is saved under "basetoken" so a
	 * recreated activity gets it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
	}
}
