/*
 * Shows the agreement screen opened from the registration form by inflating xy_activity; it holds
 * no state.
 */
package com.garviRia.menu.login.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garviRia.activity.R;

public class XYActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xy_activity);
	}
}
