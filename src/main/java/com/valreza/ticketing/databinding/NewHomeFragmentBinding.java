/*
 * Binds the views of the home screen layout to typed fields so callers can reach them without
 * repeated lookups. A caller either inflates the layout through one of the inflate methods, which
 * end in bind, or passes an already inflated root to bind directly. bind looks up twenty-three
 * required child views in a fixed order. It stops at the first one that is absent and throws with
 * that view's resource name, building the instance only when all are found. The object holds no
 * mutable state: every field is final and set once in the private constructor.
 */
package com.valreza.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valreza.ticketing.R;

/**
 * Holds one reference per required view of the layout plus the root; an instance exists only for a
 * view tree in which every one of those views was found.
 */
public final class NewHomeFragmentBinding implements ViewBinding {
    /**
     * Kept private and typed as RelativeLayout; bind casts the given root to this type, so a root
     * of another class fails with ClassCastException before an instance is built.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field points into the same view tree as rootView and stays non-null for the life
     * of the binding, because bind refuses to construct the object when any lookup returns null.
     */
    @NonNull
    public final LinearLayout btnFetchBus;

    @NonNull
    public final AppCompatImageButton btnNotification;

    @NonNull
    public final AppCompatButton btnOpenSetting;

    @NonNull
    public final LinearLayout btnSelectArrival;

    @NonNull
    public final LinearLayout btnSelectDate;

    @NonNull
    public final LinearLayout btnSelectDeparture;

    @NonNull
    public final AppCompatImageView btnSwap;

    @NonNull
    public final AppCompatImageView btnWallet;

    @NonNull
    public final ViewPager imageViewPager;

    @NonNull
    public final FrameLayout mMapView;

    @NonNull
    public final ProgressBar mProgressBar;

    @NonNull
    public final LinearLayout myBookingLayout;

    @NonNull
    public final LinearLayout myTicketsLayout;

    @NonNull
    public final FrameLayout pagerContainer;

    @NonNull
    public final RecyclerView rvBookings;

    @NonNull
    public final RecyclerView rvTickets;

    @NonNull
    public final RecyclerView searchHistory;

    @NonNull
    public final TextView txtArrival;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtDeparture;

    @NonNull
    public final TextView txtUserName;

    @NonNull
    public final TextView txtWarningMessage;

    @NonNull
    public final LinearLayout warningLayout;

