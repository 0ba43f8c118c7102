/*
 * Binds Daewoo_Miles_Credit_Card to its layout. The constructor finds the relative layout, web
 * view, progress bar, next button and back image, stores them in the activity's fields, and routes
 * debounced clicks on the next button to Login_Clicked and on the back image to onPreviousPressed.
 * The two clicked views are held here so unbind can strip their listeners after nulling the
 * fields. The ids come from two different R classes.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class Daewoo_Miles_Credit_Card_ViewBinding implements Unbinder {
  private Daewoo_Miles_Credit_Card target;

  private View view7f0a04b3;

  private View view7f0a00f0;

  @UiThread
  public Daewoo_Miles_Credit_Card_ViewBinding(Daewoo_Miles_Credit_Card target) {
    // Searches the window decor view, so setContentView must already have run, as it does in
    // onCreate just before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Daewoo_Miles_Credit_Card_ViewBinding(final Daewoo_Miles_Credit_Card target, View source) {
    this.target = target;

    View view;
    target._Web_View_Relative_Layout = Utils.findRequiredViewAsType(source, R.id.web_View_Relative_layout, "field '_Web_View_Relative_Layout'", RelativeLayout.class);
    target._Web_View_Activity_WebView = Utils.findRequiredViewAsType(source, R.id.help_fragment_Web_View, "field '_Web_View_Activity_WebView'", WebView.class);
    target.web_Progress = Utils.findRequiredViewAsType(source, R.id.progressBar_WebView, "field 'web_Progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.next_screen, "field '_Next' and method 'Login_Clicked'");
    target._Next = Utils.castView(view, R.id.next_screen, "field '_Next'", Button.class);
    view7f0a04b3 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself on
    // the main thread, so a quick double tap reaches Login_Clicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Login_Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack' and method 'onPreviousPressed'");
    target.btnBack = Utils.castView(view, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack'", ImageView.class);
    view7f0a00f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousPressed(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Daewoo_Miles_Credit_Card target = this.target;
    // Unbinding twice throws rather than nulling fields of an activity this object no longer
    // tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._Web_View_Relative_Layout = null;
    target._Web_View_Activity_WebView = null;
    target.web_Progress = null;
    target._Next = null;
    target.btnBack = null;

    view7f0a04b3.setOnClickListener(null);
    view7f0a04b3 = null;
    view7f0a00f0.setOnClickListener(null);
    view7f0a00f0 = null;
  }
}
