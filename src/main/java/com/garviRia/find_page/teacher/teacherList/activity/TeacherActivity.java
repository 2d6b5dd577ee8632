/*
 * Hosts a teacher list with two tabs, ranked by popularity or by distance, and links to a teacher
 * search. On a fresh start it places the popularity fragment in the container. Tab changes then
 * hide both fragments and show or lazily add the chosen one, so each tab's fragment keeps its
 * state. Each fragment is built with the current sort order and the coordinates taken from the
 * launching intent. The shared token is written into the saved state and read back when the
 * activity is recreated.
 */
package com.garviRia.find_page.teacher.teacherList.activity;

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

import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherList.fragment.Teacher_fragment;
import com.garviRia.main_page.search.activity.YrldSearchActivity;
import com.garviRia.utils.BaiduMapUtils;
import com.garviRia.yrld.base.BaseValue;

/**
 * @Description: 老师页的主页面
 */
public class TeacherActivity extends FragmentActivity {

	private RadioGroup mRadioGroup;
	private ImageView back_img;
	private ImageView searchTeacher;
	/**
	 * Fragment tags, reused by findFragmentByTag to tell whether a tab's fragment already exists.
	 */
	public final static String popurlarFragment = "popurlarFragment";//人气
	public final static String distanceFragment = "distanceFragment";//距离
	
	
	private BaiduMapUtils mapUtils;
	/**
	 * Sort order passed to fragments and to search: "1" for the popularity tab and "2" for the
	 * distance tab. The tab listener updates it.
	 */
	private String queryorder = "1";
	/**
	 * Overwritten in onCreate from intent extras, and stays 0.0 when the launcher sends none.
	 */
	private double longitude = 0.0;
	private double latitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_find_activity);
		
		findId();
		setListener();
		
		longitude = getIntent().getDoubleExtra("longitude", 0.0);
		latitude = getIntent().getDoubleExtra("latitude", 0.0);
		
		// Only a fresh start adds the first fragment. After recreation the FragmentManager
		// restores the old fragments itself, so adding here would stack a second copy.
		if(savedInstanceState == null){
			
			FragmentManager fragmentManager = getSupportFragmentManager();
			Teacher_fragment fTeacher = new Teacher_fragment();
			Bundle data = new Bundle();
			data.putString("queryorder", queryorder);
			data.putDouble("latitude", latitude);
			data.putDouble("longitude", longitude);
			fTeacher.setArguments(data);
			fragmentManager.beginTransaction()
					.replace(R.id.container_teacher, fTeacher,popurlarFragment)
					.commit();
			
		}else if(savedInstanceState != null){//半途销毁的
			// Reads back the token that onSaveInstanceState stored, falling back to the given
			// default when the key is absent.
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		
	}
	
	private void findId() {
		back_img = (ImageView)findViewById(R.id.back_img_teacher);
		mRadioGroup = (RadioGroup)findViewById(R.id.rg_choose);
		 searchTeacher = (ImageView)findViewById(R.id.search_teacher);
	}

	private void setListener() {
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();//关闭销毁本Activity
			}
		});
		
		searchTeacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacherActivity.this,
						YrldSearchActivity.class);
				// The search screen gets the current tab's sort order and the same coordinates, so
				// its results match the list being viewed.
				intent.putExtra("queryorder",queryorder);
				intent.putExtra("longitude",longitude);
				intent.putExtra("latitude",latitude);
				intent.putExtra("type",1);
				startActivity(intent);
			}
		});
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				/**
				 * 监听选中状态改变，展示对应的 fragment
				 */
				
				if(checkedId != R.id.line_teacher){
					
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Teacher_fragment pTeacher = (Teacher_fragment) fm
							.findFragmentByTag(popurlarFragment);
					Teacher_fragment dTeacher = (Teacher_fragment) fm
							.findFragmentByTag(distanceFragment);
			
					// Hiding both before showing one leaves exactly one tab visible. The fragments
					// are only hidden, not removed, so their loaded data survives switching.
					if (pTeacher != null)
						ft.hide(pTeacher);
					if (dTeacher != null)
						ft.hide(dTeacher);

					/**
					 * 添加并显示当前选中的
					 */
					switch (checkedId) {
					case R.id.popurla_teacher:
						queryorder = "1";
						// The first visit to a tab creates its fragment with queryorder "1". Later
						// visits just show the existing instance.
						if (pTeacher == null) {
							pTeacher = new Teacher_fragment();
							Bundle data = new Bundle();
							data.putString("queryorder", queryorder);
							data.putDouble("latitude", latitude);
							data.putDouble("longitude", longitude);
							pTeacher.setArguments(data);
							ft.add(R.id.container_teacher, pTeacher,
									popurlarFragment);
						} else
							ft.show(pTeacher);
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
						} else
							ft.show(dTeacher);
						break;
					}
					// One commit applies the hide and show (or add) steps together.
					ft.commit();
					
				}
				
			}
		});
	}

	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		//页面销毁时，防止叠帧的现象
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			RadioButton mTab = (RadioButton) mRadioGroup.getChildAt(i);
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = fm
			.findFragmentByTag((String) mTab.getTag());
			FragmentTransaction ft = fm
			.beginTransaction();

			if (fragment != null) {
				// fragment已经存在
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
	    // Keeps the shared token across process death. onCreate restores it.
	    outState.putString("basetoken", BaseValue.token);
	}
	
}
