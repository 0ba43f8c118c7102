/*
 * Binds the user-profile screen: a back icon, a family-members row, a photo, an edit link and
 * fourteen texts for counts, balance and personal details. inflate builds the tree from
 * user_profile_activity, optionally adds it to a parent, and calls bind. bind looks up seventeen
 * children in a fixed order and builds the binding only when all exist. The first missing id
 * aborts the call with a NullPointerException that names it, so every field of a returned binding
 * is non-null.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valreza.ticketing.R;

/**
 * Seventeen public views plus a private root, all final and set once by the constructor.
 */
@SuppressWarnings("ALL")
public final class UserProfileActivityBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot. bind casts the given view to LinearLayout, so the layout
   * must have one at the top.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * An AppCompat image view. Because bind assigns the generic lookup to this declared type, an
   * element of another class under this id fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView btnBack;

  /**
   * A LinearLayout used as a tappable row, not a button class, so the element under this id must
   * be a LinearLayout.
   */
  @NonNull
  public final LinearLayout btnShowFamilyMembers;

  @NonNull
  public final ImageView iconUserPhoto;

  @NonNull
  public final TextView txtEditProfile;

  @NonNull
  public final TextView txtFamilyCounter;

  @NonNull
  public final TextView txtTotalBalance;

  @NonNull
  public final TextView txtTotalBooking;

  @NonNull
  public final TextView txtUserAge;

  @NonNull
  public final TextView txtUserCNIC;

  @NonNull
  public final TextView txtUserCellNumber;

  @NonNull
  public final TextView txtUserEducation;

  @NonNull
  public final TextView txtUserEmail;

  @NonNull
  public final TextView txtUserGender;

  @NonNull
  public final TextView txtUserHobbies;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final TextView txtUserProfession;

  @NonNull
  public final TextView txtUserResidence;

  /**
   * Private; only bind calls it, after checking every argument for null.
   */
  private UserProfileActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull LinearLayout btnShowFamilyMembers,
      @NonNull ImageView iconUserPhoto, @NonNull TextView txtEditProfile,
      @NonNull TextView txtFamilyCounter, @NonNull TextView txtTotalBalance,
      @NonNull TextView txtTotalBooking, @NonNull TextView txtUserAge,
      @NonNull TextView txtUserCNIC, @NonNull TextView txtUserCellNumber,
      @NonNull TextView txtUserEducation, @NonNull TextView txtUserEmail,
      @NonNull TextView txtUserGender, @NonNull TextView txtUserHobbies,
      @NonNull TextView txtUserName, @NonNull TextView txtUserProfession,
      @NonNull TextView txtUserResidence) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShowFamilyMembers = btnShowFamilyMembers;
    this.iconUserPhoto = iconUserPhoto;
    this.txtEditProfile = txtEditProfile;
    this.txtFamilyCounter = txtFamilyCounter;
    this.txtTotalBalance = txtTotalBalance;
    this.txtTotalBooking = txtTotalBooking;
    this.txtUserAge = txtUserAge;
    this.txtUserCNIC = txtUserCNIC;
    this.txtUserCellNumber = txtUserCellNumber;
    this.txtUserEducation = txtUserEducation;
    this.txtUserEmail = txtUserEmail;
    this.txtUserGender = txtUserGender;
    this.txtUserHobbies = txtUserHobbies;
    this.txtUserName = txtUserName;
    this.txtUserProfession = txtUserProfession;
    this.txtUserResidence = txtUserResidence;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller has to place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach turned off gives the root layout params for that
    // parent and leaves the add to the next lines.
    View root = inflater.inflate(R.layout.user_profile_activity, parent, false);
    // When this is true, parent must not be null, or addView throws a NullPointerException before
    // any lookup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor. The id that
    // failed stays in id for the report below.
    missingId: {
      // Lookups stop at the first null. For example, if the first five views are present but
      // txtTotalBalance is absent, id is R.id.txtTotalBalance and the remaining eleven lookups
      // never run.
      id = R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnShowFamilyMembers;
      LinearLayout btnShowFamilyMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnShowFamilyMembers == null) {
        break missingId;
      }

      id = R.id.iconUserPhoto;
      ImageView iconUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (iconUserPhoto == null) {
        break missingId;
      }

      id = R.id.txtEditProfile;
      TextView txtEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (txtEditProfile == null) {
        break missingId;
      }

      id = R.id.txtFamilyCounter;
      TextView txtFamilyCounter = ViewBindings.findChildViewById(rootView, id);
      if (txtFamilyCounter == null) {
        break missingId;
      }

      id = R.id.txtTotalBalance;
      TextView txtTotalBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalBalance == null) {
        break missingId;
      }

      id = R.id.txtTotalBooking;
      TextView txtTotalBooking = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalBooking == null) {
        break missingId;
      }

      id = R.id.txtUserAge;
      TextView txtUserAge = ViewBindings.findChildViewById(rootView, id);
      if (txtUserAge == null) {
        break missingId;
      }

      id = R.id.txtUserCNIC;
      TextView txtUserCNIC = ViewBindings.findChildViewById(rootView, id);
      if (txtUserCNIC == null) {
        break missingId;
      }

      id = R.id.txtUserCellNumber;
      TextView txtUserCellNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtUserCellNumber == null) {
        break missingId;
      }

      id = R.id.txtUserEducation;
      TextView txtUserEducation = ViewBindings.findChildViewById(rootView, id);
      if (txtUserEducation == null) {
        break missingId;
      }

      id = R.id.txtUserEmail;
      TextView txtUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtUserEmail == null) {
        break missingId;
      }

      id = R.id.txtUserGender;
      TextView txtUserGender = ViewBindings.findChildViewById(rootView, id);
      if (txtUserGender == null) {
        break missingId;
      }

      id = R.id.txtUserHobbies;
      TextView txtUserHobbies = ViewBindings.findChildViewById(rootView, id);
      if (txtUserHobbies == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txtUserProfession;
      TextView txtUserProfession = ViewBindings.findChildViewById(rootView, id);
      if (txtUserProfession == null) {
        break missingId;
      }

      id = R.id.txtUserResidence;
      TextView txtUserResidence = ViewBindings.findChildViewById(rootView, id);
      if (txtUserResidence == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the root cast to LinearLayout is the
      // final check.
      return new UserProfileActivityBinding((LinearLayout) rootView, btnBack, btnShowFamilyMembers,
          iconUserPhoto, txtEditProfile, txtFamilyCounter, txtTotalBalance, txtTotalBooking,
          txtUserAge, txtUserCNIC, txtUserCellNumber, txtUserEducation, txtUserEmail, txtUserGender,
          txtUserHobbies, txtUserName, txtUserProfession, txtUserResidence);
    }
    // Converts the numeric id to package:id/name form, for example
    // com.valreza.ticketing:id/txtUserEmail, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
