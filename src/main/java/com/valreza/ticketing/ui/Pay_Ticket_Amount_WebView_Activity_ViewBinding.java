/*
 * Binds views from a layout root into fields of the payment web-view activity and sends
 * back-button taps to its onBackClick handler. Construction looks up each view once and throws if
 * a required one is missing. unbind later clears those fields and the click listener, so it must
 * follow a successful construction and can run only once.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class Pay_Ticket_Amount_WebView_Activity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the bindings as cleared.
   */
  private Pay_Ticket_Amount_WebView_Activity target;

  /**
   * Kept here so unbind can detach the click listener after target.btnBack has already been set to
   * null.
   */
  private View btnBackView;

  public Pay_Ticket_Amount_WebView_Activity_ViewBinding(Pay_Ticket_Amount_WebView_Activity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public Pay_Ticket_Amount_WebView_Activity_ViewBinding(final Pay_Ticket_Amount_WebView_Activity target,
      View source) {
    this.target = target;

    View view;
    target._Web_View_Relative_Layout = Utils.findRequiredViewAsType(source, R.id.web_View_Relative_layout, "field '_Web_View_Relative_Layout'", RelativeLayout.class);
    target._Web_View_Activity_WebView = Utils.findRequiredViewAsType(source, R.id.help_fragment_Web_View, "field '_Web_View_Activity_WebView'", WebView.class);
    target.web_Progress = Utils.findRequiredViewAsType(source, R.id.progressBar_WebView, "field 'web_Progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable step posted to the main
    // thread runs, so a rapid double tap reaches onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    target.txtTime = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.txtTime, "field 'txtTime'", TextView.class);
  }

  @Override
  public void unbind() {
    Pay_Ticket_Amount_WebView_Activity target = this.target;
    // A second call to unbind ends here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._Web_View_Relative_Layout = null;
    target._Web_View_Activity_WebView = null;
    target.web_Progress = null;
    target.btnBack = null;
    target.txtTime = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
