/*
 * Shows a two-page swipeable intro screen in which each page carries its own skip text that opens
 * LDMainActivity and closes this screen. onCreate inflates both pages first, then looks up the
 * views, attaches the listeners and fills the pager adapter. The adapter keeps the two inflated
 * View instances in a list and hands the same instances to the ViewPager.
 */
package com.garviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.menu.LDMainActivity;
import com.garviRia.yrld.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AdActivity extends BaseActivity {
	private ViewPager vp_ad;
	private View v_ad1,v_ad2;
	private LayoutInflater inflater;
	private TextView tx_jump,tx_jump2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		inflater=LayoutInflater.from(this);
		v_ad1 = inflater.inflate(R.layout.ad_view_layout, null);
		v_ad2 = inflater.inflate(R.layout.ad2_view_layout, null);
		// This must run after both pages are inflated, because the two skip views are looked up
		// inside v_ad1 and v_ad2. It must also run before setListener, which would otherwise hit
		// null fields.
		findId();
		setListener();
		Adapter_vp_ad adapter = new Adapter_vp_ad();
		vp_ad.setAdapter(adapter);
		// The pages are added after setAdapter, so the notifyDataSetChanged call below is what
		// makes the pager see a count of 2.
		adapter.addView(v_ad1);
		adapter.addView(v_ad2);
		adapter.notifyDataSetChanged();
	}
	private void setListener() {
		tx_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AdActivity.this,LDMainActivity.class));
				// finish removes this screen from the back stack, so Back from the main screen
				// does not return here.
				finish();
			}
		});
		tx_jump2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AdActivity.this,LDMainActivity.class));
				finish();
				
			}
			
		});
	}
	private void findId() {
		vp_ad=(ViewPager) findViewById(R.id.vp_ad);
		tx_jump=(TextView) v_ad1.findViewById(R.id.ad_jump);
		tx_jump2=(TextView) v_ad2.findViewById(R.id.ad_jump2);
	}
	/**
	 * The adapter holds prebuilt views rather than creating them. instantiateItem attaches the
	 * stored view and returns it as the key, so the identity check in isViewFromObject matches.
	 * destroyItem detaches that same view again.
	 */
	class Adapter_vp_ad extends PagerAdapter{
		private List<View> list;
		public Adapter_vp_ad() {
			list = new ArrayList<View>();
		}
		public void addView(View view) {
			list.add(view);
		}
		public void addtitle(String title_str) {
		}
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(list.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = list.get(position);
			container.addView(view);
			return view;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
