/*
 * Keeps a draggable floating button in the activity's window manager and opens an action popup
 * when it is tapped. createView must run before the other calls: it builds the FloatView, adds it,
 * and sets isDisplay, which removeView checks before tearing down. A tap adds a SecondFloatView
 * overlay, then where() reads the button's screen position to pick one of eight popups. The
 * popup's three entries start the text, picture or video posting screens. The popup, the overlay
 * and a 200 ms delayed task all share the popupWindow and secondFloatView fields, and each clears
 * the field it removes so the others skip it.
 */
package com.garviRia.view.dragview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.activity.EditTalkActivity;
import com.garviRia.main_page.sendTalk.activity.SeletePictureActivity;
import com.garviRia.main_page.sendTalk.activity.SeleteVideoActivity;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.BaseValue;

/**
 * Owns the floating button, its overlay and the single popup open at a time; all of its work
 * happens on the main thread.
 */
public class FloatManager {
	private Activity context;
	private PreferebceManager mPreferenceManager;
	private WindowManager windowManager;
	/**
	 * One LayoutParams instance is passed to both FloatView and SecondFloatView, so the
	 * SecondFloatView constructor overwrites the fields the button's window was added with.
	 */
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	private FloatView floatView = null;
	private SecondFloatView secondFloatView;
	
	/**
	 * Screen size in pixels, read once in the constructor; where() compares the button's position
	 * against these values.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * True between createView and removeView; it keeps the button from being added twice or
	 * removed when it is not attached.
	 */
	private boolean isDisplay = false;
	private int TopHeight = 0;
	private int BottomHeight = 0;
	private int postDelayedTime = 20;
	private boolean isHide;
	/**
	 * The popup currently shown, or null; dismissPopupWindow clears it, but the popup's own
	 * root-click handler dismisses it without clearing it.
	 */
	private PopupWindow popupWindow;
	private View popupView;
	private boolean isRight;
	/**
	 * Bound to the main looper so the delayed overlay cleanup runs on the UI thread; messages sent
	 * to it have no effect.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	/**
	 * Position codes returned by where(); the corner codes combine the edge numbers (TOP 3 with
	 * LEFT 1 gives 31), and 0 means no zone matched.
	 */
	private final int LEFT = 1;
	private final int RIGHT = 2;
	private final int TOP = 3;
	private final int BOTTOM = 4;
	private final int TOP_LEFT = 31;
	private final int TOP_RIGHT = 32;
	private final int BOTTOM_LEFT = 41;
	private final int BOTTOM_RIGHT = 42;

	/**
	 * Reads the screen size at construction, so a later rotation or resize is not reflected in
	 * where().
	 */
	public FloatManager(Activity context) {
		this.context = context;
		mPreferenceManager = new PreferebceManager(context);
		windowManager = (WindowManager) context.getSystemService("window");
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		TopHeight = 48;
		BottomHeight = 60;

	}

	/**
	 * Show and Hide only change visibility; the window stays attached and isDisplay is unchanged.
	 */
	public void Show() {
		if (floatView != null)
			floatView.setVisibility(View.VISIBLE);
	}

	public void Hide() {
		if (floatView != null)
			floatView.setVisibility(View.GONE);
	}

	public void createView() {
		if (!isDisplay) {
			floatView = new FloatView(context, windowParams, windowManager);
			floatView.setNoDuplicateClickListener(floatViewClick);
			windowManager.addView(floatView, windowParams);
			isDisplay = true;
		}
	}

