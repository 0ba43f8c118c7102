/*
 * Logs a user in with a phone number and password, saves the returned profile as the current user
 * and opens the home screen. The country picker, the password toggle and the links to password
 * reset and registration only change this screen or start other activities. LoginUser checks the
 * inputs and login sends the request. On success the user is written to shared preferences,
 * Utils._IS_LOGIN_OR_NOT is set, and the task's earlier activities are finished.
 */
package com.valreza.ticketing.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.ForgetPassowodActivity;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.revamping.NewUserRegistrationPhase1Activity;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.StringUtils;
import com.valreza.ticketing.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;

/** A third login screen: logs in through E1 as revamping.NewUserLoginActivity does. */
public class NewLoginActivity extends AppCompatActivity {

    /**
     * Names and dial codes alternate: index 2i holds a country name and 2i+1 its code, so the
     * array length must stay even and each new country adds two entries.
     */
    private static final String[] COUNTRIES = {"Pakistan", "+92", "United Arab Emirates", "+971", "Saudi Arabia", "+966", "United Kingdom", "+44"};

    EditText userPhoneNumber, userPassword, edtCountryName, edtCountryCode;
    ImageView btnShowPassword;
    Button btnLogin;
    RelativeLayout progressLayout;
    TextView text_slide, txtForgetPassword, txtRegisterNow, _text_show, _text_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        // The screen opens with the first pair, Pakistan and +92.
        edtCountryName.setText(COUNTRIES[0]);
        edtCountryCode.setText(COUNTRIES[1]);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Toggles between masked and plain text. Swapping the transformation moves the cursor, so it
     * is put back at the end of the typed password.
     */
    public void ShowPassword(View view) {
        boolean hidden = userPassword.getTransformationMethod() instanceof PasswordTransformationMethod;
        userPassword.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        userPassword.setSelection(userPassword.getText().length());
    }

    public void ShowCountriesList(View view) {
        // Builds one label per pair, so 8 entries give 4 labels such as "Pakistan (+92)".
        String[] names = new String[COUNTRIES.length / 2];
        for (int i = 0; i < names.length; i++) names[i] = COUNTRIES[2 * i] + " (" + COUNTRIES[2 * i + 1] + ")";
        new AlertDialog.Builder(this).setItems(names, (d, which) -> {
            // The tapped row index maps back to its pair, so which = 2 sets "Saudi Arabia" and
            // "+966".
            edtCountryName.setText(COUNTRIES[2 * which]);
            edtCountryCode.setText(COUNTRIES[2 * which + 1]);
        }).show();
    }

    public void ForgotPassword(View view) {
        startActivity(new Intent(this, ForgetPassowodActivity.class));
    }

    public void Register_Now(View view) {
        startActivity(new Intent(this, NewUserRegistrationPhase1Activity.class));
    }

    public void LoginUser(View view) {
        String phone = userPhoneNumber.getText().toString();
        String password = userPassword.getText().toString();
        // Only emptiness and a maximum of 11 characters are checked: "03001234567" passes,
        // "030012345678" (12 characters) is rejected, and shorter numbers go through.
        if (StringUtils.isEmpty(phone) || phone.length() > 11) {
            Utils.TOAST_ERROR(this, "Please enter your registered phone number.");
        } else if (StringUtils.isEmpty(password)) {
            Utils.TOAST_ERROR(this, "Please enter password");
        } else if (!Utils.DETECT_INTERNET_CONNECTION(this)) {
            Utils.TOAST_NO_INTERNET_CONNECTION(this, getResources().getString(R.string.no_internet_connection));
        } else {
            login(phone, password);
        }
    }

    /**
     * Builds the JSON body from the raw phone and password and posts it. The overlay shows while
     * the request is in flight, and both callbacks hide it.
     */
    private void login(String phone, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("MOBILE", phone);
            body.put("PASSWORD", password);
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and the overlay is never shown.
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        // On a network error or timeout, the error callback only hides the overlay and shows no
        // message.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Config.Base_Url_User_2 + "api/daewooauth/v1/auth", body,
                response -> {
                    progressLayout.setVisibility(View.GONE);
                    JSONObject u = response.optJSONObject("User");
                    // A reply counts as a login only when Success is true and a User object is
                    // present; anything else gets the same wrong-phone-or-password toast.
                    if (!response.optBoolean("Success") || u == null) {
                        Utils.TOAST_ERROR_RESPONSE(this, getResources().getString(R.string.error_in_password_or_phone_number));
                        return;
                    }
                    // Missing User fields become empty strings through optString. The server ID
                    // fills both PD_Number and Daewoo_no. The phone kept as PDNUMBER_FOR_LOGIN is
                    // the one typed here, not the server's MOBILE, and ChangePasswordActivity
                    // later sends it as mobile.
                    User user = new User();
                    user.set_User_Name(u.optString("NAME"));
                    user.set_Cnic(u.optString("CNIC"));
                    user.set_Cell_Number(u.optString("MOBILE"));
                    user.set_points(u.optString("POINTS"));
                    user.setPD_Number(u.optString("ID"));
                    user.setDaewoo_no(u.optString("ID"));
                    user.setID_DEC(u.optString("ID_DEC"));
                    user.setPDNUMBER_FOR_LOGIN(phone);
                    user.setUSER_TYPE(u.optString("TYPE"));
                    user.setNetworkCode(u.optString("NETWORK_CODE"));
                    user.set_User_Email(u.optString("EMAIL"));
                    user.setEducation(u.optString("EDUCATION"));
                    user.setProfession(u.optString("PROFESSION"));
                    user.setResidence(u.optString("RESIDENCE"));
                    user.set_Gender(u.optString("GENDER"));
                    user.set_Dob(u.optString("BIRTH"));
                    user.setAddress(u.optString("ADDRESS"));
                    user.setInterest(u.optString("INTEREST"));
                    // The typed password is kept on the saved user, and ChangePasswordActivity
                    // replaces it after a successful change.
                    user.setPassword(password);
                    user.setActive("Active");
                    Utils.SAVE_USER_TO_SHAREDPREFS(this, user);
                    Utils._IS_LOGIN_OR_NOT = true;
                    startActivity(new Intent(this, NewHomeScreen.class));
                    // finishAffinity closes this activity and the task's earlier ones, so Back
                    // from the home screen does not return to login.
                    finishAffinity();
                },
                error -> progressLayout.setVisibility(View.GONE));
        // The policy allows 25 seconds and no retries, so one tap sends the credentials once.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
