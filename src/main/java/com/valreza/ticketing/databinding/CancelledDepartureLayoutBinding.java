/*
 * Wraps the cancelled_departure_layout view tree and exposes its root and two text views, each
 * found once by id. inflate builds the tree and bind looks up the views. A missing view makes bind
 * throw, naming its id.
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
 * Holds the views of the cancelled_departure_layout layout.
 */
@SuppressWarnings("ALL")
public final class CancelledDepartureLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBookTicket;

  @NonNull
  public final TextView txtClose;

  /**
   * Private, so instances come only from bind, which has already checked each view.
   */
  private CancelledDepartureLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBookTicket,
        @NonNull TextView txtClose) {
    this.rootView = rootView;
    this.btnBookTicket = btnBookTicket;
    this.txtClose = txtClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelledDepartureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelledDepartureLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, so the binding's root is the layout itself
    // and not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cancelled_departure_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelledDepartureLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its check, so a break leaves id on the first missing view and the
    // message below names it.
    missingId: {
      id = R.id.btnBookTicket;
      TextView btnBookTicket = ViewBindings.findChildViewById(rootView, id);
      if (btnBookTicket == null) {
        break missingId;
      }

      id = R.id.txtClose;
      TextView txtClose = ViewBindings.findChildViewById(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new CancelledDepartureLayoutBinding((LinearLayout) rootView, btnBookTicket, txtClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
