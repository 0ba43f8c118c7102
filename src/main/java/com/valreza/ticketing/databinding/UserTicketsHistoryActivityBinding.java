/*
 * Binds the ticket-history screen: a back icon, a progress bar, the history RecyclerView and a
 * no-data text. inflate builds the tree from user_tickets_history_activity, optionally adds it to
 * a parent, and calls bind. bind requires all four children and a LinearLayout root. If a child is
 * absent, it throws a NullPointerException naming the first id it could not find.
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

import com.valreza.ticketing.R;

/**
 * Fields are final and set once, so they keep the views bind found for the binding's whole life.
 */
@SuppressWarnings("ALL")
public final class UserTicketsHistoryActivityBinding implements ViewBinding {
  /**
   * Private root; bind casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final RecyclerView ticketHistoryRecycler;

  @NonNull
  public final TextView txtNoData;

  private UserTicketsHistoryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull ProgressBar mProgressBar,
      @NonNull RecyclerView ticketHistoryRecycler, @NonNull TextView txtNoData) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.mProgressBar = mProgressBar;
    this.ticketHistoryRecycler = ticketHistoryRecycler;
    this.txtNoData = txtNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserTicketsHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTicketsHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The flag below does the add and needs a
    // non-null parent when it is true.
    View root = inflater.inflate(R.layout.user_tickets_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTicketsHistoryActivityBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block, and id keeps the id that failed.
    missingId: {
      id = R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.mProgressBar;
      ProgressBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBar == null) {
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

      // Constructed only after all four views are found; a root that is not a LinearLayout throws
      // a ClassCastException here.
      return new UserTicketsHistoryActivityBinding((LinearLayout) rootView, btnBack, mProgressBar,
          ticketHistoryRecycler, txtNoData);
    }
    // Resolves the missing id to its package:id/name string. For example, a missing list reports
    // com.valreza.ticketing:id/ticketHistoryRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
