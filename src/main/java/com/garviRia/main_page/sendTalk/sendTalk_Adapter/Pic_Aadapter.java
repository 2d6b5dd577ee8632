/*
 * Presents gallery images as a three-column checkable grid and tracks which paths the user picked.
 * getView recycles rows through Holder, loads each path with LoadImage and binds a checkbox
 * listener. That listener updates the global BaseValue.piccount, the public info list of chosen
 * paths and the item's own checked flag. A cap of nine is enforced by undoing a selection after it
 * is counted. The optional onCheckedCompelete callback fires after each user-driven change.
 */
package com.garviRia.main_page.sendTalk.sendTalk_Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.bean.ImageModel;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.imageCache.LoadImage;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class Pic_Aadapter extends MyBaseAdapter<ImageModel> {
	public int count = 0;
	private int screenWidth;
	private int screenHeight;
	private Context context;
	/**
	 * Chosen paths in tap order; they are added and removed in the same branches that change
	 * BaseValue.piccount.
	 */
	public List<String> info;
	private LoadImage loadImage;

	private boolean isFling;// 速度是否够快能否移动

	public boolean isFling() {
		return isFling;
	}

	public void setFling(boolean isFling) {
		this.isFling = isFling;
	}

	public void clearCache() {
		loadImage.getCache().clear();
	}

	public void stopLoading() {
		loadImage.stop();
	}

	public Pic_Aadapter(Context context) {
		super(context);
		this.context = context;
		info = new ArrayList<String>();
		this.screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		this.screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();

		// LoadImage receives the context cast to Activity, so this adapter also requires an
		// Activity.
		loadImage = new LoadImage((Activity) context);

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_pic, null);
			h = new Holder();
			h.img = (ImageView) convertView.findViewById(R.id.pic_show);

			ViewGroup.LayoutParams layoutParams = h.img.getLayoutParams();
			// Cell side is a third of the screen width, e.g. 1080 px gives 360 px squares; set
			// only on first inflation, since recycled rows keep their params.
			layoutParams.width = screenWidth / 3;
			layoutParams.height = screenWidth / 3;
			h.img.setLayoutParams(layoutParams);
			h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

			h.cb = (CheckBox) convertView.findViewById(R.id.ischoose);
			h.alf = (TextView) convertView.findViewById(R.id.alf_pic);

			convertView.setTag(h);

		} else {
			h = (Holder) convertView.getTag();
		}
		final ImageModel picInfo = getItem(position);
		final String path = picInfo.getPath();

		loadImage.loadImage(path, h.img);

		// The overlay is set here from the stored checked state of this item.
		h.alf.setAlpha(picInfo.getIsChecked() ? 0.4f : 0.0f);
		final TextView alf = h.alf;
		// A new listener is attached on every bind, replacing the one from the item this recycled
		// row showed before, so callbacks refer to this position's path and model.
		h.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {

				// A broken file has its tick reversed, which calls this listener again with
				// isChecked false.
				if (!isPicture(path)) {
					ToastUtil.show(mContext, "图片已损坏");
					cb.setChecked(false);

				}

				else {
					// isPressed is false for setChecked calls made by code, so rebinding a row
					// leaves the counter and the info list alone.
					if (cb.isShown() && cb.isPressed()) {
						if (cb.isChecked()) {
							BaseValue.piccount++;
							alf.setAlpha((float) 0.4);
							info.add(path);

						} else {
							BaseValue.piccount--;
							info.remove(path);
							alf.setAlpha((float) 0.0);

						}

						// The count is raised before this check, so a tenth tick takes it to 10,
						// enters this branch and is rolled back to 9; the listener is removed
						// around setChecked so the rollback does not re-enter this method.
						if (BaseValue.piccount > 9) {
							ToastUtil.show(context, "最多只能选择9张图片");
							isChecked = false;
							alf.setAlpha((float) 0);
							BaseValue.piccount--;
							info.remove(path);
							cb.setOnCheckedChangeListener(null);
							cb.setChecked(isChecked);
							cb.setOnCheckedChangeListener(this);
						}

						if (oncheckedcompelete != null) {
							oncheckedcompelete.oncheckedCompelete();
						}

					}

					Log.d("yrldcountafter", "" + BaseValue.piccount);
					// Runs for both tapped and programmatic changes, so the model follows the
					// state the checkbox ends in; after a rollback isChecked was already forced to
					// false.
					picInfo.setIsChecked(isChecked);

				}

			}
		});

		// Restoring the state fires the new listener only when it differs from the recycled row's
		// state; since nothing is pressed, that just runs the picture check and stores the same
		// flag again.
		h.cb.setChecked(picInfo.getIsChecked());

		return convertView;
	}

	private onCheckedCompelete oncheckedcompelete;

	public void setOncheckedcompelete(onCheckedCompelete oncheckedcompelete) {
		this.oncheckedcompelete = oncheckedcompelete;
	}

	public interface onCheckedCompelete {
		public void oncheckedCompelete();
	};

	class Holder {
		ImageView img;
		CheckBox cb;
		TextView alf;

	}

	// 判断图片是不是正常
	private boolean isPicture(String filePath) {
		boolean isPic = true;

		BitmapFactory.Options options = null;
		if (options == null) {
			options = new BitmapFactory.Options();
		}

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// With bounds-only decoding, outWidth and outHeight stay at -1 when the file cannot be
		// read as an image, so -1 is the broken marker; mCancel covers a cancelled decode.
		if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
			isPic = false;
		}
		return isPic;
	}

}
