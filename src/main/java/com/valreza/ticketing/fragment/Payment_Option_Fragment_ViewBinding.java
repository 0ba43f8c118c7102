/*
 * Binds a Payment_Option_Fragment's views from a root view into its fields and sends clicks on the
 * card_add button to Add_Card. unbind reverses this by nulling those fields and detaching the
 * listener. unbind works only once per binding.
 */
package com.valreza.ticketing.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.valreza.ticketing.R;

public class Payment_Option_Fragment_ViewBinding implements Unbinder {
  private Payment_Option_Fragment target;

  /**
   * Keeps the clicked button so unbind can detach its listener later.
   */
  private View view7f0a0185;

  @UiThread
  public Payment_Option_Fragment_ViewBinding(final Payment_Option_Fragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or has a different type, so a layout mismatch fails at bind time.
    target._ListView = Utils.findRequiredViewAsType(source, R.id.list_card, "field '_ListView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.card_add, "field 'Card_Add' and method 'Add_Card'");
    target.Card_Add = Utils.castView(view, R.id.card_add, "field 'Card_Add'", Button.class);
    view7f0a0185 = view;
    // The debouncing listener ignores clicks that follow too quickly after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Add_Card();
      }
    });
    target.payment = Utils.findRequiredViewAsType(source, R.id.payment_tv, "field 'payment'", TextView.class);
    target.default_tv = Utils.findRequiredViewAsType(source, R.id.default_tv, "field 'default_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Payment_Option_Fragment target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._ListView = null;
    target.swipeRefreshLayout = null;
    target.Card_Add = null;
    target.payment = null;
    target.default_tv = null;
    target.type_tv = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    view7f0a0185.setOnClickListener(null);
    view7f0a0185 = null;
  }
}
