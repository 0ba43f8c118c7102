/*
 * Binds the views of the more-settings screen. The inflate methods build the view tree from the
 * more_settings_fragment layout, optionally add it to a parent, and pass the root to bind. bind
 * looks up fifteen child views by id and stores them in final fields, and it can also be called
 * alone on a root that is already inflated. A binding is created only when every lookup succeeds;
 * the first missing id ends the call with a NullPointerException that names it, so a caller never
 * gets a half-filled binding.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valreza.ticketing.R;

/**
 * Holds the views of the more_settings_fragment layout: the profile header and the menu rows.
 */
@SuppressWarnings("ALL")
public final class MoreSettingsFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, private and reached through getRoot. bind casts the view it is
   * given to ScrollView, so the layout's top-level element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below holds the child found under its own id in bind. They are final and set
   * once by the constructor, so they point at the same view objects for the life of the binding.
   */
  @NonNull
  public final TextView btnContactUs;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnPreBook;

  @NonNull
  public final TextView btnViewComplain;

  @NonNull
  public final TextView btnViewFaqs;

  @NonNull
  public final TextView btnViewHistory;

  @NonNull
  public final TextView btnViewNotification;

  @NonNull
  public final TextView btnViewProfile;

  @NonNull
  public final TextView btnViewRefund;

  @NonNull
  public final TextView btnViewTermsConditions;

  @NonNull
  public final TextView btnViewWallet;

  @NonNull
  public final ImageView iconUserPhoto;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final TextView txtUserPhone;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private MoreSettingsFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView btnContactUs,
        @NonNull TextView btnLogout, @NonNull TextView btnPreBook, @NonNull TextView btnViewComplain,
        @NonNull TextView btnViewFaqs, @NonNull TextView btnViewHistory,
        @NonNull TextView btnViewNotification, @NonNull TextView btnViewProfile,
        @NonNull TextView btnViewRefund, @NonNull TextView btnViewTermsConditions,
        @NonNull TextView btnViewWallet, @NonNull ImageView iconUserPhoto,
        @NonNull LinearLayout profileLayout, @NonNull TextView txtUserName, @NonNull TextView txtUserPhone) {
    this.rootView = rootView;
    this.btnContactUs = btnContactUs;
    this.btnLogout = btnLogout;
    this.btnPreBook = btnPreBook;
    this.btnViewComplain = btnViewComplain;
    this.btnViewFaqs = btnViewFaqs;
    this.btnViewHistory = btnViewHistory;
    this.btnViewNotification = btnViewNotification;
    this.btnViewProfile = btnViewProfile;
    this.btnViewRefund = btnViewRefund;
    this.btnViewTermsConditions = btnViewTermsConditions;
    this.btnViewWallet = btnViewWallet;
    this.iconUserPhoto = iconUserPhoto;
    this.profileLayout = profileLayout;
    this.txtUserName = txtUserName;
    this.txtUserPhone = txtUserPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, not a copy or a wrapper.
    return rootView;
  }

  @NonNull
  public static MoreSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching is set to false. The inflater can then build layout
    // params that suit the parent without adding the view, and the add happens on the next lines
    // if it is wanted.
    View root = inflater.inflate(R.layout.more_settings_fragment, parent, false);
    // When attachToParent is true, parent must not be null; otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreSettingsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any lookup that finds nothing breaks out of this labelled block and skips the constructor;
    // reaching the end of the block means every view was present.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure. For example, if
      // btnContactUs exists but btnLogout does not, id is left as R.id.btnLogout and the later ids
      // are never checked.
      id = R.id.btnContactUs;
      TextView btnContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUs == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPreBook;
      TextView btnPreBook = ViewBindings.findChildViewById(rootView, id);
      if (btnPreBook == null) {
        break missingId;
      }

      id = R.id.btnViewComplain;
      TextView btnViewComplain = ViewBindings.findChildViewById(rootView, id);
      if (btnViewComplain == null) {
        break missingId;
      }

      id = R.id.btnViewFaqs;
      TextView btnViewFaqs = ViewBindings.findChildViewById(rootView, id);
      if (btnViewFaqs == null) {
        break missingId;
      }

      id = R.id.btnViewHistory;
      TextView btnViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnViewHistory == null) {
        break missingId;
      }

      id = R.id.btnViewNotification;
      TextView btnViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnViewNotification == null) {
        break missingId;
      }

      id = R.id.btnViewProfile;
      TextView btnViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnViewProfile == null) {
        break missingId;
      }

      id = R.id.btnViewRefund;
      TextView btnViewRefund = ViewBindings.findChildViewById(rootView, id);
      if (btnViewRefund == null) {
        break missingId;
      }

      id = R.id.btnViewTermsConditions;
      TextView btnViewTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnViewTermsConditions == null) {
        break missingId;
      }

      id = R.id.btnViewWallet;
      TextView btnViewWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnViewWallet == null) {
        break missingId;
      }

      id = R.id.iconUserPhoto;
      ImageView iconUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (iconUserPhoto == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txtUserPhone;
      TextView txtUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtUserPhone == null) {
        break missingId;
      }

      // The cast runs only after all fifteen lookups succeed. A root that is not a ScrollView
      // fails here with a ClassCastException.
      return new MoreSettingsFragmentBinding((ScrollView) rootView, btnContactUs, btnLogout, btnPreBook,
            btnViewComplain, btnViewFaqs, btnViewHistory, btnViewNotification, btnViewProfile,
            btnViewRefund, btnViewTermsConditions, btnViewWallet, iconUserPhoto, profileLayout, txtUserName,
            txtUserPhone);
    }
    // Turns the numeric id into its name in package:type/entry form, such as
    // com.valreza.ticketing:id/btnLogout, so the message points at the element in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
