/*
 * Builds an untitled dialog that shows the progress layout on a transparent window; the caller
 * must show and dismiss it.
 */
package com.valreza.ticketing.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import com.valreza.ticketing.databinding.DialogProgressBinding;

public class DialogUtils {

    public static Dialog createProgressDialog(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // The title feature is removed before setContentView, because window features can only be
        // requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(DialogProgressBinding.inflate(LayoutInflater.from(context)).getRoot());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The one flag controls both back-key cancelling and cancelling by a touch outside the
        // dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
