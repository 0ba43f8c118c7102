/*
 * Connects PaymentOptionActivity's view fields and click handlers to the views under a root view,
 * and detaches them again in unbind. The constructor looks up every required id, casts the result
 * to the field's type and stores it on the activity. The card-add button and the back button also
 * get debounced listeners that call Add_Card and onBackClick. unbind may run only once; afterwards
 * the activity's seven fields are null and both listeners are removed.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.valreza.ticketing.R;

public class PaymentOptionActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; it is set to null on unbind, which marks the
   * binding as used up.
   */
  private PaymentOptionActivity target;

  /**
   * Kept only so unbind can remove the listener. The anonymous listener captures target, so a
   * registered listener keeps the activity reachable.
   */
  private View cardAddView;

  private View btnBackView;

  public PaymentOptionActivity_ViewBinding(PaymentOptionActivity target) {
    // Uses the window's decor view as the search root. The content view must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentOptionActivity_ViewBinding(final PaymentOptionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target._ListView = Utils.findRequiredViewAsType(source, R.id.list_card, "field '_ListView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
    // The lookup and the cast are split because the same view is both assigned to a field and
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.card_add, "field 'Card_Add' and method 'Add_Card'");
    target.Card_Add = Utils.castView(view, R.id.card_add, "field 'Card_Add'", Button.class);
    cardAddView = view;
    // A debounced listener drops repeated clicks that arrive before the current one has been
    // handled, so Add_Card does not run twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Add_Card();
      }
    });
    target.payment = Utils.findRequiredViewAsType(source, R.id.payment_tv, "field 'payment'", TextView.class);
    target.default_tv = Utils.findRequiredViewAsType(source, R.id.default_tv, "field 'default_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    // This id comes from a different R class than the others. It must still resolve inside the
    // same source hierarchy.
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentOptionActivity target = this.target;
    // A second unbind call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._ListView = null;
    target.swipeRefreshLayout = null;
    target.Card_Add = null;
    target.payment = null;
    target.default_tv = null;
    target.type_tv = null;
    target.btnBack = null;

    cardAddView.setOnClickListener(null);
    cardAddView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
