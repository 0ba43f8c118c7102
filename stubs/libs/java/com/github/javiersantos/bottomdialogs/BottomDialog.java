// Stand-in for javiersantos BottomDialogs (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.github.javiersantos.bottomdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

public class BottomDialog {
    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private View customView;
        private CharSequence title;
        private CharSequence positiveText;
        private int positiveBackgroundColorRes;
        private int positiveTextColorRes;
        private ButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder setPositiveBackgroundColorResource(int colorRes) {
            positiveBackgroundColorRes = colorRes;
            return this;
        }

        public Builder setPositiveTextColorResource(int colorRes) {
            positiveTextColorRes = colorRes;
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /**
         * Shows a standard centred AlertDialog rather than the library's dialog anchored to the
         * screen bottom; the returned BottomDialog is not linked to that window, so it cannot
         * dismiss it.
         */
        public BottomDialog show() {
            AlertDialog alert = new AlertDialog.Builder(context).setTitle(title).setView(customView).create();
            BottomDialog bottomDialog = new BottomDialog();
            alert.setButton(AlertDialog.BUTTON_POSITIVE, positiveText, (d, which) -> {
                if (onPositive != null) {
                    onPositive.onClick(bottomDialog);
                }
            });
            alert.show();
            Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveBackgroundColorRes != 0) {
                positive.setBackgroundColor(context.getColor(positiveBackgroundColorRes));
            }
            if (positiveTextColorRes != 0) {
                positive.setTextColor(context.getColor(positiveTextColorRes));
            }
            return bottomDialog;
        }
    }
}
