package com.valreza.ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.AppIntroActivity;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.NewUserLoginActivity;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.utils.Utils;
import com.squareup.picasso.PicassoProvider;
import java.security.SecureRandom;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: start and account (jobs 1-14). */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
    static { TestServer.get(); }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Android installs the manifest's content providers at start; Robolectric leaves it to the test. */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static String freshPhone() {
        return String.format("0347%07d", RANDOM.nextInt(10_000_000));
    }

    private static Activity splashNext() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Jobs.next(splash);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    private static Intent awaitStart(Activity a) {
        Jobs.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    private static User stored() {
        return Utils.GET_USER_FROM_SHARED_PREFS(RuntimeEnvironment.getApplication());
    }

    private static Activity logIn(Activity login, String phone, String password) {
        type(login, R.id.edtMobileNo, phone);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnLoginNow);
        awaitStart(login);
        return Jobs.next(login);
    }

    /** Job 1: a stored active user goes to the home screen, anyone else to the intro. */
    @Test
    public void splashRoutesByStoredUser() {
        assertTrue(splashNext() instanceof AppIntroActivity);
        Jobs.storeSeededUser();
        assertTrue(splashNext() instanceof NewHomeScreen);
    }

    /** Jobs 2 and 3: intro, log in with phone and password; the user is stored and home opens. */
    @Test
    public void introThenLogIn() {
        Activity intro = splashNext();
        click(intro, R.id.btnIntroLogin);
        Activity login = Jobs.next(intro);
        Activity home = logIn(login, "03001234567", "secret1");
        assertTrue(home instanceof NewHomeScreen);
        User user = stored();
        assertEquals("7000001", user.getPD_Number());
        assertEquals("Active", user.getActive());
        assertEquals("03001234567", user.getPDNUMBER_FOR_LOGIN());
    }

    /** Job 3: a wrong password shows its error and stores nobody. */
    @Test
    public void wrongPasswordShowsError() {
        Activity login = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        type(login, R.id.edtMobileNo, "03001234567");
        type(login, R.id.edtPassword, "wrong-1");
        click(login, R.id.btnLoginNow);
        Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong phone number or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(stored());
    }

    /** Job 4: home with an empty stored ID_DEC logs in again silently and stores the fresh user. */
    @Test
    public void homeRefreshesSession() {
        User user = Jobs.storeSeededUser();
        user.setID_DEC("");
        user.set_User_Name("");
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
        assertTrue(splashNext() instanceof NewHomeScreen);
        Jobs.idleUntil(() -> !stored().getID_DEC().isEmpty());
        assertEquals("7000001", stored().getID_DEC());
        assertEquals("Ali Raza", stored().get_User_Name());
    }
}
