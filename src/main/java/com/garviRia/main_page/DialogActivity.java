/*
 * Shows the dialog_otherlogin prompt, whose two buttons each start another screen and then finish
 * this one: done opens the login screen and cancel opens the main menu screen. Outside touches and
 * the back key are ignored, so a button is the only way out.
 */
package com.garviRia.main_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.garviRia.activity.R;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.menu.login.activity.LoginActivity;

public class DialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_otherlogin);
		// Without this, a tap outside the window could finish the activity and bypass both
		// buttons.
		setFinishOnTouchOutside(false);
		Button login = (Button) findViewById(R.id.done);
		Button exit = (Button) findViewById(R.id.cancel);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DialogActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// Finishing after the start drops this prompt from the back stack, so backing out
				// of the next screen does not show it again.
				finish();
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DialogActivity.this,
						LDMainActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow the back key so the dialog cannot be dismissed
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (KeyEvent.KEYCODE_BACK == keyCode)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
