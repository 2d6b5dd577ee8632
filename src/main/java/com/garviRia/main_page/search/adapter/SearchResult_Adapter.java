/*
 * Renders search results as talk posts: avatar, display name, relative time, gender icon, counts,
 * and text with the search keyword highlighted. Each post also shows a picture grid or a video
 * thumbnail, depending on its type. getView binds one NewTalkAbout.Result into the ViewHolder
 * stored on the recycled view and loads images through a shared BitmapUtils. setSearchText
 * supplies the keyword. Tapping a row opens TalkDetailActivity for the post, unless
 * BaseValue.token equals "112", in which case only a toast is shown.
 */
package com.garviRia.main_page.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.TalkPic_Adapter;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.CacheImageViewNotCircle;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResult_Adapter extends MyBaseAdapter<NewTalkAbout.Result> {

	public void setSearchText(String searchText) {
		this.SearchText = searchText;
	}
	
	/**
	 * The keyword to highlight in post text; setSearchText should supply it before the list is
	 * drawn.
	 */
	private String SearchText = "";
	private BitmapUtils bitmapUtils;
	/**
	 * Kept for the row click, which casts it to Activity to call startActivityForResult, so the
	 * adapter must be built with an Activity.
	 */
	private Context context;
	/**
	 * Holds the last parsed time difference in seconds and is overwritten by every row that is
	 * bound.
	 */
	private Integer sec;
	/**
	 * Reassigned to a fresh picture adapter for each picture post that is bound, so it only refers
	 * to the latest grid.
	 */
	private TalkPic_Adapter adapter;
	
	/**
	 * Maximum number of lines shown for text longer than 80 characters, which also shows the 全文
	 * label.
	 */
	private int hang = 4;

	public SearchResult_Adapter(Context context) {
		super(context);
        bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
        this.context = context;
	}
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final ViewHolder h;
		if (v == null) {
			v = inflater.inflate(R.layout.items_talkabout, null);
			h = new ViewHolder();
			// 初始化view
			h.head = (ImageView) v.findViewById(R.id.heard_img);
			h.nickName = (TextView) v.findViewById(R.id.nick_name);
			h.gender = (ImageView) v.findViewById(R.id.gender);
			h.time = (TextView) v.findViewById(R.id.time);
			h.typePhone = (TextView) v.findViewById(R.id.fromphone);
			h.content = (TextView) v.findViewById(R.id.content_shuoshuo);
			h.videoImg = (CacheImageViewNotCircle) v.findViewById(R.id.video_img);
			h.gv = (MyGridView) v.findViewById(R.id.grid_pic);
			h.share = (RelativeLayout) v.findViewById(R.id.shareR);
			h.comment = (RelativeLayout) v.findViewById(R.id.commentR);
			h.like = (ToggleButton) v.findViewById(R.id.likeBtn);
			h.shareNum = (TextView) v.findViewById(R.id.shareNum);
			h.commentNum = (TextView) v.findViewById(R.id.commentNum);
			h.likeNum = (TextView) v.findViewById(R.id.likeNum);
			h.comment_ed = (EditText) v.findViewById(R.id.comment_edit);
			h.pop = (ImageView) v.findViewById(R.id.pop_talk);
			h.talkabout = (RelativeLayout) v.findViewById(R.id.talkabout_layout);
			h.polic = (TextView) v.findViewById(R.id.police);
			h.video = (RelativeLayout) v.findViewById(R.id.vedio_rela);
			h.allcontent = (TextView) v.findViewById(R.id.allcontent);// 全文
			h.relation = (RelativeLayout)v.findViewById(R.id.relativeLayout2);
			v.setTag(h);
		} else {
			h = (ViewHolder) v.getTag();
		}
		// The like toggle only displays state here, so tapping it does not change it.
		h.like.setClickable(false);
		final NewTalkAbout.Result info = getItem(position);
		final String tid = info.getId();
		final String mid = info.getTamemid();
		final String userName = info.getMemnickname();// 昵称
		final String userNoteName = info.getFnamenote();// 昵称-备注
		String hurl = info.getMemimageurl();// 图片地址
		bitmapUtils.display(h.head, hurl);
		h.shareNum.setText(info.getShareCount());
		// Liked state is shown only when the token is not "112". A getLikeDetect value of "1"
		// checks the toggle, and anything else unchecks it.
		if (!BaseValue.token.equals("112")) {
			if (info.getLikeDetect().equals("1")) {
				h.like.setChecked(true);
			} else {
				h.like.setChecked(false);
			}
		}else {
			h.like.setChecked(false);
		}

		/*
		 * -----------------------------------------------------------------
		 * ---------------------------------------------------------------
		 * 文字的显示
		 */

		TextView content1 = h.content;

		String content = info.getTacontent();// 获取传回来的content数据
		// 1.获取ssb控件，要对传过来的数据进行加工，首先这里要对其判断一下，判断是否包含搜索内容，如果包含要设置样式
		List<Integer> starts = YrldUtils.getSonStringInParentString(content,
				SearchText);
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		for (int i = 0; i < starts.size(); i++) {
			int fstart = starts.get(i);
			int fend = fstart + SearchText.length();

			// 这里 ForegroundColorSpan表示前景色，用于高亮搜索关键字
			style.setSpan(new ForegroundColorSpan(0xFF06B5FB), fstart, fend,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		content1.setText(style);
		// Text of up to 80 characters hides the 全文 label. Longer text shows the label and caps the
		// view at hang lines, which is 4.
		if (content.length() <= 80) {
			h.allcontent.setVisibility(View.GONE);
		} else {
			h.allcontent.setVisibility(View.VISIBLE);
			content1.setMaxLines(hang);
		}
		h.allcontent.setText("全文");

		// A missing count shows "0" rather than null text.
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
		/*
		 * -----------------------------------------------------------昵称的显示
		 */
		if (userNoteName == null) {
			// A non-empty note name takes precedence over the nickname; a null or empty note falls
			// back to the nickname.
			h.nickName.setText(userName);
		} else {
			if (!userNoteName.equals("")) {
				h.nickName.setText(userNoteName);
			} else {
				h.nickName.setText(userName);
			}
		}
		/*
		 * -----------------------------------------------------------时间的显示
		 */
		if (info.getTimedifference() != null
				&& !info.getTimedifference().equals("")) {
			// Integer.valueOf throws NumberFormatException on non-numeric text. Labels use integer
			// division: 45 gives 刚刚, 150 gives 2分钟前, 5400 gives 1小时前 and 90000 gives 1天前.
			sec = Integer.valueOf(info.getTimedifference());
			if (sec < 60) {
				h.time.setText("刚刚");
			} else if (sec < 3600) {
				h.time.setText(sec / 60 + "分钟前");
			} else if (sec < 24 * 60 * 60) {
				h.time.setText(sec / 3600 + "小时前");
			} else {
				h.time.setText(sec / (24 * 60 * 60) + "天前");
			}
		} else {
			// A missing or empty time difference is shown as 刚刚.
			h.time.setText("刚刚");
		}

		/* -----------------------------------------------------------性别的显示 */
		if (info.getMemgender() != null) {
			// "W" and the empty string both get the woman icon and "M" gets the man icon. Any
			// other value keeps the icon already on the view.
			if (info.getMemgender().equals("W")) {
				h.gender.setImageResource(R.mipmap.main_iconwoman);
			} else if (info.getMemgender().equals("M")) {
				h.gender.setImageResource(R.mipmap.main_iconman);
			} else if (info.getMemgender().equals("")) {
				h.gender.setImageResource(R.mipmap.main_iconwoman);
			}
		}
		/* -----------------------------------------------------------说说类型的选择 */
		h.type = info.getTatype();
		// Type 1 hides all media, type 2 shows the picture grid and type 3 shows the video area.
		// Any other value leaves visibility as it was.
		if (h.type == 1) {
			h.video.setVisibility(View.GONE);
			h.videoImg.setVisibility(View.GONE);
			h.gv.setVisibility(View.GONE);
		} else if (h.type == 2) {
			h.video.setVisibility(View.GONE);
			h.videoImg.setVisibility(View.GONE);
			h.gv.setVisibility(View.VISIBLE);

			// A new TalkPic_Adapter per bind keeps pictures from a recycled row out of this grid.
			adapter = new TalkPic_Adapter(context);
			h.gv.setAdapter(adapter);

			List<NewTalkAbout.Result.Sonpic> picInfo = info.getSonpic();
			// 小图片地址
			String smallurl;
			List<String> filePath = new ArrayList<String>();
			for (NewTalkAbout.Result.Sonpic Picurl : picInfo) {
				// Each picture URL comes from the first size entry when that entry's ptypeid
				// equals "001", and otherwise from the second entry. So a Sonpic whose first entry
				// does not match needs at least two sizes.
				if (Picurl.getPicsize().get(0).getPtypeid().equals("001")) {
					smallurl = Picurl.getPicsize().get(0).getPsurl();
					filePath.add(smallurl);
				} else {
					smallurl = Picurl.getPicsize().get(1).getPsurl();
					filePath.add(smallurl);
				}

			}
			adapter.addDataList(filePath);
			adapter.notifyDataSetChanged();
		} else if (h.type == 3) {
			h.video.setVisibility(View.VISIBLE);
			h.gv.setVisibility(View.GONE);
			Log.d("yrldvid", info.toString());

			h.videoImg.setVisibility(View.VISIBLE);
			// Only the first Vinfo entry is used, and a null thumbnail URL falls back to the
			// placeholder picture.
			if (info.getVinfo() != null) {
				h.videoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Log.d("yrldurlimg", String.valueOf(info.getVinfo().get(0).getTvimageurl()));
				String urlpic = info.getVinfo().get(0).getTvimageurl();
				if (info.getVinfo().get(0).getTvimageurl() != null) {
					bitmapUtils.display(h.videoImg, urlpic);
				} else {
					h.videoImg.setImageResource(R.mipmap.picture);
				}

			}
		}
		/* -----------------------------------------------------------设置点击事件 */
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the post id as talkId and isLDM as true. Request code 1 lets the hosting
				// activity receive the result in onActivityResult.
				Intent intent = new Intent(context,TalkDetailActivity.class);
				intent.putExtra("talkId",info.getId());
				intent.putExtra("isLDM",true);
				if(!BaseValue.token.equals("112")){
					((Activity)context).startActivityForResult(intent,1);
				}else{
					ToastUtil.show(context, YrldUtils.noLoading);
				}
			}
		});
		return v;
	}

	static class ViewHolder {
		ImageView head;
		ImageView pop;
		ImageView gender;
		TextView nickName;
		TextView time;
		TextView typePhone;
		TextView content;
		RelativeLayout share;
		RelativeLayout comment;
		RelativeLayout talkabout;
		TextView shareNum;
		TextView commentNum;
		ToggleButton like;
		TextView likeNum;
		EditText comment_ed;
		TextView polic;
		RelativeLayout video;
		CacheImageViewNotCircle videoImg;
		MyGridView gv;
		RelativeLayout relation;
		String vid;
		/**
		 * Copied from the item's tatype on every bind and used to pick the media layout.
		 */
		int type;
		TextView allcontent;// 全文展示
	}
}
