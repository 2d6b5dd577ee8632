/*
 * A modal prompt built from the dialog_otherlogin layout, offering two ways out: done opens
 * LoginActivity and cancel opens LDMainActivity, and either one finishes this activity. Touches
 * outside and the back key are ignored, so the user must pick a button.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.garviRia.R;

public class DialogActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_otherlogin);

		// Keeps the dialog open when the user touches outside it.
		setFinishOnTouchOutside(false);
		
		Button update = (Button) findViewById(R.id.done);
		Button exit = (Button) findViewById(R.id.cancel);

		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DialogActivity.this,LoginActivity.class));
				DialogActivity.this.finish();
			}
		});
		
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DialogActivity.this, LDMainActivity.class));
				DialogActivity.this.finish();
			}
		});
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Consuming BACK on ACTION_DOWN stops the default close; every other key gets normal
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN   
                && KeyEvent.KEYCODE_BACK == keyCode) {   
            return true;  
        }   
        return super.onKeyDown(keyCode, event);   
  }
}
