/*
 * Gives typed access to the views of the each_seat_item layout. Its RelativeLayout root holds RL
 * and RLL, two parallel sets of image view, seat-number text and reserved image (one set suffixed
 * cab), and a berth text view. Instances come only from bind, which is reached directly or through
 * either inflate method. bind resolves all nine children by id in declaration order and throws a
 * NullPointerException naming the first absent one. Because both sets are looked up, the layout
 * must contain every view of both sets for bind to succeed.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valreza.ticketing.R;

@SuppressWarnings("ALL")
public final class EachSeatItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RL;

  @NonNull
  public final RelativeLayout RLL;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemImageCab;

  @NonNull
  public final TextView seatNumber;

  @NonNull
  public final TextView seatNumberCab;

  @NonNull
  public final ImageView seatReserved;

  @NonNull
  public final ImageView seatReservedCab;

  @NonNull
  public final TextView txtSeatBerth;

  /**
   * Private; called only from bind with nine views that have already been found, plus the root
   * cast to RelativeLayout.
   */
  private EachSeatItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout RL,
      @NonNull RelativeLayout RLL, @NonNull ImageView itemImage, @NonNull ImageView itemImageCab,
      @NonNull TextView seatNumber, @NonNull TextView seatNumberCab, @NonNull ImageView seatReserved,
      @NonNull ImageView seatReservedCab, @NonNull TextView txtSeatBerth) {
    this.rootView = rootView;
    this.RL = RL;
    this.RLL = RLL;
    this.itemImage = itemImage;
    this.itemImageCab = itemImageCab;
    this.seatNumber = seatNumber;
    this.seatNumberCab = seatNumberCab;
    this.seatReserved = seatReserved;
    this.seatReservedCab = seatReservedCab;
    this.txtSeatBerth = txtSeatBerth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EachSeatItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item with no layout params from a container; callers that place it in a
    // list normally use the three-argument form with the list as parent instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EachSeatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent. The optional addView then attaches it once, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.each_seat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EachSeatItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.RL;
      RelativeLayout RL = ViewBindings.findChildViewById(rootView, id);
      if (RL == null) {
        break missingId;
      }

      id = R.id.RLL;
      RelativeLayout RLL = ViewBindings.findChildViewById(rootView, id);
      if (RLL == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_image_cab;
      ImageView itemImageCab = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCab == null) {
        break missingId;
      }

      // seat_Number and seat_Number_cab are separate TextViews found independently. bind does not
      // tie either one to a particular image view; it only requires that both ids are present.
      id = R.id.seat_Number;
      TextView seatNumber = ViewBindings.findChildViewById(rootView, id);
      if (seatNumber == null) {
        break missingId;
      }

      id = R.id.seat_Number_cab;
      TextView seatNumberCab = ViewBindings.findChildViewById(rootView, id);
      if (seatNumberCab == null) {
        break missingId;
      }

      id = R.id.seat_reserved;
      ImageView seatReserved = ViewBindings.findChildViewById(rootView, id);
      if (seatReserved == null) {
        break missingId;
      }

      id = R.id.seat_reserved_cab;
      ImageView seatReservedCab = ViewBindings.findChildViewById(rootView, id);
      if (seatReservedCab == null) {
        break missingId;
      }

      id = R.id.txtSeatBerth;
      TextView txtSeatBerth = ViewBindings.findChildViewById(rootView, id);
      if (txtSeatBerth == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a RelativeLayout; any other type throws
      // ClassCastException after all nine lookups have passed.
      return new EachSeatItemBinding((RelativeLayout) rootView, RL, RLL, itemImage, itemImageCab,
          seatNumber, seatNumberCab, seatReserved, seatReservedCab, txtSeatBerth);
    }
    // Reached only through a break, so id names the first missing view. For example, if
    // seat_reserved and txtSeatBerth are both absent, six lookups succeed, the seventh breaks, and
    // only seat_reserved's resource name appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
