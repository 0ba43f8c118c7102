/*
 * Binds the wallet screen layout to its fragment. The constructor finds the balance text, the
 * top-up button, the history list and two container layouts by id, stores them on the fragment,
 * and routes debounced top-up clicks to a no-argument handler. `unbind` clears those fields and
 * the button's listener, and throws if it is called a second time.
 */
package com.valreza.ticketing.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class Wallet_Info_Fragment_ViewBinding implements Unbinder {
  private Wallet_Info_Fragment target;

  /**
   * The only view with a listener. It is kept just so `unbind` can remove that listener.
   */
  private View topUpButtonView;

  public Wallet_Info_Fragment_ViewBinding(final Wallet_Info_Fragment target, View source) {
    this.target = target;

    View view;
    target.balance_Info = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance_Info'", TextView.class);
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.top_up, "field '_Top_Up' and method 'Top_Up_Amount'");
    target._Top_Up = Utils.castView(view, com.app.daewoo.miles.R.id.top_up, "field '_Top_Up'", Button.class);
    topUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view `p0` is dropped, because the handler takes no parameters.
        target.Top_Up_Amount();
      }
    });
    target._Wallet_List_Ui = Utils.findRequiredViewAsType(source, R.id.wallet_history, "field '_Wallet_List_Ui'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_wallet_history, "field 'listView'", ListView.class);
    target._Wallet_View_Ui = Utils.findRequiredViewAsType(source, R.id.view_detail, "field '_Wallet_View_Ui'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Wallet_Info_Fragment target = this.target;
    // A null `target` means `unbind` already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance_Info = null;
    target._Top_Up = null;
    target._Wallet_List_Ui = null;
    target.listView = null;
    target._Wallet_View_Ui = null;

    // Removes the listener that captured `target`, so the button no longer keeps the fragment
    // reachable.
    topUpButtonView.setOnClickListener(null);
    topUpButtonView = null;
  }
}
