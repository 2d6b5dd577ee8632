/*
 * Builds a dialog with the mystyle theme from the view_custom_dialog layout, filling in a title, a
 * message and up to two buttons. The Builder collects texts and listeners; create inflates the
 * layout and binds each button, hiding any whose text was never set. The returned dialog is not
 * shown, so the caller calls show on it.
 */
package com.garviRia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garviRia.activity.R;

/**
 * iOS-like dialog: title, message, and a positive and/or negative button. A button without a
 * listener only closes the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.mystyle);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The string resource is resolved at call time through the builder's context.
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        /**
         * Each call makes a new dialog and layout from the builder's current values, so one
         * builder can create several dialogs.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.view_custom_dialog, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // The which code passed along lets a single listener serve both buttons and tell them
            // apart.
            bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bind(final CustomDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button rather than showing it empty; passing a null string to
            // a setter hides it as well.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given, it gets the dialog and which, and the dialog stays
                    // open unless the listener dismisses it. Without a listener the click only
                    // closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
