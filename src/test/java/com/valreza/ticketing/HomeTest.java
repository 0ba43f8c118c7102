/*
 * Drives the home screen, reached through SplashActivity, and the older MainDashboardActivity
 * under Robolectric, against the shared TestServer. Each test first stores a user through Jobs,
 * then starts a screen, then steps the main looper with idle, idleFor or Jobs.idleUntil until
 * server-fed views are filled. Taps are made on real views, and started activities, notifications
 * and stored preferences are read through Robolectric shadows. Local helpers find the home tab's
 * fragment, read texts, touch views and build stored messages and push payloads.
 */
package com.valreza.ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.valreza.ticketing.fragment.History_Fragment;
import com.valreza.ticketing.fragment.Term_And_Condition_Fragment;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.NotificationSettingsActivity;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.revamping.TermsAndConditionsActivity;
import com.valreza.ticketing.revampingfragment.HomeFragment;
import com.valreza.ticketing.revampingfragment.MoreSettingFragment;
import com.valreza.ticketing.revampingfragment.MyTicketsFragment;
import com.valreza.ticketing.ui.Buy_Pre_Book_Seat_Activity;
import com.valreza.ticketing.ui.CardAdapter;
import com.valreza.ticketing.ui.CardAdapter2;
import com.valreza.ticketing.ui.CargoActivity;
import com.valreza.ticketing.ui.ComplainActivity;
import com.valreza.ticketing.ui.MainDashboardActivity;
import com.valreza.ticketing.ui.MatchScheduals;
import com.valreza.ticketing.ui.NotificationActivity;
import com.valreza.ticketing.ui.PurchasedTicketsActivity;
import com.valreza.ticketing.ui.SelectDepartureArrivalActivity;
import com.valreza.ticketing.utils.AppUtils;
import com.valreza.ticketing.utils.Utils;
import java.time.Duration;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.hosts.ShadowSupportMapFragment;

