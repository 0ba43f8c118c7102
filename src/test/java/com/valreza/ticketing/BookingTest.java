/*
 * Drives the booking screens under Robolectric against the TestServer, which the static block
 * starts before any test runs. Static helpers chain into one flow: store a user in shared
 * preferences, launch splash and then home, pick terminals and a date in sheets, search, open a
 * bus's seat map, answer each seat's sheet, and start the confirmation screen from the exact
 * intent the app sent. Views are read through allText, which joins every TextView's text with a
 * trailing '|', so assertions match whole texts in screen order. Each test covers one job, and the
 * rules that the jobs rest on are tested last.
 */
package com.valreza.ticketing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valreza.ticketing.model.Seat_Info;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.FindBusActivity;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.ui.Buy_Pre_Book_Seat_Activity;
import com.valreza.ticketing.ui.Buy_Ticket_Activity;
import com.valreza.ticketing.ui.Buy_Ticket_Confirmation_Activity;
import com.valreza.ticketing.ui.SelectDepartureArrivalActivity;
import com.valreza.ticketing.utils.Utils;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.Predicate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Search buses, pick seats, hold or buy them, and the held bookings. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    static { TestServer.get(); }

    /**
     * The rule from Jobs.eachTest wraps every test method.
     */
    @Rule
    public final TestRule jobs = Jobs.eachTest();

    // ---- the app's start and the search

    /** The seeded user as the log-in stores it (with the CNIC the booking sends). */
    static void storeUser() {
        // The seeded user is saved again after the CNIC is set, so the copy in shared preferences,
        // which is what the app reads, carries it.
        User user = Jobs.storeSeededUser();
        user.set_Cnic("3520112345671");
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
    }

    /** Signs a new user (no family members) up on the stand-in server and stores them as the log-in would. */
    static void storeNewUser() {
        // nextInt(8999999) gives 0 to 8999998, so the suffix is 1000000 to 9999998 and the number
        // always has 11 characters. For example, 234567 gives "03331234567". Each call signs up a
        // different user.
        String mobile = "0333" + (1000000 + new Random().nextInt(8999999));
        // Sign-up takes two calls. getotpnew returns a TempUser value, and verifyusernew takes
        // that value, the mobile number and the code the TestServer last sent to it; the reply's
        // User.ID becomes the new user's id.
        String temp = get("api/daewooauth/v2/getotpnew?mobile=" + mobile).get("TempUser").getAsString();
        String id = get("api/daewooauth/v2/verifyusernew?DValue=" + temp + "&mobile=" + mobile + "&PIN_A="
                + TestServer.get().lastCodeSentTo(mobile) + "&NAME=Bilal%20Khan&PASSWORD=secret2")
                .getAsJsonObject("User").get("ID").getAsString();
        // The user is built by hand with the fields the app reads; the server id fills both the PD
        // number and the user number.
        User user = new User();
        user.set_User_Name("Bilal Khan");
        user.set_Cell_Number(mobile);
        user.set_Cnic("3520112345699");
        user.setPD_Number(id);
        user.setDaewoo_no(id);
        user.setUSER_TYPE("M");
        user.setActive("Active");
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
    }

    static NewHomeScreen home() {
        storeUser();
        return launch();
    }

    /** SplashActivity with a stored user, then the home screen with its terminals and dates loaded. */
    static NewHomeScreen launch() {
        // setup runs the splash through create, start and resume; the main looper clock then moves
        // on three seconds so that delayed tasks due in that time run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NewHomeScreen home = Jobs.next(splash);
        // Home counts as ready once neither the arrival nor the date still shows its "Select"
        // placeholder text.
        Jobs.idleUntil(() -> !text(home, R.id.txtArrival).startsWith("Select") && !text(home, R.id.txtDate).startsWith("Select"));
        return home;
    }

    /** Opens a home sheet with its button and picks the row with the given text. */
    static void pick(NewHomeScreen home, int button, String name) {
        // The arrival and departure buttons both open a sheet tagged
        // "SelectDepartureArrivalSheet". The trailing '|' makes the name match only a TextView
        // whose text ends with it, so "Lahore Thokar Terminal" matches that row and not a longer
        // name that merely starts with it.
        home.findViewById(button).performClick();
        clickRow(sheet(home, "SelectDepartureArrivalSheet").findViewById(R.id.rvSheetItems), name + "|");
    }

    /** On home: Lahore to Islamabad, swapped, tomorrow; the revamped bus list loaded. */
    static FindBusActivity searchIslamabadLahore(NewHomeScreen home) {
        pick(home, R.id.btnSelectDeparture, "Lahore Thokar Terminal");
        // Picking a departure fills the arrival with Faisalabad. The test waits for that before
        // opening the arrival sheet, which lists the arrivals for the chosen departure.
        Jobs.idleUntil(() -> text(home, R.id.txtArrival).equals("Faisalabad Motorway Terminal"));
        pick(home, R.id.btnSelectArrival, "Islamabad Faizabad Terminal");
        // The swap exchanges the two terminals, giving Islamabad to Lahore as the two asserts
        // check.
        home.findViewById(R.id.btnSwap).performClick();
        assertEquals("Islamabad Faizabad Terminal", text(home, R.id.txtDeparture));
        assertEquals("Lahore Thokar Terminal", text(home, R.id.txtArrival));
        return searchTomorrow(home);
    }

    /** Picks tomorrow in the date sheet and searches; the revamped bus list loaded. */
    static FindBusActivity searchTomorrow(NewHomeScreen home) {
        home.findViewById(R.id.btnSelectDate).performClick();
        // The date sheet is found under the same tag as the terminal sheets.
        RecyclerView dates = sheet(home, "SelectDepartureArrivalSheet").findViewById(R.id.rvSheetItems);
        // Child 1, the second row, is tomorrow's date; the list has to be laid out before its rows
        // exist.
        layout(dates);
        dates.getChildAt(1).performClick();
        // Idles so that the pick's callbacks and the sheet's dismissal finish before the search
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btnFetchBus).performClick();
        FindBusActivity find = Jobs.next(home);
        RecyclerView list = find.findViewById(R.id.rvBusList);
        // The search counts as loaded once the bus list has an adapter with at least one row.
        Jobs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return find;
    }

    /** The old search form (as the old dashboard starts it): Islamabad to Lahore tomorrow. */
    static Activity oldSearch(String bookSeat, int size) {
        storeUser();
        // The "bookseat" extra, for example "book" or "buy", is passed through to the search form.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectDepartureArrivalActivity.class).putExtra("bookseat", bookSeat);
        SelectDepartureArrivalActivity form = Robolectric.buildActivity(SelectDepartureArrivalActivity.class, start).setup().get();
        Spinner dep = form.findViewById(R.id.spSearchDeparture), arr = form.findViewById(R.id.spSearchArrival),
                date = form.findViewById(R.id.spSearchDate);
        // The wait needs at least two dates, because index 1 is picked below.
        Jobs.idleUntil(() -> dep.getCount() > 0 && arr.getCount() > 0 && date.getCount() > 1);
        dep.setSelection(indexOf(dep, "Islamabad Faizabad Terminal"));
        // Peshawar showing up in the arrival spinner means the arrivals have been reloaded for
        // Islamabad; only then is Lahore selected.
        Jobs.idleUntil(() -> indexOf(arr, "Peshawar GT Road Terminal") >= 0);
        arr.setSelection(indexOf(arr, "Lahore Thokar Terminal"));
        date.setSelection(1);
        form.findViewById(R.id.btnSearchBuses).performClick();
        // The intent the form started is taken as it is, so the list screen gets the same extras
        // the app set.
        Intent search = shadowOf(form).getNextStartedActivity();
        // The old dashboard's re-schedule adds the number of tickets to shift.
        if (size > 0) search.putExtra("size", size);
        // This is the ui package's FindBusActivity, with a ListView, not the newer one that uses a
        // RecyclerView.
        Activity find = Robolectric.buildActivity(com.valreza.ticketing.ui.FindBusActivity.class, search).setup().get();
        ListView list = find.findViewById(R.id.list_bus);
        Jobs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return find;
    }

    // ---- seats and holds

    /** Taps the listed bus of the given type and opens its seat map. */
    static Buy_Ticket_Activity seatMap(Activity find, View list, String busType) {
        // The new list is a RecyclerView and the old one a ListView; the ListView branch taps
        // every row whose text contains the bus type.
        if (list instanceof RecyclerView) clickRow((RecyclerView) list, busType + "|");
        else {
            layout(list);
            for (int i = 0; i < ((ListView) list).getChildCount(); i++)
                if (allText(((ListView) list).getChildAt(i)).contains(busType + "|")) ((ListView) list).getChildAt(i).performClick();
        }
        // Waits until the app has recorded an activity start that names a component, which is the
        // seat map.
        Jobs.idleUntil(() -> shadowOf(find).peekNextStartedActivity() != null && shadowOf(find).peekNextStartedActivity().getComponent() != null);
        return Jobs.next(find);
    }

    static Buy_Ticket_Activity executivePlusSeats() {
        FindBusActivity find = searchIslamabadLahore(home());
        return seatMap(find, find.findViewById(R.id.rvBusList), "Executive Plus");
    }

    static void tapSeat(Buy_Ticket_Activity a, int seatNo) {
        // The seat map is a GridView that has to be laid out before its cells exist.
        GridView grid = a.findViewById(R.id.grid);
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // The '|' after the number keeps seat 1 from matching seats 10 to 19, because a cell
            // for seat 12 starts with "12|", not "1|". Hidden cells are skipped.
            if (cell.getVisibility() == View.VISIBLE && allText(cell).startsWith(seatNo + "|")) {
                // The tap goes to the first ImageView in the cell that has a click listener.
                find(cell, x -> x instanceof ImageView && x.hasOnClickListeners()).performClick();
                return;
            }
        }
        fail("seat " + seatNo);
    }

    /** Taps a seat and answers its sheet, once it has loaded: "M"/"F" for self, or null for the family member. */
    static void pickSeat(Buy_Ticket_Activity a, int seatNo, String gender) {
        tapSeat(a, seatNo);
        // The seat sheet uses the same tag as the terminal sheets.
        View sheet = sheet(a, "SelectDepartureArrivalSheet");
        RecyclerView family = sheet.findViewById(R.id.rvDependants);
        // The sheet is ready once its dependant list has an adapter.
        Jobs.idleUntil(() -> family.getAdapter() != null);
        // A null gender taps the family button; otherwise "M" taps the male button and any other
        // value the female one.
        if (gender == null) sheet.findViewById(R.id.btnFamily).performClick();
        else sheet.findViewById(gender.equals("M") ? R.id.btnMaleSelection : R.id.btnFemaleSelection).performClick();
        sheet.findViewById(R.id.btnConfirmSelection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String strip(Buy_Ticket_Activity a) {
        RecyclerView rv = a.findViewById(R.id.selectedSeatsRecycler);
        if (rv.getAdapter() == null) return "";
        // The adapter is notified and the strip is laid out 4000 pixels wide, so every chip lies
        // in one row. Each chip reads like "Seat 5 (M)|X|".
        rv.getAdapter().notifyDataSetChanged();
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 300);
        return allText(rv);
    }

    static void removeFromStrip(Buy_Ticket_Activity a, int seatNo) {
        RecyclerView rv = a.findViewById(R.id.selectedSeatsRecycler);
        strip(a);
        // "Seat 2 " with its trailing space does not match "Seat 29 ", so only the named seat's
        // close button is tapped.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (allText(rv.getChildAt(i)).startsWith("Seat " + seatNo + " ")) rv.getChildAt(i).findViewById(R.id.btnSeatClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Books (or buys) the chosen seats; the confirmation screen as Android starts it. */
    static ActivityController<Buy_Ticket_Confirmation_Activity> confirming(Buy_Ticket_Activity a) {
        // Pressing the button books or buys the chosen seats and starts the confirmation screen.
        a.findViewById(R.id.buy_ticket).performClick();
        Jobs.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null && shadowOf(a).peekNextStartedActivity().getComponent() != null);
        // The confirmation screen is built from the exact intent the seat map sent.
        return Robolectric.buildActivity(Buy_Ticket_Confirmation_Activity.class, shadowOf(a).getNextStartedActivity()).setup();
    }

    static Buy_Ticket_Confirmation_Activity confirm(Buy_Ticket_Activity a) {
        return confirming(a).get();
    }

    static ActivityController<Buy_Ticket_Confirmation_Activity> buyOnOldPath(int seatNo) {
        Activity old = oldSearch("buy", 0);
        Buy_Ticket_Activity seats = seatMap(old, old.findViewById(R.id.list_bus), "Executive Plus");
        pickSeat(seats, seatNo, "M");
        ActivityController<Buy_Ticket_Confirmation_Activity> c = confirming(seats);
        // On this path the confirmation screen shows the hold countdown, while the newer path
        // hides it.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.txtTime).getVisibility());
        return c;
    }

    /** Holds one seat on tomorrow's Executive Plus bus from Islamabad; gives the booking number. */
    static String hold(int seatNo) {
        Buy_Ticket_Activity seats = executivePlusSeats();
        pickSeat(seats, seatNo, "M");
        // The booking number shown on the confirmation screen is returned.
        return text(confirm(seats), R.id.txtBookingNo);
    }

    static View bookingRow(NewHomeScreen home, String bookingNo) {
        RecyclerView rv = home.findViewById(R.id.rvBookings);
        // Waits for at least one booking row before the rows are laid out and searched.
        Jobs.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (allText(rv.getChildAt(i)).contains("Booking No " + bookingNo + "|")) return rv.getChildAt(i);
        throw new AssertionError(bookingNo + " not in " + allText(rv));
    }

    // ---- views, dialogs and the server

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays out a list that sits in a window Robolectric has not measured, so its rows exist. */
    static void layout(View v) {
        // A RecyclerView that already has rows is left alone, so its existing layout is kept.
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) return;
        // Lays the view out in a 1080 by 4000 pixel frame, so every row that fits in 4000 pixels
        // is created.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Taps only the first row that matches and then idles, so the work the tap starts is done
     * before the test goes on.
     */
    static void clickRow(RecyclerView rv, String contains) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (allText(rv.getChildAt(i)).contains(contains)) {
                rv.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // The error message includes the list's whole text, to show what was there.
        throw new AssertionError("no row with " + contains + " in " + allText(rv));
    }

    /**
     * Walks the tree depth first and appends every TextView's text, including Buttons and
     * EditTexts, each followed by '|'. A row with "05:30 PM" and "Executive Plus" gives "05:30
     * PM|Executive Plus|".
     */
    static String allText(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Returns the first view, the given one included, that passes the test in depth-first order,
     * or null when none does.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = find(((ViewGroup) v).getChildAt(i), p);
                if (c != null) return c;
            }
        return null;
    }

    /** The sheet shown under the tag the app gives it. */
    static View sheet(FragmentActivity a, String tag) {
        // Idles first so that a pending fragment transaction commits and the sheet is findable.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", f);
        // requireView throws when the fragment has no view.
        return f.requireView();
    }

    static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog exists or the latest one is not showing.
        return d == null || !d.isShowing() ? "" : allText(d.getWindow().getDecorView());
    }

    /** Lets every answer of the stand-in server that is on its way arrive (a person looks at the screen). */
    static String toast() {
        // Returns the text of the latest toast that ShadowToast recorded.
        return ShadowToast.getTextOfLatestToast();
    }

    static int indexOf(Spinner s, String name) {
        // Items are compared with equals against the given string; -1 means the name is not
        // listed.
        for (int i = 0; i < s.getCount(); i++) if (name.equals(s.getItemAtPosition(i))) return i;
        return -1;
    }

    /** The day-of-month label of the date strip, plus days from today. */
    static String day(int plus) {
        // If today is the 5th, day(2) gives "|07|". The bars frame the number, so it matches the
        // whole text of one TextView in the date strip.
        return String.format("|%02d|", LocalDate.now().plusDays(plus).getDayOfMonth());
    }

    static JsonObject get(String path) {
        try (InputStream in = new URL(TestServer.get().baseUrl() + path).openStream()) {
            // The body is read as UTF-8 and parsed as a single JSON object.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            // A failed request fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The held bookings the stand-in server lists for the seeded user. */
    static String serverBookings() {
        // The reply is turned into text, so tests can check whether it contains a booking number.
        return get("api/booking/mybookings?pdmno=7000001").toString();
    }

    // ---- one test a job

    @Test
    public void searchBusesFromHome() {
        NewHomeScreen home = home();
        FindBusActivity find = searchIslamabadLahore(home);
        RecyclerView list = find.findViewById(R.id.rvBusList);
        // The Islamabad to Lahore search lists three buses for tomorrow.
        assertEquals(3, list.getAdapter().getItemCount());
        layout(list);
        assertTrue(allText(list), allText(list).contains("05:30 PM|10:00 PM|Rs. 2640|Executive Plus|"));
        assertEquals(View.GONE, find.findViewById(R.id.txtNoDataLayout).getVisibility());

        // After the swap the arrival sheet still lists Lahore's arrivals: Islamabad to Multan has no bus.
        pick(home, R.id.btnSelectArrival, "Multan Bosan Road Terminal");
        home.findViewById(R.id.btnFetchBus).performClick();
        // Searching again opens a new list screen, which ends up showing its no-data layout.
        FindBusActivity none = Jobs.next(home);
        Jobs.idleUntil(() -> none.findViewById(R.id.txtNoDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoSubLayout).getVisibility());
        String next = text(none, R.id.txtNextDate);
        // Tapping the offered next date makes it the selected date.
        none.findViewById(R.id.txtNextDate).performClick();
        assertEquals(next, text(none, R.id.txtSelectedDate));
    }

    @Test
    public void oldSearchPath() {
        Activity find = oldSearch("book", 0);
        ListView list = find.findViewById(R.id.list_bus);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Islamabad Faizabad Terminal", text(find, R.id.s_depar));
    }

    @Test
    public void changeDayAndFilter() {
        FindBusActivity find = searchIslamabadLahore(home());
        RecyclerView list = find.findViewById(R.id.rvBusList);
        // The adapter is kept so the test can tell when the list has been reloaded: a new day
        // brings a new adapter instance.
        RecyclerView.Adapter<?> before = list.getAdapter();
        String shown = text(find, R.id.txtSelectedDate);
        clickRow(find.findViewById(R.id.rvDates), day(2));
        Jobs.idleUntil(() -> list.getAdapter() != before);
        assertNotEquals(shown, text(find, R.id.txtSelectedDate));
        assertEquals(3, list.getAdapter().getItemCount());

        find.findViewById(R.id.btnFilterOption).performClick();
        // The filter sheet lists each bus type once, and picking Executive Plus leaves one row.
        clickRow(sheet(find, "BusScheduleFilterOptionSheet").findViewById(R.id.rvSheetItems), "Executive Plus|");
        assertEquals(1, list.getAdapter().getItemCount());
        // The one row left opens its own bus, not the first bus of the unfiltered list.
        Buy_Ticket_Activity seats = seatMap(find, list, "Executive Plus");
        assertEquals(40, seats.getIntent().getIntExtra("BUSTYPE SEATS", 0));
        // The characters of date_number from index 6 on equal the two day digits that day(2)
        // gives.
        assertEquals(day(2).substring(1, 3), seats.getIntent().getStringExtra("date_number").substring(6));

        // The old list screen: another day, then the departure-time order.
        Activity old = oldSearch("book", 0);
        ListView oldList = old.findViewById(R.id.list_bus);
        ListAdapter first = oldList.getAdapter();
        clickRow(old.findViewById(R.id.rvDates), day(3));
        Jobs.idleUntil(() -> oldList.getAdapter() != first);
        assertEquals(3, oldList.getAdapter().getCount());
        ListAdapter second = oldList.getAdapter();
        // Ordering by departure time also replaces the adapter, and the same three buses remain.
        old.findViewById(R.id.btnDepartureFilter).performClick();
        Jobs.idleUntil(() -> oldList.getAdapter() != second);
        assertEquals(3, oldList.getAdapter().getCount());
    }

    @Test
    public void recentSearch() {
        searchIslamabadLahore(home());
        // A second home launch shows the search just made in the history list.
        NewHomeScreen home = home();
        RecyclerView history = home.findViewById(R.id.searchHistory);
        Jobs.idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        clickRow(history, "Islamabad Faizabad Terminal - Lahore Thokar Terminal|");
        assertEquals("Islamabad Faizabad Terminal", text(home, R.id.txtDeparture));
        FindBusActivity find = Jobs.next(home);
        // The history row starts the search with departure id "2" and arrival id "1", matching the
        // swapped pair.
        assertEquals("2", find.getIntent().getStringExtra("departureid"));
        assertEquals("1", find.getIntent().getStringExtra("arrivalid"));
        // Either outcome ends the wait: a list with an adapter, or the no-data layout.
        Jobs.idleUntil(() -> ((RecyclerView) find.findViewById(R.id.rvBusList)).getAdapter() != null
                || find.findViewById(R.id.txtNoDataLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void seatMapOfTheBus() {
        Buy_Ticket_Activity seats = executivePlusSeats();
        GridView grid = seats.findViewById(R.id.grid);
        // The seat grid has 5 columns, and its first cell is seat 1 while seat 40 is also present.
        assertEquals(5, grid.getNumColumns());
        layout(grid);
        assertTrue(allText(grid), allText(grid).startsWith("1|") && allText(grid).contains("|40|"));
        assertTrue(text(seats, R.id.departure_name_full).startsWith("Islamabad Faizabad Terminal"));
    }

    @Test
    public void noSeatsMessage() {
        // Another passenger holds every seat of tomorrow's coaster from Rawalpindi to Faisalabad.
        StringBuilder seats = new StringBuilder("1"), genders = new StringBuilder("M");
        // Builds "1,2,…,22" and twenty-two "M" entries, which cover every seat of the coaster.
        for (int n = 2; n <= 22; n++) {
            seats.append(',').append(n);
            genders.append(",M");
        }
        // Books through the server API directly, with tomorrow's date as yyyyMMdd, so that the app
        // then finds the coaster full.
        assertTrue(get("api/booking/stdBookingV4?pdmNo=7000001&scheduleCode=1301&departureSeq=1&arrivalSeq=2&departureId=3&arrivalId=4&bookMode=1&departureDate="
                + LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "&seats=" + seats + "&genders=" + genders)
                .get("IsBooked").getAsBoolean());
        NewHomeScreen home = home();
        pick(home, R.id.btnSelectDeparture, "Rawalpindi Pir Wadhai Terminal");
        Jobs.idleUntil(() -> text(home, R.id.txtArrival).equals("Faisalabad Motorway Terminal"));
        FindBusActivity find = searchTomorrow(home);
        // A bus shown with 0 seats only shows a toast; no seat map is started.
        clickRow(find.findViewById(R.id.rvBusList), "Coaster|0 seats|");
        Jobs.idleUntil(() -> "No seats are available on this bus.".equals(toast()));
        assertNull(shadowOf(find).peekNextStartedActivity());
    }

    @Test
    public void pickSeats() {
        Buy_Ticket_Activity seats = executivePlusSeats();
        // The seat information layout stays hidden until the first seat is picked.
        assertEquals(View.GONE, seats.findViewById(R.id.seatInformationLayout).getVisibility());
        pickSeat(seats, 5, "M");
        assertEquals(View.VISIBLE, seats.findViewById(R.id.seatInformationLayout).getVisibility());
        pickSeat(seats, 6, "F");
        // A family-member pick is listed with "(F)", the gender of the seeded user's dependant.
        pickSeat(seats, 1, null);
        assertEquals("Seat 5 (M)|X|Seat 6 (F)|X|Seat 1 (F)|X|", strip(seats));
        // Tapping a picked seat again does not unpick it; a toast points to the close button on
        // the strip.
        tapSeat(seats, 5);
        assertEquals("You can easily remove the seat by simply clicking on the close button located next to the selected seat.", toast());
        removeFromStrip(seats, 6);
        assertEquals("Seat 5 (M)|X|Seat 1 (F)|X|", strip(seats));
    }

    @Test
    public void sheetsCloseWhenTheScreenIsRecreated() throws Exception {
        // A new user, so the seat sheet has no dependants to load.
        storeNewUser();
        NewHomeScreen home = launch();
        home.findViewById(R.id.btnSelectDeparture).performClick();
        sheet(home, "SelectDepartureArrivalSheet");
        // Each sheet is gone after its screen is recreated: first home's terminal sheet, then the
        // seat sheet and the filter sheet.
        assertNull(Jobs.recreate(home).getSupportFragmentManager().findFragmentByTag("SelectDepartureArrivalSheet"));

        FindBusActivity find = searchIslamabadLahore(launch());
        Buy_Ticket_Activity seats = seatMap(find, find.findViewById(R.id.rvBusList), "Executive Plus");
        tapSeat(seats, 7);
        sheet(seats, "SelectDepartureArrivalSheet");
        assertNull(Jobs.recreate(seats).getSupportFragmentManager().findFragmentByTag("SelectDepartureArrivalSheet"));
        find.findViewById(R.id.btnFilterOption).performClick();
        sheet(find, "BusScheduleFilterOptionSheet");
        assertNull(Jobs.recreate(find).getSupportFragmentManager().findFragmentByTag("BusScheduleFilterOptionSheet"));
    }

    @Test
    public void addFamilyMemberWhilePickingSeats() {
        storeNewUser();
        FindBusActivity find = searchIslamabadLahore(launch());
        Buy_Ticket_Activity seats = seatMap(find, find.findViewById(R.id.rvBusList), "Executive Plus");
        tapSeat(seats, 7);
        View sheet = sheet(seats, "SelectDepartureArrivalSheet");
        sheet.findViewById(R.id.btnFamily).performClick();
        // A user without family members gets the add link once the family button is tapped.
        Jobs.idleUntil(() -> sheet.findViewById(R.id.txtAddMpw).getVisibility() == View.VISIBLE);
        sheet.findViewById(R.id.txtAddMpw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add sheet is a child fragment of the seat sheet, so it is looked up through that
        // sheet's child fragment manager.
        View add = seats.getSupportFragmentManager().findFragmentByTag("SelectDepartureArrivalSheet")
                .getChildFragmentManager().findFragmentByTag("ShowAddDependentSheet").requireView();
        add.findViewById(R.id.btnSaveDependant).performClick();
        // An empty name sets the field error and sends nothing.
        assertEquals("Name Required!", ((TextView) add.findViewById(R.id.edtDependantName)).getError().toString());
        ((TextView) add.findViewById(R.id.edtDependantName)).setText("Ayesha Khan");
        add.findViewById(R.id.rbDependantFemale).performClick();
        add.findViewById(R.id.btnSaveDependant).performClick();
        Jobs.idleUntil(() -> "Family member saved.".equals(toast()));
        RecyclerView family = sheet.findViewById(R.id.rvDependants);
        // After the save, the seat sheet reloads its dependants and shows the new one.
        Jobs.idleUntil(() -> family.getAdapter() != null && family.getVisibility() == View.VISIBLE);
        layout(family);
        assertTrue(allText(family), allText(family).contains("Ayesha Khan|F|"));
        sheet.findViewById(R.id.btnConfirmSelection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Seat 7 (F)|X|", strip(seats));
        String code = Utils.getLocalDependants(seats).getUserDependants().get(0).getCode();
        ArrayList<Seat_Info> booked = confirm(seats).getIntent().getParcelableArrayListExtra("bookinginfo");
        // The booked seat carries the code of the stored dependant as its dependant id.
        assertEquals(code, booked.get(0).getDependantID());
    }

    @Test
    public void bookSeatsOrServerMessage() {
        // Both maps are opened before any hold, so the second one still shows seat 9 as free.
        Buy_Ticket_Activity first = executivePlusSeats(), second = executivePlusSeats();
        pickSeat(first, 9, "M");
        pickSeat(first, 10, "M");
        Buy_Ticket_Confirmation_Activity c = confirm(first);
        String bookingNo = text(c, R.id.txtBookingNo);
        assertTrue(bookingNo, bookingNo.startsWith("BK"));
        assertEquals("9,10", text(c, R.id.seat_q_full));
        // Two seats at Rs. 2640 make Rs. 5280.
        assertEquals("Rs. 5280", text(c, R.id.txtTotalPayableAmount));
        assertTrue(text(c, R.id.ticket_no_full).contains("held"));
        assertTrue(serverBookings().contains(bookingNo));

        // The other map was opened before the hold: the server refuses seat 9 with its message.
        pickSeat(second, 9, "F");
        second.findViewById(R.id.buy_ticket).performClick();
        // The server refuses seat 9, and its message is shown in a dialog; no confirmation screen
        // opens.
        Jobs.idleUntil(() -> dialogText().contains("Seat 9 is no longer available."));
        assertNull(shadowOf(second).peekNextStartedActivity());
    }

    @Test
    public void shiftTickets() {
        Activity old = oldSearch("book", 2);
        Buy_Ticket_Activity seats = seatMap(old, old.findViewById(R.id.list_bus), "Executive Plus");
        // A size extra of 2 turns the button into "Shift Tickets" and requires exactly two seats.
        assertEquals("Shift Tickets", text(seats, R.id.buy_ticket));
        pickSeat(seats, 31, "M");
        seats.findViewById(R.id.buy_ticket).performClick();
        assertEquals("Selected seats cannot be less then 2", toast());
        pickSeat(seats, 32, "M");
        pickSeat(seats, 27, "M");
        seats.findViewById(R.id.buy_ticket).performClick();
        assertEquals("Selected seats cannot be greater then 2", toast());
        // Removing seat 27 leaves the two seats the shift needs.
        removeFromStrip(seats, 27);
        Buy_Ticket_Confirmation_Activity c = confirm(seats);
        assertEquals("31,32", text(c, R.id.seat_q_full));
        assertEquals("04:30", text(c, R.id.txtTravelTime));
    }

    @Test
    public void reviewHoldAndMealBoxes() {
        Buy_Ticket_Activity seats = executivePlusSeats();
        pickSeat(seats, 13, "M");
        pickSeat(seats, 14, "M");
        Buy_Ticket_Confirmation_Activity c = confirm(seats);
        // the review flow's request completed and its ReviewInfo was launched
        Jobs.idleUntil(() -> ReflectionHelpers.getField(c, "reviewInfo") != null);
        assertEquals("Total Payable (Incl. Meal Boxes)", text(c, R.id.txtTotalAmountLabel));
        assertEquals("Executive Plus", text(c, R.id.txtBusType));
        assertEquals("2", text(c, R.id.txtTotalTickets));
        assertEquals(View.GONE, c.findViewById(R.id.txtTime).getVisibility());
        RecyclerView boxes = c.findViewById(R.id.recyclerView);
        layout(boxes);
        boxes.getChildAt(0).findViewById(R.id.chkMealBox).performClick();
        // Each checked box adds Rs. 250: 5280 plus 250 is 5530, a second box makes 5780, and
        // unchecking the first goes back to 5530.
        assertEquals("Rs. 5530", text(c, R.id.txtTotalPayableAmount));
        boxes.getChildAt(1).findViewById(R.id.chkMealBox).performClick();
        assertEquals("Rs. 5780", text(c, R.id.txtTotalPayableAmount));
        boxes.getChildAt(0).findViewById(R.id.chkMealBox).performClick();
        assertEquals("Rs. 5530", text(c, R.id.txtTotalPayableAmount));
    }

    @Test
    public void holdCountdownAndExpiry() {
        ActivityController<Buy_Ticket_Confirmation_Activity> ctl = buyOnOldPath(17);
        Buy_Ticket_Confirmation_Activity c = ctl.get();
        String bookingNo = text(c, R.id.txtBookingNo);
        assertTrue(serverBookings().contains(bookingNo));
        // Holding starts TimerService, which is then run by hand.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // After 65 seconds of looper time the countdown reads "1 min, 5 sec".
        assertEquals("1 min, 5 sec", text(c, R.id.txtTime));
        // The screen goes off and on during the hold.
        ctl.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(ShadowToast.showedToast("Your booking has been expired"));
        Jobs.idleUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
        Jobs.settle();
        assertEquals(NewHomeScreen.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // Only one start of the home screen is recorded, so the expiry runs once.
        assertNull("the hold is cancelled once", shadowOf(c).getNextStartedActivity());
        assertFalse(serverBookings().contains(bookingNo));
    }

    @Test
    public void cancelHoldByGoingBack() {
        Buy_Ticket_Confirmation_Activity c = buyOnOldPath(21).get();
        String bookingNo = text(c, R.id.txtBookingNo);
        c.onBackPressed();
        assertTrue(dialogText(), dialogText().contains("Your booking will be no longer available"));
        // The dialog's OK button is found by the text of the ok string resource.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), x -> x instanceof TextView && ((TextView) x).getText().toString().equals(c.getString(R.string.ok))).performClick();
        Jobs.idleUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(NewHomeScreen.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // Leaving the screen cancels the hold on the server too.
        assertFalse(serverBookings().contains(bookingNo));
    }

    @Test
    public void heldBookingsOnHome() {
        // Two holds: seat 38 is bought below and seat 39 deleted.
        String paid = hold(38), deleted = hold(39);
        NewHomeScreen home = home();
        Jobs.idleUntil(() -> home.findViewById(R.id.myBookingLayout).getVisibility() == View.VISIBLE);
        assertTrue(allText(bookingRow(home, paid)).contains("Islamabad Faizabad Terminal - Lahore Thokar Terminal|"));

        bookingRow(home, deleted).findViewById(R.id.btnDeleteBooking).performClick();
        assertTrue(dialogText(), dialogText().contains(deleted));
        // setButton confirms the delete in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.setButton).performClick();
        Jobs.idleUntil(() -> "Deleted Successfully".equals(toast()));
        assertFalse(serverBookings().contains(deleted));

        bookingRow(home, paid).findViewById(R.id.btnBuyBooking).performClick();
        Jobs.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Buy_Ticket_Confirmation_Activity c = Jobs.next(home);
        assertEquals(paid, text(c, R.id.txtBookingNo));
        assertEquals("38", text(c, R.id.seat_q_full));
        assertEquals("Rs. 2640", text(c, R.id.txtTotalPayableAmount));
        // 17:30 plus the 04:30 travel time.
        assertEquals("22 : 00", text(c, R.id.arrival_time_full));
        assertEquals("Executive Plus", text(c, R.id.txtBusType));
    }

    @Test
    public void preBookSeat() {
        String bookingNo = hold(40);
        NewHomeScreen home = home();
        Jobs.settle();
        home.findViewById(R.id.more_bottom_nav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btnPreBook).performClick();
        Buy_Pre_Book_Seat_Activity pre = Jobs.next(home);
        // The phone field starts filled from the stored user.
        assertEquals("03001234567", text(pre, R.id.edtPreBookPhone));
        pre.findViewById(R.id.btnPayPreBooking).performClick();
        assertEquals("Please enter your booking number.", toast());
        ((TextView) pre.findViewById(R.id.edtPreBookNumber)).setText("BK1");
        pre.findViewById(R.id.btnPayPreBooking).performClick();
        // An unknown booking number gets the code_cell message.
        Jobs.idleUntil(() -> pre.getString(R.string.code_cell).equals(toast()));
        ((TextView) pre.findViewById(R.id.edtPreBookNumber)).setText(bookingNo);
        pre.findViewById(R.id.btnPayPreBooking).performClick();
        Jobs.idleUntil(() -> shadowOf(pre).peekNextStartedActivity() != null);
        Buy_Ticket_Confirmation_Activity c = Jobs.next(pre);
        assertEquals(bookingNo, text(c, R.id.txtBookingNo));
        assertEquals("40", text(c, R.id.seat_q_full));
    }

    // ---- the rules the jobs rest on

    @Test
    public void seatRules_sleeperSeatsCostTheirOwnFares() {
        NewHomeScreen home = home();
        pick(home, R.id.btnSelectDeparture, "Lahore Thokar Terminal");
        Jobs.idleUntil(() -> text(home, R.id.txtArrival).equals("Faisalabad Motorway Terminal"));
        pick(home, R.id.btnSelectArrival, "Islamabad Faizabad Terminal");
        FindBusActivity find = searchTomorrow(home);
        Buy_Ticket_Activity seats = seatMap(find, find.findViewById(R.id.rvBusList), "Sleeper");
        // The sleeper prices each seat from its own fare: here seats 2 and 4 cost less than the rest.
        ArrayList<com.valreza.ticketing.model.Buy_Ticket> list =
                ReflectionHelpers.getField(((GridView) seats.findViewById(R.id.grid)).getAdapter(), "_Bus_Ticket");
        for (com.valreza.ticketing.model.Buy_Ticket t : list) {
            if (t.get_Seat_Number() == 2) t.setSeatFare("3500");
            if (t.get_Seat_Number() == 4) t.setSeatFare("3000");
        }
        pickSeat(seats, 1, "M");
        pickSeat(seats, 2, "F");
        pickSeat(seats, 4, "M");
        removeFromStrip(seats, 2);
        Buy_Ticket_Confirmation_Activity c = confirm(seats);
        assertEquals("1,4", text(c, R.id.seat_q_full));
        // Seat 2 is removed, so its 3500 does not count: seat 1 at its own 4080 plus seat 4 at
        // 3000 makes 7080.
        assertEquals("Rs. 7080", text(c, R.id.txtTotalPayableAmount));
    }

    @Test
    public void seatRules_neighbours_maxFour_removalAndPrice() {
        Buy_Ticket_Activity seats = executivePlusSeats();
        // Pressing the button with no seat picked shows a toast.
        seats.findViewById(R.id.buy_ticket).performClick();
        assertEquals("Please select at least one seat.", toast());
        pickSeat(seats, 25, "F");
        pickSeat(seats, 29, "M");
        pickSeat(seats, 30, "M");
        removeFromStrip(seats, 29);
        Buy_Ticket_Confirmation_Activity c = confirm(seats);
        assertEquals("25,30", text(c, R.id.seat_q_full));
        // Seat 29 is removed before the booking, leaving 25 and 30 at 2640 each, Rs. 5280.
        assertEquals("Rs. 5280", text(c, R.id.txtTotalPayableAmount));

        // Seat 25 is now held by a woman: a man may not take seat 26 beside her, nor book with it.
        Buy_Ticket_Activity again = executivePlusSeats();
        String rule = again.getString(R.string.male_canot_sit_with_female);
        pickSeat(again, 26, "M");
        assertTrue(dialogText(), dialogText().contains(rule));
        ShadowDialog.getLatestDialog().dismiss();
        again.findViewById(R.id.buy_ticket).performClick();
        // The rule is checked again when booking, so the seat next to a woman's held seat blocks
        // the booking too.
        assertTrue(dialogText(), dialogText().contains(rule));
        ShadowDialog.getLatestDialog().dismiss();
        removeFromStrip(again, 26);
        // Seat 29, removed before the booking, is free again; five seats are one too many.
        for (int n : new int[]{29, 33, 34, 35, 36}) pickSeat(again, n, "M");
        assertTrue(strip(again), strip(again).startsWith("Seat 29 (M)|"));
        again.findViewById(R.id.buy_ticket).performClick();
        // Five picked seats are one more than allowed, and the booking button shows the more_than
        // toast.
        assertEquals(again.getString(R.string.more_than), toast());
    }
}
