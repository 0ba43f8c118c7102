/*
 * Runs the app's start and account screens end to end under Robolectric against the local
 * TestServer: splash routing, logging in on new and old screens, sign-up, password reset and
 * change, logging out, and the member-card login. The helpers chain screens the same way each
 * time. They type into views by id, click, and idle the main looper. Then they pass the activity
 * to Jobs.next to get the activity it started, or first wait through Jobs.idleUntil for a started
 * intent, a toast or a dialog title that only appears after the server replies. Tests that change
 * a password register their own account, so the seeded user's "secret1" keeps working for every
 * other test.
 */
package com.valreza.ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.AppIntroActivity;
import com.valreza.ticketing.revamping.ForgetPassowodActivity;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.NewUserLoginActivity;
import com.valreza.ticketing.revamping.NewUserRegistrationPhase1Activity;
import com.valreza.ticketing.revamping.NewUserRegistrationPhase2Activity;
import com.valreza.ticketing.revamping.NewUserRegistrationPhase3Activity;
import com.valreza.ticketing.revamping.ResetNewPasswordActivity;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.revamping.VerifyOTPActivity;
import com.valreza.ticketing.ui.ChangePasswordActivity;
import com.valreza.ticketing.ui.Daewoo_Miles_Credit_Card;
import com.valreza.ticketing.ui.MainDashboardActivity;
import com.valreza.ticketing.ui.NewLoginActivity;
import com.valreza.ticketing.ui.SelectDepartureArrivalActivity;
import com.valreza.ticketing.ui.UserLoginActivity;
import com.valreza.ticketing.ui.UserRegistrationPhase1Activity;
import com.valreza.ticketing.ui.UserRegistrationPhase2Activity;
import com.valreza.ticketing.utils.Utils;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and account. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
    static { TestServer.get(); }

    /**
     * One shared generator for every test's phone numbers, so accounts created on the same server
     * by different tests are very unlikely to collide.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * JUnit applies the rule from Jobs.eachTest around every test method in this class.
     */
    @Rule
    public final TestRule jobs = Jobs.eachTest();

    private static String freshPhone() {
        // nextInt(10_000_000) gives 0 to 9,999,999, padded to seven digits, so 42 becomes
        // "03470000042". The result is always 11 characters, the length step 1 accepts;
        // signUpRefusesMistakes shows a 10-digit number is refused.
        return String.format("0347%07d", RANDOM.nextInt(10_000_000));
    }

    private static Activity splashNext() {
        // setup() runs the activity through create, start and resume, so the splash's own start-up
        // code has already run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by two seconds, so work the splash posted with a delay
        // of up to that long runs and a next screen gets started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Jobs.next is given the splash and returns the activity it started, which the routing
        // tests check by type.
        return Jobs.next(splash);
    }

    /**
     * The cast fails with ClassCastException if the id does not name an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Cleared before each click so toast() afterwards can only see a toast raised by this
        // click; otherwise it would return at once with an older text.
        ShadowToast.reset();
        // performClick returns true only when a click listener is attached, so an unwired button
        // fails here instead of silently doing nothing.
        assertTrue(a.findViewById(id).performClick());
        // Runs only the tasks already queued; replies that arrive later from the server still need
        // one of the wait helpers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent awaitStart(Activity a) {
        // peekNextStartedActivity does not consume the intent, so Jobs.next can still read it
        // afterwards. Requiring a component skips intents without an explicit target class.
        Jobs.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null && shadowOf(a).peekNextStartedActivity().getComponent() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    private static User stored() {
        // Returns null when no user has been saved, which wrongPasswordShowsError relies on.
        return Utils.GET_USER_FROM_SHARED_PREFS(RuntimeEnvironment.getApplication());
    }

    /** The screen that a, on the server's answer, starts. */
    private static <T extends Activity> T answered(Activity a) {
        // The start happens only after the server answers, so this waits for it first; calling
        // Jobs.next straight away could look before any screen was started.
        awaitStart(a);
        return Jobs.next(a);
    }

    private static Activity logIn(Activity login, String phone, String password) {
        type(login, R.id.edtMobileNo, phone);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnLoginNow);
        // The button press and the wait for the next screen are one step, so callers get the
        // screen that the login result opened.
        return answered(login);
    }

    private static String toast() {
        // Because click resets ShadowToast, a non-null latest toast here was raised after the last
        // click.
        Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static SweetAlertDialog alert(String title) {
        // Checking the title as well as the type keeps an older SweetAlertDialog from an earlier
        // step from being taken.
        Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the alert with this title and builds the screen it starts. */
    private static <T extends Activity> T confirm(Activity a, String title) {
        // Pressing the confirm button runs the dialog's listener, which is what starts the next
        // screen in these flows.
        alert(title).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        return Jobs.next(a);
    }

    private static String code(String phone) {
        // The code the test server recorded as last sent to this number. After a resend it is the
        // newer code, which is why tests read it only after resending.
        return TestServer.get().lastCodeSentTo(phone);
    }

    private static String error(Activity a, int layoutId) {
        CharSequence e = ((TextInputLayout) a.findViewById(layoutId)).getError();
        // getError is null when the field shows no error; converting to String lets assertEquals
        // compare with text.
        return e == null ? null : e.toString();
    }

    private static JSONObject post(String path, String body) throws Exception {
        // The path is appended directly, so baseUrl() must already end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // try-with-resources closes the stream, so the whole body is written before the response
        // is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, which fails the calling test instead of
        // returning a partial object.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A new account on the stand-in server (its own password, so no test changes the seeded user's). */
    private static String newAccount(String password) throws Exception {
        String phone = freshPhone();
        // Follows the same two calls the sign-up screens make: getOtpnew returns a TempUser id for
        // the number, and verifyUsernew must then be sent that id together with the code.
        String temp = post("api/daewooauth/v2/getOtpnew", "{\"mobile\":\"" + phone + "\"}").getString("TempUser");
        JSONObject done = post("api/daewooauth/v2/verifyUsernew", "{\"ID\":\"" + temp + "\",\"mobile\":\"" + phone
                + "\",\"PIN_A\":\"" + code(phone) + "\",\"NAME\":\"Omar Farooq\",\"CNIC\":\"3520298765431\",\"PASSWORD\":\""
                + password + "\"}");
        // A false Success here means the account was not created, so the test stops before it uses
        // the number.
        assertTrue(done.getBoolean("Success"));
        return phone;
    }

    /** The login screen as a logged-out user reaches it: splash, intro, log in. */
    private static Activity loginScreen() {
        Activity intro = splashNext();
        click(intro, R.id.btnIntroLogin);
        // The intro's login button is expected to start the login screen directly, with no server
        // round trip.
        return Jobs.next(intro);
    }

    /** Sign-up step 1 on the revamped screen, reached from the intro; returns step 2. */
    private static Activity requestSignUpCode(String phone) {
        Activity intro = splashNext();
        click(intro, R.id.btnIntroSignUp);
        Activity step1 = Jobs.next(intro);
        // Guards that the intro's sign-up button still leads to the revamped step 1, not the old
        // one.
        assertTrue(step1 instanceof NewUserRegistrationPhase1Activity);
        type(step1, R.id.edtMobileNo, phone);
        click(step1, R.id.btnVerifyMobile);
        // The code is requested from the server, and step 2 opens only after the "Verification
        // Code Sent" alert is confirmed.
        return confirm(step1, "Verification Code Sent");
    }

    private static Activity verifySignUpCode(Activity step2, String code) {
        // On the revamped screens the pin view takes the whole code as one EditText, unlike the
        // old step 2's pinview group.
        type(step2, R.id.pinView, code);
        click(step2, R.id.btnVerifyOTP);
        return confirm(step2, "Success");
    }

    private static void fillSignUp(Activity step3, String password, String confirm) {
        // Only the passwords vary between calls; the other fields are fixed values that pass the
        // form's checks. The submit click at the end means callers then check a toast or the next
        // screen.
        type(step3, R.id.edtSignUpName, "Hina Aslam");
        type(step3, R.id.edtSignUpEmail, "hina@example.com");
        type(step3, R.id.edtSignUpCnic, "3520255555551");
        type(step3, R.id.edtSignUpPassword, password);
        type(step3, R.id.edtSignUpConfirmPassword, confirm);
        click(step3, R.id.btnCompleteSignUp);
    }

    /** Forgot password from the login screen up to the code screen. */
    private static Activity requestResetCode(String phone) {
        Activity login = loginScreen();
        click(login, R.id.btnForgetPassword);
        Activity forgot = Jobs.next(login);
        // Confirms the forgot-password link opens that screen before its fields are filled.
        assertTrue(forgot instanceof ForgetPassowodActivity);
        type(forgot, R.id.edtMobileNo, phone);
        click(forgot, R.id.btnVerifyMobile);
        return confirm(forgot, "Verification Code Sent");
    }

    private static Activity moreTab(Activity home) {
        Jobs.settle();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.more_bottom_nav);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab lives inside the same activity, so the home screen itself is returned for
        // further clicks.
        return home;
    }

    /** A stored active user goes to the home screen, anyone else to the intro. */
    @Test
    public void splashRoutesByStoredUser() {
        // Nothing is stored yet at this point, so the splash must send the user to the intro.
        assertTrue(splashNext() instanceof AppIntroActivity);
        Jobs.storeSeededUser();
        assertTrue(splashNext() instanceof NewHomeScreen);
    }

    /** Intro, log in with phone and password; the user is stored and home opens. */
    @Test
    public void introThenLogIn() {
        Activity home = logIn(loginScreen(), "03001234567", "secret1");
        assertTrue(home instanceof NewHomeScreen);
        User user = stored();
        // The PD number comes from the server's login reply, showing the stored user is the
        // server's record and not only the typed fields.
        assertEquals("7000001", user.getPD_Number());
        assertEquals("Active", user.getActive());
        assertEquals("03001234567", user.getPDNUMBER_FOR_LOGIN());
    }

    /** An empty number is refused on the screen; a wrong password shows its error and stores nobody. */
    @Test
    public void wrongPasswordShowsError() {
        // Built directly, so the test starts on the revamped login screen without going through
        // the splash.
        Activity login = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        click(login, R.id.btnLoginNow);
        // With an empty number the check fails on the screen, shown as the layout's error, before
        // any request is made.
        assertEquals("Please enter your register phone number", error(login, R.id.edt_mobile_layout));
        type(login, R.id.edtMobileNo, "03001234567");
        type(login, R.id.edtPassword, "wrong-1");
        click(login, R.id.btnLoginNow);
        assertEquals("Wrong phone number or password.", toast());
        // getNextStartedActivity consumes the intent; null means the failed login opened no
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(stored());
    }

    /** On the old login screen: the same log-in opens the old dashboard. */
    @Test
    public void oldLoginScreenLogsIn() {
        Activity old = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(old, R.id.edtPhoneNo, "03001234567");
        type(old, R.id.edtUserPassword, "secret1");
        click(old, R.id.btnLogin);
        // Only the class name of the started intent is compared; the old dashboard is never built
        // here.
        assertEquals(MainDashboardActivity.class.getName(), awaitStart(old).getComponent().getClassName());
        assertEquals("Active", stored().getActive());
    }

    /** Home with an empty stored ID_DEC logs in again silently and stores the fresh user. */
    @Test
    public void homeRefreshesSession() {
        User user = Jobs.storeSeededUser();
        // Blanking ID_DEC and the user name and saving again makes the home screen see an
        // incomplete session while the user still counts as active.
        user.setID_DEC("");
        user.set_User_Name("");
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
        assertTrue(splashNext() instanceof NewHomeScreen);
        // Waits until the background login has written a non-empty ID_DEC back to the stored user.
        Jobs.idleUntil(() -> !stored().getID_DEC().isEmpty());
        assertEquals("7000001", stored().getID_DEC());
        assertEquals("Ali Raza", stored().get_User_Name());
    }

    /** The revamped step 1 asks the server for a code and opens step 2 with the number; the old one too. */
    @Test
    public void signUpRequestsCode() {
        String phone = freshPhone();
        Activity step2 = requestSignUpCode(phone);
        assertTrue(step2 instanceof NewUserRegistrationPhase2Activity);
        // Step 2 must receive the number under the "mUserPhone" key, and the server must have
        // recorded a code for it.
        assertEquals(phone, step2.getIntent().getStringExtra("mUserPhone"));
        assertNotNull(code(phone));

        Activity oldLogin = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(oldLogin, R.id.txtRegisterNow);
        // The old login's register link starts the old step 1; the second half checks that the old
        // screens still work on their own.
        Activity oldStep1 = Jobs.next(oldLogin);
        assertTrue(oldStep1 instanceof UserRegistrationPhase1Activity);
        String other = freshPhone();
        type(oldStep1, R.id.ed_number, other);
        click(oldStep1, R.id.btnGetOtp);
        Activity oldStep2 = confirm(oldStep1, "Verification Code Sent");
        assertTrue(oldStep2 instanceof UserRegistrationPhase2Activity);
        assertEquals(other, oldStep2.getIntent().getStringExtra("phone_no"));
        // The old step 2 must carry the "LOCAL" network code, which is checked again after step 3
        // in oldSignUpStepTwoVerifies.
        assertEquals("LOCAL", oldStep2.getIntent().getStringExtra("networkcode"));
        assertNotNull(code(other));
    }

    /** Resend gives a new code that verifies and leads to step 3; edit number goes back to step 1. */
    @Test
    public void signUpVerifiesResendsAndEdits() {
        String phone = freshPhone();
        Activity step2 = requestSignUpCode(phone);
        // The resend replaces the code, so code(phone) below must be read after this toast to get
        // the code that verifies.
        click(step2, R.id.txtResendOTP);
        assertEquals("OTP has been resent.", toast());
        Activity step3 = verifySignUpCode(step2, code(phone));
        assertTrue(step3 instanceof NewUserRegistrationPhase3Activity);
        assertEquals(phone, step3.getIntent().getStringExtra("mobile"));
        // Step 2 finishes itself once step 3 is started, so Back does not return to the code
        // screen.
        assertTrue(step2.isFinishing());

        Activity again = requestSignUpCode(freshPhone());
        // Edit number only finishes step 2, which leaves the step 1 underneath on screen.
        click(again, R.id.btnEditPhoneNo);
        assertTrue(again.isFinishing());
    }

    /** Step 3 creates the account, the login screen opens and the new account logs in. */
    @Test
    public void signUpFinishesThenLogsIn() {
        String phone = freshPhone();
        Activity step3 = verifySignUpCode(requestSignUpCode(phone), code(phone));
        fillSignUp(step3, "hina123", "hina123");
        // Creating the account waits for the server, so answered is used rather than Jobs.next.
        Activity login = answered(step3);
        assertTrue(login instanceof NewUserLoginActivity);
        assertTrue(logIn(login, phone, "hina123") instanceof NewHomeScreen);
        // The name comes from the account just created, showing the login used the new account and
        // not the seeded one.
        assertEquals("Hina Aslam", stored().get_User_Name());
    }

    /** Sign-up on the old screens: the code typed in the old step 2 verifies and step 3 keeps the network. */
    @Test
    public void oldSignUpStepTwoVerifies() {
        Activity oldStep1 = Robolectric.buildActivity(UserRegistrationPhase1Activity.class).setup().get();
        String phone = freshPhone();
        type(oldStep1, R.id.ed_number, phone);
        click(oldStep1, R.id.btnGetOtp);
        Activity oldStep2 = confirm(oldStep1, "Verification Code Sent");
        // The old pin view is a ViewGroup whose first child is an EditText. No verify button is
        // pressed: setting the text alone is enough for the "Success" alert to appear.
        EditText pin = (EditText) ((ViewGroup) oldStep2.findViewById(R.id.pinview)).getChildAt(0);
        pin.setText(code(phone));
        Activity step3 = confirm(oldStep2, "Success");
        assertTrue(step3 instanceof NewUserRegistrationPhase3Activity);
        // Shows the network code is passed on from the old step 2 to the revamped step 3.
        assertEquals("LOCAL", step3.getIntent().getStringExtra("networkcode"));
        fillSignUp(step3, "hina123", "hina123");
        assertTrue(answered(step3) instanceof NewUserLoginActivity);
    }

    /** Sign-up rules: empty and short numbers, a registered number, a wrong code, a short or unmatched password. */
    @Test
    public void signUpRefusesMistakes() {
        Activity step1 = Robolectric.buildActivity(NewUserRegistrationPhase1Activity.class).setup().get();
        click(step1, R.id.btnVerifyMobile);
        assertEquals("Please enter your mobile number", error(step1, R.id.edt_mobile_layout));
        // Ten digits, one short of a valid number, so the length rule fires instead of the
        // empty-field rule.
        type(step1, R.id.edtMobileNo, "0300123456");
        click(step1, R.id.btnVerifyMobile);
        assertEquals("Invalid Mobile Number.", error(step1, R.id.edt_mobile_layout));
        type(step1, R.id.edtMobileNo, "03001234567");
        click(step1, R.id.btnVerifyMobile);
        // The seeded account's number, so the server refuses it as already registered.
        assertEquals("This mobile number is already registered. Please log in.", toast());

        String phone = freshPhone();
        Activity step2 = requestSignUpCode(phone);
        String right = code(phone);
        // Builds a code that is sure to be wrong by keeping the first four characters and raising
        // the fifth digit by one, wrapping at 10. For "48219", '9' gives (9 + 1) % 10 = 0, so the
        // result is "48210". It assumes the code has at least five digits.
        String wrong = right.substring(0, 4) + (char) ('0' + (right.charAt(4) - '0' + 1) % 10);
        type(step2, R.id.pinView, wrong);
        click(step2, R.id.btnVerifyOTP);
        assertEquals("The verification code is not correct.", alert("Error").getContentText());

        Activity step3 = verifySignUpCode(step2, right);
        fillSignUp(step3, "abc", "abc");
        // "abc" is shorter than six characters, so the length check fires before the match check.
        assertEquals("Password must be at least 6 characters.", toast());
        fillSignUp(step3, "hina123", "hina124");
        // This check runs on the screen, so the toast is already there after click and is read
        // without waiting.
        assertEquals("Passwords do not match.", ShadowToast.getTextOfLatestToast());
        // No screen was started after either refused password.
        assertNull(shadowOf(step3).getNextStartedActivity());
    }

    /** Forgot password asks for a code and opens the code screen; the old login leads to the same screen. */
    @Test
    public void forgotPasswordRequestsCode() throws Exception {
        // Uses a fresh account so that the reset in related tests cannot change the seeded user's
        // password.
        String phone = newAccount("first1");
        Activity verify = requestResetCode(phone);
        assertTrue(verify instanceof VerifyOTPActivity);
        assertEquals(phone, verify.getIntent().getStringExtra("mUserPhone"));
        assertNotNull(code(phone));

        Activity oldLogin = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(oldLogin, R.id.txtForgetPassword);
        // The old login's forgot link leads to the same revamped forgot-password screen.
        assertTrue(Jobs.next(oldLogin) instanceof ForgetPassowodActivity);
    }

    /** Short and wrong codes are refused; a resent code is accepted and opens the new-password screen. */
    @Test
    public void resetCodeIsChecked() throws Exception {
        String phone = newAccount("first1");
        Activity verify = requestResetCode(phone);
        // Three digits are refused on the screen by the five-digit rule, before any server call.
        type(verify, R.id.pinView, "123");
        click(verify, R.id.btnVerifyOTP);
        assertEquals("OTP must consists of precisely 5 digits.", ShadowToast.getTextOfLatestToast());
        click(verify, R.id.txtResendOTP);
        assertEquals("OTP resent.", toast());
        String right = code(phone);
        // The same one-digit change as in signUpRefusesMistakes, applied to the code sent by the
        // resend.
        String wrong = right.substring(0, 4) + (char) ('0' + (right.charAt(4) - '0' + 1) % 10);
        type(verify, R.id.pinView, wrong);
        click(verify, R.id.btnVerifyOTP);
        assertEquals("Incorrect OTP", ShadowToast.getTextOfLatestToast());
        // The wrong code leaves the user on the code screen.
        assertNull(shadowOf(verify).getNextStartedActivity());
        type(verify, R.id.pinView, right);
        click(verify, R.id.btnVerifyOTP);
        // Only the correct code from the resend opens the new-password screen.
        assertTrue(Jobs.next(verify) instanceof ResetNewPasswordActivity);
    }

    /** A new password is set on the server, the login screen opens and the new password logs in. */
    @Test
    public void resetPasswordThenLogIn() throws Exception {
        String phone = newAccount("first1");
        Activity verify = requestResetCode(phone);
        type(verify, R.id.pinView, code(phone));
        click(verify, R.id.btnVerifyOTP);
        Activity reset = Jobs.next(verify);
        type(reset, R.id.edtPassword, "second2");
        type(reset, R.id.edtConfirmPassword, "second3");
        click(reset, R.id.btnVerifyNewPassword);
        // A mismatch here is shown as the confirm field's error, whereas sign-up reports it in a
        // toast.
        assertEquals("Password mismatch", error(reset, R.id.edt_confirm_password_layout));
        type(reset, R.id.edtConfirmPassword, "second2");
        click(reset, R.id.btnVerifyNewPassword);
        // The login screen appears only after the "Password Changed" alert is confirmed.
        Activity login = confirm(reset, "Password Changed");
        assertTrue(login instanceof NewUserLoginActivity);
        // Logging in with the new password shows the server has stored it.
        assertTrue(logIn(login, phone, "second2") instanceof NewHomeScreen);
    }

    /** More tab, profile, edit profile, change password; a wrong current password is refused. */
    @Test
    public void changePasswordFromProfile() throws Exception {
        String phone = newAccount("first1");
        // Registers, logs in through the intro and switches to the More tab.
        Activity home = moreTab(logIn(loginScreen(), phone, "first1"));
        click(home, R.id.btnViewProfile);
        Activity profile = Jobs.next(home);
        click(profile, R.id.txtEditProfile);
        Activity edit = Jobs.next(profile);
        click(edit, R.id.btnChangePassword);
        Activity change = Jobs.next(edit);
        assertTrue(change instanceof ChangePasswordActivity);
        type(change, R.id.edtCurrentPassword, "nope12");
        type(change, R.id.edtNewPassword, "third3");
        type(change, R.id.edtConfirmNewPassword, "third3");
        click(change, R.id.btnSaveNewPassword);
        assertEquals("Your current password is not correct.", toast());
        type(change, R.id.edtCurrentPassword, "first1");
        click(change, R.id.btnSaveNewPassword);
        // The change screen finishing marks that the save is done; the stored user is checked only
        // after this.
        Jobs.idleUntil(change::isFinishing);
        // The locally stored user keeps the new password as well as the server.
        assertEquals("third3", stored().getPassword());
        // A freshly built login screen proves the server accepts the new password.
        Activity login = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        assertTrue(logIn(login, phone, "third3") instanceof NewHomeScreen);
    }

    /** Log out from the More tab empties the stored user and opens the login screen. */
    @Test
    public void logOutFromMoreTab() {
        Jobs.storeSeededUser();
        Activity home = moreTab(splashNext());
        click(home, R.id.btnLogout);
        // The confirmation dialog is read at once because logging out asks before any network
        // step.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.btnDone).performClick());
        assertTrue(Jobs.next(home) instanceof NewUserLoginActivity);
        // Logging out keeps a stored user but marks it "Not Active". The next splash then routes
        // to the intro, so the splash checks this flag, not just whether a user exists.
        assertEquals("Not Active", stored().getActive());
        assertTrue(splashNext() instanceof AppIntroActivity);
    }

    /** On the old dashboard: its drawer's log out empties the stored user and opens the old login. */
    @Test
    public void logOutFromOldDashboard() {
        Jobs.storeSeededUser();
        Activity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick());
        assertTrue(Jobs.next(dashboard) instanceof UserLoginActivity);
        assertEquals("Not Active", stored().getActive());
    }

    /** The member-card form logs in with phone, password and CNIC; a wrong CNIC shows the server's reason. */
    @Test
    public void memberCardLogin() {
        // The extras carry the test server's member URL and the credentials the form submits. The
        // CNIC here is replaced below by the accepted one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Daewoo_Miles_Credit_Card.class)
                .putExtra("web_url", TestServer.get().baseUrl() + "member").putExtra("cell", "03001234567")
                .putExtra("pass", "secret1").putExtra("cnic", "35201-1234567-2");
        Activity bad = Robolectric.buildActivity(Daewoo_Miles_Credit_Card.class, intent).setup().get();
        click(bad, R.id.next_screen);
        // With the wrong CNIC the server's refusal reason is shown as a toast.
        assertEquals("The phone number, password or CNIC is not correct.", toast());

        // putExtra replaces the cnic in the same intent, so only that value differs from the
        // refused attempt.
        Activity card = Robolectric.buildActivity(Daewoo_Miles_Credit_Card.class, intent.putExtra("cnic", "35201-1234567-1")).setup().get();
        click(card, R.id.next_screen);
        assertEquals(MainDashboardActivity.class.getName(), awaitStart(card).getComponent().getClassName());
        assertEquals("7000001", stored().getPD_Number());
        assertEquals("Active", stored().getActive());
    }

    /** The member web page is loaded, and the page's account JSON (read back by script) logs in a guest. */
    @Test
    public void memberCardWebPage() {
        String url = TestServer.get().baseUrl() + "member";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Daewoo_Miles_Credit_Card.class).putExtra("web_url", url);
        Activity card = Robolectric.buildActivity(Daewoo_Miles_Credit_Card.class, intent).setup().get();
        WebView web = card.findViewById(R.id.help_fragment_Web_View);
        // Robolectric does not load the page; the shadow only records the URL the activity asked
        // for.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calling onPageFinished by hand triggers the activity's script evaluation, whose callback
        // is captured by the shadow.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String page = "<html><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">"
                + "{\"Success\":true,\"Response\":[{\"CustomerID\":42,\"CName\":\"Guest Rider\",\"Gender\":\"M\",\"DoB\":\"1990-01-01\","
                + "\"CCNIC\":\"35201-1111111-1\",\"CPass\":\"pw\",\"CMobile\":\"03009999999\",\"CEmail\":\"g@example.com\"}]}"
                + "</pre></body></html>";
        // The callback is fed the page HTML as a JSON-quoted string, the form evaluateJavascript
        // hands back a string result. The activity must find the account JSON inside the pre
        // element.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(page));
        assertEquals(SelectDepartureArrivalActivity.class.getName(), awaitStart(card).getComponent().getClassName());
        // The CNIC "35201-1111111-1" is stored as "3520111111111", so the dashes are removed
        // before the user is saved.
        assertEquals("3520111111111", stored().get_Cnic());
        assertEquals("03009999999", stored().get_Cell_Number());
    }

    /** NewLoginActivity's ButterKnife binding wires its fields and clicks; it logs in and opens home. */
    @Test
    public void newLoginActivityLogsIn() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // The country code field comes prefilled, which shows the view binding ran on create.
        assertEquals("+92", ((EditText) login.findViewById(R.id.edtCountryCode)).getText().toString());
        click(login, R.id.txtForgetPassword);
        assertTrue(Jobs.next(login) instanceof ForgetPassowodActivity);
        click(login, R.id.login_btn_mm);
        // With an empty number the screen refuses the login at once, so the toast is read without
        // waiting.
        assertEquals("Please enter your registered phone number.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_no_member, "03001234567");
        type(login, R.id.user_password_member, "secret1");
        click(login, R.id.login_btn_mm);
        // Logs in with the seeded credentials; home opens after the server's answer, and the
        // stored ID_DEC shows the reply was saved.
        assertTrue(answered(login) instanceof NewHomeScreen);
        assertEquals("7000001", stored().getID_DEC());
    }
}
