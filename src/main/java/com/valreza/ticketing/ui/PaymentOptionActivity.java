/*
 * Shows the user's saved payment cards in a list and refreshes them from the server on pull-down.
 * It offers two ways to add a payment method: a card entered on a web page opened in
 * Card_WebView_Activity, or a phone number sent to a server endpoint. onCreate loads the user and
 * card list from shared preferences and fills the list from that cache. get_Card_Info re-posts the
 * login, rebuilds the User and Card_info_list, writes both back to preferences and rebinds the
 * list. Adding a number runs input checks in a dialog, then a duplicate check against the cached
 * cards, then a GET request whose success dialog calls get_Card_Info again.
 */
package com.valreza.ticketing.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.widget.PullRefreshLayout;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.adapter.Card_Information_Adapter;
import com.valreza.ticketing.model.Card_Info;
import com.valreza.ticketing.model.Card_info_list;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class PaymentOptionActivity extends AppCompatActivity {
    User user;
    /**
     * Copied from the stored User in onCreate. member_id goes into add-number requests, and all
     * three go into the card page URL.
     */
    String member_id, first_name, mobile_no;
    String Card_number;
    TextView message, error_messsage;
    EditText userInput;
    LinearLayout ll;
    GifDrawable gifFromResource;
    /**
     * Credentials from the stored user. They are posted again by get_Card_Info and copied into
     * every rebuilt user and card so that preferences keep them.
     */
    String PDM_NUMBER, password;
    /**
     * Set during a duplicate scan and reset right after the match is reported, so each check
     * starts from false.
     */
    Boolean Is_Jazz_Cash_Account_Exist_Or_Not = false;
    /**
     * Loaded from preferences in onCreate and reloaded before each duplicate check. get_Card_Info
     * builds its own local list and saves it to preferences rather than replacing this field.
     */
    Card_info_list card_info_list;
    @BindView(R.id.list_card)
    ListView _ListView;

    @BindView(R.id.payment_tv)
    TextView payment;
    @BindView(R.id.card_add)
    Button Card_Add;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.default_tv)
    TextView default_tv;

    @BindView(R.id.swipeRefresh)
    PullRefreshLayout swipeRefreshLayout;

    @BindView(com.app.daewoo.miles.R.id.btnBack)
    ImageView btnBack;

    SweetAlertDialog pDialog;
    /**
     * _Jazz_Cash_Number_Webservice holds the latest add-number request once
     * Call_WebService_For_JazzCash builds it.
     */
    JsonObjectRequest _Login_Webservice = null, _Jazz_Cash_Number_Webservice = null;
    /**
     * Stops Add_Card from opening a second action sheet. It is cleared on dismissal, after a
     * button choice, or when there is no connection.
     */
    boolean isClickedAlready = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_option_layout);
        ButterKnife.bind(this);
        // Applied after inflation, so views already built keep their look. The action sheet
        // created later in Add_Card reads its style attributes from the activity theme.
        setTheme(R.style.ActionSheetStyleiOS7);
        // A single non-cancelable progress dialog, shown while the add-number request runs and
        // dismissed on success, on server failure, on parse failure and on network error.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#3949AB"));
        pDialog.setTitleText("Please Wait ...");
        pDialog.setCancelable(false);
        // The cached list fills the screen before any network call, so saved cards appear at once.
        // A pull-down refresh replaces the cache.
        card_info_list = Utils.GET_USER_CARD_FROM_SHARED_PREFS(this);
        user = Utils.GET_USER_FROM_SHARED_PREFS(this);
        first_name = user.get_User_Name();
        mobile_no = user.get_Cell_Number();
        member_id = user.getDaewoo_no();
        password = user.getPassword();
        PDM_NUMBER = user.getPDNUMBER_FOR_LOGIN();

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        Card_Add.setTypeface(font);
        payment.setTypeface(font);
        default_tv.setTypeface(font);
        type_tv.setTypeface(font);
        get_data_from_sheard_pref();

        // Pull-down is the only trigger set up in onCreate for get_Card_Info. Without a connection
        // it shows a toast and sends nothing.
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (Utils.DETECT_INTERNET_CONNECTION(PaymentOptionActivity.this)) {
                get_Card_Info();
            } else {
                Utils.TOAST_ERROR(PaymentOptionActivity.this, "" + getResources().getString(R.string.no_internet_connection));
            }
        }
    });
}

    /**
     * Rebuilds the user and card list from the login response. The first element of Response
     * supplies the user fields, and each element of Cards becomes one Card_Info. Both are saved to
     * preferences and the list is rebound. The refresh spinner stops on success, on a false
     * Success flag and on a network error.
     */
    private void get_Card_Info() {
        String url = WebServices.LOGIN_USER(PaymentOptionActivity.this);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("Success");

                    // Success is read as text, so both a JSON boolean true and the string "true"
                    // pass this check.
                    if (success.contains("true")) {
                        JSONArray jsonArray_Info = jObj.getJSONArray("Response");
                        JSONArray Card_json_array = jObj.getJSONArray("Cards");

                        JSONObject jsonObj_Info = jsonArray_Info.getJSONObject(0);
                        Card_info_list card_info_list = new Card_info_list();
                        User user = new User();

                        String member_id_2 = "";
                        user.set_User_Name(jsonObj_Info.getString("DM_NAME"));
                        user.set_Cnic(jsonObj_Info.getString("DM_CNIC"));
                        user.set_Cell_Number(jsonObj_Info.getString("DM_PHONE"));
                        user.set_points(jsonObj_Info.getString("DM_POINTS"));
                        user.set_Card_Count(jsonObj_Info.getInt("CARDS"));
                        user.set_Jazz_Count(jsonObj_Info.getInt("JAZZ"));
                        // member_id_2 starts empty and takes pDM_NO as text. It becomes the stored
                        // user id and the id on every card built below.
                        member_id_2 = member_id_2 + jsonObj_Info.getString("pDM_NO");
                        user.setPD_Number(jsonObj_Info.getString("pDM_NO"));
                        // The login number is not part of this response, so the value from
                        // preferences is carried over. The password below is carried over the same
                        // way.
                        user.setPDNUMBER_FOR_LOGIN(PDM_NUMBER);
                        user.setUSER_TYPE(jsonObj_Info.getString("UTYPE"));

                        if (jsonObj_Info.getString("EMAIL") != null) {
                            user.set_User_Email(jsonObj_Info.getString("EMAIL"));
                        } else {
                            user.set_User_Email("");
                        }

                        user.setPassword(password);
                        user.setDaewoo_no(member_id_2);


                        if (Card_json_array.length() > 0) {

                            for (int i = 0; i < Card_json_array.length(); i++) {

                                Card_Info card_info = new Card_Info();
                                JSONObject Card_json_array_obj = Card_json_array.getJSONObject(i);

                                // Each optional card field is set only when the key is present and
                                // non-null; otherwise the Card_Info default stays.
                                if (!Card_json_array_obj.isNull("CARD_NUMBER")) {
                                    card_info.set_Card_Number(Card_json_array_obj.getString("CARD_NUMBER"));
                                }
                                // Taken from the user object, so every card gets the same member
                                // id.
                                if (!jsonObj_Info.isNull("pDM_NO")) {
                                    card_info.set_member_id(jsonObj_Info.getString("pDM_NO"));
                                }
                                if (!Card_json_array_obj.isNull("RECURRENCE_ID")) {
                                    card_info.set_RECURRENCE_ID(Card_json_array_obj.getString("RECURRENCE_ID"));
                                }
                                if (!Card_json_array_obj.isNull("APPROVAL_CODE")) {
                                    card_info.set_APPROVAL_CODE(Card_json_array_obj.getString("APPROVAL_CODE"));
                                }
                                if (!Card_json_array_obj.isNull("ISDEFAULT")) {
                                    card_info.setISDEFAULT(Card_json_array_obj.getInt("ISDEFAULT"));
                                    // ISDEFAULT 1 marks the default card. Any other value, for
                                    // example 0, gives false.
                                    if (Card_json_array_obj.getInt("ISDEFAULT") == 1) {
                                        card_info.set_IS_Default_Card_Or_Not(true);
                                    } else {
                                        card_info.set_IS_Default_Card_Or_Not(false);
                                    }
                                }
                                if (!Card_json_array_obj.isNull("CARDTYPE")) {
                                    card_info.setCARDTYPE(Card_json_array_obj.getString("CARDTYPE"));
                                }
                                // The login number, password and member id are not in the card
                                // JSON, so each card copies them from this activity and the parsed
                                // user.
                                card_info.setPD_M_CARD(PDM_NUMBER);
                                card_info.set_Checked_Default(false);
                                card_info.set_Password(password);
                                card_info.set_Daewoo_id(member_id_2);
                                card_info_list.get_Cards().add(card_info);

                            }
                        } else { // no cards returned: show a placeholder row
                            // With no cards returned, a single placeholder row carries the message
                            // text, ISDEFAULT 5 and CARDTYPE "Nil". It is saved to preferences
                            // like a real card, so later duplicate checks also compare against its
                            // text.
                            Card_Info card_info = new Card_Info();
                            card_info.set_Card_Number("No Card Added.");
                            card_info.set_member_id(member_id_2);
                            card_info.set_RECURRENCE_ID("");
                            card_info.set_APPROVAL_CODE("");
                            card_info.setISDEFAULT(5);
                            card_info.set_IS_Default_Card_Or_Not(false);
                            card_info.set_Checked_Default(false);
                            card_info.setCARDTYPE("Nil");
                            card_info.set_Password(password);
                            card_info.setPD_M_CARD(PDM_NUMBER);
                            card_info.set_Daewoo_id(member_id_2);
                            card_info_list.get_Cards().add(card_info);

                            final Card_Information_Adapter card_information_adapter = new Card_Information_Adapter(PaymentOptionActivity.this, R.layout.each_card_row, card_info_list);
                            _ListView.setAdapter(card_information_adapter);
                            card_information_adapter.notifyDataSetChanged();
                            Utils.SAVE_USER_CARD_TO_SHAREDPREFS(PaymentOptionActivity.this, card_info_list);
                        }

                        // Either branch above leaves at least one entry, so this rebinding and
                        // save run on every successful response.
                        if (card_info_list.get_Cards().size() > 0) {

                            final Card_Information_Adapter card_information_adapter = new Card_Information_Adapter(PaymentOptionActivity.this, R.layout.each_card_row, card_info_list);
                            _ListView.setAdapter(card_information_adapter);
                            card_information_adapter.notifyDataSetChanged();
                            Utils.SAVE_USER_CARD_TO_SHAREDPREFS(PaymentOptionActivity.this, card_info_list);
                        }

                        user.setActive("Active");
                        // Overwrites the stored user, so later reads from preferences see the
                        // refreshed details along with the carried-over credentials.
                        Utils.SAVE_USER_TO_SHAREDPREFS(PaymentOptionActivity.this, user);
                        swipeRefreshLayout.setRefreshing(false);

                    } else {
                        Utils.TOAST_ERROR_RESPONSE(PaymentOptionActivity.this, "" + getResources().getString(R.string.slow_internet));
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "exception in Login User Login_Activity: ");
                swipeRefreshLayout.setRefreshing(false);
                // Volley's TimeoutError class name appears in error.toString(), so timeouts get
                // the no-response message and any other failure gets the slow-connection one.
                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(PaymentOptionActivity.this, "" + getResources().getString(R.string.no_response_from_server));
                } else {
                    Utils.TOAST_ERROR_RESPONSE(PaymentOptionActivity.this, "" + getResources().getString(R.string.slow_internet));
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams to build the POST body, so the stored login number and
                // password go as form fields.
                return WebServices.ATTRIBUTE_LOGIN_USER(PDM_NUMBER, password);
            }

        };
        // Allows 25 seconds per attempt, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @OnClick(com.app.daewoo.miles.R.id.btnBack)
    public void onBackClick(View v) {
        onBackPressed();
    }

    @OnClick(R.id.card_add)
    public void Add_Card() {

        // A second tap while the sheet is open or being built returns here without doing anything.
        if (isClickedAlready) return;

        isClickedAlready = true;

        if (Utils.DETECT_INTERNET_CONNECTION(PaymentOptionActivity.this)){
        // The sheet lists two options. Index 0 in onOtherButtonClick is the card option, and any
        // other index opens the number dialog.
        ActionSheet.createBuilder(PaymentOptionActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle("Cancel")
                .setOtherButtonTitles("Add a New Card ", "Add a Jazzcash account")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                isClickedAlready = false;
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                if (index == 0) {
                    Confirmation_of_Credit_Card_WebPage(PaymentOptionActivity.this);
                } else {
                    Dialog_For_Add_Jazz_Number(PaymentOptionActivity.this, member_id);
                }
                // Cleared here as well as in onDismiss, so the next tap works whichever callback
                // runs first.
                isClickedAlready = false;
            }
        }).show();
    } else {
            Utils.TOAST_ERROR(PaymentOptionActivity.this, "" + getResources().getString(R.string.no_internet_connection));
            isClickedAlready = false;
        }
 }

   /**
    * Builds a non-cancelable dialog that asks for a phone number. The input, title, error text and
    * error row are stored in fields so the listeners below can read and update them.
    */
   private void Dialog_For_Add_Jazz_Number(final Context context, final String member_id) {

     LayoutInflater li = LayoutInflater.from(context);
     View promptsView = li.inflate(R.layout.custom_dialog, null);

     AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
     alertDialogBuilder.setView(promptsView);
     Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-B.ttf");
     userInput = (EditText) promptsView.findViewById(R.id.et_input);
     message = (TextView) promptsView.findViewById(R.id.title_mobicash);
     error_messsage = (TextView) promptsView.findViewById(R.id.error_mobicash);
     ll = (LinearLayout) promptsView.findViewById(R.id.ll_img);
     try {
         gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
     } catch (IOException e1) {
         e1.printStackTrace();
     }

     message.setTypeface(font);
     error_messsage.setTypeface(font);
     // The error row stays hidden until validation fails. Tapping the input hides it again and
     // restores touch focus, which the OK handler turns off.
     ll.setVisibility(View.GONE);

     userInput.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             ll.setVisibility(View.GONE);
             userInput.setFocusableInTouchMode(true);
         }
     });

     // the positive button is rebound after show() so the dialog stays open on invalid input
     alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialogInterface, int i) {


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

     // getButton returns the button only after show(), so the listener is replaced here. The
     // replacement does not dismiss the dialog by itself, so invalid input leaves it open with the
     // error row shown.
     Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
     b.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

             String user_pin = userInput.getText().toString();
             userInput.setFocusable(false);
             // Empty input shows the enter-phone message. Fewer than 11 characters, such as
             // "0300123456" with 10, shows the valid-phone message. Any text of 11 or more
             // characters goes on to the duplicate check.
             if (user_pin.equals("")) {
                 error_messsage.setText("" + getResources().getString(R.string.enter_phone));
                 ll.setVisibility(View.VISIBLE);
             } else if (user_pin.length() < 11) {
                 error_messsage.setText("" + getResources().getString(R.string.valid_phone));
                 ll.setVisibility(View.VISIBLE);
             } else {
                 try {
                     // Any exception while hiding the keyboard is swallowed so it cannot block the
                     // submission.
                     InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                     imm.hideSoftInputFromWindow(ll.getWindowToken(), 0);
                 } catch (Exception e) {
                 }
                 // The check runs before the dialog closes, and any request it starts finishes
                 // asynchronously after the dismiss.
                 check_Phone_Number_already_Exist_or_Not(context, member_id, user_pin);
                 alertDialog.dismiss();
             }
         }
     });
 }

    /**
     * Compares the entered number, as an exact string, with the Card_Number of every cached card.
     * Any match shows an already-exists toast and sends nothing; otherwise, and also when the
     * cache is empty, the number goes to Call_WebService_For_JazzCash.
     */
    private void check_Phone_Number_already_Exist_or_Not(Context context, String member_id, String user_pin) {
        // here we have to compare the phone number with existing jazz-cash-accounts numbers
        card_info_list = Utils.GET_USER_CARD_FROM_SHARED_PREFS(this); // saved cards from shared prefs
        if (card_info_list.get_Cards().size() > 0) {
            for (int i = 0; i < card_info_list.get_Cards().size(); i++) {
                if (card_info_list.get_Cards().get(i).get_Card_Number().equals(user_pin)) {
                    Is_Jazz_Cash_Account_Exist_Or_Not = true;
                }
            }
            if (Is_Jazz_Cash_Account_Exist_Or_Not) {
                Utils.TOAST_ERROR_RESPONSE(context, "" + getResources().getString(R.string.number_exist_already));
                // Reset so the next check does not inherit this match.
                Is_Jazz_Cash_Account_Exist_Or_Not = false;
            } else {
                Call_WebService_For_JazzCash(context, member_id, user_pin);
            }
        } else {
            Call_WebService_For_JazzCash(context, member_id, user_pin);
        }
    }

    /**
     * Sends the member id and number in the URL of a GET request, so the empty getParams below
     * adds nothing. The progress dialog stays up until the response, error or parse-failure path
     * dismisses it.
     */
    private void Call_WebService_For_JazzCash(final Context context, final String member_id, final String user_pin) {

        String Add_Jazz_Cash_URL = WebServices.ADD_JAZZ_CASH(context, member_id, user_pin);
        pDialog.show();
        _Jazz_Cash_Number_Webservice = new JsonObjectRequest(Request.Method.GET, Add_Jazz_Cash_URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject user_info) {
                try {

                    // getBoolean accepts JSON true or false and the strings "true" or "false". A
                    // missing or other value throws and ends in the catch below.
                    Boolean status = user_info.getBoolean("Success");

                    if (status) { // if jazz account added successfully
                        // The card list is not refreshed here. The confirmation dialog's OK button
                        // calls get_Card_Info.
                        SHOW_CONFIRMATION_DIALOG(context);
                        pDialog.dismiss();

                    } else {
                        // Shows the server's Info text as the failure reason.
                        Utils.TOAST_ERROR(context, "" + user_info.getString("Info"));
                        pDialog.dismiss();
                    }
                } catch (JSONException e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(context, "" + getResources().getString(R.string.no_response_from_server));
                } else {
                    Utils.TOAST_ERROR_RESPONSE(context, "" + getResources().getString(R.string.slow_internet));
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        // Allows 50 seconds per attempt, twice the refresh timeout, with Volley's default retries
        // and backoff.
        _Jazz_Cash_Number_Webservice.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(_Jazz_Cash_Number_Webservice);

    }

    /**
     * Reports a successful addition. OK re-fetches the cards so the new entry shows in the list
     * and in preferences.
     */
    public void SHOW_CONFIRMATION_DIALOG(Context context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(getResources().getString(R.string.Conirmation_booking_title));
        mMaterialDialog.setMessage("Number Added Successfully.");
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_Card_Info();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }
    /**
     * Asks for confirmation before leaving for the card web page. OK builds the URL from the
     * member id, name and mobile number and passes it to Card_WebView_Activity under the extra key
     * "web_url".
     */
    private void Confirmation_of_Credit_Card_WebPage(Context context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setMessage(context.getResources().getString(R.string.webpage));
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Getting_Card_URL = WebServices.ADD_CARD(PaymentOptionActivity.this, member_id, first_name, mobile_no);
                Intent intent = new Intent(PaymentOptionActivity.this, Card_WebView_Activity.class);
                intent.putExtra("web_url", Getting_Card_URL);
                startActivity(intent);
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Binds the cached card list only when it has entries. With an empty cache the list has no
     * adapter until a refresh succeeds.
     */
    private void get_data_from_sheard_pref() {
        if (card_info_list.get_Cards().size() > 0) {

            final Card_Information_Adapter card_information_adapter = new Card_Information_Adapter(this, R.layout.each_card_row, card_info_list);
            _ListView.setAdapter(card_information_adapter);
            card_information_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Also reached from the header back button through onBackClick, and plays a slide-right
     * transition as the activity closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
