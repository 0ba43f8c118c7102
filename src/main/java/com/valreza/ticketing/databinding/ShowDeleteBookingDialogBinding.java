/*
 * Binds the delete-booking dialog layout, which holds a message text and two tappable texts.
 * inflate builds the tree, optionally adds it to a parent, and calls bind, which requires all
 * three children and the LinearLayout root. bind throws a NullPointerException naming the first
 * child it cannot find.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valreza.ticketing.R;

/**
 * Holds the views of the show_delete_booking_dialog layout.
 */
@SuppressWarnings("ALL")
public final class ShowDeleteBookingDialogBinding implements ViewBinding {
  /**
   * Private root; bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView setButton;

  @NonNull
  public final TextView txtClose;

  @NonNull
  public final TextView txtDetailMessage;

  /**
   * Reached only through bind after all three views were found, so no field is ever null.
   */
  private ShowDeleteBookingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView setButton,
        @NonNull TextView txtClose, @NonNull TextView txtDetailMessage) {
    this.rootView = rootView;
    this.setButton = setButton;
    this.txtClose = txtClose;
    this.txtDetailMessage = txtDetailMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowDeleteBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowDeleteBookingDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is left to the next step.
    View root = inflater.inflate(R.layout.show_delete_booking_dialog, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowDeleteBookingDialogBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block. The id of that lookup remains in id and is
    // reported below.
    missingId: {
      // Checked in this order. If setButton and txtClose are both missing, only setButton is
      // named.
      id = R.id.setButton;
      TextView setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.txtClose;
      TextView txtClose = ViewBindings.findChildViewById(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      id = R.id.txtDetailMessage;
      TextView txtDetailMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailMessage == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after the three lookups succeed.
      return new ShowDeleteBookingDialogBinding((LinearLayout) rootView, setButton, txtClose,
            txtDetailMessage);
    }
    // Converts the failing id to its package:id/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
