/*
 * Drives the app's ticket and refund screens end to end under Robolectric, against an HTTP server
 * reached through TestServer. Helpers first build state directly over HTTP: newUser signs up a
 * random mobile number and stores it as the logged-in user, buy holds and pays seats, and
 * cancelFirstTicket and refundApi change that state. The tests then open screens along the path a
 * user takes and assert on views, dialogs, toasts, started intents and the server's wallet.
 * Robolectric records activities started by clicks without running them, so started drains those
 * intents and opened builds the last match. Every test calls newUser before building any screen.
 */
package com.valreza.ticketing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.valreza.ticketing.adapter.CancelledTicketsAdapter;
import com.valreza.ticketing.adapter.HistoryTicketsAdapter;
import com.valreza.ticketing.adapter.UpcomingTicketsAdapter;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.PreRedundTravelListActivity;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.revamping.UserBookingHistoryActivity;
import com.valreza.ticketing.revamping.UserConfirmedTicketsActivity;
import com.valreza.ticketing.revamping.UserTicketsHistoryActivity;
import com.valreza.ticketing.ui.Initial_Refunds_Activity2;
import com.valreza.ticketing.ui.Initial_Refunds_Activity;
import com.valreza.ticketing.ui.MainDashboardActivity;
import com.valreza.ticketing.ui.RefundRequest;
import com.valreza.ticketing.ui.Refund_check_Activity;
import com.valreza.ticketing.ui.Traveling_list;
import com.valreza.ticketing.utils.Utils;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner supplies the Android framework on the JVM. The static block calls
 * TestServer.get() when the class loads, so whatever it sets up is done before any helper or test
 * runs.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    static { TestServer.get(); }

    /**
     * Unseeded, so each run picks different mobile numbers and different starting seats.
     */
    private static final Random RANDOM = new Random();

    /** A user signed up on the stand-in server and stored as the app stores a logged-in user: {id, mobile}. */
    private static String[] newUser() {
        // nextInt gives 0 to 9,999,999, and %07d pads it to seven digits, so the number is always
        // 11 characters. For example, 42 becomes "03360000042".
        String mobile = String.format("0336%07d", RANDOM.nextInt(10_000_000));
        // The response's TempUser value is required by the verify call below, together with the
        // same mobile.
        JSONObject otp = api("api/daewooauth/v2/getOtpNew?mobile=" + mobile);
        // The PIN comes from the server's own record of the last code sent to this mobile, so no
        // message is read. The "+" in the name is a URL-encoded space.
        JSONObject made = api("api/daewooauth/v2/verifyUserNew?ID=" + otp.optString("TempUser") + "&mobile=" + mobile
                + "&PIN_A=" + TestServer.get().lastCodeSentTo(mobile) + "&NAME=Hina+Khan&PASSWORD=secret1");
        // The new user's ID is what later calls pass as userId or pdmNo. If the response has no
        // User object, optJSONObject returns null and this line throws, failing the test.
        String id = made.optJSONObject("User").optString("ID");
        User user = new User();
        user.set_User_Name("Hina Khan");
        user.set_Cell_Number(mobile);
        // The same id goes into three id fields, while the mobile doubles as the login number.
        user.setPD_Number(id);
        user.setID_DEC(id);
        user.setPDNUMBER_FOR_LOGIN(mobile);
        user.setUSER_TYPE("M");
        user.setPassword("secret1");
        user.setDaewoo_no(id);
        user.setActive("Active");
        // Saved through the app's own helper rather than written to preferences by hand, so the
        // screens built afterwards find this user.
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
        // Index 0 is the id used in ticket API calls, and index 1 is the mobile used for refunds
        // and for wallet lookups.
        return new String[]{id, mobile};
    }

    /** Holds `count` seats on the 23:00 Lahore - Islamabad bus in two days and pays them by JazzCash: {bookCode, bookingNo}. */
    private static String[] buy(String userId, int count) {
        // BASIC_ISO_DATE formats as yyyyMMdd with no separators, two days after today.
        String date = LocalDate.now().plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The first seat is random in 1..30. Each refused attempt jumps past the block just tried.
        // For example, with count 3 and a start of 7, it tries 7,8,9 and then 10,11,12. The loop
        // only ends by returning.
        for (int seat = 1 + RANDOM.nextInt(30); ; seat += count) {
            StringBuilder seats = new StringBuilder(), genders = new StringBuilder();
            for (int k = 0; k < count; k++) {
                // Commas separate the items but never lead. With count 3 and seat 7, this gives
                // "7,8,9", and the genders give "M,M,M".
                seats.append(k == 0 ? "" : ",").append(seat + k);
                genders.append(k == 0 ? "M" : ",M");
            }
            JSONObject held = api("api/booking/stdBookingV4?bookMode=2&pdmNo=" + userId + "&scheduleCode=1104&departureSeq=1"
                    + "&arrivalSeq=2&departureDate=" + date + "&departureId=1&arrivalId=2&seats=" + seats + "&genders=" + genders);
            // When the server does not confirm the hold, the next block of seats is tried.
            if (!held.optBoolean("IsBooked")) continue;
            // Payment is recorded on the server against the booking number held in Response before
            // the buy call, whose Success is asserted.
            TestServer.get().markPaid(held.optString("Response"));
            assertTrue(api("api/ticket/v6/buyTicketJazzV6?bookCode=" + held.optString("BookCode")).optBoolean("Success"));
            // BookCode is what cancel and refund calls take as ticketCode. Response, the booking
            // number, is what travelBack takes and what the refund forms are given.
            return new String[]{held.optString("BookCode"), held.optString("Response")};
        }
    }

    /**
     * Sends a plain GET and parses the body as one JSON object. Status 400 and above reads the
     * error stream, so error bodies still parse. Any I/O, parse or null-stream failure is rethrown
     * as AssertionError, so it fails the test instead of needing a throws clause.
     */
    private static JSONObject api(String path) {
        try {
            // The paths passed here have no leading slash, so they rely on baseUrl ending in one.
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Applied around every test method in this class.
     */
    @Rule
    public final TestRule jobs = Jobs.eachTest();

    /** The old dashboard, which nothing starts, run from its intent, with its drawer item picked. */
    private MainDashboardActivity oldDashboard(int item) {
        // setup() takes the activity through create, start and resume.
        MainDashboardActivity d = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        // its own prompts (telecom operator, profile) come first: the drawer's dialog is then the latest one
        Jobs.settle();
        // Calls the listener directly with the item looked up in the drawer's menu, instead of
        // opening the drawer. The idle that follows runs the work it posts, so the dialog it shows
        // becomes the latest one for dialogView.
        d.onNavigationItemSelected(((NavigationView) d.findViewById(R.id.navigationView)).getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /** The refunds screen, opened from the More tab of home. */
    private UserBookingHistoryActivity refundsScreen() {
        // Goes through home's More tab and its refund button. The refunds activity is then built
        // from the intent that click recorded.
        NewHomeScreen home = home();
        tab(home, R.id.more_bottom_nav);
        home.findViewById(R.id.btnViewRefund).performClick();
        return opened(UserBookingHistoryActivity.class);
    }

    private NewHomeScreen home() {
        // The splash runs only so that its delayed work fires. idleFor advances the looper clock
        // by three seconds, and home is then built from the intent the splash recorded, so it gets
        // whatever extras the splash put in.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(NewHomeScreen.class, started(NewHomeScreen.class.getName())).setup().get();
    }

    /** The home screen once its tickets list shows `n` tickets. */
    private NewHomeScreen homeWithTickets(int n) {
        NewHomeScreen home = home();
        RecyclerView rv = home.findViewById(R.id.rvTickets);
        // Counts laid-out child rows, not adapter items, and also requires the tickets layout to
        // be visible, so the list has both loaded and been drawn.
        Jobs.idleUntil(() -> home.findViewById(R.id.myTicketsLayout).getVisibility() == View.VISIBLE && rv.getChildCount() == n);
        return home;
    }

    private static void tab(NewHomeScreen home, int item) {
        // Pending work from the home screen is settled before switching tabs. The idle afterwards
        // runs what the selection posts.
        Jobs.settle();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last activity of this class that was started, built and resumed as Android would. */
    private static <T extends Activity> T opened(Class<T> cls) {
        // Building from the recorded intent gives the activity the same extras the app passed.
        Intent intent = started(cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Each getNextStartedActivity call removes an intent from the queue, so every call here also
     * discards unrelated starts. A later call therefore sees only activities started afterwards,
     * which is why viewDownloadAndShareTicket can look up ACTION_CHOOSER three times. A match is
     * either the action or the component's class name, and the last match wins.
     */
    private static Intent started(String what) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) found = i;
        assertNotNull(what + " was not started", found);
        return found;
    }

    /**
     * Collects TextView texts depth first, one per line, including button and EditText texts. A
     * view that is not VISIBLE adds nothing for itself or its subtree, so hidden rows and GONE
     * layouts never match.
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or the latest one was dismissed, so a wait on
        // contains stays false until a dialog actually shows.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    private static View dialogView() {
        // Unlike dialogText, this does not check that the dialog is still showing, and it throws
        // if no dialog was ever shown.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View sheet(FragmentActivity a, String tag) {
        // Idling first lets the fragment transaction that shows the sheet commit, or the lookup by
        // tag would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", f);
        return f.requireView();
    }

    private static int count(RecyclerView rv) {
        // Counts adapter items rather than laid-out rows, and gives 0 while no adapter is attached
        // yet.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** A click on a ButterKnife-bound view, whose debouncing listener takes the next click only after the main looper ran. */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches under whatever root is given, such as a decor view, a dialog or a sheet. The id
     * must name an EditText, or the cast throws.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void cancelFirstTicket(String[] user, String bookCode) {
        // Takes the first ticket the server lists for this user and cancels it directly, bypassing
        // the screens, and ignores the response. The UI still shows whatever it loaded earlier.
        String ticketNo = api("api/ticket/getTickets?userId=" + user[0]).optJSONArray("tickets").optJSONObject(0).optString("ticketNumber");
        api("api/ticket/stdCancelTicket?pdmNO=" + user[0] + "&ticketCode=" + bookCode + "&ticketNo=" + ticketNo);
    }

    private static String refundApi(String[] user, String bookCode) {
        // Files a bank refund for the booking with fixed bank details, which
        // refundStatusByRequestNumber later expects in the status text. The returned RequestNo is
        // what the tests type or look for.
        return api("api/refunds/postRefundRequest?ticketCode=" + bookCode + "&mobile_no=" + user[1] + "&bankName=City%20Bank&accountNo=12345678")
                .optString("RequestNo");
    }

    @Test
    public void ticketsOnHomeThenCancelToWallet() {
        // A fresh user with one seat bought. Its row is cancelled to the wallet, and the success
        // dialog must name the amount the server credited.
        String[] user = newUser();
        buy(user[0], 1);
        NewHomeScreen home = homeWithTickets(1);
        RecyclerView rv = home.findViewById(R.id.rvTickets);
        // The collected texts are the assertion message, so a failure shows what the list did
        // contain.
        assertTrue(texts(rv), texts(rv).contains("Lahore Thokar Terminal - Islamabad Faizabad Terminal"));

        rv.getChildAt(0).findViewById(R.id.btnCancelTicket).performClick();
        View sheet = sheet(home, "TicketCancellationOptionSheet");
        sheet.findViewById(R.id.walletRefundOption).performClick();
        sheet.findViewById(R.id.btnConfirmSelection).performClick();
        // Waits for the result dialog itself, so the Success check cannot read the earlier
        // progress dialog.
        Jobs.idleUntil(() -> dialogText().contains("added to your wallet"));
        assertTrue(dialogText(), dialogText().contains("Success"));
        // Ties the shown amount to the server's wallet for this mobile. For example, a wallet of
        // 1500 must appear as "Rs. 1500".
        assertTrue(dialogText(), dialogText().contains("Rs. " + TestServer.get().walletOf(user[1])));
        // With its only ticket cancelled, home must hide the tickets section.
        Jobs.idleUntil(() -> home.findViewById(R.id.myTicketsLayout).getVisibility() == View.GONE);
    }

    @Test
    public void cancellationSheetClosesWhenTheScreenIsRecreated() throws Exception {
        buy(newUser()[0], 1);
        NewHomeScreen home = homeWithTickets(1);
        ((RecyclerView) home.findViewById(R.id.rvTickets)).getChildAt(0).findViewById(R.id.btnCancelTicket).performClick();
        sheet(home, "TicketCancellationOptionSheet");
        // The sheet must not come back after recreation. The lookup runs on the new activity that
        // Jobs.recreate returns.
        assertNull(Jobs.recreate(home).getSupportFragmentManager().findFragmentByTag("TicketCancellationOptionSheet"));
    }

    @Test
    public void myTicketsTabs() {
        String[] user = newUser();
        // One upcoming booking, and one moved five days into the past through its booking number.
        // Home's list therefore shows only the upcoming one.
        String[] upcoming = buy(user[0], 1);
        TestServer.get().travelBack(buy(user[0], 1)[1], 5);
        NewHomeScreen home = homeWithTickets(1);
        tab(home, R.id.booking_bottom_nav);
        RecyclerView rv = home.findViewById(R.id.rvTickets);
        TextView noData = home.findViewById(R.id.txtNoData);
        // The same RecyclerView swaps adapters per tab, so the adapter class is checked together
        // with the count. A count alone could come from the previous list.
        Jobs.idleUntil(() -> count(rv) == 1 && rv.getAdapter() instanceof UpcomingTicketsAdapter);

        home.findViewById(R.id.btnPastTickets).performClick();
        Jobs.idleUntil(() -> rv.getAdapter() instanceof HistoryTicketsAdapter && count(rv) == 1);
        assertEquals(View.GONE, noData.getVisibility());

        home.findViewById(R.id.btnCancelTickets).performClick();
        // Nothing is cancelled yet, so the cancelled tab must show the no-data text.
        Jobs.idleUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("no data", View.GONE, home.findViewById(R.id.myTicketsLayout).getVisibility());

        // Cancelled over the API, then the tab is clicked again so the list reloads with the one
        // cancelled ticket.
        cancelFirstTicket(user, upcoming[0]);
        home.findViewById(R.id.btnCancelTickets).performClick();
        Jobs.idleUntil(() -> rv.getAdapter() instanceof CancelledTicketsAdapter && count(rv) == 1);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void cancelFromBookingsTab() {
        String[] user = newUser();
        buy(user[0], 1);
        NewHomeScreen home = homeWithTickets(1);
        tab(home, R.id.booking_bottom_nav);
        RecyclerView rv = home.findViewById(R.id.rvTickets);
        Jobs.idleUntil(() -> count(rv) == 1 && rv.getAdapter() instanceof UpcomingTicketsAdapter);
        rv.getChildAt(0).findViewById(R.id.btnCancelTicket).performClick();
        // No option is picked before confirming, so the sheet's default is used. The assertion
        // below expects that to credit the wallet, reported in a toast rather than a dialog.
        sheet(home, "TicketCancellationOptionSheet").findViewById(R.id.btnConfirmSelection).performClick();
        Jobs.idleUntil(() -> home.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.endsWith("Rs. " + TestServer.get().walletOf(user[1]) + " has been added to your wallet."));
    }

    @Test
    public void viewDownloadAndShareTicket() {
        // The external storage root is pointed at the parent of the public Documents directory, so
        // the PDF the app writes lands where the checks below look.
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        ShadowEnvironment.setExternalStorageDirectory(documents.getParentFile().toPath());
        String[] user = newUser();
        String[] bought = buy(user[0], 1);
        NewHomeScreen home = homeWithTickets(1);
        ((RecyclerView) home.findViewById(R.id.rvTickets)).getChildAt(0).findViewById(R.id.btnViewTicket).performClick();
        UserConfirmedTicketsActivity pager = opened(UserConfirmedTicketsActivity.class);
        ViewPager vp = pager.findViewById(R.id.ticketsViewPager);
        Jobs.idleUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 1);

        pager.findViewById(R.id.btnDownloadTickets).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) pager.findViewById(R.id.qrCodeImage)).getDrawable());
        assertEquals("Islamabad Faizabad Terminal", ((TextView) pager.findViewById(R.id.txtArrivalName)).getText().toString());
        // The app writes into a fixed subfolder of Documents, naming the file after the book code.
        File pdf = new File(documents, "DaewooExpress/" + bought[0] + ".pdf");
        assertTrue(pdf + " missing", pdf.exists());
        assertEquals("Saved to Documents", ShadowToast.getTextOfLatestToast());
        // The chooser carries the view intent in EXTRA_INTENT. started also removes the chooser
        // from the queue, so the next lookup finds only a newer one.
        Intent view = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        // Deleting the file before the second download proves it is written again rather than
        // skipped. tap is used because the button ignores a repeat click until the looper has run.
        assertTrue(pdf.delete());
        tap(pager.findViewById(R.id.btnDownloadTickets));
        assertTrue("second download: " + pdf + " missing", pdf.exists());
        assertEquals("application/pdf", ((Intent) started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        vp.getChildAt(0).findViewById(R.id.btnShareTicket).performClick();
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing sends plain text naming both terminals, not the PDF.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("from Lahore Thokar Terminal to Islamabad Faizabad Terminal"));
    }

    @Test
    public void cancelFromTicketPager() {
        String[] user = newUser();
        // Three seats in one booking give three pages in the pager.
        buy(user[0], 3);
        NewHomeScreen home = homeWithTickets(3);
        ((RecyclerView) home.findViewById(R.id.rvTickets)).getChildAt(0).findViewById(R.id.btnViewTicket).performClick();
        UserConfirmedTicketsActivity pager = opened(UserConfirmedTicketsActivity.class);
        ViewPager vp = pager.findViewById(R.id.ticketsViewPager);
        Jobs.idleUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
        // Paging to the last page makes the pager build it, so the QR check covers it as well as
        // the pages still attached.
        vp.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < vp.getChildCount(); i++) assertNotNull(((ImageView) vp.getChildAt(i).findViewById(R.id.imgTicketQr)).getDrawable());

        // the last page, added last
        vp.getChildAt(vp.getChildCount() - 1).findViewById(R.id.btnCancelTicket).performClick();
        sheet(pager, "TicketCancellationOptionSheet").findViewById(R.id.btnConfirmSelection).performClick();
        Jobs.idleUntil(() -> dialogText().contains("added to your wallet"));
        assertTrue(dialogText(), dialogText().contains("Success"));
        // After the cancellation, the pager must drop to two pages.
        Jobs.idleUntil(() -> vp.getAdapter().getCount() == 2);
        assertTrue(TestServer.get().walletOf(user[1]) > 0);
        // Downloading the remaining tickets must still succeed after one was cancelled.
        pager.findViewById(R.id.btnDownloadTickets).performClick();
        assertEquals("Saved to Documents", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelWithRefundToBank() {
        String[] user = newUser();
        buy(user[0], 1);
        NewHomeScreen home = homeWithTickets(1);
        ((RecyclerView) home.findViewById(R.id.rvTickets)).getChildAt(0).findViewById(R.id.btnCancelTicket).performClick();
        View sheet = sheet(home, "TicketCancellationOptionSheet");
        sheet.findViewById(R.id.bankRefundOption).performClick();
        sheet.findViewById(R.id.btnConfirmSelection).performClick();
        // Choosing a bank refund opens the form with the user's mobile already filled in.
        RefundRequest form = opened(RefundRequest.class);
        assertEquals(user[1], ((EditText) form.findViewById(R.id.passengerPhone)).getText().toString());

        type(form.getWindow().getDecorView(), R.id.edtBankName, "City Bank");
        type(form.getWindow().getDecorView(), R.id.edtCardNumber, "PK00CITY0000123456");
        tap(form.findViewById(R.id.btnNext));
        Jobs.idleUntil(() -> dialogText().contains("Request number"));
        // A bank refund leaves the wallet at 0, and the ticket disappears from the server's list.
        assertEquals(0, TestServer.get().walletOf(user[1]));
        assertEquals(0, api("api/ticket/getTickets?userId=" + user[0]).optJSONArray("tickets").length());
    }

    @Test
    public void pastTicketsHistory() {
        String[] user = newUser();
        // Travelled back three days, so the one ticket counts as history on both the new and the
        // old screens.
        TestServer.get().travelBack(buy(user[0], 1)[1], 3);
        NewHomeScreen home = home();
        tab(home, R.id.more_bottom_nav);
        home.findViewById(R.id.btnViewHistory).performClick();
        UserTicketsHistoryActivity history = opened(UserTicketsHistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.ticketHistoryRecycler);
        Jobs.idleUntil(() -> count(rv) == 1);
        assertEquals(View.GONE, history.findViewById(R.id.txtNoData).getVisibility());

        MainDashboardActivity old = oldDashboard(R.id.nav_history);
        // The list may not be inflated when the dashboard first settles, so its absence is waited
        // out rather than failing.
        Jobs.idleUntil(() -> old.findViewById(R.id.lvHistoryTickets) != null
                && ((ListView) old.findViewById(R.id.lvHistoryTickets)).getCount() == 1);
    }

    @Test
    public void pendingRefunds() {
        String[] user = newUser();
        // One refund filed over the API must appear on the refunds screen under its request
        // number, with the button to add another still shown.
        String request = refundApi(user, buy(user[0], 1)[0]);
        UserBookingHistoryActivity refunds = refundsScreen();
        RecyclerView rv = refunds.findViewById(R.id.ticketHistoryRecycler);
        Jobs.idleUntil(() -> count(rv) == 1);
        assertTrue(texts(rv), texts(rv).contains("Request No " + request));
        assertEquals(View.VISIBLE, refunds.findViewById(R.id.btnAddNewRefund).getVisibility());
    }

    @Test
    public void newRefundRequest() {
        String[] user = newUser();
        // Two seats in one booking must still show as a single journey, found by booking number.
        String[] bought = buy(user[0], 2);
        UserBookingHistoryActivity refunds = refundsScreen();
        Jobs.idleUntil(() -> refunds.findViewById(R.id.noPendingRefundLayout).getVisibility() == View.VISIBLE);
        refunds.findViewById(R.id.btnAddRefund).performClick();
        View sheet = sheet(refunds, "ShowJazzCashPaymentSheet");
        type(sheet, R.id.edtSheetBookingNumber, bought[1]);
        type(sheet, R.id.edtSheetMobileNumber, user[1]);
        sheet.findViewById(R.id.btnFetchInformation).performClick();
        // peek leaves the recorded intent in place for opened to consume.
        Jobs.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ListView list = opened(PreRedundTravelListActivity.class).findViewById(R.id.lvRefundJourneys);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("Booking " + bought[1]));
        shadowOf(list).performItemClick(0);
        RefundRequest form = opened(RefundRequest.class);
        assertEquals(bought[1], ((EditText) form.findViewById(R.id.edtBookingNumber)).getText().toString());

        // The same request made through the old dashboard's refund dialog and its by-booking
        // route.
        oldDashboard(R.id.nav_refund);
        dialogView().findViewById(R.id.bookingno).performClick();
        Initial_Refunds_Activity2 old = opened(Initial_Refunds_Activity2.class);
        // The first field takes the booking number and the second the mobile.
        type(old.getWindow().getDecorView(), R.id.input_mobile_number, bought[1]);
        type(old.getWindow().getDecorView(), R.id.input_mobile_number2, user[1]);
        tap(old.findViewById(R.id.btn_yes));
        tap(opened(Refund_check_Activity.class).findViewById(R.id.btn_yes));
        Traveling_list travel = opened(Traveling_list.class);
        // The travel list finishes itself after starting the journeys screen, which must list the
        // same single journey.
        Jobs.idleUntil(travel::isFinishing);
        assertEquals(1, ((ListView) opened(PreRedundTravelListActivity.class).findViewById(R.id.lvRefundJourneys)).getCount());
    }

    @Test
    public void refundStatusByRequestNumber() {
        String[] user = newUser();
        // The status dialog must report Pending for the request number, together with the bank
        // details refundApi sent.
        String request = refundApi(user, buy(user[0], 1)[0]);
        UserBookingHistoryActivity refunds = refundsScreen();
        refunds.findViewById(R.id.btnCheckRefundStatus).performClick();
        type(dialogView(), R.id.et_input, request);
        dialogView().findViewById(R.id.btnDone).performClick();
        Jobs.idleUntil(() -> dialogText().contains("Pending"));
        assertTrue(dialogText(), dialogText().contains("City Bank account 12345678"));

        oldDashboard(R.id.nav_refund);
        dialogView().findViewById(R.id.mobileno).performClick();
        Initial_Refunds_Activity old = opened(Initial_Refunds_Activity.class);
        // On the old route, chosen by mobile, the screen is prefilled with the stored user's
        // mobile.
        assertEquals(user[1], ((EditText) old.findViewById(R.id.input_mobile_number)).getText().toString());
        tap(old.findViewById(R.id.checkRefundRequest));
        type(dialogView(), R.id.et_input, request);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.idleUntil(() -> dialogText().contains("Pending"));
    }

    @Test
    public void refundTermsSheet() {
        newUser();
        MainDashboardActivity old = oldDashboard(R.id.nav_refund);
        dialogView().findViewById(R.id.btnViewTermsConditions).performClick();
        View terms = sheet(old, "ShowTermConditionSheets");
        // Lowercased so that any capitalisation of "refund" in the terms matches.
        assertTrue(texts(terms), texts(terms).toLowerCase().contains("refund"));
        terms.findViewById(R.id.btnCloseTerms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the dismissal commit, after which the sheet's fragment must be gone.
        assertNull(old.getSupportFragmentManager().findFragmentByTag("ShowTermConditionSheets"));
    }

    @Test
    public void aTicketNoLongerLiveIsRefusedOnBothRefundRoutes() {
        String[] user = newUser();
        String[] bought = buy(user[0], 1);
        NewHomeScreen home = homeWithTickets(1);
        // Cancelled on the server only. The row fetched below is still the one home loaded before.
        cancelFirstTicket(user, bought[0]);
        int wallet = TestServer.get().walletOf(user[1]);
        View row = ((RecyclerView) home.findViewById(R.id.rvTickets)).getChildAt(0);

        row.findViewById(R.id.btnCancelTicket).performClick();
        sheet(home, "TicketCancellationOptionSheet").findViewById(R.id.btnConfirmSelection).performClick();
        Jobs.idleUntil(() -> "This ticket has already been cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        // Both routes are refused for the already cancelled ticket. The wallet route must leave
        // the wallet unchanged.
        assertEquals(wallet, TestServer.get().walletOf(user[1]));

        row.findViewById(R.id.btnCancelTicket).performClick();
        View sheet = sheet(home, "TicketCancellationOptionSheet");
        sheet.findViewById(R.id.bankRefundOption).performClick();
        sheet.findViewById(R.id.btnConfirmSelection).performClick();
        RefundRequest form = opened(RefundRequest.class);
        tap(form.findViewById(R.id.btnNext));
        // The first submit has empty bank fields, so validation stops it before any request is
        // sent.
        assertEquals("Please enter the passenger name, phone, bank name and account number.", ShadowToast.getTextOfLatestToast());
        type(form.getWindow().getDecorView(), R.id.edtBankName, "City Bank");
        type(form.getWindow().getDecorView(), R.id.edtCardNumber, "12345678");
        tap(form.findViewById(R.id.btnNext));
        // Once filled in, the form reaches the server, which refuses the ticket. The wording here
        // is plural.
        Jobs.idleUntil(() -> "These tickets have already been cancelled.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refundScreensCheckWhatIsTyped() {
        String[] user = newUser();
        UserBookingHistoryActivity refunds = refundsScreen();
        Jobs.idleUntil(() -> refunds.findViewById(R.id.noPendingRefundLayout).getVisibility() == View.VISIBLE);
        // After the empty refunds list loads, no progress dialog may be left showing.
        assertFalse("progress dialog left up", dialogText().contains("Please Wait"));

        refunds.findViewById(R.id.btnCheckRefundStatus).performClick();
        dialogView().findViewById(R.id.btnDone).performClick();
        // An empty id is rejected at once, with no request, so no wait is needed.
        assertTrue(dialogText(), dialogText().contains("Refund request id cannot be empty."));
        type(dialogView(), R.id.et_input, "999999");
        dialogView().findViewById(R.id.btnDone).performClick();
        Jobs.idleUntil(() -> dialogText().contains("Invalid Request ID"));

        refunds.findViewById(R.id.btnAddRefund).performClick();
        View sheet = sheet(refunds, "ShowJazzCashPaymentSheet");
        type(sheet, R.id.edtSheetBookingNumber, "BK999999");
        sheet.findViewById(R.id.btnFetchInformation).performClick();
        // The missing mobile is reported on the field itself, and the check runs before any
        // request.
        assertEquals("Mobile No Required!", ((EditText) sheet.findViewById(R.id.edtSheetMobileNumber)).getError().toString());
        type(sheet, R.id.edtSheetMobileNumber, user[1]);
        sheet.findViewById(R.id.btnFetchInformation).performClick();
        Jobs.idleUntil(() -> "No detail found against the provided information.".equals(ShadowToast.getTextOfLatestToast()));

        oldDashboard(R.id.nav_refund);
        dialogView().findViewById(R.id.bookingno).performClick();
        Initial_Refunds_Activity2 old = opened(Initial_Refunds_Activity2.class);
        tap(old.findViewById(R.id.btn_yes));
        assertEquals("Mobile No Required!", ((EditText) old.findViewById(R.id.input_mobile_number2)).getError().toString());
        // Validation on the old route must block navigation. earlier calls to opened drained the
        // queue, so only a new start would show here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
