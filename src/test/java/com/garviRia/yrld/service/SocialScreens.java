package com.garviRia.yrld.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Finding and using views of the messages, friends and chat screens as a user would. */
public final class SocialScreens {

    private SocialScreens() {
    }

    /** The list's row views (as laid out now) whose text contains the given text. */
    public static View row(ListView list, String text) {
        View found = shownRow(list, text);
        for (int position = 0; found == null && position < list.getCount(); position++) {
            list.setSelection(position);
            found = shownRow(list, text);
        }
        if (found == null) {
            throw new AssertionError("no row with " + text + " in " + texts(list));
        }
        return found;
    }

    /** Whether some row of the list (scrolled to) shows the text. */
    public static boolean shows(ListView list, String text) {
        View found = shownRow(list, text);
        for (int position = 0; found == null && position < list.getCount(); position++) {
            list.setSelection(position);
            found = shownRow(list, text);
        }
        return found != null;
    }

    private static View shownRow(ListView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (textOf(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** The texts of the list's rows that show any (as laid out now). */
    public static List<String> texts(ListView list) {
        layout(list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = textOf(list.getChildAt(i));
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }

    /** Taps a list row: a row with a click listener of its own (a header) takes it, else the list. */
    public static void clickRow(ListView list, String text) {
        View row = row(list, text);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slides a row of a swipe list open with a drag to the left and taps the menu item. */
    public static void swipeMenu(ListView list, String rowText, String item) {
        View row = row(list, rowText);
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, from - step * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, from - 600, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View button = withText(row, item);
        assertNotNull("menu item " + item, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view shown in a popup window of the activity (PopupWindow content), by id. */
    public static View popupView(Activity activity, int id) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        List<View> roots = wm.getViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no popup shows view " + activity.getResources().getResourceEntryName(id));
    }

    /** A view shown in a popup window of the activity, by its text. */
    public static View popupText(Activity activity, String text) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        List<View> roots = wm.getViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = withText(roots.get(i), text);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no popup shows " + text);
    }

    /** The first view under root whose own text equals the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown texts under a view, joined. */
    public static String textOf(View view) {
        if (view instanceof ListView) {
            layout((ListView) view);
        }
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = textOf(group.getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : " ").append(t);
                }
            }
        }
        return sb.toString();
    }

    /** Lays the screen out (as a frame would) so that the list's rows are its children. */
    private static void layout(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = list.getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }
}
