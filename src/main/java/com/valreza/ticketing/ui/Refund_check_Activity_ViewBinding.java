/*
 * Binds Refund_check_Activity's yes button and calendar view and gives each one a debounced click
 * listener. The yes button calls Submit_Yes, and a click on the calendar calls getTravelDate. The
 * binding keeps both views so that unbind can null the activity's fields and remove the listeners,
 * and a second unbind throws.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.daewoo.miles.R;

public class Refund_check_Activity_ViewBinding implements Unbinder {
  private Refund_check_Activity target;

  private View submitYesView;

  private View travelDateView;

  public Refund_check_Activity_ViewBinding(Refund_check_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Refund_check_Activity_ViewBinding(final Refund_check_Activity target, View source) {
    this.target = target;

    View view;
    // btn_yes comes from com.app.daewoo.miles.R and slyCalendarView from com.valreza.ticketing.R,
    // but both must be found under the same source view.
    view = Utils.findRequiredView(source, R.id.btn_yes, "field '_btn_yes' and method 'Submit_Yes'");
    target._btn_yes = Utils.castView(view, R.id.btn_yes, "field '_btn_yes'", Button.class);
    submitYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit_Yes();
      }
    });
    // Throws if the view is not a platform CalendarView, which is the type the activity's field
    // declares.
    view = Utils.findRequiredView(source, com.valreza.ticketing.R.id.slyCalendarView, "field 'slyCalendarView' and method 'getTravelDate'");
    target.slyCalendarView = Utils.castView(view, com.valreza.ticketing.R.id.slyCalendarView, "field 'slyCalendarView'", CalendarView.class);
    travelDateView = view;
    // This click listener is separate from the date-change listener that the activity sets up in
    // onCreate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getTravelDate();
      }
    });
  }

  @Override
  public void unbind() {
    Refund_check_Activity target = this.target;
    // A second unbind fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._btn_yes = null;
    target.slyCalendarView = null;

    submitYesView.setOnClickListener(null);
    submitYesView = null;
    travelDateView.setOnClickListener(null);
    travelDateView = null;
  }
}
