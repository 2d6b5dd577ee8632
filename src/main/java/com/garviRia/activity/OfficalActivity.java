/*
 * Shows an official post identified by the "oid" extra. onCreate restores the shared token when
 * the activity is recreated, binds the back button and requests the post through NetInfoUitls. The
 * callback parses the reply with Gson and acts only on failures: an error toast, or a deletion
 * notice when flag is "2". onSaveInstanceState writes the token that onCreate reads back.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.R;
import com.garviRia.Adapter.TalkDetail_Adapter;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.TalkDetailInfo;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.CacheImageViewNotCircle;
import com.garviRia.view.ImageViewPlus;

public class OfficalActivity extends Activity {

	/**
	 * Replaced by the "oid" extra in onCreate, which is null if the extra is absent.
	 */
	private String oid = "";
	private TalkDetail_Adapter adapter;
	private PullToRefreshListView listview;

	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offical);
		// Restores the token saved in onSaveInstanceState; "112" is used when the key is missing
		// from the bundle.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		findId();
		setListener();
		// Read after the views are set up and before the request, which sends it.
		oid = getIntent().getStringExtra("oid");
		getInfofromOffical();

	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back);

	}

	private void setListener() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OfficalActivity.this.finish();
			}
		});

	}

	private void getInfofromOffical() {
		// UI work from this callback is posted with runOnUiThread.
		NetInfoUitls.getTalkaboutOfficialDetail(oid, new PostComplete() {

			@Override
			public void onComplete(String result) {
				Gson gs = new Gson();
				final TalkDetailInfo info = gs
						.fromJson(result, TalkDetailInfo.class);
				int Error = info.getError();
				final String flag = info.getFlag();
				// With error 1 only flag "2" has an effect, showing the deleted notice; flag "1"
				// and other flags leave the screen unchanged.
				if (Error == 1) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (!flag.equals("1")) {
								if (flag.equals("2")) {
									YrldUtils.alreadyDetel(OfficalActivity.this,
											"该条说说已被删除");
								}
							}

						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(OfficalActivity.this, YrldUtils.errorInfo);
						}
					});

				}

			}
		});

	}

	/**
	 * Inflates the talk-detail item layout, looks up its views and reads the author and content
	 * fields from info into local variables.
	 */
	private void InitHeadInfo(final TalkDetailInfo.result info) {
		View v = YrldUtils.getView(this, R.layout.items_talkabout_detail);

		RelativeLayout shareLayout = (RelativeLayout) v
				.findViewById(R.id.shareR);
		RelativeLayout commentLayout = (RelativeLayout) v
				.findViewById(R.id.commentR);
		ToggleButton likeButton = (ToggleButton) v.findViewById(R.id.likeBtn);
		TextView shareNumView = (TextView) v.findViewById(R.id.shareNum);
		TextView commentNumView = (TextView) v.findViewById(R.id.commentNum);
		TextView likeNumView = (TextView) v.findViewById(R.id.likeNum);
		ImageViewPlus headImage = (ImageViewPlus) v
				.findViewById(R.id.heard_img_detail);
		TextView nickNameView = (TextView) v.findViewById(R.id.nick_name);
		TextView contentView = (TextView) v.findViewById(R.id.content_shuoshuo);
		TextView contentNymView = (TextView) v.findViewById(R.id.content_num);
		ImageView genderView = (ImageView) v.findViewById(R.id.gender);
		TextView timeView = (TextView) v.findViewById(R.id.time);
		TextView fromPhoneView = (TextView) v.findViewById(R.id.fromphone);
		CacheImageViewNotCircle videoImage = (CacheImageViewNotCircle) v
				.findViewById(R.id.video_img);
		MyGridView gridPicView = (MyGridView) v
				.findViewById(R.id.grid_pic_detail);
		final ImageView popTalkView = (ImageView) v.findViewById(R.id.pop_talk);

		final String id = info.getId();
		String nickName = info.getMemnickname();
		String content = info.getTacontent();
		final String mId = info.getTamemid();
		String headUrl = info.getMemimageurl();
		String gender = info.getMemgender();
		String label = info.getMemintro();
		String device = info.getFnamenote();
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the shared token so onCreate can restore it if the activity is recreated.
		outState.putString("basetoken", BaseValue.token);
	}

}
