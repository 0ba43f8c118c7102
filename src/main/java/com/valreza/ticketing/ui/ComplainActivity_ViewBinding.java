/*
 * Wires the widgets of a complaint screen into the fields of a ComplainActivity, and routes taps
 * on its submit and back views to that activity's handlers. The constructor looks up each view by
 * id under a root view, casts it to the declared widget type and assigns it to the matching field.
 * The two tappable views get debouncing click listeners and are also kept in this object. After
 * construction, unbind may be called once: it clears every assigned field, detaches both listeners
 * and leaves the binding unusable.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class ComplainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ComplainActivity target;

  /**
   * Kept only so unbind can remove the submit listener, because the activity's own btnSubmit field
   * is nulled before the listeners are detached.
   */
  private View btnSubmitView;

  /**
   * Same role as btnSubmitView, for the back view.
   */
  private View btnBackView;

  /**
   * Binds against the activity's window decor view, so every id must already exist in the inflated
   * window hierarchy. If the content view is not set yet, the required lookups below fail.
   */
  public ComplainActivity_ViewBinding(ComplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every widget under source. Each required lookup throws if its id is absent, and the
   * quoted description names the field in the message. A layout missing any one of these ids
   * therefore aborts binding part way through, with the earlier fields already assigned.
   */
  public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
    this.target = target;

    View view;
    target.complainOrSuggestionSp = Utils.findRequiredViewAsType(source, R.id.complainOrSuggestionSp, "field 'complainOrSuggestionSp'", Spinner.class  );
    // The plain view is fetched first and cast separately because the same instance serves both as
    // the typed field and as the holder of the click listener.
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, com.app.daewoo.miles.R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The listener captures target directly, so the view keeps the activity reachable until unbind
    // clears it. The debouncing base class drops rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick(v);
      }
    });
    // The remaining lookups fill the per-category layouts and inputs. Their order among themselves
    // does not matter, since none depends on another.
    target.complainTypeSpinner = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.complainTypeSpinner, "field 'complainTypeSpinner'", Spinner.class);
    target.complainTitleSpinner = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.complainTitleSpinner, "field 'complainTitleSpinner'", Spinner.class  );
    target.layoutComplainOrSuggestion = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.layoutComplainOrSuggestion, "field 'layoutComplainOrSuggestion'", LinearLayout.class);
    target.staff_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.staff_layout, "field 'staff_layout'", LinearLayout.class  );
    target.staffTerminalLocation = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.staffTerminalLocation, "field 'staffTerminalLocation'", EditText.class);
    target.terminal_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.terminal_layout, "field 'terminal_layout'", LinearLayout.class);
    target.terminalLocation = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.terminalLocation, "field 'terminalLocation'", EditText.class  );
    target.tuckShop_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.tuckShop_layout, "field 'tuckShop_layout'", LinearLayout.class);
    target.tuckShopLocation = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.tuckShopLocation, "field 'tuckShopLocation'", EditText.class);
    target.mobile_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.mobile_layout, "field 'mobile_layout'", LinearLayout.class  );
    target.edtRegisteredNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtRegisteredNumber, "field 'edtRegisteredNumber'", EditText.class);
    target.mileCard_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.mileCard_layout, "field 'mileCard_layout'", LinearLayout.class);
    target.edtMileCardNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtMileCardNumber, "field 'edtMileCardNumber'", EditText.class  );
    target.refunds_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.refunds_layout, "field 'refunds_layout'", LinearLayout.class  );
    target.edtRefundNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtRefundNumber, "field 'edtRefundNumber'", EditText.class);
    target.bus_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.bus_layout, "field 'bus_layout'", LinearLayout.class);
    target.fromTerminal = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.fromTerminal, "field 'fromTerminal'", EditText.class  );
    target.toTerminal = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.toTerminal, "field 'toTerminal'", EditText.class  );
    target.departureDate = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.departureDate, "field 'departureDate'", EditText.class  );
    target.departureTime = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.departureTime, "field 'departureTime'", EditText.class  );
    target.cab_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cab_layout, "field 'cab_layout'", LinearLayout.class);
    target.cabSource = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cabSource, "field 'cabSource'", EditText.class);
    target.cabDestination = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cabDestination, "field 'cabDestination'", EditText.class  );
    target.cabNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cabNumber, "field 'cabNumber'", EditText.class  );
    target.cargo_layout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cargo_layout, "field 'cargo_layout'", LinearLayout.class);
    target.cargoSource = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cargoSource, "field 'cargoSource'", Spinner.class);
    target.cargoDestination = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.cargoDestination, "field 'cargoDestination'", Spinner.class);
    target.consignmentNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.consignmentNumber, "field 'consignmentNumber'", EditText.class);
    target.edtComplainMessage = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtComplainMessage, "field 'edtComplainMessage'", EditText.class);
    // Same fetch, cast, store and listen sequence as the submit button, with the back view typed
    // as an ImageView.
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    // Both radio buttons are bound only as fields; no listener is attached, so this class forwards
    // no selection events.
    target.btnSuggestionRadio = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.btnSuggestionRadio, "field 'btnSuggestionRadio'", AppCompatRadioButton.class);
    target.btnComplainRadio = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.btnComplainRadio, "field 'btnComplainRadio'", AppCompatRadioButton.class);
  }

  /**
   * Releases the binding; a second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  public void unbind() {
    ComplainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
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
    target.btnBack = null;
    target.btnSuggestionRadio = null;
    target.btnComplainRadio = null;

    // Removing the listeners breaks the view-to-activity link held by the anonymous classes. The
    // saved view fields are needed here because the activity's own fields were just nulled.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
