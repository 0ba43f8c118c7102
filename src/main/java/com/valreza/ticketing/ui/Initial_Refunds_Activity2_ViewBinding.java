package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

/**
 * Links Initial_Refunds_Activity2's annotated fields and click methods to views under a root. The
 * constructor looks up and casts each required view, stores it on the target, and attaches
 * debounced listeners that call Submit_No, Submit_Yes and setCheckRefundRequestStatus. unbind
 * reverses every step and may run only once.
 */
public class Initial_Refunds_Activity2_ViewBinding implements Unbinder {
  private Initial_Refunds_Activity2 target;

  private View btnNoView;

  private View btnYesView;

  private View checkRefundRequestView;

  public Initial_Refunds_Activity2_ViewBinding(Initial_Refunds_Activity2 target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public Initial_Refunds_Activity2_ViewBinding(final Initial_Refunds_Activity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that message.
    target.mobile_number = Utils.findRequiredViewAsType(source, R.id.input_mobile_number, "field 'mobile_number'", EditText.class);
    target.mobile_number2 = Utils.findRequiredViewAsType(source, R.id.input_mobile_number2, "field 'mobile_number2'", EditText.class);
    // The button ids come from com.app.daewoo.miles.R while the inputs come from
    // com.valreza.ticketing.R, so both resource sets must hold these ids.
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btn_no, "field '_btn_no' and method 'Submit_No'");
    target._btn_no = Utils.castView(view, com.app.daewoo.miles.R.id.btn_no, "field '_btn_no'", Button.class);
    btnNoView = view;
    // The debouncing listener drops repeat taps that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit_No();
      }
    });
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btn_yes, "field '_btn_yes' and method 'Submit_Yes'");
    target._btn_yes = Utils.castView(view, com.app.daewoo.miles.R.id.btn_yes, "field '_btn_yes'", Button.class);
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit_Yes();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkRefundRequest, "method 'setCheckRefundRequestStatus'");
    checkRefundRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCheckRefundRequestStatus(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Initial_Refunds_Activity2 target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile_number = null;
    target.mobile_number2 = null;
    target._btn_no = null;
    target._btn_yes = null;

    // Listeners are cleared so the views no longer hold references to the activity through target.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;
    checkRefundRequestView.setOnClickListener(null);
    checkRefundRequestView = null;
  }
}
