/*
 * Connects the refund-request layout to its fragment. The constructor looks up each required view
 * under `source` by id, stores it in a field of the fragment, and attaches debounced click
 * listeners that forward to the fragment's handler methods. Six clickable views are also kept in
 * private fields of this binder, so `unbind` can detach their listeners later. `unbind` is meant
 * to run once, after construction: it nulls every view field it set on the fragment and removes
 * the listeners, and a second call throws.
 */
package com.valreza.ticketing.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

/**
 * One instance serves one bound fragment. It holds the fragment only between construction and
 * `unbind`.
 */
public class RefundRequestFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until `unbind`. `unbind` also reads it as its "already cleared"
   * flag: it is null only after a successful `unbind`.
   */
  private RefundRequestFragment target;

  /**
   * These six `View` fields exist only so `unbind` can call `setOnClickListener(null)` on the same
   * views that received listeners. They are not read anywhere else in this class.
   */
  private View btnCancelView;

  private View checkRefundRequestView;

  private View edtBookingDepartDateView;

  private View edtTransactionDateView;

  private View edtTransactionTimeView;

  private View btnNextView;

  /**
   * `source` is the root of the inflated layout. Each lookup fails at once when its id is absent,
   * or when the view cannot be cast to the requested class. The error names the field or method
   * from the description string, so binding either completes fully or stops at the first missing
   * view.
   */
  public RefundRequestFragment_ViewBinding(final RefundRequestFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a listener and (except `btnNext`) a
    // field. Plain fields go through `findRequiredViewAsType` and never touch it.
    View view;
    target.bookingLayout = Utils.findRequiredViewAsType(source, R.id.bookingLayout, "field 'bookingLayout'", LinearLayout.class);
    target.edtBookingNumber = Utils.findRequiredViewAsType(source, R.id.edtBookingNumber, "field 'edtBookingNumber'", EditText.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    // Clickable views are fetched as plain `View` first, because the same instance gets the
    // listener. They are then cast separately for the typed field. For example, `btnCancel`
    // becomes a `Button` on the fragment, while `btnCancelView` keeps the untyped reference for
    // `unbind`.
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnCancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, com.app.daewoo.miles.R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The anonymous listener captures the final `target` and passes the clicked view through to
    // the handler. `DebouncingOnClickListener` lets repeated clicks within its short window reach
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    // The declared field type is `Button` even though the handler name suggests a status toggle.
    // `castView` checks the view only against `Button`, so the layout widget must be a `Button` or
    // a subclass of it.
    view = Utils.findRequiredView(source, R.id.checkRefundRequest, "field 'checkRefundRequest' and method 'setCheckRefundRequestStatus'");
    target.checkRefundRequest = Utils.castView(view, R.id.checkRefundRequest, "field 'checkRefundRequest'", Button.class);
    checkRefundRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCheckRefundRequestStatus(p0);
      }
    });
    // A click on this `EditText` opens the fragment's departure-date handler. Whether typing is
    // also possible depends on the layout attributes, not on this binding.
    view = Utils.findRequiredView(source, R.id.edtBookingDepartDate, "field 'edtBookingDepartDate' and method 'onDepartureDateSelection'");
    target.edtBookingDepartDate = Utils.castView(view, R.id.edtBookingDepartDate, "field 'edtBookingDepartDate'", EditText.class);
    edtBookingDepartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepartureDateSelection(p0);
      }
    });
    // From here to the next clickable view, each lookup only type-checks and stores the view. No
    // listener is attached, so these need no entry among the binder's private `View` fields.
    target.informationLayout = Utils.findRequiredViewAsType(source, R.id.informationLayout, "field 'informationLayout'", LinearLayout.class);
    target.passengerName = Utils.findRequiredViewAsType(source, R.id.passengerName, "field 'passengerName'", EditText.class);
    target.passengerPhone = Utils.findRequiredViewAsType(source, R.id.passengerPhone, "field 'passengerPhone'", EditText.class);
    target.passengerEmail = Utils.findRequiredViewAsType(source, R.id.passengerEmail, "field 'passengerEmail'", EditText.class);
    target.passengerCNIC = Utils.findRequiredViewAsType(source, R.id.passengerCNIC, "field 'passengerCNIC'", EditText.class);
    target.edtCardOrderNo = Utils.findRequiredViewAsType(source, R.id.edtCardOrderNo, "field 'edtCardOrderNo'", EditText.class);
    target.edtEPMobileAOrderNo = Utils.findRequiredViewAsType(source, R.id.edtEPMobileAOrderNo, "field 'edtEPMobileAOrderNo'", EditText.class);
    target.travelInfoLayout = Utils.findRequiredViewAsType(source, R.id.travelInfoLayout, "field 'travelInfoLayout'", LinearLayout.class);
    target.noteLayout = Utils.findRequiredViewAsType(source, R.id.noteLayout, "field 'noteLayout'", LinearLayout.class);
    target.myWalletLayout = Utils.findRequiredViewAsType(source, R.id.myWalletLayout, "field 'myWalletLayout'", LinearLayout.class);
    target.edtWalletAccountNumber = Utils.findRequiredViewAsType(source, R.id.edtWalletAccountNumber, "field 'edtWalletAccountNumber'", EditText.class);
    target.edtAdditionalNotes = Utils.findRequiredViewAsType(source, R.id.edtAdditionalNotes, "field 'edtAdditionalNotes'", EditText.class);
    target.edtDeparture = Utils.findRequiredViewAsType(source, R.id.edtDeparture, "field 'edtDeparture'", EditText.class);
    target.edtDepartureDate = Utils.findRequiredViewAsType(source, R.id.edtDepartureDate, "field 'edtDepartureDate'", EditText.class);
    target.departureTime = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.departureTime, "field 'departureTime'", EditText.class);
    target.edtArrival = Utils.findRequiredViewAsType(source, R.id.edtArrival, "field 'edtArrival'", EditText.class);
    target.edtSeatNumbers = Utils.findRequiredViewAsType(source, R.id.edtSeatNumbers, "field 'edtSeatNumbers'", EditText.class);
    target.transacInfoLayout = Utils.findRequiredViewAsType(source, R.id.transacInfoLayout, "field 'transacInfoLayout'", LinearLayout.class);
    // Same pattern as the departure-date field: the raw view goes to `edtTransactionDateView` for
    // later listener removal, and the typed cast goes to the fragment.
    view = Utils.findRequiredView(source, R.id.edtTransactionDate, "field 'edtTransactionDate' and method 'onTransactionDateSelection'");
    target.edtTransactionDate = Utils.castView(view, R.id.edtTransactionDate, "field 'edtTransactionDate'", EditText.class);
    edtTransactionDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionDateSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtTransactionTime, "field 'edtTransactionTime' and method 'onTransactionTimeSelection'");
    target.edtTransactionTime = Utils.castView(view, R.id.edtTransactionTime, "field 'edtTransactionTime'", EditText.class);
    edtTransactionTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionTimeSelection(p0);
      }
    });
    target.edtAttempts = Utils.findRequiredViewAsType(source, R.id.edtAttempts, "field 'edtAttempts'", EditText.class);
    // The spinners are only bound here. Item-selection handling, if any, is set up by the fragment
    // itself and is not undone by `unbind`.
    target.transactionBySpinner = Utils.findRequiredViewAsType(source, R.id.transactionBySpinner, "field 'transactionBySpinner'", Spinner.class);
    target.transactionSource = Utils.findRequiredViewAsType(source, R.id.transactionSource, "field 'transactionSource'", Spinner.class);
    target.paymentInfoLayout = Utils.findRequiredViewAsType(source, R.id.paymentInfoLayout, "field 'paymentInfoLayout'", LinearLayout.class);
    target.daewooMilesPaymentDetailLayout = Utils.findRequiredViewAsType(source, R.id.daewooMilesPaymentDetailLayout, "field 'daewooMilesPaymentDetailLayout'", LinearLayout.class);
    target.refundAtLayout = Utils.findRequiredViewAsType(source, R.id.refundAtLayout, "field 'refundAtLayout'", LinearLayout.class);
    target.refundAtSpinner = Utils.findRequiredViewAsType(source, R.id.refundAtSpinner, "field 'refundAtSpinner'", Spinner.class);
    target.edtEasyPaisaTransID = Utils.findRequiredViewAsType(source, R.id.edtEasyPaisaTransID, "field 'edtEasyPaisaTransID'", EditText.class);
    target.easyPaisaMobileLayout = Utils.findRequiredViewAsType(source, R.id.easyPaisaMobileLayout, "field 'easyPaisaMobileLayout'", LinearLayout.class);
    target.creditCardPaymentDetailLayout = Utils.findRequiredViewAsType(source, R.id.creditCardPaymentDetailLayout, "field 'creditCardPaymentDetailLayout'", LinearLayout.class);
    target.jazzCashPaymentDetailLayout = Utils.findRequiredViewAsType(source, R.id.jazzCashPaymentDetailLayout, "field 'jazzCashPaymentDetailLayout'", LinearLayout.class);
    target.edtDaewooMileNumber = Utils.findRequiredViewAsType(source, R.id.edtDaewooMileNumber, "field 'edtDaewooMileNumber'", EditText.class);
    target.edtJazzTransactionID = Utils.findRequiredViewAsType(source, R.id.edtJazzTransactionID, "field 'edtJazzTransactionID'", EditText.class);
    target.spinnerCardTypes = Utils.findRequiredViewAsType(source, R.id.spinnerCardTypes, "field 'spinnerCardTypes'", Spinner.class);
    target.edtBankName = Utils.findRequiredViewAsType(source, R.id.edtBankName, "field 'edtBankName'", EditText.class);
    target.edtCardNumber = Utils.findRequiredViewAsType(source, R.id.edtCardNumber, "field 'edtCardNumber'", EditText.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edtAmount, "field 'edtAmount'", EditText.class);
    target.RefundInfoLayout = Utils.findRequiredViewAsType(source, R.id.RefundInfoLayout, "field 'RefundInfoLayout'", LinearLayout.class);
    target.backRefundSpinner = Utils.findRequiredViewAsType(source, R.id.backRefundSpinner, "field 'backRefundSpinner'", Spinner.class);
    target.refundReasonSpinner = Utils.findRequiredViewAsType(source, R.id.refundReasonSpinner, "field 'refundReasonSpinner'", Spinner.class);
    // `btnNext` only needs its click handler: the description names a method and no field, so the
    // fragment gets no reference to this button. `btnNextView` is the only handle to it, kept so
    // `unbind` can detach the listener.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onNextClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
  }

  /**
   * Should run when the fragment's view hierarchy goes away. After it returns, every view field
   * this binder set on the fragment is null, so fragment code that touches them would throw a
   * `NullPointerException`.
   */
  @Override
  public void unbind() {
    // Copies the field to a local, then clears the field before any other work. A repeated call
    // therefore always hits the guard below, even if this call is interrupted partway.
    RefundRequestFragment target = this.target;
    // Guards against double unbinding. The first call nulls `this.target`, so the second call
    // throws here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled, including the clickable ones, so the
    // fragment holds no view references after unbinding.
    target.bookingLayout = null;
    target.edtBookingNumber = null;
    target.edtMobileNumber = null;
    target.btnCancel = null;
    target.checkRefundRequest = null;
    target.edtBookingDepartDate = null;
    target.informationLayout = null;
    target.passengerName = null;
    target.passengerPhone = null;
    target.passengerEmail = null;
    target.passengerCNIC = null;
    target.edtCardOrderNo = null;
    target.edtEPMobileAOrderNo = null;
    target.travelInfoLayout = null;
    target.noteLayout = null;
    target.myWalletLayout = null;
    target.edtWalletAccountNumber = null;
    target.edtAdditionalNotes = null;
    target.edtDeparture = null;
    target.edtDepartureDate = null;
    target.departureTime = null;
    target.edtArrival = null;
    target.edtSeatNumbers = null;
    target.transacInfoLayout = null;
    target.edtTransactionDate = null;
    target.edtTransactionTime = null;
    target.edtAttempts = null;
    target.transactionBySpinner = null;
    target.transactionSource = null;
    target.paymentInfoLayout = null;
    target.daewooMilesPaymentDetailLayout = null;
    target.refundAtLayout = null;
    target.refundAtSpinner = null;
    target.edtEasyPaisaTransID = null;
    target.easyPaisaMobileLayout = null;
    target.creditCardPaymentDetailLayout = null;
    target.jazzCashPaymentDetailLayout = null;
    target.edtDaewooMileNumber = null;
    target.edtJazzTransactionID = null;
    target.spinnerCardTypes = null;
    target.edtBankName = null;
    target.edtCardNumber = null;
    target.edtAmount = null;
    target.RefundInfoLayout = null;
    target.backRefundSpinner = null;
    target.refundReasonSpinner = null;

    // Each listener captured `target`, so a view would keep the fragment reachable for as long as
    // the view lives. Setting the listener to null breaks that link; nulling the binder's own
    // field then drops the binder's reference to the view.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    checkRefundRequestView.setOnClickListener(null);
    checkRefundRequestView = null;
    edtBookingDepartDateView.setOnClickListener(null);
    edtBookingDepartDateView = null;
    edtTransactionDateView.setOnClickListener(null);
    edtTransactionDateView = null;
    edtTransactionTimeView.setOnClickListener(null);
    edtTransactionTimeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
