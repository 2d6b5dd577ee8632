/*
 * Keeps the application context in a static field set in onCreate. alterDiog builds a system-level
 * dialog titled "提示" whose "停止测试" button opens LoginActivity in a new task.
 */
package com.garviRia.Application;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.garviRia.activity.LoginActivity;

public class MApplication extends Application
{
 
    private static Context context;
 
    private static Window window;
    
    @Override
    public void onCreate()
    {
        context = getApplicationContext();
        
    }
    
    
    private void  alterDiog(String cleanMember2, String weeks,String mWay) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("提示");
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setMessage("完成次数:" );

		dialog.setPositiveButton("停止测试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(context, LoginActivity.class);
				// Needed because the start comes from the application context, not from an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		AlertDialog mDialog = dialog.create();
		// With no activity window to attach to, the dialog is shown as a system alert window,
		// which needs the overlay permission.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.show();
	}
 
}
