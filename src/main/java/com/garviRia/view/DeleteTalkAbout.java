package com.garviRia.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.garviRia.activity.R;

/**
 * Confirms deleting a talk: the delete button goes to the given listener.
 */
public class DeleteTalkAbout extends ChoosePop {

    public DeleteTalkAbout(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.view_pop_confirm, itemsOnClick, R.id.btn_take_photo);
        getBtn_take_photo().setText("删除");
    }

    public Button getBtn_take_photo() {
        return (Button) mMenuView.findViewById(R.id.btn_take_photo);
    }
}
