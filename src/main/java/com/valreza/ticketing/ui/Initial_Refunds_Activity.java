/*
 * Shows the signed-in user's stored cell number in a locked field and offers two routes:
 * confirming opens the refund check screen with that number, and declining unlocks the field for
 * editing. A separate button opens a dialog that takes a numeric refund request id. If the device
 * is online, the id goes in a GET request to the refund tracking endpoint on the app's shared
 * Volley queue. A blocking progress dialog stays up until the response or error callback runs, and
 * the outcome is shown through ShowErrorDialog. onCreate must bind views before it loads the user,
 * because it writes the stored number straight into mobile_number.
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
public class Initial_Refunds_Activity extends AppCompatActivity {

    /**
     * Loaded from shared preferences in onCreate; only its cell number is read, to prefill the
     * field.
     */
    private User _User = null;
    @BindView(R.id.btn_no)
    Button _btn_no;
    @BindView(R.id.btn_yes)
    Button _btn_yes;
    FragmentManager fragmentManager;
    /**
     * Replaced by a new progress dialog on every status request; the response and error callbacks
     * dismiss whichever instance this field holds when they run.
     */
    SweetAlertDialog pDialog;
    @BindView(com.valreza.ticketing.R.id.input_mobile_number)
    EditText mobile_number;

    /**
     * Reverses the lock applied in onCreate so the user can correct the number before confirming.
     */
    @OnClick(R.id.btn_no)
    public void Submit_No() {
        //let the user edit the mobile number
        mobile_number.setEnabled(true);
        // onCreate cleared focusability, so both focus flags are restored; the touch-mode flag is
        // what lets a tap place the cursor in the field.
        mobile_number.setFocusable(true);
        mobile_number.setCursorVisible(true);
        mobile_number.setFocusableInTouchMode(true);
        mobile_number.setClickable(true);
        // The Navy text color is a visual cue that the field is now editable.
        mobile_number.setTextColor(getResources().getColor(com.valreza.ticketing.R.color.Navy));
    }

    /**
     * Sends whatever the field holds at the moment of the tap, edited or not; no emptiness check
     * runs here.
     */
    @OnClick(R.id.btn_yes)
    public void Submit_Yes() {
        //go to refund check page
        Intent i = new Intent(this, Refund_check_Activity.class);

        i.putExtra("mobile_no", mobile_number.getText().toString());

        startActivity(i);
        // Must follow startActivity directly so the push-left animations apply to this transition.
        overridePendingTransition(com.valreza.ticketing.R.anim.push_left_in, com.valreza.ticketing.R.anim.push_left_out);
    }

    @OnClick(com.valreza.ticketing.R.id.checkRefundRequest)
    public void setCheckRefundRequestStatus(View v) {
        // The clicked view is not needed; the dialog is built fresh on each tap.
        GetRefundRequestStatus();
    }
    @SuppressWarnings("AlibabaUndefineMagicConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valreza.ticketing.R.layout.activity_refund_1);
        // Resets the shared static flags on Utils and AppController as this screen opens.
        Utils._ON_HOME_PAGE = false;
        AppController.flg2 = false;
        // createFromAsset throws a RuntimeException if the font file is absent from assets.
        Typeface myFontLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        TextView entryTitle = new TextView(this);
        entryTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        entryTitle.setText("Please Verify Mobile Number");
        entryTitle.setTextColor(Color.WHITE);
        entryTitle.setTextSize(18);
        // The custom TextView replaces the action bar title so it can use the light font.
        getSupportActionBar().setCustomView(entryTitle);
        entryTitle.setTypeface(myFontLight);
        // setDisplayOptions with a single flag clears every other display option, including the up
        // arrow, so the up arrow is enabled again on the next line; swapping the two lines would
        // hide it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after setContentView, which supplies the views, and before mobile_number is
        // first used below.
        ButterKnife.bind(this);

        _User = Utils.GET_USER_FROM_SHARED_PREFS(this);


        // The field starts read-only with the stored number; Submit_No is the only path that
        // unlocks it.
        mobile_number.setText(_User.get_Cell_Number());
        mobile_number.setEnabled(false);
        mobile_number.setFocusable(false);
        // Static flag that Initial_Refunds_Activity2.Submit_Yes sets to true; opening this screen
        // clears it again.
        AppController.isHasValue = false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen; super still gets the event afterwards.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses the shared custom_dialog layout and relabels it for refund request ids, with a
     * number-only keyboard. The OK handler is attached after the dialog is shown, so it can keep
     * the dialog open.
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
        // ll is the error row; the OK handler shows it and tapping the input hides it.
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
        // Undoes the setFocusable(false) done by the OK handler, so the user can type again after
        // an error.
        userInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
                userInput.setFocusableInTouchMode(true);
            }
        });
        // Not cancelable, so back and outside taps are ignored; only Cancel or a successful OK
        // close the dialog.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            // The empty listener still makes the builder create the positive
                            // button, which the code after show looks up and rewires.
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
                        // Example: an empty field shows the error row and the dialog stays open;
                        // 4521 while online sends the request and closes the dialog; 4521 while
                        // offline shows a toast and the dialog stays open.
                        String Card_Number = userInput.getText().toString();
                        // Focus is dropped here and is given back only when the user taps the
                        // input.
                        userInput.setFocusable(false);

                        if (StringUtils.isEmpty(Card_Number)) {
                            error_messsage.setText("Redund request id cannot be empty.");
                            ll.setVisibility(View.VISIBLE);
                        } else {
                            if (Utils.DETECT_INTERNET_CONNECTION(Initial_Refunds_Activity.this)) {
                                CheckRefundStatusWebService(userInput.getText().toString());
                                alertDialog.dismiss();
                            } else
                                Toast.makeText(Initial_Refunds_Activity.this, "Internet is not available please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The id is appended to the query string as typed; for 4521 the URL is
     * Config.Base_Url_Phone_API_2 followed by api/refunds/trackRequest?requestNo=4521.
     */
    void CheckRefundStatusWebService(final String number) {
        //Initializing the SweetAlertDialog before calling the server.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, com.valreza.ticketing.R.color.colorPrimary));
        pDialog.setTitleText("Please Wait ...");
        // Blocks back presses while waiting; only the callbacks below dismiss this dialog.
        pDialog.setCancelable(false);

        String Final_URL = Config.Base_Url_Phone_API_2 + "api/refunds/trackRequest?requestNo=" + number;
        pDialog.show();

        JsonObjectRequest SendRequest = new JsonObjectRequest(Request.Method.GET,
                Final_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before parsing, so the spinner closes even when a key lookup below
                    // throws.
                    pDialog.dismiss();

                    //We get 'Success' from the JsonObject the server responds with
                    Boolean Success = response.getBoolean("Success");
                    // With Success and Valid both true, the server's Action_Status becomes the
                    // title and Action_Notes the message; if either flag is false, the same
                    // not-found message is shown.
                    if (Success) {
                        // getBoolean and getString throw a JSONException when a key is absent or
                        // has the wrong type, which sends control to the catch block.
                        Boolean Valid = response.getBoolean("Valid");
                        String Action_Status = response.getString("Action_Status");
                        String Action_Notes = response.getString("Action_Notes");

                        if (Valid) {
                            ShowErrorDialog(Initial_Refunds_Activity.this, Action_Status, Action_Notes);
                        } else {
                            ShowErrorDialog(Initial_Refunds_Activity.this, "Invalid Request ID", "Yours refund request id is not found.");
                        }

                    } else {
                        ShowErrorDialog(Initial_Refunds_Activity.this, "Invalid Request ID", "Yours refund request id is not found.");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached on a malformed body; the pDialog.dismiss call that follows is a
                    // repeat of the one at the top of the try.
                    Utils.TOAST_ERROR_RESPONSE(Initial_Refunds_Activity.this, "Invalid refund request number.");
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on network failure, timeout or an HTTP error status, once the retries below
                // are used up.
                pDialog.dismiss();
                Utils.TOAST_ERROR_RESPONSE(Initial_Refunds_Activity.this, "Unable to get the detail. Please try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Empty because the request id travels in the URL, not in parameters.
                return new HashMap<>();
            }

        };

        // With Volley's defaults of one retry and a backoff multiplier of 1, the first attempt
        // waits 20000 ms and the retry 40000 ms, so an unreachable server can take about 60 s to
        // reach the error listener.
        SendRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(SendRequest);
    }

    /**
     * Used for real statuses as well as errors; the title and message are shown as given, and OK
     * only closes the dialog.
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
