/*
 * Shows the chatchoosepic_activity layout and defines no further behaviour of its own.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;

public class ChatChoosePicActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatchoosepic_activity);
	}
}
