/*
 * Binds the views of a complaint-or-suggestion form to fields of NewComplainFragment and wires the
 * submit button to its onSubmitClick handler. The constructor looks up every view under the given
 * root, casts it to the expected widget type and stores it on the fragment. unbind later sets all
 * those fields to null and removes the click listener. The constructor must run before the
 * fragment touches any bound field, and unbind may run only once per binding.
 */
package com.valreza.ticketing.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class NewComplainFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this null as its "already cleared" signal.
   */
  private NewComplainFragment target;

  /**
   * Holds the submit view separately because unbind nulls target.btnSubmit before it detaches the
   * listener, so it cannot reach the button through the fragment.
   */
  private View btnSubmitView;

  /**
   * source is the root of the inflated layout. Each required lookup throws if its id is missing or
   * the view is not of the requested class, and the quoted description names the field in that
   * error. So a layout edit that drops or retypes any of these views fails here, not later at
   * first use.
   */
  public NewComplainFragment_ViewBinding(final NewComplainFragment target, View source) {
    this.target = target;

    // This id comes from com.valreza.ticketing.R, while every other id comes from
    // com.app.daewoo.miles.R, so the layout must resolve both sets of ids.
    target.complainOrSuggestionSp = Utils.findRequiredViewAsType(source, R.id.complainOrSuggestionSp, "field 'complainOrSuggestionSp'", Spinner.class);
    View view;
    // A single lookup serves both the btnSubmit field and the click handler, which is why the
    // description names both the field and the method.
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmitClick'");
    // castView checks that the already-found view is a Button and reports btnSubmit if it is not.
    target.btnSubmit = Utils.castView(view, com.app.daewoo.miles.R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // one has finished dispatching, so a quick double tap normally calls onSubmitClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the captured constructor parameter rather than this.target. This is only safe
        // because unbind removes this listener, so no click reaches a fragment whose bindings are
        // cleared.
        target.onSubmitClick(clickedView);
      }
    });
    // Apart from the submit button, every lookup is independent and simply assigns a field, so
    // their order has no effect on the result.
    target.complainTypeSpinner = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.complainTypeSpinner, "field 'complainTypeSpinner'", Spinner.class);
    target.complainTitleSpinner = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.complainTitleSpinner, "field 'complainTitleSpinner'", Spinner.class);
    target.layoutComplainOrSuggestion = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.layoutComplainOrSuggestion, "field 'layoutComplainOrSuggestion'", LinearLayout.class);
    target.staff_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.staff_layout, "field 'staff_layout'", LinearLayout.class);
    target.staffTerminalLocation = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.staffTerminalLocation, "field 'staffTerminalLocation'", EditText.class);
    target.terminal_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.terminal_layout, "field 'terminal_layout'", LinearLayout.class);
    target.terminalLocation = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.terminalLocation, "field 'terminalLocation'", EditText.class);
    target.tuckShop_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.tuckShop_layout, "field 'tuckShop_layout'", LinearLayout.class);
    target.tuckShopLocation = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.tuckShopLocation, "field 'tuckShopLocation'", EditText.class);
    target.mobile_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.mobile_layout, "field 'mobile_layout'", LinearLayout.class);
    target.edtRegisteredNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtRegisteredNumber, "field 'edtRegisteredNumber'", EditText.class);
    target.mileCard_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.mileCard_layout, "field 'mileCard_layout'", LinearLayout.class);
    target.edtMileCardNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtMileCardNumber, "field 'edtMileCardNumber'", EditText.class);
    target.refunds_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.refunds_layout, "field 'refunds_layout'", LinearLayout.class);
    target.edtRefundNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtRefundNumber, "field 'edtRefundNumber'", EditText.class);
    target.bus_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.bus_layout, "field 'bus_layout'", LinearLayout.class);
    target.fromTerminal = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.fromTerminal, "field 'fromTerminal'", EditText.class);
    target.toTerminal = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.toTerminal, "field 'toTerminal'", EditText.class);
    target.departureDate = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.departureDate, "field 'departureDate'", EditText.class);
    target.departureTime = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.departureTime, "field 'departureTime'", EditText.class);
    target.cab_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cab_layout, "field 'cab_layout'", LinearLayout.class);
    target.cabSource = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cabSource, "field 'cabSource'", EditText.class);
    target.cabDestination = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cabDestination, "field 'cabDestination'", EditText.class);
    target.cabNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cabNumber, "field 'cabNumber'", EditText.class);
    target.cargo_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cargo_layout, "field 'cargo_layout'", LinearLayout.class);
    // Cargo source and destination are bound as Spinners, unlike the other location fields, which
    // are EditTexts. Changing either widget type in the layout means changing the class given
    // here.
    target.cargoSource = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cargoSource, "field 'cargoSource'", Spinner.class);
    target.cargoDestination = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cargoDestination, "field 'cargoDestination'", Spinner.class);
    target.consignmentNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.consignmentNumber, "field 'consignmentNumber'", EditText.class);
    target.edtComplainMessage = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtComplainMessage, "field 'edtComplainMessage'", EditText.class);
    // The two radio buttons are bound as AppCompatRadioButton, so the layout must use that class
    // or a subclass for these ids.
    target.btnSuggestionRadio = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.btnSuggestionRadio, "field 'btnSuggestionRadio'", AppCompatRadioButton.class);
    target.btnComplainRadio = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.btnComplainRadio, "field 'btnComplainRadio'", AppCompatRadioButton.class);
  }

  @Override
  public void unbind() {
    NewComplainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before the fields are nulled, so a second unbind fails the check above
    // even if an exception interrupts the rest of this method.
    this.target = null;

    // Nulling every bound field stops the fragment from keeping the old view tree alive after its
    // view is gone. Any field added to the constructor needs a matching line here.
    target.complainOrSuggestionSp = null;
    target.btnSubmit = null;
    target.complainTypeSpinner = null;
    target.complainTitleSpinner = null;
    target.layoutComplainOrSuggestion = null;
    target.staff_layout = null;
    target.staffTerminalLocation = null;
    target.terminal_layout = null;
    target.terminalLocation = null;
    target.tuckShop_layout = null;
    target.tuckShopLocation = null;
    target.mobile_layout = null;
    target.edtRegisteredNumber = null;
    target.mileCard_layout = null;
    target.edtMileCardNumber = null;
    target.refunds_layout = null;
    target.edtRefundNumber = null;
    target.bus_layout = null;
    target.fromTerminal = null;
    target.toTerminal = null;
    target.departureDate = null;
    target.departureTime = null;
    target.cab_layout = null;
    target.cabSource = null;
    target.cabDestination = null;
    target.cabNumber = null;
    target.cargo_layout = null;
    target.cargoSource = null;
    target.cargoDestination = null;
    target.consignmentNumber = null;
    target.edtComplainMessage = null;
    target.btnSuggestionRadio = null;
    target.btnComplainRadio = null;

    // Detaches the debounced listener so the captured fragment can no longer be called from the
    // old button.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
