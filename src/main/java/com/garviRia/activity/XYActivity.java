/*
 * Shows the xy_activity layout and has no behaviour beyond inflating it.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;

public class XYActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xy_activity);
	}
}
