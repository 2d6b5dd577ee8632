/*
 * Hosts two Teacher_fragment lists sorted by popularity or by distance, switched with a radio
 * group inside one container and kept alive by hiding rather than replacing. Coordinates from the
 * launching intent and the current sort order are passed to each fragment's arguments and to the
 * search screen. Fragments are looked up by tag, so the tag constants, each radio button's tag and
 * the transactions must agree, and onRestoreInstanceState re-hides the unchecked one after
 * recreation.
 */
package com.garviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garviRia.BaiduMap.BaiduMapUtils;
import com.garviRia.base.BaseValue;
import com.garviRia.fragment.Teacher_fragment;

/**
 * 导师发现的主页面
 * 
 * 
 */
public class TeacherActivity extends FragmentActivity {

	/**
	 * Tags under which the two fragments are added and later found again in the FragmentManager.
	 */
	public static final String popurlarFragment = "popurlarFragment";
	public static final String distanceFragment = "distanceFragment";

	// 控件
	private RadioGroup mRadioGroup; // 人气和距离排序的RadioGroup
	private ImageView back_img; // 返回键
	/**
	 * "1" selects the popularity order and "2" the distance order, per the radio cases below.
	 */
	private String queryorder = "1";
	private ImageView searchTeacher;
	private BaiduMapUtils mapUtils;
	private double longitude = 0.0;
	private double latitude =0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_find_activity);
		findId();
		setListener();

		// Missing extras give 0 for both coordinates.
		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);

		// The first fragment is added only on a fresh start, since after recreation the
		// FragmentManager brings back existing fragments; in that case only the token is restored.
		if (savedInstanceState == null) {
			// 默认显示popular推荐导师
			final FragmentManager fragmentManager = getSupportFragmentManager();
			Teacher_fragment fTeacher = new Teacher_fragment();
			Bundle data = new Bundle();
			data.putString("queryorder", queryorder);
			data.putDouble("latitude", latitude);
			data.putDouble("longitude", longitude);
			fTeacher.setArguments(data);
			fragmentManager.beginTransaction()
					.replace(R.id.container_teacher, fTeacher, popurlarFragment)
					.commit();

		} else if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
	}

	private void findId() {

		back_img = (ImageView) findViewById(R.id.back_img_teacher);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_choose);
		searchTeacher = (ImageView) findViewById(R.id.search_teacher);

	}

	private void setListener() {
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the search screen with type 1 and the currently chosen order and
				// coordinates.
				Intent intent = new Intent(TeacherActivity.this,
						YrldSearchActivity.class);
				intent.putExtra("queryorder", queryorder);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking line_teacher leaves the fragments as they are.
				if (checkedId == R.id.line_teacher) {
					return;
				}

				final FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Teacher_fragment pTeacher = (Teacher_fragment) fm
						.findFragmentByTag(popurlarFragment);
				Teacher_fragment dTeacher = (Teacher_fragment) fm
						.findFragmentByTag(distanceFragment);
				// Both fragments are hidden first, so exactly the chosen one is visible after the
				// commit.
				if (pTeacher != null) {
					ft.hide(pTeacher);
				}
				if (dTeacher != null) {
					ft.hide(dTeacher);
				}
				switch (checkedId) {

				case R.id.popurla_teacher:
					queryorder = "1";
					// Each fragment is created the first time its tab is chosen; later switches
					// show the existing instance, keeping its loaded list.
					if (pTeacher == null) {
						pTeacher = new Teacher_fragment();
						Bundle data = new Bundle();
						data.putString("queryorder", queryorder);
						data.putDouble("latitude", latitude);
						data.putDouble("longitude", longitude);
						pTeacher.setArguments(data);
						ft.add(R.id.container_teacher, pTeacher,
								popurlarFragment);
					} else {
						ft.show(pTeacher);
					}
					break;

				case R.id.distance_teacher:
					queryorder = "2";
					if (dTeacher == null) {
						dTeacher = new Teacher_fragment();
						Bundle data = new Bundle();
						data.putString("queryorder", queryorder);
						data.putDouble("latitude", latitude);
						data.putDouble("longitude", longitude);
						dTeacher.setArguments(data);
						ft.add(R.id.container_teacher, dTeacher,
								distanceFragment);
					} else {
						ft.show(dTeacher);
					}
					break;

				default:
					break;
				}
				ft.commit();
			}
		});

	}

	/**
	 * 恢复时隐藏未选中tab对应的fragment
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Each radio button's tag is used as a fragment tag, so only fragments whose tag matches a
		// button are hidden when their button is unchecked; one transaction is committed per
		// button.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			RadioButton mTab = (RadioButton) mRadioGroup.getChildAt(i);
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
			FragmentTransaction ft = fm.beginTransaction();
			if (fragment != null) {
				if (!mTab.isChecked()) {
					ft.hide(fragment);
				}
			}
			ft.commit();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the global token, which onCreate restores.
		outState.putString("basetoken", BaseValue.token);
	}

}
