/*
 * Builds full-screen or styled AlertDialogs for loading, info, done and cleaning messages, all
 * held in one static field. Each loading variant first dismisses whatever dialog that field holds
 * and then stores its own. As a result, only the latest dialog can be closed through
 * DialogLoadingDisMiss or DisMiss. DisMiss posts the dismissal to the UI thread of the given
 * context, which must be an Activity.
 */
package com.garviRia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.garviRia.activity.R;

/**
 * 加载框
 * 自定义加载框
 */
public class DialogLoadingUtils {
    /**
     * Shared by every method. A new dialog replaces the reference, so an older one that was not
     * dismissed first can no longer be reached here.
     */
    private static AlertDialog dialog;

    /**
     * 加载框 提示加载中
     * @param context
     */
    public static void DialogLoading(Context context,String msg){
        View v= LayoutInflater.from(context).inflate(R.layout.dialog_loadingr, null);
        TextView tv= (TextView) v.findViewById(R.id.loadingstate_tv);
        tv.setText(msg);
        GifView gifView= (GifView) v.findViewById(R.id.gifView);
        gifView.setGifImageType(GifView.GifImageType.WAIT_FINISH);
        gifView.setGifImage(R.drawable.loading_gif);
        // Closes the previous dialog before the field is overwritten.
        DialogLoadingDisMiss();
        dialog = new AlertDialog.Builder(context,R.style.Dialog_Fullscreen).create();
        dialog.show();
        // Set after show so that this view replaces the layout AlertDialog installs when it is
        // first shown.
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void DialogLoadingDisMiss(){
        if(dialog != null) {
            // Any exception thrown by dismiss is ignored.
            try{
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static void DisMiss(Context context){
        if(dialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 加载框 提示加载中
     * @param context
     */
    public static void DialogLoadingInfo(Context context,String msg){
        View v= LayoutInflater.from(context).inflate(R.layout.dialog_loadinginfo, null);
        TextView tv= (TextView) v.findViewById(R.id.loadingstate_tv);
        tv.setText(msg);
        DialogLoadingDisMiss();
        dialog = new AlertDialog.Builder(context,R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * 确认对话框
     * @param context
     */
    public static void DialogDone(Context context,String msg){
        View v= LayoutInflater.from(context).inflate(R.layout.dialog_done, null);
        // Unlike the loading variants, this method does not dismiss the previous dialog first. It
        // only overwrites the shared field, and its button closes this dialog.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(v);
        // Touching outside can close this one, whereas the loading dialogs stay open until they
        // are dismissed in code.
        dialog.setCanceledOnTouchOutside(true);
        Button btn= (Button) v.findViewById(R.id.btn_done);
        
        btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        
        TextView tx= (TextView) v.findViewById(R.id.tx_content);
        tx.setText(msg);
    }

    /**
     * 加载框 提示正在清理中
     * @param context
     */
    public static void DialogLoadingData(Context context,String msg){
        DialogLoadingDisMiss();
        dialog = new AlertDialog.Builder(context, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        View v = YrldUtils.getView(context,R.layout.dialog_cleaning);
        TextView tx= (TextView) v.findViewById(R.id.dialogclean_tv);
        tx.setText(msg);
        // A failure in show or setContentView is printed and not rethrown, which leaves the field
        // holding that dialog.
        try {
            dialog.show();
            dialog.getWindow().setContentView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载框 提示正在清理中, 可设置是否允许返回键取消
     * @param context
     * @param msg
     * @param canReturn
     */
    public static void DialogLoadingData(Context context,String msg,boolean canReturn){
        DialogLoadingDisMiss();
        dialog = new AlertDialog.Builder(context, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        // When canReturn is false, the back key cannot cancel the dialog either, in addition to
        // outside touches.
        dialog.setCancelable(canReturn);
        View v = YrldUtils.getView(context,R.layout.dialog_cleaning);
        TextView tx= (TextView) v.findViewById(R.id.dialogclean_tv);
        tx.setText(msg);
        try {
            dialog.show();
            dialog.getWindow().setContentView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
