/*
 * Builds a horizontal search bar in code, made of an input, a clear icon and a search button. The
 * text watcher shows or hides the clear icon and forwards every change to the listener. The search
 * button and the keyboard's search action both go through notifyStartSearching. Each callback
 * checks for a listener first, so events before setSearchViewListener are dropped.
 */
package com.garviRia.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Search bar: an input, a clear button and a search button. Every change of the input goes to
 * onRefreshAutoComplete (the bar has no tips list of its own, so that argument is null); the
 * search button or the keyboard's search key goes to onSearch.
 */
public class YrldSearchView extends LinearLayout {

    public interface SearchViewListener {
        void onRefreshAutoComplete(String text, PullToRefreshListView lvTips);

        void onSearch(String text);
    }

    private final EditText etInput;
    private final ImageView ivDelete;
    private SearchViewListener mListener;

    public YrldSearchView(Context context) {
        this(context, null);
    }

    public YrldSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        etInput = new EditText(context);
        etInput.setSingleLine(true);
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 gives the input all the space the two buttons leave.
        addView(etInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivDelete = new ImageView(context);
        ivDelete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden at first because the input starts empty; the watcher shows it once there is text.
        ivDelete.setVisibility(GONE);
        addView(ivDelete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Button btnSearch = new Button(context);
        btnSearch.setText("搜索");
        addView(btnSearch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDelete.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (mListener != null) {
                    // Called on every change, including those made by the clear icon and
                    // setSearchContent, always with null for the list.
                    mListener.onRefreshAutoComplete(s.toString(), null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifyStartSearching();
                    return true;
                }
                return false;
            }
        });
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, which hides this icon and reports the
                // empty text.
                etInput.setText("");
            }
        });
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyStartSearching();
            }
        });
    }

    private void notifyStartSearching() {
        if (mListener != null) {
            // The text is sent as it stands, so an empty input still reaches onSearch.
            mListener.onSearch(etInput.getText().toString());
        }
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    public EditText getEtInput() {
        return etInput;
    }

    public String getEtInputContent() {
        return etInput.getText().toString();
    }

    /** The prompt shown while the input is empty. */
    public void setEtInputContent(String hint) {
        // The input's text is left unchanged; setSearchContent fills the text itself.
        etInput.setHint(hint);
    }

    /** Puts a search word into the input, cursor at its end. */
    public void setSearchContent(String content) {
        etInput.setText(content);
        // setText has already notified onRefreshAutoComplete; the cursor then moves to the end, so
        // for "abc" the selection is 3.
        etInput.setSelection(etInput.getText().length());
    }
}
