/*
 * Robolectric tests that drive the ticket payment and wallet screens against a local TestServer
 * over real HTTP. Most booking tests first hold seats on the server with hold(), then start the
 * confirmation screen with the extras a hold produces. They click through the methods, gateway and
 * payment sheets and read the dialogs, toasts and views that result. Between attempts they mark
 * bookings or top-ups paid on the server, so they can check both the unpaid and paid replies.
 * Shared state is the static seat counter, the AppController box fields set before each
 * confirmation screen, and the user saved in setUp, whose points come from the server wallet.
 */
package com.valreza.ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.navigation.NavigationView;
import com.valreza.ticketing.model.Card_Info;
import com.valreza.ticketing.model.Seat_Info;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.sheets.ShowJazzCashTopUpSheet;
import com.valreza.ticketing.ui.Buy_Ticket_Confirmation_Activity;
import com.valreza.ticketing.ui.Card_WebView_Activity;
import com.valreza.ticketing.ui.Credit_Card_List;
import com.valreza.ticketing.ui.MainDashboardActivity;
import com.valreza.ticketing.ui.Pay_Ticket_Amount_WebView_Activity;
import com.valreza.ticketing.ui.PaymentOptionActivity;
import com.valreza.ticketing.ui.WalletActivity;
import com.valreza.ticketing.utils.Utils;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The static block calls TestServer.get() when the class loads, so the server is reachable before
 * the rule, setUp and the helpers ask it for its base URL or a wallet balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    static { TestServer.get(); }

    /**
     * Applied by JUnit around each test in this class.
     */
    @Rule
    public final TestRule jobs = Jobs.eachTest();

    /**
     * Six days after today in yyyyMMdd form (BASIC_ISO_DATE). It is sent as departureDate and as
     * the date and dat_match extras, so every hold is for the same future day.
     */
    private static final String DAY = LocalDate.now().plusDays(6).format(DateTimeFormatter.BASIC_ISO_DATE);
    /**
     * The next seat number to request, counting down. It is static and never reset here, so each
     * hold in a run asks for numbers below the ones already taken. For example, two seats from 29
     * take 29 and 28 and leave 27.
     */
    private static int nextSeat = 29;

    /**
     * Runs before each test: it saves the seeded user with its points set to the server's current
     * wallet balance, so the app's stored balance starts in step with the server.
     */
    @Before
    public void setUp() {
        // The value saved below replaces whatever user an earlier test left in shared preferences.
        User u = Jobs.storeSeededUser();
        // Points are stored as a string, hence the empty-string concatenation.
        u.set_points("" + TestServer.get().walletOf("03001234567"));
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), u);
    }

    /** Holds seats on the stand-in server as Buy_Ticket_Activity does; returns its reply. */
    private static JSONObject hold(String schedule, int seats) throws Exception {
        // The same body object is reused on each retry; put replaces seatList, so only the seat
        // list changes between attempts.
        JSONObject body = new JSONObject().put("pdmNo", "7000001").put("scheduleCode", schedule)
                .put("departureDate", DAY)
                .put("departureSeq", 1).put("arrivalSeq", 2).put("departureId", "1").put("arrivalId", "2")
                .put("bookMode", "2").put("userMobile", "03001234567").put("userName", "Ali Raza");
        // Retries with fresh, lower seat numbers whenever the server refuses the hold, for example
        // because those seats are already booked.
        for (int tries = 0; ; tries++) {
            JSONArray list = new JSONArray();
            // Each requested seat consumes one value of nextSeat, so a refused attempt still uses
            // up its numbers.
            for (int k = 0; k < seats; k++) list.put(new JSONObject().put("seatNo", nextSeat--).put("seatGender", "M").put("dependants", "0"));
            JSONObject reply = http("api/booking/stdBookingV4", body.put("seatList", list));
            // The seats that were sent are attached to the reply, because confirming() reads them
            // back from it to build the seat extras.
            if (reply.getBoolean("IsBooked")) return reply.put("seatList", list);
            // Fails the test with the server's reply as the message once five retries have been
            // made, or once nextSeat is no longer above the seat count.
            assertTrue(reply.toString(), tries < 5 && nextSeat > seats);
        }
    }

    /** A POST to the stand-in server, as the app's screens send it; its JSON reply. */
    private static JSONObject http(String path, JSONObject body) throws Exception {
        // Opens a POST to the path joined to the server's base URL and writes the body as UTF-8
        // JSON.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The output stream must be written and closed before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an error status, so a failing request ends the
        // test rather than returning JSON.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The confirmation screen started with the extras Buy_Ticket_Activity sends after a hold. */
    private static Buy_Ticket_Confirmation_Activity confirm(String schedule, int seats, int fare) throws Exception {
        // Returns only the built activity, using the ordinary (non-dynamic) fare.
        return confirming(schedule, seats, fare, false).get();
    }

    /**
     * Builds the confirmation screen after a real hold. The fare is multiplied by the seat count
     * for both totalfare and dbdFareAmount: one seat at 2400 sends "2400", two send "4800". The
     * dynamic flag travels as the string "true" or "false" in isDbdDiscount.
     */
    private static ActivityController<Buy_Ticket_Confirmation_Activity> confirming(String schedule, int seats, int fare, boolean dynamic) throws Exception {
        JSONObject h = hold(schedule, seats);
        // The box fields are set before the activity is built, so they are already in place while
        // it is created and set up.
        AppController.BoxAllowed = h.getBoolean("BoxAllowed");
        AppController.BoxPrice = h.getString("BoxPrice");
        AppController.BoxCode = h.getString("BoxCode");
        ArrayList<Seat_Info> info = new ArrayList<>();
        StringBuilder nos = new StringBuilder();
        JSONArray list = h.getJSONArray("seatList");
        // Turns each held seat into a Seat_Info and joins the numbers with commas; seats 29 and 28
        // give "29,28".
        for (int k = 0; k < list.length(); k++) {
            Seat_Info s = new Seat_Info();
            s.set_Seat_Number("" + list.getJSONObject(k).getInt("seatNo"));
            s.set_Gender("M");
            s.setDependantID("0");
            info.add(s);
            nos.append(k == 0 ? "" : ",").append(s.get_Seat_Number());
        }
        // The bookno extra is the hold's Response, the value the tests later pass to markPaid. The
        // bookcode extra is the value the card page URL and the cancel call use.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Buy_Ticket_Confirmation_Activity.class)
                .putExtra("bookcode", h.getString("BookCode")).putExtra("bookno", h.getString("Response"))
                .putExtra("dbdFareAmount", "" + fare * seats).putExtra("isDbdDiscount", "" + dynamic)
                .putExtra("full_departure_name", "Lahore Thokar Terminal").putExtra("full_arrival_name", "Islamabad Faizabad Terminal")
                .putExtra("totalfare", "" + fare * seats).putExtra("discountedPrice", "0")
                .putExtra("departureid", "1").putExtra("arrivalid", "2").putExtra("departure_time", "06:00 AM")
                .putExtra("arrival_time", "10:30 AM").putExtra("date", DAY).putExtra("seats", nos.toString())
                .putExtra("seats_size", seats).putExtra("dat_match", DAY).putExtra("shortDepar", "LHR")
                .putExtra("shortArrival", "ISB").putExtra("bookseat", "buy").putExtra("isFromMain", true)
                .putExtra("user_name", "Ali Raza").putExtra("cell_no", "03001234567").putExtra("email", "ali.raza@example.com")
                .putExtra("logout", "member").putExtra("info", h.getString("Message")).putExtra("eta", "04:30")
                .putExtra("busType", "Executive").putParcelableArrayListExtra("bookinginfo", info);
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // straight away.
        return Robolectric.buildActivity(Buy_Ticket_Confirmation_Activity.class, i).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T sheet(FragmentActivity a, String tag) {
        // Waits until the tagged fragment exists and has inflated its view, so callers can call
        // getView() and find child views.
        Jobs.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        // The unchecked cast is safe only when the caller asks for the type the tag really holds.
        return (T) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Sets the text of a TextView or EditText directly, without key events.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Reads a TextView's current text as a plain string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Pay, then the methods sheet's gateway (or wallet) button, with the cashback option when asked. */
    private static void choose(Buy_Ticket_Confirmation_Activity a, boolean wallet, boolean cashback) {
        // The pay button opens the methods sheet, which this helper then waits for.
        a.findViewById(R.id.buy_ticket_pay).performClick();
        View v = sheet(a, "ShowTransactionMethodsSheet").getView();
        // The cashback option is clicked before the pay button, so the choice is made before the
        // sheet acts on it.
        if (cashback) v.findViewById(R.id.rbCashback).performClick();
        v.findViewById(wallet ? R.id.btnPayWithWallet : R.id.btnPayWithGateway).performClick();
    }

    /**
     * Opens the gateway sheet without cashback, clicks the given gateway button and, unless the
     * tag is null, returns the view of the sheet that button opens. The card button passes null
     * because it starts another screen instead of a sheet.
     */
    private static View gateway(Buy_Ticket_Confirmation_Activity a, int button, String tag) {
        choose(a, false, false);
        sheet(a, "ShowPaymentSheet").getView().findViewById(button).performClick();
        return tag == null ? null : sheet(a, tag).getView();
    }

    /** The message of the newest dialog once it reads something other than the given text. */
    private static String dialogAfter(String before) {
        // The earlier text is passed in so a dialog still on screen from the previous step is not
        // mistaken for the reply; with null, any shown dialog with a message counts.
        Jobs.idleUntil(() -> {
            String t = dialogText();
            return t != null && !t.equals(before);
        });
        return dialogText();
    }

    /**
     * Gives null when there is no dialog yet, when the newest one is no longer showing, or when it
     * has no txtDialogMessage view.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        View m = d == null || !d.isShowing() ? null : d.findViewById(R.id.txtDialogMessage);
        return m == null ? null : ((TextView) m).getText().toString();
    }

    private static void dialogButton(int id) {
        // Clicks on the newest dialog whether or not it is still showing.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void payStartsWithFareMethodsAndGatewaySheets() throws Exception {
        // One seat on schedule 1103 at 2880. The expected cashback line offers 144, which is 5
        // percent of 2880.
        Buy_Ticket_Confirmation_Activity a = confirm("1103", 1, 2880);
        a.findViewById(R.id.buy_ticket_pay).performClick();
        View v = sheet(a, "ShowTransactionMethodsSheet").getView();
        assertEquals("Pay Rs. 2880", text(v, R.id.rbGeneralDiscount));
        assertEquals("Pay Rs. 2880 and get Rs. 144 cashback", text(v, R.id.rbCashback));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rbCashback).getVisibility());
        assertTrue(text(v, R.id.txtWalletPoints).startsWith("Wallet points: "));
        v.findViewById(R.id.rbCashback).performClick();
        v.findViewById(R.id.btnPayWithGateway).performClick();
        View g = sheet(a, "ShowPaymentSheet").getView();
        // After the cashback option and the gateway button, the screen reports transaction type 2.
        assertEquals(2, a.getSelectedTransactionType());
        assertEquals(View.VISIBLE, g.findViewById(R.id.btnPayCard).getVisibility());
    }

    @Test
    public void jazzCashSheetOpensWhenItsDiscountDoesNotApply() throws Exception {
        // The sleeper advertises a JazzCash discount; the server's check finds none for this booking.
        Buy_Ticket_Confirmation_Activity a = confirm("1104", 1, 4080);
        assertEquals("03001234567", text(gateway(a, R.id.btnPayJazzCash, "ShowJazzCashPaymentSheet"), R.id.edtJazzCashNumber));
    }

    @Test
    public void payWithJazzCash() throws Exception {
        // The first confirm comes before the server has the booking paid, so the reply says the
        // payment was not received.
        Buy_Ticket_Confirmation_Activity a = confirm("1101", 1, 2400);
        View v = gateway(a, R.id.btnPayJazzCash, "ShowJazzCashPaymentSheet");
        assertEquals("03001234567", text(v, R.id.edtJazzCashNumber));
        v.findViewById(R.id.btnJazzCashConfirm).performClick();
        String unpaid = dialogAfter(null);
        assertTrue(unpaid, unpaid.contains("was not received"));
        dialogButton(R.id.btnDone);
        // Marks the hold's booking number paid, so the second attempt through a freshly opened
        // sheet succeeds.
        TestServer.get().markPaid(a.getIntent().getStringExtra("bookno"));
        gateway(a, R.id.btnPayJazzCash, "ShowJazzCashPaymentSheet").findViewById(R.id.btnJazzCashConfirm).performClick();
        // The unpaid text is passed so the helper waits for the new reply rather than rereading
        // the old one.
        String paid = dialogAfter(unpaid);
        assertTrue(paid, paid.matches("Your JazzCash payment has been received. Your ticket number is \\d+\\."));
        dialogButton(R.id.btnDone);
        // Done on the success dialog opens the home screen and finishes the confirmation screen.
        assertEquals(NewHomeScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void payWithEasyPaisa() throws Exception {
        Buy_Ticket_Confirmation_Activity a = confirm("1101", 1, 2400);
        String shown = null;
        // Two rounds through the same sheet: round 0 gets the pending reply and marks the booking
        // paid; round 1 repeats the same input and gets the received reply.
        for (int round = 0; round < 2; round++) {
            View v = gateway(a, R.id.btnPayEasyPaisa, "ShowJazzCashPaymentSheet");
            type(v, R.id.edtEasyPaisaNumber, "03451234567");
            type(v, R.id.edtEasyPaisaEmail, "ali.raza@example.com");
            v.findViewById(R.id.btnEasyPaisaConfirm).performClick();
            // shown holds the previous round's text, so round 1 waits for a message different from
            // the pending one.
            shown = dialogAfter(shown);
            if (round == 0) {
                assertTrue(shown, shown.contains("is still pending"));
                dialogButton(R.id.btnDone);
                TestServer.get().markPaid(a.getIntent().getStringExtra("bookno"));
            }
        }
        assertTrue(shown, shown.matches("Your EasyPaisa payment has been received.\n Your ticket number is \\d+"));
    }

    @Test
    public void payByCardWithHoldCountdown() throws Exception {
        // The controller is kept so the confirmation screen can be torn down before the card
        // payment screen is built.
        ActivityController<Buy_Ticket_Confirmation_Activity> c = confirming("1101", 1, 2400, false);
        Buy_Ticket_Confirmation_Activity a = c.get();
        String code = a.getIntent().getStringExtra("bookcode");
        // Building the confirmation screen started TimerService; its intent is kept to run the
        // service by hand later.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        gateway(a, R.id.btnPayCard, null);
        // The card button finishes the confirmation screen and starts the payment page screen,
        // whose intent is read next.
        Jobs.idleUntil(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        // The guest extra carries the same "member" value that was sent as the logout extra.
        assertEquals("member", pay.getStringExtra("guest"));
        // Pausing, stopping and destroying the confirmation screen leaves the payment page as the
        // only live activity.
        c.pause().stop().destroy();
        Pay_Ticket_Amount_WebView_Activity p = Robolectric.buildActivity(Pay_Ticket_Amount_WebView_Activity.class, pay).setup().get();
        WebView web = p.findViewById(R.id.help_fragment_Web_View);
        // The card page loads the server's card payment path for the hold's booking code.
        assertEquals(TestServer.get().baseUrl() + "payment/card?bookCode=" + code, shadowOf(web).getLastLoadedUrl());
        assertNull("no page script may log a user in", shadowOf(web).getJavascriptInterface("HtmlViewer"));
        // Starts the held timer service with start id 1, so it counts while the main looper is
        // advanced.
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        // After 65 seconds of looper time the screen shows "1 min, 5 sec", since 65 s is one
        // minute and five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("1 min, 5 sec", text(p.getWindow().getDecorView(), com.app.daewoo.miles.R.id.txtTime));
        // Nine more minutes, ten minutes and five seconds in all, after which the payment screen
        // finishes, shows the delete_succes toast and opens the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        Jobs.idleUntil(p::isFinishing);
        assertEquals(p.getString(R.string.delete_succes), ShadowToast.getTextOfLatestToast());
        assertEquals(NewHomeScreen.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payWithWalletPoints() throws Exception {
        // One seat on schedule 1102 at 3600, which needs 3240 points; the dynamic-fare test shows
        // the same 3240 as this route's discounted fare.
        Buy_Ticket_Confirmation_Activity a = confirm("1102", 1, 3600);
        int before = TestServer.get().walletOf("03001234567");
        choose(a, true, false);
        // The first dialog asks for confirmation and quotes the current balance and the points
        // needed.
        String ask = dialogAfter(null);
        assertEquals("Dear Customer, you currently have " + before + " points and you need 3240 points to purchase these tickets.Are you sure you want to purchase?", ask);
        dialogButton(R.id.btnDone);
        String done = dialogAfter(ask);
        assertTrue(done, done.matches("(?s)Your tickets have been purchased with 3240 wallet points.\nYour ticket number is \\d+\n.*"));
        // Only the 3240 points for this purchase leave the server wallet.
        assertEquals(before - 3240, TestServer.get().walletOf("03001234567"));

        // One seat more than the balance can cover at 2400 a seat. For example, a balance of 5000
        // gives 3 seats and needs 7200 points, which is more than 5000.
        int seats = TestServer.get().walletOf("03001234567") / 2400 + 1;
        choose(confirm("1101", seats, 2400), true, false);
        String shortOf = dialogAfter(done);
        assertTrue(shortOf, shortOf.endsWith("you need " + seats * 2400 + " points to purchase these tickets."));
        assertEquals("Insufficient Balance", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtDialogTitle));
        dialogButton(R.id.btnDone);
        // Dismissing the Insufficient Balance dialog leaves the server balance unchanged.
        assertEquals(before - 3240, TestServer.get().walletOf("03001234567"));
    }

    /** Splash (stored user) → home → the wallet button. */
    private static WalletActivity wallet() {
        // The splash screen runs with the user saved in setUp. Three seconds of looper time let it
        // move on to the home screen, which Jobs.next returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NewHomeScreen home = Jobs.next(splash);
        // Waits for the home screen's wallet button before clicking it; Jobs.next then returns the
        // wallet screen it opened.
        Jobs.idleUntil(() -> home.findViewById(R.id.btnWallet) != null);
        home.findViewById(R.id.btnWallet).performClick();
        return Jobs.next(home);
    }

    /** Asks the stand-in for a top-up as the wallet screens do and pays it. */
    private static void paidTopUp(int amount) throws Exception {
        // Requests a top-up through the same query-string endpoint the wallet screens call, with
        // an empty JSON body. It takes the reference number from the Response text and marks it
        // paid, so the wallet already holds the amount when a screen opens.
        TestServer.get().markPaid(refOf(http("api/topup/topupJazz?userID=7000001&userType=M&accountMobileNo=03001234567&emailId=&topupAmount="
                + amount, new JSONObject()).getString("Response")));
    }

    private static String refOf(String message) {
        // Takes the digits between "Top-up " and the next space; a message "Top-up 4512 is
        // waiting" gives "4512". The test fails, showing the message, when there is no match.
        Matcher m = Pattern.compile("Top-up (\\d+) ").matcher(message);
        assertTrue(message, m.find());
        return m.group(1);
    }

    /**
     * Waits for a platform AlertDialog that is a different object from the one passed in, then
     * returns its title and message as "title: message". With null, any alert dialog counts.
     */
    private static String okDialogAfter(android.app.AlertDialog before) {
        Jobs.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    @Test
    public void walletBalance() {
        WalletActivity w = wallet();
        String expected = "Points: " + TestServer.get().walletOf("03001234567");
        // The balance loads over the network, so the test waits until the label equals the
        // server's current points.
        Jobs.idleUntil(() -> expected.equals(text(w.getWindow().getDecorView(), R.id.txtWalletBalance)));
    }

    @Test
    public void walletHistory() throws Exception {
        // The top-up is paid on the server before the wallet screen opens, so the history's first
        // row is this 700 top-up.
        paidTopUp(700);
        WalletActivity w = wallet();
        ListView list = w.findViewById(R.id.lvWalletHistory);
        Jobs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).endsWith("    700    Top-up JazzCash"));
        // With history present, the empty-history label is hidden.
        assertEquals(View.GONE, w.findViewById(R.id.txtNoWalletHistory).getVisibility());
    }

    @Test
    public void topUpWithJazzCash() {
        WalletActivity w = wallet();
        int before = TestServer.get().walletOf("03001234567");
        // Round 0 gets the waiting-for-payment reply and pays that reference on the server. Round
        // 1 repeats the same form and gets the success toast.
        for (int round = 0; round < 2; round++) {
            w.findViewById(R.id.btnWalletTopUp).performClick();
            View v = sheet(w, ShowJazzCashTopUpSheet.TAG).getView();
            type(v, R.id.et_input, "03001234567");
            type(v, R.id.edtAmount, "600");
            v.findViewById(R.id.btnApplyFilter).performClick();
            if (round == 0) {
                String unpaid = okDialogAfter(null);
                assertTrue(unpaid, unpaid.startsWith("Error: Top-up ") && unpaid.contains("is waiting for payment"));
                TestServer.get().markPaid(refOf(unpaid));
                // Marking the reference paid credits the server wallet at once, before the app
                // asks again.
                assertEquals(before + 600, TestServer.get().walletOf("03001234567"));
            }
        }
        Jobs.idleUntil(() -> "Rs. 600 has been added to your wallet.".equals(ShadowToast.getTextOfLatestToast()));
        // The final balance is before + 600, not 1200: the second round credits nothing more.
        Jobs.idleUntil(() -> ("Points: " + (before + 600)).equals(text(w.getWindow().getDecorView(), R.id.txtWalletBalance)));
    }

    @Test
    public void topUpWithEasyPaisaAndTheOldJazzCashDialog() {
        int before = TestServer.get().walletOf("03001234567");
        MainDashboardActivity d = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        d.findViewById(R.id.btnCheckWallet).performClick();
        // The dashboard's balance label reads the balance_wallet_m string, a space, and the
        // server's points.
        Jobs.idleUntil(() -> (d.getString(R.string.balance_wallet_m) + " " + before).equals(text(d.getWindow().getDecorView(), R.id.balance)));
        android.app.AlertDialog last = null;
        // Four passes. Steps 0 and 1 use action-sheet item 0 with 900; steps 2 and 3 use item 1
        // with 800 and an email. The first pass of each gets an error and pays the reference; the
        // second gets the success reply.
        for (int step = 0; step < 4; step++) {
            boolean easyPaisa = step >= 2;
            d.findViewById(com.app.daewoo.miles.R.id.top_up).performClick();
            // last is the action sheet picked in this step, so okDialogAfter waits for the reply
            // alert rather than that sheet.
            last = actionSheetItem(d, easyPaisa ? 1 : 0);
            AlertDialog form = shown(AlertDialog.class);
            View f = form.getWindow().getDecorView();
            type(f, easyPaisa ? R.id.edtAccountNumber : R.id.et_input_number, "03451234567");
            type(f, easyPaisa ? R.id.edtAmount : R.id.et_input_amount, easyPaisa ? "800" : "900");
            if (easyPaisa) type(f, R.id.edtEmail, "ali.raza@example.com");
            form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The second pass of the first gateway reports success with a toast instead of an
            // alert, so there is no alert to wait for.
            if (step == 1) {
                Jobs.idleUntil(() -> "Rs. 900 has been added to your wallet.".equals(ShadowToast.getTextOfLatestToast()));
                continue;
            }
            String answer = okDialogAfter(last);
            last = ShadowAlertDialog.getLatestAlertDialog();
            if (step == 3) assertEquals("Success: Rs. 800 has been added to your wallet.", answer);
            else {
                assertTrue(answer, answer.startsWith("Error: Top-up ") && answer.contains(easyPaisa ? "EasyPaisa" : "JazzCash"));
                TestServer.get().markPaid(refOf(answer));
            }
        }
        // Both paid top-ups landed: 900 + 800 = 1700 points.
        assertEquals(before + 1700, TestServer.get().walletOf("03001234567"));
    }

    /** Clicks the view showing this text in the newest dialog (MaterialDialog's buttons). */
    private static void clickInDialog(String label) {
        // Idles first so the dialog is laid out before the search, then again after the click so
        // its effects run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull(label, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the label,
     * ignoring case; null when none matches.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), label);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Sends a down, move and up sequence from y = 10 to y = 2000 at x = 10 over 100 ms, a downward
     * drag of 1990 px, to the given layout, as a pull to refresh.
     */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    /**
     * Gives the card number of the list's last item, or null when there is no adapter or it is
     * empty. The "No Card Added." placeholder also comes back here as a card number.
     */
    private static String lastCard(ListView list) {
        return list.getAdapter() == null || list.getAdapter().getCount() == 0 ? null
                : ((Card_Info) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).get_Card_Number();
    }

    /**
     * Opens the add-option action sheet and picks the item: 1 adds a mobile account, 0 goes on to
     * the card page.
     */
    private static void addOption(PaymentOptionActivity p, int item) {
        p.findViewById(R.id.card_add).performClick();
        actionSheetItem(p, item);
    }

    /** Picks an item of the ActionSheet the activity shows; returns its dialog. */
    private static android.app.AlertDialog actionSheetItem(FragmentActivity a, int item) {
        // Waits for the dialog fragment tagged "actionSheet", clicks an item of its AlertDialog,
        // and idles the looper so the pick takes effect before returning.
        Jobs.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("actionSheet") != null);
        android.app.AlertDialog sheet = (android.app.AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("actionSheet")).getDialog();
        shadowOf(sheet).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** The newest showing dialog of this class. */
    private static <T extends Dialog> T shown(Class<T> cls) {
        // Searches from the newest shown dialog backwards, so an older dialog of the same class
        // that is still showing is passed over.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int k = all.size() - 1; k >= 0; k--)
            if (cls.isInstance(all.get(k)) && all.get(k).isShowing()) return cls.cast(all.get(k));
        // Fails the test when no dialog of the class is showing.
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    @Test
    public void savedCardsAndJazzCashAccounts() {
        // opened offline, then used once the connection is back
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is saved so it can be restored once the screen has been created
        // without a connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PaymentOptionActivity p = Robolectric.buildActivity(PaymentOptionActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        ListView list = p.findViewById(R.id.list_card);
        // The refresh after the connection returns loads the list, which for this user holds only
        // the placeholder.
        pull(p.findViewById(R.id.swipeRefresh));
        Jobs.idleUntil(() -> "No Card Added.".equals(lastCard(list)));

        addOption(p, 1);
        AlertDialog ask = shown(AlertDialog.class);
        View f = ask.getWindow().getDecorView();
        // A seven-digit number is rejected with the valid_phone error before any request is sent.
        type(f, R.id.et_input, "0300765");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(p.getString(R.string.valid_phone), text(f, R.id.error_mobicash));
        type(f, R.id.et_input, "03007654321");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Number Added Successfully.") != null);
        clickInDialog(p.getString(R.string.ok));
        Jobs.idleUntil(() -> "03007654321".equals(lastCard(list)));
        // After the addition the list holds exactly one item, the new number, so the placeholder
        // is gone.
        assertEquals(1, list.getAdapter().getCount());

        addOption(p, 0);
        // Picking item 0 asks for confirmation; OK then starts the card page screen.
        clickInDialog(p.getString(R.string.ok));
        Intent page = shadowOf(p).getNextStartedActivity();
        assertEquals(Card_WebView_Activity.class.getName(), page.getComponent().getClassName());
        // The card page URL carries the member id, the user's name with its space encoded as %20,
        // and the mobile number.
        assertEquals(TestServer.get().baseUrl() + "api/payment/addCard?memberId=7000001&firstName=Ali%20Raza&mobile=03001234567",
                page.getStringExtra("web_url"));
    }

    @Test
    public void oldDashboardPaymentOptionsOpenedOffline() {
        MainDashboardActivity d = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        // Lets the dashboard's start-up work finish before the connection is removed.
        Jobs.settle();
        ConnectivityManager cm = d.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Calls the navigation handler directly with the payment menu item while offline, which
        // shows the no-connection toast.
        d.onNavigationItemSelected(((NavigationView) d.findViewById(R.id.navigationView)).getMenu().findItem(R.id.nav_payment));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(d.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        pull(d.findViewById(R.id.swipeRefresh));
        ListView list = d.findViewById(R.id.list_card);
        Jobs.idleUntil(() -> "No Card Added.".equals(lastCard(list)));

        // a refresh whose reply comes after the user has gone back from this screen
        synchronized (TestServer.get()) {
            pull(d.findViewById(R.id.swipeRefresh));
            d.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Lets the late reply and any pending work finish after the monitor is released.
        Jobs.settle();
        // After going back, the card list view is no longer present in the dashboard.
        assertNull(d.findViewById(R.id.list_card));
    }

    @Test
    public void paymentSheetsCloseWhenTheScreenIsRecreated() throws Exception {
        Buy_Ticket_Confirmation_Activity a = confirm("1101", 1, 2400);
        a.findViewById(R.id.buy_ticket_pay).performClick();
        // Each level of sheet is opened and the activity recreated; the tag must then be absent,
        // so no sheet comes back on its own.
        sheet(a, "ShowTransactionMethodsSheet");
        // The helper returns the new activity instance, which the following steps must use.
        a = Jobs.recreate(a);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ShowTransactionMethodsSheet"));
        choose(a, false, false);
        sheet(a, "ShowPaymentSheet");
        a = Jobs.recreate(a);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ShowPaymentSheet"));
        gateway(a, R.id.btnPayJazzCash, "ShowJazzCashPaymentSheet");
        a = Jobs.recreate(a);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ShowJazzCashPaymentSheet"));
    }

    @Test
    public void savedCardListOpensPaymentOptions() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Credit_Card_List.class).putExtra("cell_no", "03001234567")
                .putExtra("book_no", "BK500001").putExtra("username", "Ali Raza").putExtra("Daewoo_no", "7000001")
                .putExtra("email", "ali.raza@example.com");
        Credit_Card_List l = Robolectric.buildActivity(Credit_Card_List.class, i).setup().get();
        // The header shows the book_no extra after "Booking No. " and the username extra as the
        // header type.
        assertEquals("Booking No. BK500001", text(l.getWindow().getDecorView(), R.id.header_number));
        assertEquals("Ali Raza", text(l.getWindow().getDecorView(), R.id.header_type));
        l.findViewById(R.id.btn_payment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PaymentOptionActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rules_dynamicFareRouteShowsTheServerFareAtOnce() throws Exception {
        // With the dynamic flag set, the discounted fare (3240 here) shows once the server
        // replies, while the payable total stays at the full 3600.
        Buy_Ticket_Confirmation_Activity a = confirming("1102", 1, 3600, true).get();
        View root = a.getWindow().getDecorView();
        Jobs.idleUntil(() -> "Rs. 3240".equals(text(root, R.id.txtDiscountedAmountFare)));
        assertEquals("Rs. 3600", text(root, R.id.txtTotalPayableAmount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtDiscountedAmountLabel).getVisibility());
    }

    @Test
    public void rules_paymentAndTopUpSheetsCheckTheirInput() throws Exception {
        Buy_Ticket_Confirmation_Activity a = confirm("1101", 1, 2400);
        View v = gateway(a, R.id.btnPayJazzCash, "ShowJazzCashPaymentSheet");
        // A seven-digit number leaves the sheet open with the valid_phone error.
        type(v, R.id.edtJazzCashNumber, "0300123");
        v.findViewById(R.id.btnJazzCashConfirm).performClick();
        assertEquals(a.getString(R.string.valid_phone), text(v, R.id.txtJazzCashError));
        // Removes the sheet with commitNow, so the next lookup by the same tag finds the newly
        // opened sheet, not this one.
        a.getSupportFragmentManager().beginTransaction().remove(sheet(a, "ShowJazzCashPaymentSheet")).commitNow();
        v = gateway(a, R.id.btnPayEasyPaisa, "ShowJazzCashPaymentSheet");
        type(v, R.id.edtEasyPaisaNumber, "03451234567");
        // An address with nothing after the @ is rejected with the email error.
        type(v, R.id.edtEasyPaisaEmail, "ali.raza@");
        v.findViewById(R.id.btnEasyPaisaConfirm).performClick();
        assertEquals("Enter valid email address.", text(v, R.id.txtEasyPaisaError));

        WalletActivity w = wallet();
        w.findViewById(R.id.btnWalletTopUp).performClick();
        View t = sheet(w, ShowJazzCashTopUpSheet.TAG).getView();
        type(t, R.id.et_input, "03001234567");
        // Three bad amounts: empty gives the empty-amount message, while 499 and 99999999999 both
        // give msg_top_up. The ll_img view must be visible after each.
        for (String[] c : new String[][]{{"", "Amount cannot be empty "}, {"499", w.getString(R.string.msg_top_up)},
                {"99999999999", w.getString(R.string.msg_top_up)}}) {
            type(t, R.id.edtAmount, c[0]);
            t.findViewById(R.id.btnApplyFilter).performClick();
            // The typed amount is the failure message, so a failing case shows which input it was.
            assertEquals(c[0], c[1], text(t, R.id.error_mobicash));
            assertEquals(View.VISIBLE, t.findViewById(R.id.ll_img).getVisibility());
        }
    }

    @Test
    public void rules_aHoldThatIsGoneIsNotSoldFromTheWallet() throws Exception {
        Buy_Ticket_Confirmation_Activity a = confirm("1101", 1, 2400);
        int before = TestServer.get().walletOf("03001234567");
        a.findViewById(R.id.buy_ticket_pay).performClick();
        View v = sheet(a, "ShowTransactionMethodsSheet").getView();
        // Cancels the hold on the server directly while the methods sheet is open, so the wallet
        // payment then meets a booking that no longer exists.
        assertTrue(http("api/booking/stdCancelBooking01?pdmNO=7000001&bookCode=" + a.getIntent().getStringExtra("bookcode"),
                new JSONObject()).getBoolean("Success"));
        v.findViewById(R.id.btnPayWithWallet).performClick();
        String ask = dialogAfter(null);
        dialogButton(R.id.btnDone);
        // After confirming, the app reports the booking expired and the server wallet is
        // unchanged.
        assertEquals("Your booking has expired. Please book your seats again.", dialogAfter(ask));
        assertEquals(before, TestServer.get().walletOf("03001234567"));
        // Pressing pay again shows the same expired message as a toast.
        a.findViewById(R.id.buy_ticket_pay).performClick();
        Jobs.idleUntil(() -> "Your booking has expired. Please book your seats again.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
