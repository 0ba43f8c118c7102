/*
 * Binds the my-tickets screen: the three tab rows, their labels, a loading animation, the ticket
 * RecyclerView and an empty-state text. inflate builds the tree from the my_tickets_fragment
 * layout, optionally adds it to a parent, and calls bind. bind resolves ten children by id in a
 * fixed order and builds the binding only when all of them exist. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

import com.valreza.ticketing.R;

/**
 * Holds the views of the my_tickets_fragment layout: the three ticket tabs and the ticket list.
 */
@SuppressWarnings("ALL")
public final class MyTicketsFragmentBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot. bind casts the incoming view to LinearLayout, so the layout
   * must have one at the top.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The tab controls are typed as LinearLayout rather than as a button class. The element with
   * this id must therefore be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout btnCancelTickets;

  @NonNull
  public final LinearLayout btnPastTickets;

  @NonNull
  public final LinearLayout btnUpcomingTickets;

  /**
   * Typed as a Lottie animation view. Because bind assigns the generic lookup result to this type,
   * an element of another type under this id fails with a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView mProgressBar;

  @NonNull
  public final LinearLayout myTicketsLayout;

  @NonNull
  public final RecyclerView rvTickets;

  @NonNull
  public final TextView txtCancelTickets;

  @NonNull
  public final TextView txtNoData;

  @NonNull
  public final TextView txtPastTickets;

  @NonNull
  public final TextView txtUpComingTickets;

  private MyTicketsFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnCancelTickets,
        @NonNull LinearLayout btnPastTickets, @NonNull LinearLayout btnUpcomingTickets,
        @NonNull LottieAnimationView mProgressBar, @NonNull LinearLayout myTicketsLayout,
        @NonNull RecyclerView rvTickets, @NonNull TextView txtCancelTickets, @NonNull TextView txtNoData,
        @NonNull TextView txtPastTickets, @NonNull TextView txtUpComingTickets) {
    this.rootView = rootView;
    this.btnCancelTickets = btnCancelTickets;
    this.btnPastTickets = btnPastTickets;
    this.btnUpcomingTickets = btnUpcomingTickets;
    this.mProgressBar = mProgressBar;
    this.myTicketsLayout = myTicketsLayout;
    this.rvTickets = rvTickets;
    this.txtCancelTickets = txtCancelTickets;
    this.txtNoData = txtNoData;
    this.txtPastTickets = txtPastTickets;
    this.txtUpComingTickets = txtUpComingTickets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTicketsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, which leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTicketsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root layout params fitted to
    // that parent, while the binding still decides whether to add it.
    View root = inflater.inflate(R.layout.my_tickets_fragment, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTicketsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, and the code after it reports the id
    // that is still held in id.
    missingId: {
      // The order here decides which id is reported. For example, if both rvTickets and txtNoData
      // are absent, only rvTickets is named, because the search stops there.
      id = R.id.btnCancelTickets;
      LinearLayout btnCancelTickets = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTickets == null) {
        break missingId;
      }

      id = R.id.btnPastTickets;
      LinearLayout btnPastTickets = ViewBindings.findChildViewById(rootView, id);
      if (btnPastTickets == null) {
        break missingId;
      }

      id = R.id.btnUpcomingTickets;
      LinearLayout btnUpcomingTickets = ViewBindings.findChildViewById(rootView, id);
      if (btnUpcomingTickets == null) {
        break missingId;
      }

      id = R.id.mProgressBar;
      LottieAnimationView mProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.myTicketsLayout;
      LinearLayout myTicketsLayout = ViewBindings.findChildViewById(rootView, id);
      if (myTicketsLayout == null) {
        break missingId;
      }

      id = R.id.rvTickets;
      RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvTickets == null) {
        break missingId;
      }

      id = R.id.txtCancelTickets;
      TextView txtCancelTickets = ViewBindings.findChildViewById(rootView, id);
      if (txtCancelTickets == null) {
        break missingId;
      }

      id = R.id.txtNoData;
      TextView txtNoData = ViewBindings.findChildViewById(rootView, id);
      if (txtNoData == null) {
        break missingId;
      }

      id = R.id.txtPastTickets;
      TextView txtPastTickets = ViewBindings.findChildViewById(rootView, id);
      if (txtPastTickets == null) {
        break missingId;
      }

      id = R.id.txtUpComingTickets;
      TextView txtUpComingTickets = ViewBindings.findChildViewById(rootView, id);
      if (txtUpComingTickets == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast to LinearLayout is checked last.
      return new MyTicketsFragmentBinding((LinearLayout) rootView, btnCancelTickets, btnPastTickets,
            btnUpcomingTickets, mProgressBar, myTicketsLayout, rvTickets, txtCancelTickets, txtNoData,
            txtPastTickets, txtUpComingTickets);
    }
    // getResourceName gives the package:id/name form of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
