/*
 * Binds the views of the update prompt layout to typed fields. The inflate methods inflate the
 * layout and pass its root to bind, which looks up four child views in order and throws with the
 * resource name of the first one missing. The root FrameLayout is exposed twice, through getRoot()
 * and as llDialog, because both refer to the same object.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valreza.ticketing.R;

public final class UpdateAppUiBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView alertBottomtext;

    @NonNull
    public final CardView alertCard;

    @NonNull
    public final AppCompatTextView btnCancel;

    @NonNull
    public final AppCompatTextView btnDone;

    /**
     * Not looked up: bind assigns the root view itself, so this field and rootView are the same
     * FrameLayout.
     */
    @NonNull
    public final FrameLayout llDialog;

    private UpdateAppUiBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView alertBottomtext,
            @NonNull CardView alertCard, @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnDone,
            @NonNull FrameLayout llDialog) {
        this.rootView = rootView;
        this.alertBottomtext = alertBottomtext;
        this.alertCard = alertCard;
        this.btnCancel = btnCancel;
        this.btnDone = btnDone;
        this.llDialog = llDialog;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpdateAppUiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpdateAppUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // As in the other inflate path, false keeps the returned view the inflated root, and
        // attachment happens afterwards only on request.
        View root = inflater.inflate(R.layout.update_app_ui, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpdateAppUiBinding bind(@NonNull View rootView) {
        int id;
        // A break on any null lookup skips to the throw below with id set to the view that was
        // missing.
        missingId: {
            id = R.id.alert_bottomtext;
            AppCompatTextView alertBottomtext = ViewBindings.findChildViewById(rootView, id);
            if (alertBottomtext == null) {
                break missingId;
            }

            id = R.id.alert_card;
            CardView alertCard = ViewBindings.findChildViewById(rootView, id);
            if (alertCard == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnCancel;
            AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnDone;
            AppCompatTextView btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            // The root serves as the dialog container, so it is cast rather than searched for; a
            // root that is not a FrameLayout throws ClassCastException here.
            FrameLayout llDialog = (FrameLayout) rootView;

            return new UpdateAppUiBinding((FrameLayout) rootView, alertBottomtext, alertCard, btnCancel, btnDone,
                    llDialog);
        }
        // For example, if alert_bottomtext and alert_card resolve but btnCancel does not, id holds
        // btnCancel's ID and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
