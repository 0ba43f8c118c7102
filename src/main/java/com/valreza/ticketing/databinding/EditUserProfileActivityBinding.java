/*
 * Wraps the edit_user_profile_activity view tree: four buttons, six text input layouts, the user
 * photo and the name and cell-number texts. bind looks each view up by id in a fixed order and
 * throws on the first one missing. inflate builds the tree and hands it to bind. The fields are
 * final and set only through bind, so any binding that exists holds every view.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valreza.ticketing.R;

@SuppressWarnings("ALL")
public final class EditUserProfileActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as an AppCompatImageView, unlike iconUserPhoto, which is held as a plain ImageView.
   */
  @NonNull
  public final AppCompatImageView btnBack;

  /**
   * Typed as a TextView, so only TextView members are reachable through this field.
   */
  @NonNull
  public final TextView btnChangePassword;

  @NonNull
  public final AppCompatImageView btnPickImage;

  @NonNull
  public final MaterialButton btnUpdateProfile;

  /**
   * Each of the six layout fields holds the TextInputLayout, not its text field; the text field is
   * reached through getEditText(), which can return null.
   */
  @NonNull
  public final TextInputLayout edtAddressLayout;

  @NonNull
  public final TextInputLayout edtDobLayout;

  @NonNull
  public final TextInputLayout edtEducationLayout;

  @NonNull
  public final TextInputLayout edtInterestLayout;

  @NonNull
  public final TextInputLayout edtProfessionLayout;

  @NonNull
  public final TextInputLayout edtResidenceLayout;

  @NonNull
  public final ImageView iconUserPhoto;

  @NonNull
  public final TextView txtUserCellNumber;

  @NonNull
  public final TextView txtUserName;

  /**
   * Private, with one parameter per view in the same order bind passes them.
   */
  private EditUserProfileActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull TextView btnChangePassword,
      @NonNull AppCompatImageView btnPickImage, @NonNull MaterialButton btnUpdateProfile,
      @NonNull TextInputLayout edtAddressLayout, @NonNull TextInputLayout edtDobLayout,
      @NonNull TextInputLayout edtEducationLayout, @NonNull TextInputLayout edtInterestLayout,
      @NonNull TextInputLayout edtProfessionLayout, @NonNull TextInputLayout edtResidenceLayout,
      @NonNull ImageView iconUserPhoto, @NonNull TextView txtUserCellNumber,
      @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChangePassword = btnChangePassword;
    this.btnPickImage = btnPickImage;
    this.btnUpdateProfile = btnUpdateProfile;
    this.edtAddressLayout = edtAddressLayout;
    this.edtDobLayout = edtDobLayout;
    this.edtEducationLayout = edtEducationLayout;
    this.edtInterestLayout = edtInterestLayout;
    this.edtProfessionLayout = edtProfessionLayout;
    this.edtResidenceLayout = edtResidenceLayout;
    this.iconUserPhoto = iconUserPhoto;
    this.txtUserCellNumber = txtUserCellNumber;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditUserProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUserProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the root afterwards keeps the binding's root the layout
    // itself; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.edit_user_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUserProfileActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the first missing view's id,
    // which the exception message below reports.
    missingId: {
      id = R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      TextView btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnPickImage;
      AppCompatImageView btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.btnUpdateProfile;
      // The lookup is cast to the declared type, so a view with this id that is not a
      // MaterialButton throws ClassCastException instead of breaking out.
      MaterialButton btnUpdateProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateProfile == null) {
        break missingId;
      }

      // Underscore resource ids map to camel-case fields, for example edt_address_layout to
      // edtAddressLayout.
      id = R.id.edt_address_layout;
      TextInputLayout edtAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtAddressLayout == null) {
        break missingId;
      }

      id = R.id.edt_dob_layout;
      TextInputLayout edtDobLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtDobLayout == null) {
        break missingId;
      }

      id = R.id.edt_education_layout;
      TextInputLayout edtEducationLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtEducationLayout == null) {
        break missingId;
      }

      id = R.id.edt_interest_layout;
      TextInputLayout edtInterestLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtInterestLayout == null) {
        break missingId;
      }

      id = R.id.edt_profession_layout;
      TextInputLayout edtProfessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtProfessionLayout == null) {
        break missingId;
      }

      id = R.id.edt_residence_layout;
      TextInputLayout edtResidenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtResidenceLayout == null) {
        break missingId;
      }

      id = R.id.iconUserPhoto;
      ImageView iconUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (iconUserPhoto == null) {
        break missingId;
      }

      id = R.id.txtUserCellNumber;
      TextView txtUserCellNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtUserCellNumber == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new EditUserProfileActivityBinding((LinearLayout) rootView, btnBack, btnChangePassword,
          btnPickImage, btnUpdateProfile, edtAddressLayout, edtDobLayout, edtEducationLayout,
          edtInterestLayout, edtProfessionLayout, edtResidenceLayout, iconUserPhoto,
          txtUserCellNumber, txtUserName);
    }
    // getResourceName gives the full name in package:id/name form, so the message says exactly
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
