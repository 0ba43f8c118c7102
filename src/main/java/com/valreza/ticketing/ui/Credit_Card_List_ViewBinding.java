/*
 * Wires a Credit_Card_List activity to its layout. The constructor looks up each required view in
 * the source tree and stores it in the activity's fields. It also attaches debounced click
 * listeners that forward the payment button to btn_Payment and the back image to onBackClick. The
 * two clicked views are kept in this object so unbind can detach their listeners after clearing
 * the fields.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class Credit_Card_List_ViewBinding implements Unbinder {
  private Credit_Card_List target;

  private View view7f0a0167;

  private View view7f0a00f0;

  @UiThread
  public Credit_Card_List_ViewBinding(Credit_Card_List target) {
    // With no source given, the activity's window decor view is searched, so this form works only
    // after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Credit_Card_List_ViewBinding(final Credit_Card_List target, View source) {
    this.target = target;

    View view;
    target._header_number = Utils.findRequiredViewAsType(source, R.id.header_number, "field '_header_number'", TextView.class);
    target._header_type = Utils.findRequiredViewAsType(source, R.id.header_type, "field '_header_type'", TextView.class);
    // findRequiredView throws IllegalStateException when the id is absent, naming the field and
    // method in the message. The view is fetched untyped first because it serves both the field
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.btn_payment, "field '_new_payment_btn' and method 'btn_Payment'");
    target._new_payment_btn = Utils.castView(view, R.id.btn_payment, "field '_new_payment_btn'", Button.class);
    view7f0a0167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_Payment(p0);
      }
    });
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack'", ImageView.class);
    view7f0a00f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.txtTime = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.txtTime, "field 'txtTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Credit_Card_List target = this.target;
    // A second unbind call fails fast instead of touching views already released. Clearing target
    // first is what makes that check trip from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._header_number = null;
    target._header_type = null;
    target._new_payment_btn = null;
    target.btnBack = null;
    target.txtTime = null;

    view7f0a0167.setOnClickListener(null);
    view7f0a0167 = null;
    view7f0a00f0.setOnClickListener(null);
    view7f0a00f0 = null;
  }
}
