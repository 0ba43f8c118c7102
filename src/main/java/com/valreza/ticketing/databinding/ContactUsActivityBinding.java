/*
 * Gives typed access to the fifteen child views of the contact_us_activity layout, whose root is a
 * ScrollView. The children are name, email and phone inputs with their TextInputLayouts, a
 * complaint message field, a complaint-type selector row, back and call image buttons, a toolbar,
 * two text views and a MaterialButton. Both inflate methods end in bind, which looks up each view
 * by id in the order the fields are declared. The object is built only when all fifteen are
 * present; otherwise a NullPointerException names the first missing id. The fields are final, so a
 * binding never switches to different views after construction.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valreza.ticketing.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("ALL")
public final class ContactUsActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAddNow;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView btnCall;

  @NonNull
  public final LinearLayout btnDataType;

  @NonNull
  public final ImageView btnSelectComplainType;

  @NonNull
  public final EditText edtComplainMessage;

  @NonNull
  public final TextInputEditText edtEmail;

  /**
   * Looked up on its own id, separately from edtEmail. bind only checks that both ids exist
   * somewhere under the root, not that the edit text sits inside this layout; the same holds for
   * the name and phone pairs.
   */
  @NonNull
  public final TextInputLayout edtEmailLayout;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputLayout edtNameLayout;

  @NonNull
  public final TextInputLayout edtPhoneLayout;

  @NonNull
  public final TextInputEditText edtPhoneNo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtDataType;

  private ContactUsActivityBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAddNow, @NonNull AppCompatImageView btnBack,
      @NonNull AppCompatImageView btnCall, @NonNull LinearLayout btnDataType,
      @NonNull ImageView btnSelectComplainType, @NonNull EditText edtComplainMessage,
      @NonNull TextInputEditText edtEmail, @NonNull TextInputLayout edtEmailLayout,
      @NonNull TextInputEditText edtName, @NonNull TextInputLayout edtNameLayout,
      @NonNull TextInputLayout edtPhoneLayout, @NonNull TextInputEditText edtPhoneNo,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull TextView txtDataType) {
    this.rootView = rootView;
    this.btnAddNow = btnAddNow;
    this.btnBack = btnBack;
    this.btnCall = btnCall;
    this.btnDataType = btnDataType;
    this.btnSelectComplainType = btnSelectComplainType;
    this.edtComplainMessage = edtComplainMessage;
    this.edtEmail = edtEmail;
    this.edtEmailLayout = edtEmailLayout;
    this.edtName = edtName;
    this.edtNameLayout = edtNameLayout;
    this.edtPhoneLayout = edtPhoneLayout;
    this.edtPhoneNo = edtPhoneNo;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.txtDataType = txtDataType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must place getRoot() in the view hierarchy
    // itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can build matching layout params. Attaching happens
    // in the next step, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.contact_us_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnAddNow;
      MaterialButton btnAddNow = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNow == null) {
        break missingId;
      }

      // Ids are drawn from two R classes, com.app.daewoo.miles.R and com.valreza.ticketing.R; each
      // must match an id in contact_us_activity or that lookup returns null.
      id = com.app.daewoo.miles.R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCall;
      AppCompatImageView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      // The view with this id is assigned to a LinearLayout, so a view of another class under this
      // id fails the assignment with ClassCastException rather than the missing-view error.
      id = com.app.daewoo.miles.R.id.btnDataType;
      LinearLayout btnDataType = ViewBindings.findChildViewById(rootView, id);
      if (btnDataType == null) {
        break missingId;
      }

      id = R.id.btnSelectComplainType;
      ImageView btnSelectComplainType = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectComplainType == null) {
        break missingId;
      }

      // Typed as a plain EditText, unlike the three TextInputEditText fields, so any EditText
      // subclass under this id passes.
      id = com.app.daewoo.miles.R.id.edtComplainMessage;
      EditText edtComplainMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtComplainMessage == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.edtEmail;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.edt_email_layout;
      TextInputLayout edtEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailLayout == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.edtName;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.edt_name_layout;
      TextInputLayout edtNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtNameLayout == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.edt_phone_layout;
      TextInputLayout edtPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneLayout == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.edtPhoneNo;
      TextInputEditText edtPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNo == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.txtDataType;
      TextView txtDataType = ViewBindings.findChildViewById(rootView, id);
      if (txtDataType == null) {
        break missingId;
      }

      // rootView must be a ScrollView, which contact_us_activity is expected to have as its root.
      // bind called on any other view type throws ClassCastException here, after all lookups have
      // passed.
      return new ContactUsActivityBinding((ScrollView) rootView, btnAddNow, btnBack, btnCall,
          btnDataType, btnSelectComplainType, edtComplainMessage, edtEmail, edtEmailLayout, edtName,
          edtNameLayout, edtPhoneLayout, edtPhoneNo, toolbar, tvTitle, txtDataType);
    }
    // The message reports only the first gap. If both edtPhoneNo and tvTitle are missing, the
    // eleven earlier lookups succeed and the twelfth breaks with edtPhoneNo's id. The tvTitle
    // lookup never runs, so only edtPhoneNo appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
