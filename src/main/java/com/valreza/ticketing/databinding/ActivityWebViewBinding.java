/*
 * Gives typed access to the views of the activity_web_view layout: a RelativeLayout root holding a
 * back button, a WebView, a progress bar, a toolbar, two text views and an inner RelativeLayout.
 * Both inflate methods end in bind, and bind is the only place an instance is built. bind looks up
 * each of the seven children by id in a fixed order and constructs the object only when all are
 * found. Otherwise it throws a NullPointerException naming the first missing id. The public fields
 * are final, so a binding keeps the same views for its whole life.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valreza.ticketing.R;

@SuppressWarnings("ALL")
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final WebView helpFragmentWebView;

  @NonNull
  public final ProgressBar progressBarWebView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final RelativeLayout webViewRelativeLayout;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull WebView helpFragmentWebView,
      @NonNull ProgressBar progressBarWebView, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull TextView txtTime, @NonNull RelativeLayout webViewRelativeLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.helpFragmentWebView = helpFragmentWebView;
    this.progressBarWebView = progressBarWebView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.txtTime = txtTime;
    this.webViewRelativeLayout = webViewRelativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView lets the parent supply layout params during inflation
    // while this method controls the attach step. If attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This id and a few others come from com.app.daewoo.miles.R rather than
      // com.valreza.ticketing.R; both must resolve to ids actually present in the inflated layout.
      id = com.app.daewoo.miles.R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.help_fragment_Web_View;
      WebView helpFragmentWebView = ViewBindings.findChildViewById(rootView, id);
      if (helpFragmentWebView == null) {
        break missingId;
      }

      id = R.id.progressBar_WebView;
      ProgressBar progressBarWebView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWebView == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.app.daewoo.miles.R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.web_View_Relative_layout;
      RelativeLayout webViewRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (webViewRelativeLayout == null) {
        break missingId;
      }

      // The cast assumes the passed view is a RelativeLayout. Any other root type throws
      // ClassCastException, even when every child lookup succeeded.
      return new ActivityWebViewBinding((RelativeLayout) rootView, btnBack, helpFragmentWebView,
          progressBarWebView, toolbar, tvTitle, txtTime, webViewRelativeLayout);
    }
    // This line is reached only through a break, so id holds the lookup that returned null. For
    // example, if the toolbar is absent, the btnBack, WebView and progress bar lookups succeed,
    // the fourth lookup breaks, and the message names the toolbar id. Later views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