    /**
     * Private so that bind is the only path to an instance, which is what backs the non-null
     * contract on every field; the arguments are stored as given.
     */
    private NewHomeFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnFetchBus,
            @NonNull AppCompatImageButton btnNotification, @NonNull AppCompatButton btnOpenSetting,
            @NonNull LinearLayout btnSelectArrival, @NonNull LinearLayout btnSelectDate,
            @NonNull LinearLayout btnSelectDeparture, @NonNull AppCompatImageView btnSwap,
            @NonNull AppCompatImageView btnWallet, @NonNull ViewPager imageViewPager,
            @NonNull FrameLayout mMapView, @NonNull ProgressBar mProgressBar,
            @NonNull LinearLayout myBookingLayout, @NonNull LinearLayout myTicketsLayout,
            @NonNull FrameLayout pagerContainer, @NonNull RecyclerView rvBookings,
            @NonNull RecyclerView rvTickets, @NonNull RecyclerView searchHistory, @NonNull TextView txtArrival,
            @NonNull TextView txtDate, @NonNull TextView txtDeparture, @NonNull TextView txtUserName,
            @NonNull TextView txtWarningMessage, @NonNull LinearLayout warningLayout) {
        this.rootView = rootView;
        this.btnFetchBus = btnFetchBus;
        this.btnNotification = btnNotification;
        this.btnOpenSetting = btnOpenSetting;
        this.btnSelectArrival = btnSelectArrival;
        this.btnSelectDate = btnSelectDate;
        this.btnSelectDeparture = btnSelectDeparture;
        this.btnSwap = btnSwap;
        this.btnWallet = btnWallet;
        this.imageViewPager = imageViewPager;
        this.mMapView = mMapView;
        this.mProgressBar = mProgressBar;
        this.myBookingLayout = myBookingLayout;
        this.myTicketsLayout = myTicketsLayout;
        this.pagerContainer = pagerContainer;
        this.rvBookings = rvBookings;
        this.rvTickets = rvTickets;
        this.searchHistory = searchHistory;
        this.txtArrival = txtArrival;
        this.txtDate = txtDate;
        this.txtDeparture = txtDeparture;
        this.txtUserName = txtUserName;
        this.txtWarningMessage = txtWarningMessage;
        this.warningLayout = warningLayout;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout so callers get the concrete root class
     * without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is neither attached nor given layout parameters from a
     * container; the caller must add getRoot() to a view tree itself.
     */
    @NonNull
    public static NewHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent so the root's layout attributes are resolved for that container, and
     * attaches it only when attachToParent is true.
     */
    @NonNull
    public static NewHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the return value the inflated root itself; with true, LayoutInflater
        // would attach the view and return parent instead, which bind could not use.
        View root = inflater.inflate(R.layout.new_home_fragment, parent, false);
        // Attaching after inflation gives the same tree as letting the inflater attach, while
        // keeping root in hand for bind.
        if (attachToParent) {
            parent.addView(root);
        }
        // The fresh root goes through the same lookups as any view passed to bind, so an
        // incomplete layout fails here too.
        return bind(root);
    }

    /**
     * Resolves every required view under rootView and returns a binding only if all are present;
     * the first absent view ends the search and raises an exception naming it.
     */
    @NonNull
    public static NewHomeFragmentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID of the
        // lookup that failed and can be named in the message.
        int id;
        // Each lookup sets id first, then breaks out of this block on null; reaching the return at
        // the end means all twenty-three views were found.
        missingId: {
            id = com.app.daewoo.miles.R.id.btnFetchBus;
            LinearLayout btnFetchBus = ViewBindings.findChildViewById(rootView, id);
            if (btnFetchBus == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnNotification;
            AppCompatImageButton btnNotification = ViewBindings.findChildViewById(rootView, id);
            if (btnNotification == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnOpenSetting;
            AppCompatButton btnOpenSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenSetting == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnSelectArrival;
            LinearLayout btnSelectArrival = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectArrival == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnSelectDate;
            LinearLayout btnSelectDate = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectDate == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnSelectDeparture;
            LinearLayout btnSelectDeparture = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectDeparture == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnSwap;
            AppCompatImageView btnSwap = ViewBindings.findChildViewById(rootView, id);
            if (btnSwap == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.btnWallet;
            AppCompatImageView btnWallet = ViewBindings.findChildViewById(rootView, id);
            if (btnWallet == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.imageViewPager;
            ViewPager imageViewPager = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPager == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.mMapView;
            FrameLayout mMapView = ViewBindings.findChildViewById(rootView, id);
            if (mMapView == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.mProgressBar;
            ProgressBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (mProgressBar == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.myBookingLayout;
            LinearLayout myBookingLayout = ViewBindings.findChildViewById(rootView, id);
            if (myBookingLayout == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.myTicketsLayout;
            LinearLayout myTicketsLayout = ViewBindings.findChildViewById(rootView, id);
            if (myTicketsLayout == null) {
                break missingId;
            }

            // This uses R.id.pager_container from com.valreza.ticketing rather than the miles R
            // class used by the other lookups.
            id = R.id.pager_container;
            FrameLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (pagerContainer == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.rvBookings;
            RecyclerView rvBookings = ViewBindings.findChildViewById(rootView, id);
            if (rvBookings == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.rvTickets;
            RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
            if (rvTickets == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.searchHistory;
            RecyclerView searchHistory = ViewBindings.findChildViewById(rootView, id);
            if (searchHistory == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.txtArrival;
            TextView txtArrival = ViewBindings.findChildViewById(rootView, id);
            if (txtArrival == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.txtDate;
            TextView txtDate = ViewBindings.findChildViewById(rootView, id);
            if (txtDate == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.txtDeparture;
            TextView txtDeparture = ViewBindings.findChildViewById(rootView, id);
            if (txtDeparture == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.txtUserName;
            TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
            if (txtUserName == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.txtWarningMessage;
            TextView txtWarningMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtWarningMessage == null) {
                break missingId;
            }

            id = com.app.daewoo.miles.R.id.warningLayout;
            LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
            if (warningLayout == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after all lookups succeed, so a root of the
            // wrong class surfaces only when every child is present.
            return new NewHomeFragmentBinding((RelativeLayout) rootView, btnFetchBus, btnNotification,
                    btnOpenSetting, btnSelectArrival, btnSelectDate, btnSelectDeparture, btnSwap, btnWallet,
                    imageViewPager, mMapView, mProgressBar, myBookingLayout, myTicketsLayout, pagerContainer,
                    rvBookings, rvTickets, searchHistory, txtArrival, txtDate, txtDeparture, txtUserName,
                    txtWarningMessage, warningLayout);
        }
        // Reached only through a break. For example, if the first seven views resolve and the
        // btnWallet lookup returns null, id still holds btnWallet's ID and getResourceName yields
        // its full name, of the form package:id/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
