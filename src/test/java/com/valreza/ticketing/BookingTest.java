package com.valreza.ticketing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.valreza.ticketing.ui.SelectDepartureArrivalActivity;
import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.revampingfragment.HomeFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    static { TestServer.get(); }

    private static NewHomeScreen home() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Jobs.storeSeededUser();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NewHomeScreen home = Jobs.next(splash);
        Jobs.idleUntil(() -> !text(home, R.id.txtArrival).isEmpty() && !text(home, R.id.txtDate).isEmpty());
        return home;
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() != View.NO_ID && v.getId() != 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
    }

    /** Lays out a list that sits in a window Robolectric has not measured, so its rows exist. */
    static void layout(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) return;
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** Clicks the row of a RecyclerView whose text contains the given text. */
    static void clickRow(RecyclerView rv, String contains) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (allText(row).contains(contains)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row with " + contains + " in " + allText(rv));
    }

    static String allText(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The sheet shown last under the tag the app gives it. */
    static View sheet(androidx.fragment.app.FragmentActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", f);
        return f.requireView();
    }

    /** Opens a home sheet with its button and picks the row with the given text. */
    static void pick(NewHomeScreen home, int button, String name) {
        home.findViewById(button).performClick();
        clickRow(sheet(home, "SelectDepartureArrivalSheet").findViewById(R.id.rvSheetItems), name);
    }

    /** From the home screen: Islamabad to Lahore tomorrow, the revamped bus list loaded. */
    static com.valreza.ticketing.revamping.FindBusActivity searchIslamabadLahore(NewHomeScreen home) {
        pick(home, R.id.btnSelectDeparture, "Lahore Thokar Terminal");
        Jobs.idleUntil(() -> text(home, R.id.txtArrival).equals("Faisalabad Motorway Terminal"));
        pick(home, R.id.btnSelectArrival, "Islamabad Faizabad Terminal");
        home.findViewById(R.id.btnSwap).performClick();
        assertEquals("Islamabad Faizabad Terminal", text(home, R.id.txtDeparture));
        assertEquals("Lahore Thokar Terminal", text(home, R.id.txtArrival));
        home.findViewById(R.id.btnSelectDate).performClick();
        RecyclerView dates = sheet(home, "SelectDepartureArrivalSheet").findViewById(R.id.rvSheetItems);
        layout(dates);
        dates.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btnFetchBus).performClick();
        com.valreza.ticketing.revamping.FindBusActivity find = Jobs.next(home);
        RecyclerView list = find.findViewById(R.id.rvBusList);
        Jobs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return find;
    }

    @Test
    public void job35_searchBusesFromHome() {
        NewHomeScreen home = home();
        com.valreza.ticketing.revamping.FindBusActivity find = searchIslamabadLahore(home);
        RecyclerView list = find.findViewById(R.id.rvBusList);
        assertEquals(3, list.getAdapter().getItemCount());
        layout(list);
        assertTrue(allText(list), allText(list).contains("Executive Plus"));
        assertEquals(View.GONE, find.findViewById(R.id.txtNoDataLayout).getVisibility());

        // The arrival sheet still lists Lahore's arrivals after the swap: Islamabad to Multan has no bus.
        pick(home, R.id.btnSelectArrival, "Multan Bosan Road Terminal");
        home.findViewById(R.id.btnFetchBus).performClick();
        com.valreza.ticketing.revamping.FindBusActivity none = Jobs.next(home);
        Jobs.idleUntil(() -> none.findViewById(R.id.txtNoDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoSubLayout).getVisibility());
        String next = text(none, R.id.txtNextDate);
        none.findViewById(R.id.txtNextDate).performClick();
        assertEquals(next, text(none, R.id.txtSelectedDate));
        dump(none.getWindow().getDecorView(), 0);
    }

    @Test
    public void job35_oldSearchPath() {
        Jobs.storeSeededUser();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectDepartureArrivalActivity.class).putExtra("bookseat", "book");
        SelectDepartureArrivalActivity form = Robolectric.buildActivity(SelectDepartureArrivalActivity.class, start).setup().get();
        Spinner dep = form.findViewById(R.id.spSearchDeparture), arr = form.findViewById(R.id.spSearchArrival),
                date = form.findViewById(R.id.spSearchDate);
        Jobs.idleUntil(() -> dep.getCount() > 0 && arr.getCount() > 0 && date.getCount() > 1);
        dump(form.getWindow().getDecorView(), 0);
        dep.setSelection(indexOf(dep, "Islamabad Faizabad Terminal"));
        Jobs.idleUntil(() -> indexOf(arr, "Peshawar GT Road Terminal") >= 0);
        arr.setSelection(indexOf(arr, "Lahore Thokar Terminal"));
        date.setSelection(1);
        form.findViewById(R.id.btnSearchBuses).performClick();
        com.valreza.ticketing.ui.FindBusActivity find = Jobs.next(form);
        ListView list = find.findViewById(R.id.list_bus);
        Jobs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        dump(find.getWindow().getDecorView(), 0);
    }

    static int indexOf(Spinner s, String name) {
        for (int i = 0; i < s.getCount(); i++) if (name.equals(s.getItemAtPosition(i))) return i;
        return -1;
    }
}
