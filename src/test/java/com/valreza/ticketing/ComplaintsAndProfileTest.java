/*
 * Robolectric tests drive the complaint, suggestion, contact, profile, photo and family-member
 * screens end to end. Every scenario starts at the splash screen with a stored user and reaches
 * its screen through the home screen's More tab. Each test taps real views, fills fields and picks
 * entries from list sheets, then waits with Jobs.idleUntil for a dialog, toast or list row to
 * appear. Results are checked on screen and again against what TestServer recorded, either read
 * back by reflection on its desk or fetched as JSON from its endpoints. The helpers rely on the
 * main looper being idled after taps so that fragments, dialogs and rows exist before they are
 * looked up.
 */
package com.valreza.ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.ContactUsActivity;
import com.valreza.ticketing.revamping.EditProfileActivity;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.SplashActivity;
import com.valreza.ticketing.revamping.UserDependantListActivity;
import com.valreza.ticketing.revamping.UserProfileActivity;
import com.valreza.ticketing.sheets.GetBookingInformationSheet;
import com.valreza.ticketing.sheets.NameListSheet;
import com.valreza.ticketing.sheets.ShowAddDependentSheet;
import com.valreza.ticketing.ui.ComplainActivity;
import com.valreza.ticketing.ui.NewComplainActivity;
import com.valreza.ticketing.utils.Utils;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Complaints, suggestions, contact us, profile, photo and family members. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsAndProfileTest {
    static { TestServer.get(); }

    /**
     * The seeded user's mobile number; it is expected in prefilled fields and is sent as the
     * mobile number in lookups and query strings.
     */
    private static final String PHONE = "03001234567";

    /**
     * JUnit applies the rule returned by Jobs.eachTest around every test method.
     */
    @Rule
    public final TestRule jobs = Jobs.eachTest();

    @Test
    public void fileBusComplaintWithBookingLookup() throws Exception {
        // A booking is made through the API first so the lookup sheet below has a real booking
        // number to fetch.
        String bookingNo = bookSeat();
        NewComplainActivity screen = fromMore(R.id.btnViewComplain);
        // The complaint radio is tapped before picking a type; sendSuggestion skips this step, and
        // its record carries complaint_suggestions "2".
        screen.findViewById(R.id.btnComplainRadio).performClick();
        pick(screen, R.id.btnDataType, "Bus Service");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bus_layout).getVisibility());
        // Picking the bus type brings up the lookup sheet by itself; sheet() only waits until it
        // is attached with a view.
        GetBookingInformationSheet lookup = sheet(screen, GetBookingInformationSheet.class);
        this.<EditText>in(lookup, R.id.edtSheetBookingNumber).setText(bookingNo);
        this.<EditText>in(lookup, R.id.edtSheetMobileNumber).setText(PHONE);
        lookup.requireView().findViewById(R.id.btnFetchInformation).performClick();
        // Waits until the fetched booking fills the terminal fields, because that result arrives
        // only after idling.
        Jobs.idleUntil(() -> text(screen, R.id.fromTerminal).equals("Lahore Thokar Terminal"));
        assertEquals("Islamabad Faizabad Terminal", text(screen, R.id.toTerminal));
        pick(screen, R.id.btnSubDataType, "Late departure");
        this.<EditText>in(screen, R.id.edtComplainMessage).setText("The bus left an hour late.");
        screen.findViewById(R.id.btnSubmit).performClick();
        Jobs.idleUntil(() -> dialogText(R.id.txtDialogTitle).equals("Complain Sent"));
        // The server's record is read back so the tracking number in the dialog can be matched
        // against the CNO it assigned.
        JsonObject filed = lastFiled();
        assertTrue(dialogText(R.id.txtDialogMessage).contains("tracking number is " + filed.get("CNO").getAsString() + "."));
        assertEquals(bookingNo, filed.get("book_ticket_no").getAsString());
        // "Bus Service" followed by "Late departure" is filed as subtype 101, read here as a
        // number.
        assertEquals(101, filed.get("complaint_subtype_id").getAsInt());
        // The terminal found by the lookup is carried into the nested ComplaintDetail object.
        assertEquals("Lahore Thokar Terminal", filed.getAsJsonObject("ComplaintDetail").get("departure_name").getAsString());
    }

    @Test
    public void sendSuggestion() throws Exception {
        NewComplainActivity screen = fromMore(R.id.btnViewComplain);
        // No radio is tapped, so the screen files this as a suggestion ("Suggestion Sent",
        // complaint_suggestions "2").
        pick(screen, R.id.btnDataType, "Mobile App");
        pick(screen, R.id.btnSubDataType, "New feature");
        this.<EditText>in(screen, R.id.edtComplainMessage).setText("Please add seat maps.");
        screen.findViewById(R.id.btnSubmit).performClick();
        Jobs.idleUntil(() -> dialogText(R.id.txtDialogTitle).equals("Suggestion Sent"));
        JsonObject filed = lastFiled();
        assertTrue(dialogText(R.id.txtDialogMessage).contains("tracking number is " + filed.get("CNO").getAsString() + "."));
        assertEquals("2", filed.get("complaint_suggestions").getAsString());
        // "Mobile App" followed by "New feature" is filed as subtype "401".
        assertEquals("401", filed.get("complaint_subtype_id").getAsString());
        assertEquals("Please add seat maps.", filed.get("complaint_description").getAsString());
    }

    /** The old complaint screen (the old dashboard's Complaint tile) sends a suggestion without a type, also when its radio is chosen. */
    @Test
    public void oldScreenSendsSuggestion() throws Exception {
        // The old screen is built directly instead of being reached from the home screen, so the
        // user has to be stored first.
        Jobs.storeSeededUser();
        ComplainActivity screen = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        screen.findViewById(R.id.btnSuggestionRadio).performClick();
        this.<EditText>in(screen, R.id.edtComplainMessage).setText("More evening departures, please.");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The wait matches only a prefix because the tracking number is unknown until the record
        // can be read; the exact text is checked next.
        Jobs.idleUntil(() -> dialogShows("tracking number is "));
        assertTrue(dialogShows("tracking number is " + lastFiled().get("CNO").getAsString() + "."));
    }

    private static boolean dialogShows(String text) {
        // Searches the whole window of the latest dialog for any view containing the text, so no
        // layout id is needed; returns false when there is no dialog or it is hidden.
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> shown = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        if (d != null && d.isShowing()) d.getWindow().getDecorView().findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        return !shown.isEmpty();
    }

    @Test
    public void contactUsSendsQueryOrCalls() throws Exception {
        ContactUsActivity screen = fromMore(R.id.btnContactUs);
        // Name and phone start out filled from the seeded user.
        assertEquals("Ali Raza", text(screen, R.id.edtName));
        assertEquals(PHONE, text(screen, R.id.edtPhoneNo));
        screen.findViewById(R.id.btnCall).performClick();
        // The call button only starts a dial intent, which the shadow records instead of
        // launching.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000000000", dial.getDataString());

        this.<EditText>in(screen, R.id.edtEmail).setText("ali.raza@example.com");
        this.<EditText>in(screen, R.id.edtComplainMessage).setText("Where is my refund?");
        // The reason is picked last; "Refund enquiry" is sent as ReasonId "2", and the query is
        // tied to the user through PDMNo.
        pick(screen, R.id.btnDataType, "Refund enquiry");
        screen.findViewById(R.id.btnAddNow).performClick();
        Jobs.idleUntil(() -> dialogText(R.id.txtDialogTitle).equals("Query Sent"));
        // Contact queries are kept in the desk's "queries" list, separate from "complaints".
        JsonObject query = lastOf("queries");
        assertEquals("2", query.get("ReasonId").getAsString());
        assertEquals("7000001", query.get("PDMNo").getAsString());
        assertEquals("Where is my refund?", query.get("Remarks").getAsString());
    }

    @Test
    public void viewProfile() throws Exception {
        UserProfileActivity profile = fromMore(R.id.btnViewProfile);
        assertEquals("Ali Raza", text(profile, R.id.txtUserName));
        assertEquals(PHONE, text(profile, R.id.txtUserCellNumber));
        // The stored birth date is shown as day, short month name and year.
        assertEquals("12 Apr 1990", text(profile, R.id.txtUserAge));
        // The expected balance is built from the server's own figure, so a wallet of 500 must show
        // "Rs. 500.00".
        String wallet = "Rs. " + TestServer.get().walletOf(PHONE) + ".00";
        // trim() tolerates whitespace around the balance text.
        Jobs.idleUntil(() -> text(profile, R.id.txtTotalBalance).trim().equals(wallet));
        // Both counts come from the server's endpoints, so the test holds for whatever data is
        // seeded.
        int bookings = get("api/booking/getRecentBooking?userId=" + PHONE).getAsJsonArray("Booking").size();
        int family = get("api/daewooauth/v2/checkdependants?userId=7000001").getAsJsonArray("userDependants").size();
        Jobs.idleUntil(() -> text(profile, R.id.txtTotalBooking).equals("" + bookings)
                && text(profile, R.id.txtFamilyCounter).equals("" + family));
    }

    @Test
    public void editProfileDetails() {
        EditProfileActivity edit = open(fromMore(R.id.btnViewProfile), R.id.txtEditProfile);
        // DatePicker months count from zero, so month 3 is April: the date is saved as "19900412"
        // and shown on the profile as "12 Apr 1990".
        pickBirthDate(edit, 1990, 3, 12);
        pick(edit, layoutText(edit, R.id.edt_education_layout), "Masters");
        pick(edit, layoutText(edit, R.id.edt_profession_layout), "Salaried");
        pick(edit, layoutText(edit, R.id.edt_residence_layout), "Lahore");
        pick(edit, layoutText(edit, R.id.edt_interest_layout), "Travel");
        // A second interest is added rather than replacing the first; both are saved comma-joined
        // in pick order, "Travel,Music".
        pick(edit, layoutText(edit, R.id.edt_interest_layout), "Music");
        address(edit).setText("12 Canal Road, Lahore");
        edit.findViewById(R.id.btnUpdateProfile).performClick();
        Jobs.idleUntil(() -> dialogText(R.id.txtDialogMessage).equals("Your profile has been updated."));
        // Reading the user back from shared preferences shows that the update was stored locally
        // and not only displayed.
        User saved = Utils.GET_USER_FROM_SHARED_PREFS(edit);
        assertEquals("Masters", saved.getEducation());
        assertEquals("Salaried", saved.getProfession());
        assertEquals("Lahore", saved.getResidence());
        assertEquals("Travel,Music", saved.getInterest());
        assertEquals("12 Canal Road, Lahore", saved.getAddress());
        assertEquals("19900412", saved.get_Dob());
        // Tapping Done on the success dialog closes the edit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void uploadProfilePhoto() throws Exception {
        UserProfileActivity profile = fromMore(R.id.btnViewProfile);
        EditProfileActivity edit = open(profile, R.id.txtEditProfile);
        edit.findViewById(R.id.btnPickImage).performClick();
        // The recorded startActivityForResult intent is kept so the result can be delivered
        // against it below.
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The image is downloaded from the server into a temporary file, giving a real PNG to
        // return as the gallery choice.
        File photo = File.createTempFile("photo", ".png");
        try (InputStream in = new URL(TestServer.get().baseUrl() + "images/photo.png").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits for the upload's SweetAlertDialog to be titled "Success"; the latest dialog may be
        // a different kind until then.
        Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Success".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        assertEquals("Profile Image has been successfully uploaded.",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // A freshly built profile screen has to load the uploaded picture; the test expects a
        // bitmap 320 pixels wide.
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        ImageView icon = again.findViewById(R.id.iconUserPhoto);
        Jobs.idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 320);
    }

    @Test
    public void familyMembersListAddAndEdit() {
        UserDependantListActivity list = open(fromMore(R.id.btnViewProfile), R.id.btnShowFamilyMembers);
        // Waits for the seeded member "Sara Raza" so the starting count is taken only after the
        // list has loaded.
        Jobs.idleUntil(() -> row(list, "Sara Raza") != null);
        int before = rows(list).getChildCount();

        list.findViewById(R.id.btnAddNewMember).performClick();
        ShowAddDependentSheet add = sheet(list, ShowAddDependentSheet.class);
        this.<EditText>in(add, R.id.edtDependantName).setText("Omar Raza");
        // Position 1 is the second relation entry, because spinner positions start at zero.
        this.<android.widget.Spinner>in(add, R.id.spDependantRelation).setSelection(1);
        add.requireView().findViewById(R.id.btnSaveDependant).performClick();
        Jobs.idleUntil(() -> row(list, "Omar Raza") != null);
        assertEquals(before + 1, rows(list).getChildCount());

        // Editing opens the same sheet class, retitled and prefilled with the row's name.
        row(list, "Omar Raza").findViewById(R.id.btnEditDependant).performClick();
        ShowAddDependentSheet edit = sheet(list, ShowAddDependentSheet.class);
        assertEquals("Edit Family Member", this.<TextView>in(edit, R.id.txtDependantSheetTitle).getText().toString());
        assertEquals("Omar Raza", this.<EditText>in(edit, R.id.edtDependantName).getText().toString());
        this.<EditText>in(edit, R.id.edtDependantName).setText("Omar Ali Raza");
        this.<RadioButton>in(edit, R.id.rbDependantFemale).setChecked(false);
        edit.requireView().findViewById(R.id.btnSaveDependant).performClick();
        Jobs.idleUntil(() -> row(list, "Omar Ali Raza") != null);
        // The edit replaces the row instead of adding one: the count stays at before + 1 and the
        // old name is gone.
        assertEquals(before + 1, rows(list).getChildCount());
        assertEquals(null, row(list, "Omar Raza"));
    }

    @Test
    public void complaintChecksTypeLocationAndRemarks() throws Exception {
        NewComplainActivity screen = fromMore(R.id.btnViewComplain);
        screen.findViewById(R.id.btnComplainRadio).performClick();
        // With no type chosen, submitting stops at a toast.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select complain type.", lastToast());

        pick(screen, R.id.btnDataType, "Staff");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.staff_layout).getVisibility());
        GetBookingInformationSheet lookup = sheet(screen, GetBookingInformationSheet.class);
        this.<EditText>in(lookup, R.id.edtSheetBookingNumber).setText("BK1");
        // Only a booking number is typed, so the fetch is refused with an error on the mobile
        // field.
        lookup.requireView().findViewById(R.id.btnFetchInformation).performClick();
        assertEquals("Mobile No Required!", String.valueOf(this.<EditText>in(lookup, R.id.edtSheetMobileNumber).getError()));
        // The sheet is dismissed and the looper idled so its fragment is removed before the next
        // submit.
        lookup.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Validation runs as type, then location, then remarks, and each submit stops at the first
        // missing item.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter your departure location/terminal.", lastToast());
        this.<EditText>in(screen, R.id.staffTerminalLocation).setText("Multan Bosan Road Terminal");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Add some remarks.", lastToast());
        this.<EditText>in(screen, R.id.edtComplainMessage).setText("Rude ticket counter staff.");
        screen.findViewById(R.id.btnSubmit).performClick();
        Jobs.idleUntil(() -> dialogText(R.id.txtDialogTitle).equals("Complain Sent"));
        JsonObject detail = lastFiled().getAsJsonObject("ComplaintDetail");
        // With no booking fetched, the terminal typed by hand is sent as location_name.
        assertEquals("Multan Bosan Road Terminal", detail.get("location_name").getAsString());
    }

    @Test
    public void contactUsChecksEmailPhoneAndReason() {
        ContactUsActivity screen = fromMore(R.id.btnContactUs);
        TextInputLayout email = screen.findViewById(R.id.edt_email_layout), phone = screen.findViewById(R.id.edt_phone_layout);
        this.<EditText>in(screen, R.id.edtComplainMessage).setText("Lost bag.");
        // "ali.raza@" has no domain, so the email check fails first.
        email.getEditText().setText("ali.raza@");
        screen.findViewById(R.id.btnAddNow).performClick();
        assertEquals("Invalid email.", String.valueOf(email.getError()));
        email.getEditText().setText("ali.raza@example.com");
        // "0300123" has 7 digits against the 11 of PHONE, and is rejected.
        phone.getEditText().setText("0300123");
        screen.findViewById(R.id.btnAddNow).performClick();
        assertEquals("Invalid Phone Number.", String.valueOf(phone.getError()));
        phone.getEditText().setText(PHONE);
        screen.findViewById(R.id.btnAddNow).performClick();
        // The reason is checked only after email and phone pass.
        assertEquals("Select some reason to contact us.", lastToast());
        // An empty title means no dialog is showing, so nothing was sent.
        assertEquals("", dialogText(R.id.txtDialogTitle));
    }

    @Test
    public void editProfileChecksBirthDateAddressAndInterests() {
        UserProfileActivity profile = fromMore(R.id.btnViewProfile);
        // a user who signed up has given no birth date
        User user = Utils.GET_USER_FROM_SHARED_PREFS(profile);
        user.set_Dob("");
        // The blank date is saved before the edit screen opens so that the screen reads it.
        Utils.SAVE_USER_TO_SHAREDPREFS(profile, user);
        EditProfileActivity edit = open(profile, R.id.txtEditProfile);
        edit.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals("Please select date of birth", lastToast());
        pickBirthDate(edit, 1990, 3, 12);
        edit.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals("Please enter your address.", lastToast());
        // 101 characters is one over the 100-character limit.
        address(edit).setText("x".repeat(101));
        edit.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals("Maximum 100 characters address is allowed.", lastToast());

        EditText interests = layoutText(edit, R.id.edt_interest_layout);
        // Four picks reach the cap; the fifth is refused with a toast and adds no chip.
        for (String hobby : new String[]{"Travel", "Music", "Sports", "Reading"}) pick(edit, interests, hobby);
        pick(edit, interests, "Movies");
        assertEquals("Maximum 4 areas of interest can be selected.", lastToast());
        assertEquals(4, this.<ViewGroup>in(edit, R.id.chipGroup).getChildCount());
        // An empty message means the update dialog never appeared.
        assertEquals("", dialogText(R.id.txtDialogMessage));
    }

    @Test
    public void familyMemberNeedsAName() {
        UserDependantListActivity list = open(fromMore(R.id.btnViewProfile), R.id.btnShowFamilyMembers);
        Jobs.idleUntil(() -> row(list, "Sara Raza") != null);
        int before = rows(list).getChildCount();
        list.findViewById(R.id.btnAddNewMember).performClick();
        ShowAddDependentSheet add = sheet(list, ShowAddDependentSheet.class);
        add.requireView().findViewById(R.id.btnSaveDependant).performClick();
        assertEquals("Name Required!", String.valueOf(this.<EditText>in(add, R.id.edtDependantName).getError()));
        // The sheet stays attached after the failed save, so the user can correct the name.
        assertTrue(add.isAdded());
        assertEquals(before, rows(list).getChildCount());
    }

    // ---- steps

    private static NewHomeScreen home() {
        // The splash screen starts from this stored user.
        Jobs.storeSeededUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock three seconds so work the splash posts with a delay
        // runs before the next activity is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Jobs.next gives back the activity that the splash started.
        return Jobs.next(splash);
    }

    /** Opens the More tab of the home screen and taps one of its buttons. */
    private static <T extends Activity> T fromMore(int button) {
        NewHomeScreen home = home();
        Jobs.settle();
        // The More tab is tapped and the looper idled so its buttons are in place before one is
        // clicked.
        home.findViewById(R.id.more_bottom_nav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return open(home, button);
    }

    private static <T extends Activity> T open(Activity from, int button) {
        // Returns the activity started by the tap, cast to the caller's type; a mismatch fails
        // with ClassCastException at the call site.
        from.findViewById(button).performClick();
        return Jobs.next(from);
    }

    /** Taps a field that opens a list sheet, then the sheet's row showing this name. */
    private static void pick(FragmentActivity a, int field, String name) {
        pick(a, a.findViewById(field), name);
    }

    private static void pick(FragmentActivity a, View tap, String name) {
        // The condition can run many times, so it taps only while no list sheet is attached;
        // otherwise a second sheet could open.
        Jobs.idleUntil(() -> {
            if (find(a, NameListSheet.class) == null) tap.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return find(a, NameListSheet.class) != null;
        });
        // The sheet's list is laid out by hand so its rows exist as children before the name is
        // searched.
        View row = row(laidOut(find(a, NameListSheet.class).requireView().findViewById(R.id.rvSheetItems)), name);
        assertNotNull("no row " + name, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <F extends Fragment> F sheet(FragmentActivity a, Class<F> cls) {
        // Waits until a fragment of this class is attached with a view, then returns it.
        Jobs.idleUntil(() -> find(a, cls) != null);
        return find(a, cls);
    }

    private static <F extends Fragment> F find(FragmentActivity a, Class<F> cls) {
        // Returns the first fragment of the class that is added and has a view; null means none,
        // and fragments without a view are skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.isAdded() && f.getView() != null) return cls.cast(f);
        return null;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Uses an exact 1080-pixel width and at most 8000 pixels of height; without a layout pass
        // RecyclerView creates no child views, and only rows that fit in that height are created.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static RecyclerView rows(Activity a) {
        return laidOut(a.findViewById(R.id.rvDependantList));
    }

    private static View row(Activity a, String name) {
        // A hidden list counts as having no rows, so callers waiting for a name keep waiting until
        // the list is shown.
        return a.findViewById(R.id.rvDependantList).getVisibility() == View.VISIBLE ? row(rows(a), name) : null;
    }

    /** The row of a list whose text (or name field) is this name. */
    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // Plain TextView rows, as in list sheets, match on their own text; other rows are
            // searched for txtDependantName. Matching is exact and case-sensitive.
            TextView t = v instanceof TextView ? (TextView) v : v.findViewById(R.id.txtDependantName);
            if (t != null && t.getText().toString().equals(name)) return v;
        }
        return null;
    }

    private static void pickBirthDate(EditProfileActivity edit, int year, int month, int day) {
        layoutText(edit, R.id.edt_dob_layout).performClick();
        // The date dialog is taken as the latest dialog right after the tap, so the tap has to
        // show it at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<DatePicker>findViewById(R.id.datePicker).updateDate(year, month, day);
        dialog.findViewById(R.id.btnOK).performClick();
    }

    private static EditText layoutText(Activity a, int layout) {
        // The cast fails if the id does not belong to a TextInputLayout.
        return ((TextInputLayout) a.findViewById(layout)).getEditText();
    }

    private static EditText address(Activity a) {
        return layoutText(a, R.id.edt_address_layout);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V in(Activity a, int id) {
        // The cast is unchecked, so a wrong view type fails where the caller uses the result.
        return (V) a.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V in(Fragment f, int id) {
        // requireView throws if the fragment has no view yet.
        return (V) f.requireView().findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog is showing or the dialog lacks the view, which lets tests
        // assert that no dialog appeared.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    private static String lastToast() {
        // String.valueOf turns a missing toast into "null" instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    // ---- the stand-in server

    private static JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(TestServer.get().baseUrl() + path).openStream()) {
            // The whole body is read as UTF-8 and parsed; a body that is not a JSON object throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Holds a seat on tomorrow's first Lahore-Islamabad bus for the seeded user; its booking number. */
    private static String bookSeat() throws Exception {
        // Tomorrow's date in yyyyMMdd form.
        String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // Tries seats 40 down to 1 and returns the Response of the first booking that succeeds; if
        // an earlier test already holds seat 40, seat 39 is tried next.
        for (int seat = 40; seat > 0; seat--) {
            JsonObject r = get("api/booking/stdBookingV4?pdmNo=7000001&scheduleCode=1101&departureSeq=1&arrivalSeq=2"
                    + "&departureId=1&arrivalId=2&departureDate=" + day + "&seats=" + seat + "&genders=M");
            if (r.get("IsBooked").getAsBoolean()) return r.get("Response").getAsString();
        }
        // Fails the test once every seat from 1 to 40 has been refused.
        throw new AssertionError("no free seat");
    }

    private static JsonObject lastFiled() throws Exception {
        return lastOf("complaints");
    }

    /** The last complaint or contact query the server's desk received. */
    @SuppressWarnings("unchecked")
    private static JsonObject lastOf(String list) throws Exception {
        // Reads the server's desk field, then the named list from it.
        Object desk = field(TestServer.get(), "desk");
        List<JsonObject> rows = (List<JsonObject>) field(desk, list);
        // The last entry is read while holding the server object's lock; an empty list makes
        // get(-1) throw IndexOutOfBoundsException.
        synchronized (TestServer.get()) {
            return rows.get(rows.size() - 1);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones; an unknown name throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        // setAccessible lets a private field be read.
        f.setAccessible(true);
        return f.get(o);
    }
}