	/**
	 * Dismissing the popup may run its OnDismissListener, which already removes the overlay and
	 * nulls secondFloatView; the inner null check prevents a second removeView on the same view.
	 * The button is removed last.
	 */
	public void removeView() {
		if (isDisplay) {
			floatView.cancelTimerCount();
			if(secondFloatView != null){
				this.dismissPopupWindow();
				if(secondFloatView != null){
					windowManager.removeView(secondFloatView);
				}
				secondFloatView = null;
			}
			windowManager.removeView(floatView);
			isDisplay = false;
		}
	}
	/**
	 * Runs on a tap of the floating button and is the only place that creates the overlay and a
	 * popup.
	 */
	private NoDuplicateClickListener floatViewClick = new NoDuplicateClickListener() {
		
		@Override
		public void onNoDulicateClick(final View v) {
			// When the token equals this literal, only a toast is shown and no overlay or popup is
			// created.
			if (BaseValue.token.equals("112")) {
				ToastUtil.show(context, YrldUtils.noLoading);
			}else {
				// The overlay is created and added before the popup so that it lies below the
				// popup window.
				secondFloatView = new SecondFloatView(context, windowParams, windowManager);
				secondFloatView.setOnClickListener(new NoDuplicateClickListener() {
						@Override
						public void onNoDulicateClick(View v) {
						dismissPopupWindow();
						// After 200 ms the float button's timer restarts, and an overlay that no
						// popup removed (where() gave 0) is removed and its reference cleared.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								floatView.startTimerCount();
								if(secondFloatView != null){
									windowManager.removeView(secondFloatView);
								}
								secondFloatView = null;
							}
						}, 200);
					}
				});
				windowManager.addView(secondFloatView, windowParams);
				// If where() returns 0, no popup is built and the overlay stays until it is
				// tapped.
				switch (where()) {
				case LEFT:
					Left(v);
					break;
				case RIGHT:

					Right(v);
					break;
				case TOP:
					Top(v);
					break;
				case BOTTOM:
					Bottom(v);
					break;
				case TOP_LEFT:
					Top_Left(v);
					break;
				case TOP_RIGHT:
					Top_Right(v);
					break;
				case BOTTOM_LEFT:
					Bottom_Left(v);
					break;
				case BOTTOM_RIGHT:
					Bottom_Right(v);
					break;
				}
				// The listener is attached after the switch, so it belongs to the popup just shown
				// and removes the overlay however that popup closes.
				if(popupWindow != null){
					popupWindow.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							if(secondFloatView != null){
								windowManager.removeView(secondFloatView);
								secondFloatView = null;
							}
						}
					});
				}
				
			}
		}                                                                                                            
	 };
	/**
	 * Classifies the button's on-screen top-left corner. Side cases need x exactly 0 or exactly
	 * screenWidth minus the 40 dp button width, and y strictly between 134 dp from the top and 159
	 * dp above the bottom. For example, if dip2px(40) is 120 on a 1080 px wide screen, RIGHT
	 * requires x == 960. TOP and BOTTOM need x strictly between 119 dp and screenWidth minus 159
	 * dp. A value exactly on any threshold matches no branch, so the result is 0.
	 */
	private int where() {
		int[] location = new int[2];
		int y;
		int x;
		floatView.getLocationOnScreen(location);

		x = location[0];
		y = location[1];
		int direction = 0;
		Log.d("dragview", "X = " + x + ",Y = " + y);
		if (x == 0 && y > DensityUtil.dip2px(context, 134) && y < screenHeight - DensityUtil.dip2px(context, 159)) {
			direction = LEFT;
		}else if (x == screenWidth - DensityUtil.dip2px(context, 40) && y > DensityUtil.dip2px(context, 134) && y < screenHeight - DensityUtil.dip2px(context, 159)) {
			direction = RIGHT;
		}else if (y < DensityUtil.dip2px(context, 134) && x > DensityUtil.dip2px(context, 119) && x < screenWidth - DensityUtil.dip2px(context, 159)) {
			direction = TOP;
		}else if (y > screenHeight - DensityUtil.dip2px(context, 159) && x > DensityUtil.dip2px(context, 119)  && x < screenWidth - DensityUtil.dip2px(context, 159)) {
			direction = BOTTOM;
		}else if(x == 0 && y < DensityUtil.dip2px(context, 134)){
			direction = TOP_LEFT;
		}else if(x == screenWidth - DensityUtil.dip2px(context, 40) && y < DensityUtil.dip2px(context, 134)){
			direction = TOP_RIGHT;
		}else if(x == 0 && y > screenHeight - DensityUtil.dip2px(context, 159)){
			direction = BOTTOM_LEFT;
		}else if(x == screenWidth - DensityUtil.dip2px(context, 40) && y > screenHeight - DensityUtil.dip2px(context, 159)){
			direction = BOTTOM_RIGHT;
		}
		return direction;
	}
	
	/**
	 * 关闭popupWindow
	 */
	private void dismissPopupWindow() {
		if(popupWindow != null){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * 关闭定时器
	 */
	public void cancelTimerCount() {
		if (floatView != null) {
			floatView.cancelTimerCount();
			floatView.cancelSecondTimerCount();
		}
	}
	
	/**
	 * 浮窗在手机右边中间显示
	 * @param v
	 */
	private void Right(View v) {
		View popView = YrldUtils.getView(context, R.layout.pop_sendtalkabout);
		popupWindow = new PopupWindow(popView,DensityUtil.dip2px(context,119), ViewGroup.LayoutParams.WRAP_CONTENT);
		// 0xffffff as ARGB has alpha 0, so the background is transparent. Setting a background
		// together with setFocusable lets a tap outside the popup or Back close it, which then
		// fires the dismiss listener.
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// With clipping off, the popup may extend past the screen edges.
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.pop_talkabout);
		popupWindow.showAtLocation(v, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0);
		// A tap on the popup's empty area closes it, which in turn removes the overlay through the
		// OnDismissListener.
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ClickListner(popView);
	}
	
	/**
	 * 浮窗在手机左边中间显示
	 * @param v
	 */
	private void Left(View v) {
		View popView = YrldUtils.getView(context, R.layout.pop_sendtalkabout_left);
		popupWindow = new PopupWindow(popView,DensityUtil.dip2px(context,119), ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.pop_talkabout_left);
		popupWindow.showAtLocation(v, Gravity.LEFT|Gravity.CENTER_VERTICAL, 0, 0);
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ClickListner(popView);
	}
	
	/**
	 * 浮窗在手机上边中间显示
	 * @param v
	 */
	private void Top(View v) {
		View popView = YrldUtils.getView(context, R.layout.pop_sendtalkabout_top);
		// The top and bottom popups fix the height at 119 dp and let the width wrap, the reverse
		// of the side popups.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(context, 119));
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.pop_talkabout_top);
		popupWindow.showAtLocation(v, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ClickListner(popView);
	}
	
	/**
	 * 浮窗在手机下边中间显示
	 * @param v
	 */
	private void Bottom(View v) {
		View popView = YrldUtils.getView(context, R.layout.pop_sendtalkabout_bottom);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(context, 119));
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.pop_talkabout_bottom);
		popupWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ClickListner(popView);
	}
	
	/**
	 * 浮窗在手机左上角显示
	 * @param v
	 */
	private void Top_Left(View v) {
		View popView = YrldUtils.getView(context, R.layout.pop_sendtalkabout_top_left);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.pop_talkabout_top_left);
		popupWindow.showAtLocation(v, Gravity.TOP|Gravity.LEFT, 0, 0);
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ClickListner(popView);
	}
	
	/**
	 * 浮窗在手机右上角显示
	 * @param v
	 */
	private void Top_Right(View v){
		View popView = YrldUtils.getView(context, R.layout.pop_sendtalkabout_top_right);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.pop_talkabout_top_right);
		popupWindow.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, 0, 0);
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ClickListner(popView);
	}
	
	/**
	 * 浮窗在手机左下角显示
	 * @param v
	 */
	private void Bottom_Left(View v) {
		View popView = YrldUtils.getView(context, R.layout.pop_sendtalkabout_bottom_left);
		// The bottom corner popups fix the height at 134 dp, matching the top threshold that
		// where() uses.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(context, 134));
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.pop_talkabout_bottom_left);
		popupWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.LEFT, 0, 0);
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ClickListner(popView);
	}
	
	/**
	 * 浮窗在手机右下角显示
	 * @param v
	 */
	private void Bottom_Right(View v) {
		View popView = YrldUtils.getView(context, R.layout.pop_sendtalkabout_bottom_right);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(context, 134));
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.pop_talkabout_bottom_right);
		popupWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ClickListner(popView);
	}
	
	/**
	 * 三个按钮的设置
	 * @param popView
	 */
	private void ClickListner(View popView){
		RelativeLayout post_talk_txt = (RelativeLayout) popView.findViewById(R.id.post_talk_txt);
		RelativeLayout post_talk_pic = (RelativeLayout) popView.findViewById(R.id.post_talk_pic);
		RelativeLayout post_talk_vid = (RelativeLayout) popView.findViewById(R.id.post_talk_vid);
		post_talk_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each entry closes the popup, restarts the button's timer, then opens a screen.
				// Only the text entry passes a talktype extra.
				dismissPopupWindow();
				floatView.startTimerCount();
				Intent intent2 = new Intent(context, EditTalkActivity.class);
				intent2.putExtra(EditTalkActivity.talktype, EditTalkActivity.TEXT);
				context.startActivity(intent2);
			}
		});
		post_talk_vid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
				floatView.startTimerCount();
				Intent intent2 = new Intent(context, SeleteVideoActivity.class);
				context.startActivity(intent2);
			}
		});
		post_talk_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
				floatView.startTimerCount();
				Intent intent = new Intent(context, SeletePictureActivity.class);
				context.startActivity(intent);
			}
		});
	}
}
