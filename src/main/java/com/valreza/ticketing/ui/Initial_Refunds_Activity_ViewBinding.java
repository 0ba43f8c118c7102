/*
 * Binds views from an Initial_Refunds_Activity layout to that activity's fields, and sends clicks
 * on the no, yes and refund-check views to its handler methods. The constructor looks up each
 * required view under a source view. It keeps the clickable views so that unbind can detach their
 * listeners later. unbind clears both the activity fields and those kept views, and it may run
 * only once.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class Initial_Refunds_Activity_ViewBinding implements Unbinder {
  private Initial_Refunds_Activity target;

  private View btnNoView;

  private View btnYesView;

  private View checkRefundRequestView;

  public Initial_Refunds_Activity_ViewBinding(Initial_Refunds_Activity target) {
    // The default search root is the whole window, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public Initial_Refunds_Activity_ViewBinding(final Initial_Refunds_Activity target, View source) {
    this.target = target;

    View view;
    target.mobile_number = Utils.findRequiredViewAsType(source, R.id.input_mobile_number, "field 'mobile_number'", EditText.class);
    // The yes/no buttons are resolved from the miles module's resources
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btn_no, "field '_btn_no' and method 'Submit_No'");
    target._btn_no = Utils.castView(view, com.app.daewoo.miles.R.id.btn_no, "field '_btn_no'", Button.class);
    btnNoView = view;
    // Each listener captures target, so while the listener is attached the view keeps the activity
    // reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Submit_No();
      }
    });
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btn_yes, "field '_btn_yes' and method 'Submit_Yes'");
    target._btn_yes = Utils.castView(view, com.app.daewoo.miles.R.id.btn_yes, "field '_btn_yes'", Button.class);
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Submit_Yes();
      }
    });
    // This view is bound only for clicks, with no activity field, so checkRefundRequestView is the
    // only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.checkRefundRequest, "method 'setCheckRefundRequestStatus'");
    checkRefundRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setCheckRefundRequestStatus(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    Initial_Refunds_Activity target = this.target;
    // Nulling target below makes a second call fail here instead of clearing already-cleared
    // bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile_number = null;
    target._btn_no = null;
    target._btn_yes = null;

    // Detaching the listeners drops the views' hold on the activity.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;
    checkRefundRequestView.setOnClickListener(null);
    checkRefundRequestView = null;
  }
}
