/*
 * Binds the dependant-list screen: an add-member button, a back icon, a RecyclerView of entries
 * and a no-data text. inflate builds the tree from user_dependant_list_activity, optionally adds
 * it to a parent, and calls bind. bind requires all four children and a LinearLayout root, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Every field is final and set once, so the views stay fixed for the life of the binding.
 */
@SuppressWarnings("ALL")
public final class UserDependantListActivityBinding implements ViewBinding {
  /**
   * Private root; bind casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddNewMember;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final RecyclerView rvDependantList;

  @NonNull
  public final TextView txtNoDataFound;

  private UserDependantListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddNewMember, @NonNull AppCompatImageView btnBack,
      @NonNull RecyclerView rvDependantList, @NonNull TextView txtNoDataFound) {
    this.rootView = rootView;
    this.btnAddNewMember = btnAddNewMember;
    this.btnBack = btnBack;
    this.rvDependantList = rvDependantList;
    this.txtNoDataFound = txtNoDataFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDependantListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDependantListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching depends on the flag below, which
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.user_dependant_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDependantListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still holding that lookup's id.
    missingId: {
      // Order matters for the report. If btnAddNewMember is missing, only it is named, even if
      // others are missing too.
      id = R.id.btnAddNewMember;
      MaterialButton btnAddNewMember = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewMember == null) {
        break missingId;
      }

      id = R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rvDependantList;
      RecyclerView rvDependantList = ViewBindings.findChildViewById(rootView, id);
      if (rvDependantList == null) {
        break missingId;
      }

      id = R.id.txtNoDataFound;
      TextView txtNoDataFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNoDataFound == null) {
        break missingId;
      }

      // Reached only when all four views exist; a root that is not a LinearLayout then throws a
      // ClassCastException.
      return new UserDependantListActivityBinding((LinearLayout) rootView, btnAddNewMember, btnBack,
          rvDependantList, txtNoDataFound);
    }
    // Builds the package:id/name string of the missing view for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
