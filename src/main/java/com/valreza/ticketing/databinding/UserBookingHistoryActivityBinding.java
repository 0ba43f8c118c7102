/*
 * Binds the booking-history screen, which holds two refund buttons, a back icon, a refund-status
 * text, a progress bar, a no-pending-refund block, a history list and an empty-state text. inflate
 * builds the tree from user_booking_history_activity, optionally adds it to a parent, and calls
 * bind. bind checks eight children in a fixed order and builds the binding only if all are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valreza.ticketing.R;

/**
 * Fields are filled once by the private constructor and hold the views exactly as bind found them.
 */
@SuppressWarnings("ALL")
public final class UserBookingHistoryActivityBinding implements ViewBinding {
  /**
   * Private root; bind casts the given view to LinearLayout, so the layout must have one at the
   * top.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each lookup result is assigned to the field's declared type. An element of a different class
   * under the same id fails with a ClassCastException in bind.
   */
  @NonNull
  public final MaterialButton btnAddNewRefund;

  @NonNull
  public final MaterialButton btnAddRefund;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final TextView btnCheckRefundStatus;

  /**
   * A plain ProgressBar here, even though another screen uses the same id name for a Lottie view.
   * Each binding casts to its own type.
   */
  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final LinearLayout noPendingRefundLayout;

  @NonNull
  public final RecyclerView ticketHistoryRecycler;

  @NonNull
  public final TextView txtNoData;

  private UserBookingHistoryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddNewRefund, @NonNull MaterialButton btnAddRefund,
      @NonNull AppCompatImageView btnBack, @NonNull TextView btnCheckRefundStatus,
      @NonNull ProgressBar mProgressBar, @NonNull LinearLayout noPendingRefundLayout,
      @NonNull RecyclerView ticketHistoryRecycler, @NonNull TextView txtNoData) {
    this.rootView = rootView;
    this.btnAddNewRefund = btnAddNewRefund;
    this.btnAddRefund = btnAddRefund;
    this.btnBack = btnBack;
    this.btnCheckRefundStatus = btnCheckRefundStatus;
    this.mProgressBar = mProgressBar;
    this.noPendingRefundLayout = noPendingRefundLayout;
    this.ticketHistoryRecycler = ticketHistoryRecycler;
    this.txtNoData = txtNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBookingHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach; the caller adds getRoot to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBookingHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is turned off here so that the parent only supplies layout params and the flag
    // below decides the add.
    View root = inflater.inflate(R.layout.user_booking_history_activity, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBookingHistoryActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block, skipping construction, and the code after
    // it reports id.
    missingId: {
      // Lookups stop at the first null. For example, if btnBack is missing, id is R.id.btnBack and
      // the five lookups after it are never run.
      id = R.id.btnAddNewRefund;
      MaterialButton btnAddNewRefund = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewRefund == null) {
        break missingId;
      }

      id = R.id.btnAddRefund;
      MaterialButton btnAddRefund = ViewBindings.findChildViewById(rootView, id);
      if (btnAddRefund == null) {
        break missingId;
      }

      id = R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCheckRefundStatus;
      TextView btnCheckRefundStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckRefundStatus == null) {
        break missingId;
      }

      id = R.id.mProgressBar;
      ProgressBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.noPendingRefundLayout;
      LinearLayout noPendingRefundLayout = ViewBindings.findChildViewById(rootView, id);
      if (noPendingRefundLayout == null) {
        break missingId;
      }

      id = R.id.ticketHistoryRecycler;
      RecyclerView ticketHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.txtNoData;
      TextView txtNoData = ViewBindings.findChildViewById(rootView, id);
      if (txtNoData == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; the root cast is the last check.
      return new UserBookingHistoryActivityBinding((LinearLayout) rootView, btnAddNewRefund,
          btnAddRefund, btnBack, btnCheckRefundStatus, mProgressBar, noPendingRefundLayout,
          ticketHistoryRecycler, txtNoData);
    }
    // Resolves the failing id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
