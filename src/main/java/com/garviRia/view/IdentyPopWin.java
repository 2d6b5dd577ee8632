package com.garviRia.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.menu.userInfo.Identy_Adapter;

/**
 * List of identities to choose from; the adapter sends the choice and shows it in the given
 * TextView. A tap beside the list closes it.
 */
public class IdentyPopWin extends ScreenPop {

    private final Identy_Adapter adapter;

    public IdentyPopWin(Activity context, TextView tv) {
        super(LayoutInflater.from(context).inflate(R.layout.view_pop_identy, null));
        View v = getContentView();
        adapter = new Identy_Adapter(context, this, tv);
        ((ListView) v.findViewById(R.id.identy_list)).setAdapter(adapter);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public Identy_Adapter getAdapter() {
        return adapter;
    }
}
