/*
 * Collects a booking number and a mobile number from two fields and, once both are filled, opens
 * the refund check screen with them; otherwise it flags the missing field and stops. Submit_Yes
 * checks the mobile field first, so only one error shows at a time. A separate button runs the
 * same refund-request lookup as Initial_Refunds_Activity: a dialog takes a numeric id, an online
 * check gates a Volley GET, and a progress dialog blocks the screen until the callback shows the
 * result through ShowErrorDialog. Submit_Yes also raises the static AppController.isHasValue flag.
 */
package com.valreza.ticketing.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.daewoo.miles.R;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.StringUtils;
import com.valreza.ticketing.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class Initial_Refunds_Activity2 extends AppCompatActivity {

    /**
     * Loaded in onCreate; unlike Initial_Refunds_Activity, nothing here reads it.
     */
    private User _User = null;
    @BindView(R.id.btn_no)
    Button _btn_no;
    @BindView(R.id.btn_yes)
    Button _btn_yes;
    FragmentManager fragmentManager;
    SweetAlertDialog pDialog;
    /**
     * Despite its name, this field holds the booking number; Submit_Yes sends it under the
     * Booking_no extra.
     */
    @BindView(com.valreza.ticketing.R.id.input_mobile_number)
    EditText mobile_number;

    /**
     * Holds the mobile number that Submit_Yes sends under the mobile_no extra.
     */
    @BindView(com.valreza.ticketing.R.id.input_mobile_number2)
    EditText mobile_number2;


    /**
     * onCreate here never locks the booking field, so this mostly switches its text color to Navy
     * and reasserts the editable flags.
     */
    @OnClick(R.id.btn_no)
    public void Submit_No() {
        //let the user edit the booking number
        mobile_number.setEnabled(true);
        mobile_number.setFocusable(true);
        mobile_number.setCursorVisible(true);
        mobile_number.setFocusableInTouchMode(true);
        mobile_number.setClickable(true);
        mobile_number.setTextColor(getResources().getColor(com.valreza.ticketing.R.color.Navy));
    }

    @OnClick(R.id.btn_yes)
    public void Submit_Yes() {
        //go to refund check page
        AppController.isHasValue =  true;

        // Mobile is checked before booking: with both fields empty, only the mobile error appears.
        // isEmpty accepts a lone space as filled.
        if(!mobile_number2.getText().toString().isEmpty()){
            if(!mobile_number.getText().toString().isEmpty()){
                Intent i = new Intent(this, Refund_check_Activity.class);

                i.putExtra("Booking_no", mobile_number.getText().toString());
                i.putExtra("mobile_no", mobile_number2.getText().toString());


                startActivity(i);
                overridePendingTransition(com.valreza.ticketing.R.anim.push_left_in, com.valreza.ticketing.R.anim.push_left_out);
            }else {
                // setError shows the message on the field, and requestFocus moves the cursor there
                // for correction.
                mobile_number.setError("Booking No Required!");
                mobile_number.requestFocus();
            }
        }else{
            mobile_number2.setError("Mobile No Required!");
            mobile_number2.requestFocus();
        }


    }

    @OnClick(com.valreza.ticketing.R.id.checkRefundRequest)
    public void setCheckRefundRequestStatus(View v) {
        GetRefundRequestStatus();
    }
    @SuppressWarnings("AlibabaUndefineMagicConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the two-field refund layout; the action bar title text is shared with
        // Initial_Refunds_Activity.
        setContentView(com.valreza.ticketing.R.layout.activity_refund2);
        Utils._ON_HOME_PAGE = false;
        AppController.flg2 = false;
        // createFromAsset throws a RuntimeException when the font asset is missing.
        Typeface myFontLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        TextView entryTitle = new TextView(this);
        entryTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        entryTitle.setText("Please Verify Mobile Number");
        entryTitle.setTextColor(Color.WHITE);
        entryTitle.setTextSize(18);
        getSupportActionBar().setCustomView(entryTitle);
        entryTitle.setTypeface(myFontLight);
        // A single-flag setDisplayOptions clears the up arrow, so the next line has to re-enable
        // it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run after setContentView so the annotated fields and click methods can be matched
        // to views in the layout.
        ButterKnife.bind(this);
        _User = Utils.GET_USER_FROM_SHARED_PREFS(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up arrow through the normal back handling rather than calling finish
                // directly.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the refund request id prompt from custom_dialog, relabels it, and limits input to
     * digits. The positive button is rewired after show so that invalid input keeps the prompt
     * open.
     */
    private void GetRefundRequestStatus() {
        LayoutInflater li = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View promptsView = li.inflate(com.valreza.ticketing.R.layout.custom_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set custom_dialog.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);
        Typeface myFontLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        final EditText userInput = promptsView
                .findViewById(com.valreza.ticketing.R.id.et_input);
        TextView titleDialog = promptsView.findViewById(com.valreza.ticketing.R.id.title_mobicash);
        TextView topTitle = promptsView.findViewById(com.valreza.ticketing.R.id.topTitle);
        TextView error_messsage = promptsView.findViewById(com.valreza.ticketing.R.id.error_mobicash);
        // ll is the error row: shown by the OK handler on empty input and hidden again when the
        // input is tapped.
        final LinearLayout ll = promptsView.findViewById(com.valreza.ticketing.R.id.ll_img);
        topTitle.setText("Refund Request");
        topTitle.setVisibility(View.VISIBLE);
        titleDialog.setText("Please enter a valid refund request id to check yours refund status.");
        userInput.setHint("Enter refund request no.");
        userInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        titleDialog.setTypeface(myFontLight);
        error_messsage.setTypeface(myFontLight);
        // hide the error row until validation fails
        ll.setVisibility(View.GONE);
        // Gives touch focus back after the OK handler cleared it, and hides any shown error.
        userInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
                userInput.setFocusableInTouchMode(true);
            }
        });
        // Not cancelable: back presses and outside taps do nothing, leaving Cancel or a successful
        // OK as the only exits.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            // Left empty, yet needed so the positive button exists for getButton
                            // to find after show.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // replace the positive handler after show so the dialog stays open on invalid input
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: blank input shows the error row; 4521 while online starts the
                        // request and closes the prompt; while offline a toast appears and the
                        // prompt stays open.
                        String Card_Number = userInput.getText().toString();
                        // Focus stays off until the user taps the input again, through the click
                        // listener above.
                        userInput.setFocusable(false);

                        if (StringUtils.isEmpty(Card_Number)) {
                            error_messsage.setText("Refund request id cannot be empty.");
                            ll.setVisibility(View.VISIBLE);
                        } else {
                            if (Utils.DETECT_INTERNET_CONNECTION(Initial_Refunds_Activity2.this)) {
                                CheckRefundStatusWebService(userInput.getText().toString());
                                alertDialog.dismiss();
                            } else
                                Toast.makeText(Initial_Refunds_Activity2.this, "Internet is not available please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Appends the id to the tracking path as typed, so 4521 yields Config.Base_Url_Phone_API_2
     * followed by api/refunds/trackRequest?requestNo=4521.
     */
    void CheckRefundStatusWebService(final String number) {
        //Initializing the SweetAlertDialog before calling the server.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, com.valreza.ticketing.R.color.colorPrimary));
        pDialog.setTitleText("Please Wait ...");
        // Non-cancelable so the user waits; only the response or error callback dismisses it.
        pDialog.setCancelable(false);

        String Final_URL = Config.Base_Url_Phone_API_2 + "api/refunds/trackRequest?requestNo=" + number;
        pDialog.show();

        JsonObjectRequest SendRequest = new JsonObjectRequest(Request.Method.GET,
                Final_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed first so the spinner closes even if reading a key below throws.
                    pDialog.dismiss();

                    //We get 'Success' from the JsonObject the server responds with
                    Boolean Success = response.getBoolean("Success");
                    // Only Success and Valid both true lead to showing the server's Action_Status
                    // and Action_Notes; any other combination gives the same not-found message.
                    if (Success) {
                        // A missing or mistyped key throws a JSONException, which the catch turns
                        // into a toast.
                        Boolean Valid = response.getBoolean("Valid");
                        String Action_Status = response.getString("Action_Status");
                        String Action_Notes = response.getString("Action_Notes");

                        if (Valid) {
                            ShowErrorDialog(Initial_Refunds_Activity2.this, Action_Status, Action_Notes);
                        } else {
                            ShowErrorDialog(Initial_Refunds_Activity2.this, "Invalid Request ID", "Yours refund request id is not found.");
                        }

                    } else {
                        ShowErrorDialog(Initial_Refunds_Activity2.this, "Invalid Request ID", "Yours refund request id is not found.");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.TOAST_ERROR_RESPONSE(Initial_Refunds_Activity2.this, "Invalid refund request number.");
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers connection failures, timeouts and HTTP error codes after the retry policy
                // is exhausted.
                pDialog.dismiss();
                Utils.TOAST_ERROR_RESPONSE(Initial_Refunds_Activity2.this, "Unable to get the detail. Please try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are sent; the id is already in the URL.
                return new HashMap<>();
            }

        };

        // A 20000 ms first timeout, then one retry at 40000 ms under Volley's default multiplier,
        // about 60 s before onErrorResponse in the worst case.
        SendRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(SendRequest);
    }

    /**
     * Shows a title and message as passed and closes on OK; the response handler uses it for both
     * found and not-found results.
     */
    public void ShowErrorDialog(Context context, String Error_Title, String Error_Message) {

        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(Error_Title);
        mMaterialDialog.setMessage(Error_Message);
        mMaterialDialog.setPositiveButton(this.getResources().getString(com.valreza.ticketing.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }
}
