/*
 * Hosts the all-training list: the activity inflates activity_all_train and places an
 * Organization_fragment into its container_all_train layout through the support FragmentManager.
 */
package com.garviRia.find_page.allTrain.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;

import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.fragment.Organization_fragment;

public class AllTrainActivity extends FragmentActivity {

	private RelativeLayout container_all_train;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before findViewById and before the transaction, because the
		// container id is looked up in this layout.
		setContentView(R.layout.activity_all_train);
		container_all_train = (RelativeLayout) findViewById(R.id.container_all_train);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		// The fragment is added only when there is no saved state to restore it from.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
					.add(R.id.container_all_train, new Organization_fragment())
					.commit();
		}
	}

}
