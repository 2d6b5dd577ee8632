/*
 * Builds a horizontal strip of white text items in code and shows it at once in a focusable
 * PopupWindow at screen point (x, y); creating the object is what shows the menu. Before showing,
 * it walks up from contextView to the nearest AdapterView ancestor to find contextView's row. Each
 * item's click closes the window and hands the listener the view, that row and the item's index.
 */
package com.garviRia.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Long-press menu: a row of the given items shown at the touch point (x, y on the screen) over
 * contextView. A tap on an item closes the menu and reports it with the list position of
 * contextView (-1 when it is not in a list).
 */
public class PopHelper {

    public interface OnPopupListClickListener {
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    public PopHelper(Context context, List<String> items, final OnPopupListClickListener listener,
                     float x, float y, final View contextView) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xE6212121);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The row is looked up once, at build time, so the listener gets the row the menu was
        // opened on.
        final int contextPosition = positionInList(contextView);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of i for the click closure.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every item tap closes the menu; the listener is optional.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onPopupListClick(contextView, contextPosition, position);
                    }
                }
            });
            layout.addView(item);
        }
        // A background drawable together with outside-touchable lets a touch outside close the
        // popup; it is transparent so only the strip's own colour shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // NO_GRAVITY makes x and y the popup's top-left corner in screen coordinates; contextView
        // only supplies the window to attach to.
        popupWindow.showAtLocation(contextView, Gravity.NO_GRAVITY, (int) x, (int) y);
    }

    /**
     * Returns getPositionForView for the ancestor just below the first AdapterView, so a button
     * inside a ListView row gives that row's position; it returns -1 when the walk reaches a
     * parent that is not a View, or when contextView has no parent.
     */
    private static int positionInList(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent instanceof AdapterView) {
                return ((AdapterView<?>) parent).getPositionForView(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return -1;
    }
}
