/*
 * Drives the app's information, parcel, profile, version-check and push-message screens under
 * Robolectric against a local HTTP test server, and checks what they show, start and send. Each
 * test stores a user, builds an activity and clicks through views found by id or by text. It waits
 * with Jobs.idleUntil for the server replies, then asserts on views, toasts, dialogs, started
 * intents, or data read back from the server over plain HTTP. The private helpers at the end share
 * one way of finding showing dialogs and text in view trees. Tests that change server settings or
 * platform state restore them in finally blocks, so later tests see the default server state.
 */
package com.valreza.ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.EditProfileActivity;
import com.valreza.ticketing.revamping.FaqsActivity;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.ui.CargoActivity;
import com.valreza.ticketing.ui.FindBusActivity;
import com.valreza.ticketing.ui.MainDashboardActivity;
import com.valreza.ticketing.ui.UserLoginActivity;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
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
import stubs.server.StandInServer;

/** FAQs, videos, company profile, parcels, operator, certificate, settings, version, profile, re-schedule. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    static { TestServer.get(); }

    /**
     * The platform message put back after each version-check change, so the server again reports
     * the service as up for later tests.
     */
    private static final String UP = "The service is available.";
    /**
     * Set before every test; used to build intents, read strings, send broadcasts and inspect the
     * services the app starts.
     */
    private Application app;

    @Rule
    public final TestRule jobs = Jobs.eachTest();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    // ---- jobs

    @Test
    public void faqsOpenFromTheMoreTab() {
        // The More tab holds the FAQ button. The FAQ screen is checked by searching all text under
        // its window for one known question.
        NewHomeScreen home = home();
        tab(home, R.id.more_bottom_nav);
        home.findViewById(R.id.btnViewFaqs).performClick();
        FaqsActivity faqs = Jobs.next(home);
        assertTrue(texts(faqs.getWindow().getDecorView()).contains("How do I book a seat?"));
    }

    /**
     * The video list fills only after the server replies, so the test waits for an adapter before
     * counting. The single server video hides the empty-list label, and clicking row 0 must fire
     * an ACTION_VIEW intent carrying that video's watch URL.
     */
    @Test
    public void videoTabListsTheServerVideosAndOpensOne() {
        NewHomeScreen home = home();
        tab(home, R.id.video_bottom_nav);
        ListView list = home.findViewById(R.id.lvVideos);
        Jobs.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.txtNoVideos).getVisibility());
        // performItemClick needs a row view, so getView(0, null, list) supplies one; position 0
        // and id 0 select the only video.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.youtube.com/watch?v=Rt7kQm2Lx9A", open.getDataString());
    }

    /**
     * The company profile opens inside the dashboard, not as a new activity. The drawer item
     * retitles the txtUserName header with the company_profile string and shows the profile text
     * in content_xx.
     */
    @Test
    public void companyProfileFromTheOldDrawer() {
        MainDashboardActivity dash = dashboard(new Intent());
        drawer(dash, R.id.nav_company);
        assertEquals(dash.getString(R.string.company_profile), ((TextView) dash.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.content_xx).getVisibility());
        assertTrue(texts(dash.findViewById(R.id.content_xx)).contains("We run intercity coach services"));
    }

    /**
     * The nav_fastex drawer item starts CargoActivity, so the consignment is tracked in that
     * activity's window. The nav_cargo item, by contrast, tracks inside the dashboard itself.
     */
    @Test
    public void parcelTrackedFromTheDrawersTrackingItem() {
        MainDashboardActivity dash = dashboard(new Intent());
        drawer(dash, R.id.nav_fastex);
        CargoActivity cargo = Jobs.next(dash);
        TextView status = track(cargo.getWindow().getDecorView(), "CN10002", "Consignment");
        assertEquals("Consignment CN10002 from Faisalabad to Multan: In transit (2026-12-14 05:20).", status.getText().toString());
    }

    /**
     * A user stored with id 7000002 gets the operator dialog as soon as the dashboard starts.
     * Choosing spinner position 2 and registering must close the dialog, show the success alert
     * and change the network code the server reports for that user.
     */
    @Test
    public void telecomOperatorRegisteredOnTheServer() throws Exception {
        storeUser("7000002", "03007654321");
        MainDashboardActivity dash = Robolectric.buildActivity(MainDashboardActivity.class, new Intent(app, MainDashboardActivity.class)).setup().get();
        // The dialog appears only after the dashboard's own request returns, so the test waits for
        // a showing dialog that contains the spCode spinner.
        Jobs.idleUntil(() -> dialogWith(R.id.spCode) != null);
        Dialog dialog = dialogWith(R.id.spCode);
        ((Spinner) dialog.findViewById(R.id.spCode)).setSelection(2);
        dialog.findViewById(R.id.btn_reg).performClick();
        Jobs.idleUntil(() -> sweet("Your Telecom operator has been updated!") != null);
        assertFalse(dialog.isShowing());
        // Reads the user's record straight from the server, so the check covers what was stored
        // and not just what the screen says.
        assertTrue(get("api/daewooauth/v2/checkUserNetwork?userId=7000002&userType=M").contains("\"NetworkCode\":\"TELENOR\""));
        // this user's profile is complete: no profile prompt
        assertNull(dash.getSupportFragmentManager().findFragmentByTag("OrderDetailBottomSheet"));
    }

    /**
     * The btnVideoPlay button opens the certificate sheet. Uploading with no image only toasts. A
     * picked file is sent to the server and must come back byte for byte from the profile image
     * endpoint for the seeded user 7000001.
     */
    @Test
    public void vaccinationCertificateUploaded() throws Exception {
        MainDashboardActivity dash = dashboard(new Intent());
        dash.findViewById(R.id.btnVideoPlay).performClick();
        Dialog sheet = dialogWith(R.id.btnUpload);
        sheet.findViewById(R.id.btnUpload).performClick();
        assertEquals("Please select your certificate.", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.btnSelectImage).performClick();
        // The picker is started for a result, so this same intent is handed back through
        // receiveResult; that lets the activity match the reply to its request.
        Intent pick = shadowOf(dash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7, 3, 5};
        // The bytes go into a real temp file because the activity reads the content through the
        // file Uri returned to it.
        File file = File.createTempFile("certificate", ".png");
        Files.write(file.toPath(), png);
        shadowOf(dash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Jobs.idleUntil(() -> sweet("Success") != null);
        assertEquals("Certificate has been successfully uploaded.", sweet("Success").getContentText());
        // Compares the uploaded content with what the server now returns for the seeded user's
        // image.
        assertTrue(Arrays.equals(png, bytes("api/users/getProfileImage?id=7000001")));
    }

    /**
     * Config.IS_BOOKING_ENABLED, BK_MSG and BK_TIME are static and outlive this test. So after the
     * server setting is put back, the service runs once more and the test waits for the flag to
     * read 1 again. Without that, later booking tests would start with sales closed.
     */
    @Test
    public void bookingSwitchFollowsTheServerSettings() {
        StandInServer server = TestServer.get();
        MainDashboardActivity dash = dashboard(new Intent());
        try {
            // With setting 6 at "0", the next service run must copy the closed state, its message
            // and its time into Config and hide the dashboard's progress bar.
            server.setSetting(6, "0");
            settingsService(dash);
            Jobs.idleUntil(() -> Config.IS_BOOKING_ENABLED == 0);
            assertEquals("Ticket sales are closed for now. Please try again later.", Config.BK_MSG);
            assertEquals("10", Config.BK_TIME);
            assertEquals(View.GONE, dash.findViewById(R.id.mProgressBar).getVisibility());
        } finally {
            // Runs even when an assertion fails, so the server never stays with sales closed.
            server.setSetting(6, "1");
        }
        settingsService(dash);
        Jobs.idleUntil(() -> Config.IS_BOOKING_ENABLED == 1);
    }

    /**
     * With the seeded user stored, checkVersion must start MainDashboardActivity and finish the
     * splash.
     */
    @Test
    public void versionCheckSendsAValidSessionToTheDashboard() throws Exception {
        Jobs.storeSeededUser();
        SplashActivity splash = checkVersion();
        // peek leaves the intent queued, so the getNextStartedActivity that follows can still read
        // it.
        Jobs.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainDashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * User 7000003 is stored with a profile the dashboard treats as incomplete, so it adds the
     * OrderDetailBottomSheet fragment by itself; its update button must open EditProfileActivity.
     * The sheet's view exists only some time after the fragment is added, hence the second wait.
     */
    @Test
    public void profilePromptForAnIncompleteProfile() {
        storeUser("7000003", "03111234567");
        MainDashboardActivity dash = Robolectric.buildActivity(MainDashboardActivity.class, new Intent(app, MainDashboardActivity.class)).setup().get();
        Jobs.idleUntil(() -> dash.getSupportFragmentManager().findFragmentByTag("OrderDetailBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) dash.getSupportFragmentManager().findFragmentByTag("OrderDetailBottomSheet");
        Jobs.idleUntil(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.btnOrderDetailUpdate).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessageReSchedulesTheTrip() {
        // BASIC_ISO_DATE gives yyyyMMdd. Using tomorrow keeps the trip date in the future whenever
        // the test runs.
        String date = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The extras carry a cancellation push: type SCH_CNCL, a message, a time code, two seats,
        // departure 1 to arrival 2, the fare, the time and the date. dashboard() merges them into
        // the start intent.
        MainDashboardActivity dash = dashboard(new Intent().putExtra("NotificationType", "SCH_CNCL")
                .putExtra("Response", "Your 06:00 bus has been cancelled.").putExtra("Timecode", "600").putExtra("Qty", "2")
                .putExtra("Depar", "1").putExtra("Arrival", "2").putExtra("fare", "2400").putExtra("time", "0600").putExtra("date", date));
        // The dialog is found by its button text, which ends in a space, and must greet the stored
        // user by name.
        assertTrue(texts(dialogWith(View.NO_ID, "Re-Schedule Trip ").getWindow().getDecorView()).contains("Dear Ali Raza"));
        click("Re-Schedule Trip ");
        // the dashboard has already asked for the notification permission: wait for the screen of buses
        Jobs.idleUntil(() -> shadowOf(dash).peekNextStartedActivity() != null && shadowOf(dash).peekNextStartedActivity().getComponent() != null);
        Intent next = shadowOf(dash).peekNextStartedActivity();
        assertEquals(date, next.getStringExtra("date"));
        // size is the Qty extra "2" passed on as an int, and the date is passed through unchanged.
        assertEquals(2, next.getIntExtra("size", 0));
        FindBusActivity buses = Jobs.next(dash);
        // The bus list for the route must hold three schedules and show the full departure
        // terminal name.
        assertEquals(3, ((ListView) buses.findViewById(R.id.list_bus)).getAdapter().getCount());
        assertEquals("Lahore Thokar Terminal", ((TextView) buses.findViewById(R.id.depar)).getText().toString());
    }

    // ---- rules, branches and errors

    @Test
    public void parcelNumberMustBeGivenAndKnown() {
        // nav_cargo tracks inside the dashboard's content_xx rather than starting CargoActivity.
        // Empty input gives a prompt and an unknown number gives the not-found text. Lowercase
        // "cn10001" still finds parcel CN10001, so the lookup ignores case.
        MainDashboardActivity dash = dashboard(new Intent());
        drawer(dash, R.id.nav_cargo);
        View content = dash.findViewById(R.id.content_xx);
        assertEquals("Please enter the consignment number.", track(content, "", "Please enter").getText().toString());
        assertEquals("No parcel found with this number.", track(content, "CN99999", "No parcel").getText().toString());
        assertTrue(track(content, "cn10001", "Consignment").getText().toString().endsWith("Delivered (2026-12-11 11:30)."));
    }

    /**
     * Walks checkVersion through four outcomes in order: no stored user, a user the server
     * rejects, a newer platform version, and maintenance. Each branch builds a fresh splash. The
     * finally block puts the platform back to "154", "1" and UP for other tests.
     */
    @Test
    public void versionCheckBranches() throws Exception {
        StandInServer server = TestServer.get();
        // nobody logged in: the old log-in screen
        SplashActivity splash = checkVersion();
        Jobs.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // With nobody stored, the splash goes to the older UserLoginActivity.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // a session the server does not know: asked to log in again, the stored user is logged out
        storeUser("7999999", "03009999999");
        SplashActivity expired = checkVersion();
        Jobs.idleUntil(() -> dialogTexts().contains("Your session has been expired."));
        // The progress overlay is hidden while the expiry dialog waits for the user.
        assertEquals(View.GONE, expired.findViewById(R.id.progressLayout).getVisibility());
        click(app.getString(android.R.string.ok));
        // After OK the stored user stays but is marked "Not Active"; the splash then finishes and
        // starts SplashActivity again.
        assertEquals("Not Active", Utils.GET_USER_FROM_SHARED_PREFS(app).getActive());
        assertTrue(expired.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        // The seeded user is stored again because the expired-session branch left the stored user
        // inactive.
        Jobs.storeSeededUser();
        try {
            // a newer version: the update prompt leads to the store
            server.setPlatform("155", "1", UP);
            // Platform "155", with the same flag and message as the default, makes checkVersion
            // offer an update. Its btnDone must open this package's store page through a market
            // URI.
            SplashActivity update = checkVersion();
            Jobs.idleUntil(() -> dialogTexts().contains("An update is available"));
            dialogWith(R.id.btnDone).findViewById(R.id.btnDone).performClick();
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(update).getNextStartedActivity().getDataString());
            // maintenance: the server's message, and OK closes the app
            server.setPlatform("154", "0", "The service is down for maintenance until 06:00.");
            // With the flag at "0", the server's own message is shown, nothing is started, and OK
            // finishes the splash.
            SplashActivity down = checkVersion();
            Jobs.idleUntil(() -> dialogTexts().contains("The service is down for maintenance until 06:00."));
            assertNull(shadowOf(down).getNextStartedActivity());
            assertEquals(View.GONE, down.findViewById(R.id.progressLayout).getVisibility());
            click(app.getString(R.string.ok));
            assertTrue(down.isFinishing());
        } finally {
            server.setPlatform("154", "1", UP);
        }
    }

    /**
     * With no push extras the dashboard shows no re-schedule dialog. A later intent carrying only
     * Response, without the type and trip extras, is delivered to the running activity through
     * newIntent; it must toast "Error found" and still show no dialog.
     */
    @Test
    public void pushDialogOnlyForACompleteMessage() {
        Jobs.storeSeededUser();
        ActivityController<MainDashboardActivity> dash =
                Robolectric.buildActivity(MainDashboardActivity.class, new Intent(app, MainDashboardActivity.class)).setup();
        // Runs the main looper so any dialog the start would post is already on screen before the
        // first check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogWith(View.NO_ID, "Re-Schedule Trip "));
        dash.newIntent(new Intent().putExtra("Response", "Your bus has been cancelled."));
        assertEquals("Error found", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(View.NO_ID, "Re-Schedule Trip "));
    }

    // ---- steps

    private NewHomeScreen home() {
        // Stores the seeded user, then starts the splash. Two seconds of looper time let it move
        // on to the home screen, which Jobs.next returns.
        Jobs.storeSeededUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Jobs.next(splash);
    }

    /** A stored, logged-in user other than the seeded one (Jobs.storeSeededUser with another id). */
    private void storeUser(String id, String phone) {
        // Starts from the seeded user so every other field stays filled. It then overwrites the
        // three id fields with the given id, sets the phone, and saves over the stored user. Used
        // with 7000002, 7000003 and 7999999.
        User user = Jobs.storeSeededUser();
        user.setPD_Number(id);
        user.setID_DEC(id);
        user.setDaewoo_no(id);
        user.set_Cell_Number(phone);
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
    }

    /**
     * Settles first so the bottom bar's item views exist. If the item's view still cannot be
     * found, setSelectedItemId selects it instead. Idling afterwards puts the tab's content in
     * place before the caller reads it.
     */
    private static void tab(Activity home, int item) {
        Jobs.settle();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        View view = nav.findViewById(item);
        if (view != null) view.performClick(); else nav.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the extras of the given intent are used: putExtras copies them onto an explicit intent
     * for MainDashboardActivity. A bare new Intent() means no push extras.
     */
    private MainDashboardActivity dashboard(Intent extras) {
        Jobs.storeSeededUser();
        Intent intent = new Intent(app, MainDashboardActivity.class).putExtras(extras);
        MainDashboardActivity dash = Robolectric.buildActivity(MainDashboardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dash;
    }

    /**
     * performIdentifierAction runs the menu item as if tapped, without opening the drawer. Idling
     * lets the content switch or activity start complete.
     */
    private static void drawer(MainDashboardActivity dash, int item) {
        ((NavigationView) dash.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the number, taps track and waits until the status text starts with the expected
     * prefix, since the result comes from the server. Returns the status view. root may be the
     * dashboard's content_xx or CargoActivity's window.
     */
    private static TextView track(View root, String number, String expected) {
        ((EditText) root.findViewById(R.id.edtConsignmentNumber)).setText(number);
        root.findViewById(R.id.btnTrackParcel).performClick();
        TextView status = root.findViewById(R.id.txtParcelStatus);
        Jobs.idleUntil(() -> status.getText().toString().startsWith(expected));
        return status;
    }

    /**
     * The connectivity broadcast makes the app start SettingsService and show the dashboard's
     * progress bar. Robolectric only records the start, so the service is built from the captured
     * intent and its onStartCommand is called with flags 0 and start id 1.
     */
    private void settingsService(MainDashboardActivity dash) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SettingsService.class.getName(), start.getComponent().getClassName());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.mProgressBar).getVisibility());
        Robolectric.buildService(SettingsService.class, start).create().startCommand(0, 1);
    }

    /** SplashActivity.checkVersion, which nothing in the app calls (slip S62), run as it stands. */
    private static SplashActivity checkVersion() throws Exception {
        // checkVersion is private, so it is invoked by reflection after setup. Each call returns a
        // fresh splash that has run the check once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        java.lang.reflect.Method check = SplashActivity.class.getDeclaredMethod("checkVersion");
        check.setAccessible(true);
        check.invoke(splash);
        return splash;
    }

    /**
     * getShownDialogs also keeps dismissed dialogs, so only those still showing are returned, in
     * the order they were shown.
     */
    private static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
        return shown;
    }

    private static Dialog dialogWith(int id) {
        return dialogWith(id, null);
    }

    /** The showing dialog holding a view with this id, or with this text. */
    private static Dialog dialogWith(int id, String text) {
        // With an id, a dialog matches when that view exists in it. With View.NO_ID the text
        // search decides instead. Returns the first match or null.
        for (Dialog d : dialogs()) {
            View root = d.getWindow().getDecorView();
            if (id != View.NO_ID ? root.findViewById(id) != null : find(root, text) != null) return d;
        }
        return null;
    }

    /**
     * Matches only a SweetAlertDialog whose title equals the given text exactly; null when none is
     * showing.
     */
    private static SweetAlertDialog sweet(String title) {
        for (Dialog d : dialogs())
            if (d instanceof SweetAlertDialog && title.equals(((SweetAlertDialog) d).getTitleText())) return (SweetAlertDialog) d;
        return null;
    }

    /** Taps the view showing this text in the dialogs on screen. */
    private static void click(String text) {
        // Taps the first matching view, in the order the dialogs were shown, and idles so the
        // click's effects run. Fails the test when no showing dialog has the text.
        for (Dialog d : dialogs()) {
            View v = find(d.getWindow().getDecorView(), text);
            if (v != null) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text, ignoring case.
     * Buttons are TextViews, so button labels match too. Returns the first hit or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        return null;
    }

    /**
     * The text of every showing dialog joined into one string, for contains checks on messages.
     */
    private static String dialogTexts() {
        StringBuilder all = new StringBuilder();
        for (Dialog d : dialogs()) all.append(texts(d.getWindow().getDecorView()));
        return all.toString();
    }

    /**
     * Every TextView's text under v, in tree order, each followed by a newline, so a contains
     * check can search a whole window.
     */
    private static String texts(View v) {
        StringBuilder all = new StringBuilder();
        if (v instanceof TextView) all.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    /**
     * A plain GET against the test server's base URL; try-with-resources closes the stream.
     */
    private static byte[] bytes(String path) throws Exception {
        try (InputStream in = new URL(TestServer.get().baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The same GET, decoded as UTF-8 for checks on JSON text.
     */
    private static String get(String path) throws Exception {
        return new String(bytes(path), java.nio.charset.StandardCharsets.UTF_8);
    }
}