/**
 * The static block starts the shared TestServer when the class loads, so its address exists before
 * any activity is built.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static { TestServer.get(); }

    private Application app;
    private NotificationManager notifications;

    @Rule
    public final TestRule jobs = Jobs.eachTest();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Posted notifications are read back by id through this manager's shadow.
        notifications = app.getSystemService(NotificationManager.class);
    }

    // ----- jobs

    @Test
    public void homeGreetsByFirstNameAndSwitchesTabs() {
        // The user is stored before the splash runs, because the home screen reads it when it
        // starts.
        Jobs.storeSeededUser();
        NewHomeScreen home = startHome();
        HomeFragment f = (HomeFragment) shown(home);
        // Only the first word of the stored name "Ali Raza" is used, so the greeting is "Hi, Ali".
        assertEquals("Hi, Ali", text(f.requireView(), R.id.txtUserName));
        // The departure field is filled after the server replies, so the test polls for it. The
        // map stays GONE for this user.
        Jobs.idleUntil(() -> text(f.requireView(), R.id.txtDeparture).equals("Faisalabad Motorway Terminal"));
        assertEquals(View.GONE, f.requireView().findViewById(R.id.mMapView).getVisibility());

        Jobs.settle();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        // After each tab change, idle() lets the fragment transaction commit before shown() reads
        // the current tab.
        nav.setSelectedItemId(R.id.more_bottom_nav);
        idle();
        Fragment more = shown(home);
        assertTrue(more instanceof MoreSettingFragment);
        assertEquals("Ali Raza", text(more.requireView(), R.id.txtUserName));
        nav.setSelectedItemId(R.id.booking_bottom_nav);
        idle();
        assertTrue(shown(home) instanceof MyTicketsFragment);
        nav.setSelectedItemId(R.id.home_bottom_nav);
        idle();
        assertEquals("Hi, Ali", text(shown(home).requireView(), R.id.txtUserName));
    }

    @Test
    public void oldDashboardShowsHeaderTilesDrawerAndBottomBar() {
        Jobs.storeSeededUser();
        MainDashboardActivity d = startDashboard();
        assertEquals("Ali Raza", text(d.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("03001234567", text(d.getWindow().getDecorView(), R.id.txtMobileNo));
        // There are nine tiles, one for each entry in the screens array below.
        assertEquals(9, ((RecyclerView) d.findViewById(R.id.mainGridView)).getAdapter().getItemCount());
        // The balance is the server wallet value followed by ".00 Points"; for example, 1500 gives
        // "1500.00 Points".
        Jobs.idleUntil(() -> text(d.getWindow().getDecorView(), R.id.txtTotalBalance).equals(TestServer.get().walletOf("03001234567") + ".00 Points"));
        // The balance load must finish without any PrettyDialog having been shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof libs.mjn.prettydialog.PrettyDialog);

        NavigationView drawer = d.findViewById(R.id.navigationView);
        // This runs the drawer's item listener the same way a tap would.
        drawer.getMenu().performIdentifierAction(R.id.nav_terms, 0);
        idle();
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.content_xx) instanceof Term_And_Condition_Fragment);
        // The terms page reuses the txtUserName view as its title.
        assertEquals(d.getString(R.string.terms), text(d.getWindow().getDecorView(), R.id.txtUserName));

        ViewGroup bar = d.findViewById(R.id.spaceNavigationView);
        // Every child of the bar except its text labels is clicked. The first activity recorded
        // after these clicks must be the purchased-tickets screen.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (!(bar.getChildAt(i) instanceof TextView)) bar.getChildAt(i).performClick();
        assertEquals(PurchasedTicketsActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // each tile opens what it names; the bar's Book Seats / Buy Tickets read the settings the dashboard's service loads
        Robolectric.buildService(SettingsService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Jobs.idleUntil(() -> AppController.arraylist != null);
        d.onBackPressed();
        RecyclerView grid = d.findViewById(R.id.mainGridView);
        // There is one entry per tile, by position. Position 3 is a fragment shown in place. The
        // two null entries are tiles that open an input dialog instead of a screen.
        Class<?>[] screens = {SelectDepartureArrivalActivity.class, SelectDepartureArrivalActivity.class, Buy_Pre_Book_Seat_Activity.class,
                History_Fragment.class, PurchasedTicketsActivity.class, ComplainActivity.class, null, null, CargoActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
            // Scrolling to the row and then idling makes sure it exists.
            grid.scrollToPosition(i);
            idle();
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            if (i == 3) {
                assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.content_xx) instanceof History_Fragment);
                d.onBackPressed();
            }
            else if (screens[i] == null) assertNotNull(ShadowDialog.getLatestDialog().findViewById(i == 6 ? R.id.bookingno : R.id.et_input));
            else {
                Intent opened = shadowOf(d).getNextStartedActivity();
                assertEquals(screens[i].getName(), opened.getComponent().getClassName());
                // The first two tiles open the same screen and differ only by the bookseat extra:
                // "book" for tile 0 and "buy" for tile 1.
                if (i < 2) assertEquals(i == 0 ? "book" : "buy", opened.getStringExtra("bookseat"));
            }
        }
    }

    @Test
    public void sliderShowsServerSlidesAdvancesAndReleaseOpensLink() {
        Jobs.storeSeededUser();
        NewHomeScreen home = startHome();
        HomeFragment f = (HomeFragment) shown(home);
        ViewPager pager = f.requireView().findViewById(R.id.imageViewPager);
        // The adapter becomes CardAdapter2 only when the server slides arrive. The server sends
        // two slides, and the pager then moves to item 1 by itself.
        Jobs.idleUntil(() -> pager.getAdapter() instanceof CardAdapter2);
        assertEquals(2, pager.getAdapter().getCount());
        Jobs.idleUntil(() -> pager.getCurrentItem() == 1);

        View firstSlide = pager.getChildAt(0);
        touch(firstSlide, MotionEvent.ACTION_DOWN);
        // A DOWN followed by an UP on a slide counts as a release. The release must open that
        // slide's link in an ACTION_VIEW intent.
        touch(firstSlide, MotionEvent.ACTION_UP);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/offers", link.getDataString());
    }

    @Test
    public void oldDashboardShowsSpecialAdWhileItsCountLasts() {
        Jobs.storeSeededUser();
        MainDashboardActivity d = startDashboard();
        Jobs.idleUntil(() -> d.getAdsAlertDialog() != null && d.getAdsAlertDialog().isShowing());
        ViewPager ads = d.getAdsAlertDialog().findViewById(R.id.viewPager);
        assertEquals(1, ads.getAdapter().getCount());
        // The ad counter is stored per ad title and goes up each time the dialog shows.
        assertEquals(1, Utils.GetNewAdsCounter("Winter offer", app));
        idle();
        // idle() lays out the ad page first, because a page that has not been laid out would not
        // be child 0.
        ads.getChildAt(0).performClick();
        assertEquals(MatchScheduals.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.getAdsAlertDialog().findViewById(R.id.btnCloseDialog).performClick();
        assertFalse(d.getAdsAlertDialog().isShowing());

        // Each new dashboard loads the ad again. The second one shows it and raises the count to
        // 2. The third one loads the ad but opens no dialog.
        MainDashboardActivity second = startDashboard();
        Jobs.idleUntil(() -> second.getAdsAlertDialog() != null);
        assertEquals(2, Utils.GetNewAdsCounter("Winter offer", app));
        MainDashboardActivity third = startDashboard();
        Jobs.idleUntil(() -> third.getAdsArrayList().size() == 1);
        assertNull(third.getAdsAlertDialog());
    }

    @Test
    public void nearestDepartureTerminalFromLocationIsMarkedAndChosen() {
        storeUserWithMap();
        // Permission and a GPS fix must be in place before the home screen starts looking for the
        // nearest terminal.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // At 33.64, 73.05 the nearest departure terminal from the server list is Rawalpindi Pir
        // Wadhai.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location(33.6400, 73.0500));
        NewHomeScreen home = startHome();
        HomeFragment f = (HomeFragment) shown(home);
        assertEquals(View.VISIBLE, f.requireView().findViewById(R.id.mMapView).getVisibility());
        assertEquals(View.GONE, f.requireView().findViewById(R.id.warningLayout).getVisibility());

        Jobs.idleUntil(() -> text(f.requireView(), R.id.txtDeparture).equals("Rawalpindi Pir Wadhai Terminal"));
        ShadowSupportMapFragment map = Shadow.extract(f.getChildFragmentManager().findFragmentById(R.id.map));
        assertEquals(1, map.markers.size());
        assertEquals("Rawalpindi Pir Wadhai Terminal", map.markers.get(0).getTitle());
        assertEquals("Nearest Terminal", map.markers.get(0).getSnippet());
        // The map camera must be centred on the one marker placed.
        assertEquals(map.markers.get(0).getPosition(), map.camera.target);
    }

    @Test
    public void bellOpensBookingMessagesOfLastTenDaysNewestFirst() throws Exception {
        Jobs.storeSeededUser();
        // A day is 86,400,000 ms. The messages are 12 days, 2 days and 1 hour old, so only the
        // last two fall within ten days.
        long now = System.currentTimeMillis(), day = 86_400_000L;
        Utils.saveMessageList(app, new JSONArray().put(message(now - 12 * day, "Booking 101 expired", "101"))
                .put(message(now - 2 * day, "Booking 102 held", "102"))
                .put(message(now - 3_600_000L, "Booking 103 held", "103")).toString());
        NewHomeScreen home = startHome();
        shown(home).requireView().findViewById(R.id.btnNotification).performClick();
        NotificationActivity list = Jobs.next(home);
        idle();
        RecyclerView rows = list.findViewById(R.id.notificationList);
        // 103 (1 hour old) comes before 102 (2 days old), and the 12-day message is gone from both
        // the list and the stored JSON.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.txtNoData).getVisibility());
        assertEquals("Booking 103 held", text(rows.getChildAt(0), R.id.txtMessage));
        assertEquals("Booking 102 held", text(rows.getChildAt(1), R.id.txtMessage));
        assertEquals(2, new JSONArray(Utils.getMessageList(app)).length());
    }

    @Test
    public void bookingMessageIsStoredAndNotifiedOpeningHome() throws Exception {
        Jobs.storeSeededUser();
        NewHomeScreen home = startHome();
        AppUtils.saveAndShowMessage(home, "Booking 104 is held for 30 minutes.", "104");
        // Booking messages are posted under notification id 1252, and the post arrives after
        // queued work, so the test polls for it.
        Jobs.idleUntil(() -> shadowOf(notifications).getNotification(1252) != null);
        Notification n = shadowOf(notifications).getNotification(1252);
        assertEquals("Booking 104 is held for 30 minutes.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NewHomeScreen.class.getName(), opens.getComponent().getClassName());
        // The stored message keeps the booking number and the text under the keys BookingNo and
        // Message.
        JSONObject stored = new JSONArray(Utils.getMessageList(app)).getJSONObject(0);
        assertEquals("104", stored.getString("BookingNo"));
        assertEquals("Booking 104 is held for 30 minutes.", stored.getString("Message"));
    }

    @Test
    public void pushMessageIsShownAsNotification() {
        Jobs.storeSeededUser();
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // A data push with Success "true" and type SCH_CNCL is posted as notification 0, showing
        // its Response text.
        service.onMessageReceived(push("SCH_CNCL", "Your 10:00 departure is cancelled."));
        Notification n = shadowOf(notifications).getNotification(0);
        assertEquals("Your 10:00 departure is cancelled.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationCompat.BADGE_ICON_SMALL, n.getBadgeIconType());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NewHomeScreen.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void pushTokenIsSentToServerByServiceAndHome() {
        Jobs.storeSeededUser();
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // onNewToken stores the token at once; the sent flag turns true only after the server
        // upload completes.
        service.onNewToken("token-one");
        assertEquals("token-one", Utils.GetUserToken(app));
        Jobs.idleUntil(() -> Utils.isTokenSendToServer(app));

        // Saving a new token clears the sent flag. Starting home then sends the token again, and
        // the server records token-two for user 7000001.
        Utils.SaveToken(app, "token-two");
        assertFalse(Utils.isTokenSendToServer(app));
        startHome();
        Jobs.idleUntil(() -> Utils.isTokenSendToServer(app));
        assertEquals("token-two", TestServer.get().tokenOf("7000001"));
    }

    @Test
    public void notificationSettingTurnsPushOff() {
        Jobs.storeSeededUser();
        NewHomeScreen home = startHome();
        // Jobs.settle runs before the tab switch, as in the first test.
        Jobs.settle();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.more_bottom_nav);
        idle();
        shown(home).requireView().findViewById(R.id.btnViewNotification).performClick();
        NotificationSettingsActivity settings = Jobs.next(home);
        CompoundButton push = settings.findViewById(R.id.switchPushNotifications);
        assertTrue(push.isChecked());
        push.performClick();
        // Turning the switch off stores false at once, and the push service checks this setting
        // before posting anything.
        assertFalse(Utils.getPushNotificationSetting(app));

        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onMessageReceived(push("SCH_CNCL", "Your 10:00 departure is cancelled."));
        assertNull(shadowOf(notifications).getNotification(0));
        NotificationSettingsActivity again = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        // A new settings screen reads the stored value, so the switch stays off.
        assertFalse(((CompoundButton) again.findViewById(R.id.switchPushNotifications)).isChecked());
    }

    @Test
    public void termsAndConditionsOpenFromMoreTab() {
        Jobs.storeSeededUser();
        NewHomeScreen home = startHome();
        Jobs.settle();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.more_bottom_nav);
        idle();
        shown(home).requireView().findViewById(R.id.btnViewTermsConditions).performClick();
        TermsAndConditionsActivity terms = Jobs.next(home);
        // The terms text may be anywhere in the window, so the whole view tree is searched.
        assertTrue(shows(terms.getWindow().getDecorView(), app.getString(R.string.screens_terms_text)));
    }

    // ----- rules and error paths

    @Test
    public void homeWithoutNameOrNetworkFallsBack() {
        User user = Jobs.storeSeededUser();
        // An empty name must make the greeting fall back to "Welcome to ...".
        user.set_User_Name("");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
        // With no active network, the slider uses the four built-in slides of CardAdapter, and the
        // bus search shows the no-internet toast instead of a request.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NewHomeScreen home = startHome();
        HomeFragment f = (HomeFragment) shown(home);
        assertTrue(text(f.requireView(), R.id.txtUserName).startsWith("Welcome to "));
        ViewPager pager = f.requireView().findViewById(R.id.imageViewPager);
        assertTrue(pager.getAdapter() instanceof CardAdapter);
        assertEquals(4, pager.getAdapter().getCount());
        f.requireView().findViewById(R.id.btnFetchBus).performClick();
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsOffOrLocationDeniedShowsWarning() throws Exception {
        storeUserWithMap();
        LocationManager lm = app.getSystemService(LocationManager.class);
        // GPS is turned off before start, so the home screen shows both the warning strip and a
        // dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        NewHomeScreen home = startHome();
        HomeFragment f = (HomeFragment) shown(home);
        View warning = f.requireView().findViewById(R.id.warningLayout);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals("GPS is disable.Kindly enable gps to find the nearest terminal.", text(warning, R.id.txtWarningMessage));
        // The dialog's Done button and the strip's button both open the location source settings.
        shownDialogWith(R.id.btnDone).findViewById(R.id.btnDone).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        f.requireView().findViewById(R.id.btnOpenSetting).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The denied result for request code 1001 is passed straight to the fragment. The warning
        // then changes, and its button now opens this app's details page through a package: URI.
        f.onRequestPermissionsResult(1001, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Location permission denied. Please allow access to find nearest terminal.", text(warning, R.id.txtWarningMessage));
        f.requireView().findViewById(R.id.btnOpenSetting).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    @Test
    public void messagesNeedTextAndNotificationsAndOldOnesAreDropped() throws Exception {
        Jobs.storeSeededUser();
        NewHomeScreen home = startHome();
        // An empty text stores nothing. With notifications disabled, a second message is neither
        // stored nor posted.
        AppUtils.saveAndShowMessage(home, "", "105");
        shadowOf(notifications).setNotificationsEnabled(false);
        AppUtils.saveAndShowMessage(home, "Booking 106 is held.", "106");
        // This gives any posted work 300 ms to run before the test checks that nothing was stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("", Utils.getMessageList(app));
        assertNull(shadowOf(notifications).getNotification(1252));

        // A message 11 days old is older than the ten-day limit. Opening the list drops it from
        // storage and shows the no-data text.
        Utils.saveMessageList(app, new JSONArray().put(message(System.currentTimeMillis() - 11 * 86_400_000L, "Old", "107")).toString());
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(0, new JSONArray(Utils.getMessageList(app)).length());
    }

    @Test
    public void pushWithOtherTypeIsIgnoredAndNotificationPayloadIsShown() {
        Jobs.storeSeededUser();
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // A data push of any type other than those handled, such as PROMO, posts nothing.
        service.onMessageReceived(push("PROMO", "Half fare today."));
        assertNull(shadowOf(notifications).getNotification(0));

        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.body", "New routes are open.");
        // RemoteMessage reads the gcm.n.* keys as a notification payload, and its body is shown as
        // notification 0.
        service.onMessageReceived(new RemoteMessage(b));
        assertEquals("New routes are open.",
                shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // ----- helpers

    private static void idle() {
        // Runs every task that is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The splash hands over to the home screen within three seconds of simulated time, and
     * Jobs.next takes the activity it started.
     */
    private static NewHomeScreen startHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Jobs.next(splash);
    }

    private MainDashboardActivity startDashboard() {
        // An explicit intent is passed so that the dashboard's getIntent() is not empty.
        return Robolectric.buildActivity(MainDashboardActivity.class, new Intent(app, MainDashboardActivity.class)).setup().get();
    }

    /** The seeded user under another phone number: the home map is hidden for the seeded one. */
    private void storeUserWithMap() {
        User user = Jobs.storeSeededUser();
        user.set_Cell_Number("03007654321");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
    }

    /**
     * The current tab is the first child fragment of the nav host in frag_nav_host.
     */
    private static Fragment shown(NewHomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frag_nav_host)
                .getChildFragmentManager().getFragments().get(0);
    }

    private static Dialog shownDialogWith(int id) {
        // Returns the first dialog that is still showing and holds the given view. Dialogs that
        // are already closed are passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        throw new AssertionError("no dialog shown");
    }

    private static String text(View root, int id) {
        // This fails with an exception if the id is missing or does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shows(View v, String s) {
        // The search is depth-first and stops at the first exact match. It does not check
        // visibility.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, the point is (1, 1), and the meta state is 0.
        // This is enough for a tap-style gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    private static JSONObject message(long time, String text, String bookingNo) throws Exception {
        // Uses the same keys as the app's stored message list: Time in epoch ms, Message and
        // BookingNo.
        return new JSONObject().put("Time", time).put("Message", text).put("BookingNo", bookingNo);
    }

    private static RemoteMessage push(String type, String text) {
        Bundle b = new Bundle();
        // These are the data fields the push service reads: success flag, type and the text to
        // show.
        b.putString("Success", "true");
        b.putString("NotificationType", type);
        b.putString("Response", text);
        return new RemoteMessage(b);
    }

    private static Location location(double lat, double lng) {
        // The provider is GPS, to match the provider the test enables and simulates.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }
}
