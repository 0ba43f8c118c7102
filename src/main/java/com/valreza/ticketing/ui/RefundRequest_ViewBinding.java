/*
 * Binds RefundRequest's booking, passenger, travel, transaction, payment and refund form views,
 * plus its buttons, to the views under a root. In the constructor, each required id is looked up
 * and cast to its field type, and the result is written onto the activity. Seven views also get
 * debounced click listeners: the two date fields, the time field, the cancel button, the
 * status-check button, the back button and the next button. The binding keeps each of those views
 * so that unbind can clear the activity's fields and then remove the listeners. Lookups fail fast
 * with an exception if any id is missing or has the wrong type.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class RefundRequest_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it to detect a repeated call.
   */
  private RefundRequest target;

  /**
   * The seven View fields below hold only the views that have listeners. The plain lookups need no
   * cleanup beyond nulling the activity's field.
   */
  private View departureDateView;

  private View cancelView;

  private View checkRefundRequestView;

  private View transactionDateView;

  private View transactionTimeView;

  private View backView;

  /**
   * The next button has only a click handler, so the activity has no field for it and this
   * reference is the only one kept.
   */
  private View nextView;

  public RefundRequest_ViewBinding(RefundRequest target) {
    // The decor view covers the whole window, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public RefundRequest_ViewBinding(final RefundRequest target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so that the same instance is
    // cast, stored and given its listener.
    View view;
    // Throws if the id is not found under source or the view is not a LinearLayout; the quoted
    // text names the field in that message.
    target.bookingLayout = Utils.findRequiredViewAsType(source, R.id.bookingLayout, "field 'bookingLayout'", LinearLayout.class);
    target.edtBookingNumber = Utils.findRequiredViewAsType(source, R.id.edtBookingNumber, "field 'edtBookingNumber'", EditText.class);
    // Some ids here come from com.app.daewoo.miles.R and the rest from com.valreza.ticketing.R,
    // yet all of them are searched in one source tree. A view missing from the inflated layout
    // fails at this point.
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    // The departure-date field is an EditText that opens date selection on click. The debounced
    // listener stops a fast double tap from calling onDepartureDateSelection twice.
    view = Utils.findRequiredView(source, R.id.edtBookingDepartDate, "field 'edtBookingDepartDate' and method 'onDepartureDateSelection'");
    target.edtBookingDepartDate = Utils.castView(view, R.id.edtBookingDepartDate, "field 'edtBookingDepartDate'", EditText.class);
    departureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the handler receives the EditText itself.
        target.onDepartureDateSelection(p0);
      }
    });
    // The cancel button's listener forwards to onCancelClick with the button as its argument.
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnCancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, com.app.daewoo.miles.R.id.btnCancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    // The status-check button calls setCheckRefundRequestStatus with the clicked view.
    view = Utils.findRequiredView(source, R.id.checkRefundRequest, "field 'checkRefundRequest' and method 'setCheckRefundRequestStatus'");
    target.checkRefundRequest = Utils.castView(view, R.id.checkRefundRequest, "field 'checkRefundRequest'", Button.class);
    checkRefundRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCheckRefundRequestStatus(p0);
      }
    });
    // From here the lookups carry no listeners; they only fill the activity's fields for the
    // information, wallet, travel and note sections.
    target.informationLayout = Utils.findRequiredViewAsType(source, R.id.informationLayout, "field 'informationLayout'", LinearLayout.class);
    target.passengerName = Utils.findRequiredViewAsType(source, R.id.passengerName, "field 'passengerName'", EditText.class);
    target.passengerPhone = Utils.findRequiredViewAsType(source, R.id.passengerPhone, "field 'passengerPhone'", EditText.class);
    target.passengerEmail = Utils.findRequiredViewAsType(source, R.id.passengerEmail, "field 'passengerEmail'", EditText.class);
    target.passengerCNIC = Utils.findRequiredViewAsType(source, R.id.passengerCNIC, "field 'passengerCNIC'", EditText.class);
    target.edtCardOrderNo = Utils.findRequiredViewAsType(source, R.id.edtCardOrderNo, "field 'edtCardOrderNo'", EditText.class);
    target.edtEPMobileAOrderNo = Utils.findRequiredViewAsType(source, R.id.edtEPMobileAOrderNo, "field 'edtEPMobileAOrderNo'", EditText.class);
    target.myWalletLayout = Utils.findRequiredViewAsType(source, R.id.myWalletLayout, "field 'myWalletLayout'", LinearLayout.class);
    target.edtWalletAccountNumber = Utils.findRequiredViewAsType(source, R.id.edtWalletAccountNumber, "field 'edtWalletAccountNumber'", EditText.class);
    target.travelInfoLayout = Utils.findRequiredViewAsType(source, R.id.travelInfoLayout, "field 'travelInfoLayout'", LinearLayout.class);
    target.noteLayout = Utils.findRequiredViewAsType(source, R.id.noteLayout, "field 'noteLayout'", LinearLayout.class);
    target.edtAdditionalNotes = Utils.findRequiredViewAsType(source, R.id.edtAdditionalNotes, "field 'edtAdditionalNotes'", EditText.class);
    target.edtDeparture = Utils.findRequiredViewAsType(source, R.id.edtDeparture, "field 'edtDeparture'", EditText.class);
    target.edtDepartureDate = Utils.findRequiredViewAsType(source, R.id.edtDepartureDate, "field 'edtDepartureDate'", EditText.class);
    target.departureTime = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.departureTime, "field 'departureTime'", EditText.class);
    target.edtArrival = Utils.findRequiredViewAsType(source, R.id.edtArrival, "field 'edtArrival'", EditText.class);
    target.edtSeatNumbers = Utils.findRequiredViewAsType(source, R.id.edtSeatNumbers, "field 'edtSeatNumbers'", EditText.class);
    target.transacInfoLayout = Utils.findRequiredViewAsType(source, R.id.transacInfoLayout, "field 'transacInfoLayout'", LinearLayout.class);
    // The transaction date and time fields follow the same click-to-pick pattern as the departure
    // date, each with its own handler.
    view = Utils.findRequiredView(source, R.id.edtTransactionDate, "field 'edtTransactionDate' and method 'onTransactionDateSelection'");
    target.edtTransactionDate = Utils.castView(view, R.id.edtTransactionDate, "field 'edtTransactionDate'", EditText.class);
    transactionDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionDateSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtTransactionTime, "field 'edtTransactionTime' and method 'onTransactionTimeSelection'");
    target.edtTransactionTime = Utils.castView(view, R.id.edtTransactionTime, "field 'edtTransactionTime'", EditText.class);
    transactionTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionTimeSelection(p0);
      }
    });
    // edtAttempts and the two spinners below it are plain lookups, cast to EditText and Spinner.
    target.edtAttempts = Utils.findRequiredViewAsType(source, R.id.edtAttempts, "field 'edtAttempts'", EditText.class);
    target.transactionBySpinner = Utils.findRequiredViewAsType(source, R.id.transactionBySpinner, "field 'transactionBySpinner'", Spinner.class);
    target.transactionSource = Utils.findRequiredViewAsType(source, R.id.transactionSource, "field 'transactionSource'", Spinner.class);
    // The payment detail layouts for the different payment methods are bound here side by side.
    // Showing or hiding them is left to the activity.
    target.paymentInfoLayout = Utils.findRequiredViewAsType(source, R.id.paymentInfoLayout, "field 'paymentInfoLayout'", LinearLayout.class);
    target.daewooMilesPaymentDetailLayout = Utils.findRequiredViewAsType(source, R.id.daewooMilesPaymentDetailLayout, "field 'daewooMilesPaymentDetailLayout'", LinearLayout.class);
    target.refundAtLayout = Utils.findRequiredViewAsType(source, R.id.refundAtLayout, "field 'refundAtLayout'", LinearLayout.class);
    target.refundAtSpinner = Utils.findRequiredViewAsType(source, R.id.refundAtSpinner, "field 'refundAtSpinner'", Spinner.class);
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
    // Toolbar here is the androidx appcompat class, so a platform Toolbar under this id would fail
    // the cast.
    target.toolbar = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The back button calls onBackPress with the clicked view, not the activity's own back
    // handling.
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack' and method 'onBackPress'");
    target.btnBack = Utils.castView(view, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPress(p0);
      }
    });
    target.edtEasyPaisaTransID = Utils.findRequiredViewAsType(source, R.id.edtEasyPaisaTransID, "field 'edtEasyPaisaTransID'", EditText.class);
    target.easyPaisaMobileLayout = Utils.findRequiredViewAsType(source, R.id.easyPaisaMobileLayout, "field 'easyPaisaMobileLayout'", LinearLayout.class);
    // Only the listener is bound, so this lookup still throws if btnNext is missing, even though
    // no field depends on it.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onNextClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RefundRequest target = this.target;
    // Guards against a second call. target is nulled right after, so the next call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound field on the activity is null, and the activity must not touch
    // them until a new binding is made.
    target.bookingLayout = null;
    target.edtBookingNumber = null;
    target.edtMobileNumber = null;
    target.edtBookingDepartDate = null;
    target.btnCancel = null;
    target.checkRefundRequest = null;
    target.informationLayout = null;
    target.passengerName = null;
    target.passengerPhone = null;
    target.passengerEmail = null;
    target.passengerCNIC = null;
    target.edtCardOrderNo = null;
    target.edtEPMobileAOrderNo = null;
    target.myWalletLayout = null;
    target.edtWalletAccountNumber = null;
    target.travelInfoLayout = null;
    target.noteLayout = null;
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
    target.toolbar = null;
    target.btnBack = null;
    target.edtEasyPaisaTransID = null;
    target.easyPaisaMobileLayout = null;

    // Removing each listener releases the captured activity reference. Nulling the View field then
    // drops the view itself.
    departureDateView.setOnClickListener(null);
    departureDateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    checkRefundRequestView.setOnClickListener(null);
    checkRefundRequestView = null;
    transactionDateView.setOnClickListener(null);
    transactionDateView = null;
    transactionTimeView.setOnClickListener(null);
    transactionTimeView = null;
    backView.setOnClickListener(null);
    backView = null;
    // The next button is cleared here too, even though no activity field was ever set for it.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
