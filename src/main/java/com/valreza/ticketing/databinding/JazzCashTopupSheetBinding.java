/*
 * Wraps a top-up sheet's view tree under a LinearLayout root: an apply button, amount and input
 * edit texts, an error text and an image row, each found once by id. bind checks them in field
 * order and throws, naming the first missing id. Both inflate forms end in bind.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valreza.ticketing.R;

@SuppressWarnings("ALL")
public final class JazzCashTopupSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnApplyFilter;

  @NonNull
  public final EditText edtAmount;

  @NonNull
  public final TextView errorMobicash;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final LinearLayout llImg;

  /**
   * Private, so every instance has passed the checks in bind.
   */
  private JazzCashTopupSheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnApplyFilter, @NonNull EditText edtAmount,
      @NonNull TextView errorMobicash, @NonNull EditText etInput, @NonNull LinearLayout llImg) {
    this.rootView = rootView;
    this.btnApplyFilter = btnApplyFilter;
    this.edtAmount = edtAmount;
    this.errorMobicash = errorMobicash;
    this.etInput = etInput;
    this.llImg = llImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JazzCashTopupSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JazzCashTopupSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root afterwards keeps the returned binding rooted at the layout, not the parent;
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.jazz_cash_topup_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JazzCashTopupSheetBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still naming that view, and the code
    // after the block turns it into the exception message.
    missingId: {
      id = R.id.btnApplyFilter;
      MaterialButton btnApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilter == null) {
        break missingId;
      }

      id = R.id.edtAmount;
      EditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.error_mobicash;
      TextView errorMobicash = ViewBindings.findChildViewById(rootView, id);
      if (errorMobicash == null) {
        break missingId;
      }

      // Underscore ids become camel-case fields, as et_input becomes etInput and ll_img becomes
      // llImg.
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ll_img;
      LinearLayout llImg = ViewBindings.findChildViewById(rootView, id);
      if (llImg == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new JazzCashTopupSheetBinding((LinearLayout) rootView, btnApplyFilter, edtAmount,
          errorMobicash, etInput, llImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
