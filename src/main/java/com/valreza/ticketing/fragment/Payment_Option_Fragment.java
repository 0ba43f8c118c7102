/*
 * Shows the signed-in user's saved payment cards and lets them add a new card or a JazzCash
 * number. On creation it reads the user and card list from shared preferences and fills the list
 * from that cache. Pull-to-refresh posts PDM_NUMBER and password to the WebServices.LOGIN_USER
 * URL, rebuilds the User and the card list from the reply, rebinds the list and saves both back to
 * shared preferences. The add button opens an action sheet: one option opens a web page for card
 * entry; the other collects a phone number, checks it against the cached cards and sends it with a
 * GET request, and a success dialog then triggers the same refresh. The request and dialogs rely
 * on fields filled in onCreateView, so nothing here works before that method has run.
 */
package com.valreza.ticketing.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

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
import com.valreza.ticketing.ui.Card_WebView_Activity;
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

/**
 * Fragment whose fields are loaded once in onCreateView and then read by the network callbacks and
 * dialog handlers below.
 */
public class Payment_Option_Fragment extends Fragment {


    @BindView(R.id.card_add)
    Button Card_Add;
    @BindView(R.id.list_card)
    ListView _ListView;
    @BindView(R.id.default_tv)
    TextView default_tv;
    /**
     * Progress dialog built in onCreateView; it is shown only while the JazzCash add request is in
     * flight and dismissed on every outcome of that request.
     */
    SweetAlertDialog pDialog;
    @BindView(R.id.payment_tv)
    TextView payment;
    @BindView(R.id.swipeRefresh)
    PullRefreshLayout swipeRefreshLayout;
    @BindView(R.id.type_tv)
    TextView type_tv;
    /**
     * User profile values copied from shared preferences at creation; PDM_NUMBER and password feed
     * the refresh request and are copied into every User and Card_Info that request rebuilds.
     */
    User user;
    Card_info_list card_info_list;
    String Card_number;
    String member_id;
    String PDM_NUMBER;
    String first_name;
    String mobile_no;
    String password;

    /**
     * Views of the JazzCash input dialog, reassigned each time the dialog opens, so the click
     * handlers always reach the dialog currently on screen.
     */
    EditText userInput;
    TextView message;
    TextView error_messsage;
    LinearLayout ll;
    GifDrawable gifFromResource;
    /**
     * Set by the duplicate scan in check_Phone_Number_already_Exist_or_Not and reset to false
     * right after a match is reported, so each check starts from false.
     */
    Boolean Is_Jazz_Cash_Account_Exist_Or_Not = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, null);
        ButterKnife.bind(this, view);
        // A missing connection only shows a toast; setup still runs, so the cached cards are
        // displayed offline.
        if (!Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
            Utils.TOAST_ERROR(getActivity(), "" + getResources().getString(R.string.no_internet_connection));
        }
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#3949AB"));
            pDialog.setTitleText("Please Wait ...");
            pDialog.setCancelable(false);
            // get_data_from_sheard_pref reads get_Cards() from this list directly, so this load
            // must come before that call at the end of setup.
            card_info_list = Utils.GET_USER_CARD_FROM_SHARED_PREFS(getActivity());
            user = Utils.GET_USER_FROM_SHARED_PREFS(getActivity());
            first_name = user.get_User_Name();
            mobile_no = user.get_Cell_Number();
            member_id = user.getDaewoo_no();
            password = user.getPassword();
            PDM_NUMBER = user.getPDNUMBER_FOR_LOGIN();
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.otf");
            Card_Add.setTypeface(typeface);
            payment.setTypeface(typeface);
            default_tv.setTypeface(typeface);
            type_tv.setTypeface(typeface);
            get_data_from_sheard_pref();

        // Refresh pulls fresh card data from the server only when a connection is detected;
        // otherwise it shows the no-connection toast.
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
                    get_Card_Info();
                } else {
                    Utils.TOAST_ERROR(getActivity(), "" + getResources().getString(R.string.no_internet_connection));
                }

            }
        });
        // The action sheet style is applied to the host activity here, before Add_Card builds a
        // sheet with it.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        return view;
    }


    /**
     * Posts PDM_NUMBER and password, parses the first Response object into a new User and the
     * Cards array into a new Card_info_list, binds the list and saves both to shared preferences;
     * the spinner is stopped on the success and failure replies and on network errors.
     */
    private void get_Card_Info() {

        String url = WebServices.LOGIN_USER(getActivity());
        StringRequest jsonreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached; getActivity() is then null
                // and every later step needs it.
                if (getActivity() == null) {
                    return;
                }

                User user;

                try {
                    Card_Info info = null;
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jArray_Response;
                    JSONObject Json_Main_Object;
                    // Uses contains, so any Success value whose string form includes "true" is
                    // treated as success.
                    if (jObj.getString("Success").contains("true")) {
                        jArray_Response = jObj.getJSONArray("Response");
                        JSONArray Json_Array_Two;
                        Json_Array_Two = jObj.getJSONArray("Cards");
                        // Only the first element of Response is read; any further entries are
                        // ignored.
                        Json_Main_Object = jArray_Response.getJSONObject(0);
                        // Local list that shadows the field; the field is left as it was, and
                        // check_Phone_Number_already_Exist_or_Not reloads the saved copy from
                        // shared preferences instead.
                        Card_info_list card_info_list = new Card_info_list();
                        String Customer_Daewoo_No;
                        user = new User();
                        user.set_User_Name(Json_Main_Object.getString("DM_NAME"));
                        user.set_Cnic(Json_Main_Object.getString("DM_CNIC"));
                        user.set_Cell_Number(Json_Main_Object.getString("DM_PHONE"));
                        user.set_points(Json_Main_Object.getString("DM_POINTS"));
                        user.set_Card_Count(Json_Main_Object.getInt("CARDS"));
                        user.set_Jazz_Count(Json_Main_Object.getInt("JAZZ"));
                        Customer_Daewoo_No = "" + Json_Main_Object.getString("pDM_NO");
                        user.setPD_Number(Json_Main_Object.getString("pDM_NO"));
                        // PDM_NUMBER comes from the stored user rather than the reply, so the
                        // value posted by the next refresh stays the same.
                        user.setPDNUMBER_FOR_LOGIN(PDM_NUMBER);
                        user.setUSER_TYPE(Json_Main_Object.getString("UTYPE"));

                        if (Json_Main_Object.getString("EMAIL") != null) {
                            user.set_User_Email(Json_Main_Object.getString("EMAIL"));
                        } else {
                            user.set_User_Email("");
                        }
                        user.setPassword(password);
                        user.setDaewoo_no(Customer_Daewoo_No);
                        // Each Cards entry becomes one Card_Info; keys that are absent or JSON
                        // null are skipped, leaving that Card_Info field unset.
                        if (Json_Array_Two.length() > 0) {

                            for (int i = 0; i < Json_Array_Two.length(); i++) {
                                info = new Card_Info();
                                JSONObject jobject = Json_Array_Two.getJSONObject(i);
                                if (!jobject.isNull("CARD_NUMBER")) {
                                    info.set_Card_Number(jobject.getString("CARD_NUMBER"));
                                }

                                if (!Json_Main_Object.isNull("pDM_NO")) {
                                    info.set_member_id(Json_Main_Object.getString("pDM_NO"));
                                }

                                if (!jobject.isNull("RECURRENCE_ID")) {
                                    info.set_RECURRENCE_ID(jobject.getString("RECURRENCE_ID"));
                                }

                                if (!jobject.isNull("APPROVAL_CODE")) {
                                    info.set_APPROVAL_CODE(jobject.getString("APPROVAL_CODE"));
                                }

                                // ISDEFAULT is stored as given, and only the value 1 marks the
                                // card as default; for example 0 or 2 gives false.
                                if (!jobject.isNull("ISDEFAULT")) {
                                    info.setISDEFAULT(jobject.getInt("ISDEFAULT"));
                                    if (jobject.getInt("ISDEFAULT") == 1) {
                                        info.set_IS_Default_Card_Or_Not(true);
                                    } else {
                                        info.set_IS_Default_Card_Or_Not(false);
                                    }
                                }

                                if (!jobject.isNull("CARDTYPE")) {
                                    info.setCARDTYPE(jobject.getString("CARDTYPE"));
                                }

                                // These values do not come from the card entry; every card gets
                                // the same PDM_NUMBER, password and Customer_Daewoo_No.
                                info.setPD_M_CARD(PDM_NUMBER);
                                info.set_Checked_Default(false);
                                info.set_Password(password);
                                info.set_Daewoo_id(Customer_Daewoo_No);
                                card_info_list.get_Cards().add(info);
                            }

                        } else {

                            // With an empty Cards array a single placeholder row is added, with
                            // "No Card Added." as its number, ISDEFAULT 5 and CARDTYPE "Nil", so
                            // the list is never empty after a successful reply.
                            info = new Card_Info();
                            info.set_Card_Number("No Card Added.");
                            info.set_member_id(Customer_Daewoo_No);
                            info.set_RECURRENCE_ID("");
                            info.set_APPROVAL_CODE("");
                            info.setISDEFAULT(5);
                            info.set_IS_Default_Card_Or_Not(false);
                            info.set_Checked_Default(false);
                            info.setCARDTYPE("Nil");
                            info.set_Password(password);
                            info.setPD_M_CARD(PDM_NUMBER);
                            info.set_Daewoo_id(Customer_Daewoo_No);
                            card_info_list.get_Cards().add(info);

                            Card_Information_Adapter adapter = new Card_Information_Adapter(getActivity(), R.layout.adapter_card_info, card_info_list);
                            _ListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            Utils.SAVE_USER_CARD_TO_SHAREDPREFS(getActivity(), card_info_list);
                        }

                        // After either branch the list holds at least one entry, so this binds and
                        // saves it on every successful parse, including the placeholder case.
                        if (card_info_list.get_Cards().size() > 0) {
                            Card_Information_Adapter adapter = new Card_Information_Adapter(getActivity(), R.layout.adapter_card_info, card_info_list);
                            _ListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            Utils.SAVE_USER_CARD_TO_SHAREDPREFS(getActivity(), card_info_list);
                        }
                        // The rebuilt user, marked Active, replaces the stored one, so later
                        // screens read the refreshed name, points and counts.
                        user.setActive("Active");
                        Utils.SAVE_USER_TO_SHAREDPREFS(getActivity(), user);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // A reply whose Success is not "true" is reported as a slow connection,
                        // not with any message from the server.
                        Utils.TOAST_ERROR_RESPONSE(getActivity(), "" + getResources().getString(R.string.slow_internet));
                        swipeRefreshLayout.setRefreshing(false);

                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed to the log; no toast is shown.
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "exception in Login User Login_Activity: ");
                if (getActivity() == null) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // Tells errors apart by the text of error.toString(): Volley's TimeoutError class
                // name in it selects the no-response message, and any other error selects
                // slow_internet.
                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "" + getResources().getString(R.string.no_response_from_server));
                } else {
                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "" + getResources().getString(R.string.slow_internet));
                }
            }
        }) {

            // Supplies the POST form body from the PDM_NUMBER and password fields captured in
            // onCreateView.
            protected Map<String, String> getParams() {

                return WebServices.ATTRIBUTE_LOGIN_USER(PDM_NUMBER, password);
            }
        };

        // 25 second socket timeout with Volley's default retry count and backoff.
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonreq);
    }

    /**
     * Shows the add options only when online; index 0 opens the card web page flow, and any other
     * button index opens the JazzCash number dialog. Cancel only dismisses the sheet, because
     * onDismiss is empty.
     */
    @OnClick(R.id.card_add)
    public void Add_Card() {
        if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
            ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelButtonTitle("Cancel")
                    .setOtherButtonTitles("Add a New Card ", "Add a Jazzcash account")
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    if (index == 0) {
                        Confirmation_of_Credit_Card_WebPage(getActivity());
                    } else {
                        Dialog_For_Add_Jazz_Number(getActivity(), member_id);
                    }
                }
            }).show();
        } else {
            Utils.TOAST_ERROR(getActivity(), "" + getResources().getString(R.string.no_internet_connection));
        }

    }

    /**
     * Builds the number-entry dialog and takes over its OK button so that it validates the input
     * before the dialog closes.
     */
    private void Dialog_For_Add_Jazz_Number(final Context context, String member_id) {
        View promptView = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-B.ttf");
        userInput = (EditText) promptView.findViewById(R.id.et_input);
        message = (TextView) promptView.findViewById(R.id.title_mobicash);
        error_messsage = (TextView) promptView.findViewById(R.id.error_mobicash);
        ll = (LinearLayout) promptView.findViewById(R.id.ll_img);
        try {
            // A failure to load the GIF is only logged; the dialog still opens.
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }

        message.setTypeface(typeface);
        error_messsage.setTypeface(typeface);
        // The error row stays hidden until validation fails.
        ll.setVisibility(View.GONE);

        // Tapping the field hides the error and re-enables touch focus, undoing the
        // setFocusable(false) applied when OK was pressed.
        userInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
                userInput.setFocusableInTouchMode(true);
            }
        });
        // The empty positive listener only creates the OK button; its real handler is attached
        // after show(), because AlertDialog would otherwise close on every press, even for invalid
        // input.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // getButton returns a button only after show(), so this step must follow the call above.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String Phone_Number = userInput.getText().toString();
                userInput.setFocusable(false);
                // Only the length is checked: "" gives enter_phone, fewer than 11 characters (for
                // example 7) gives valid_phone, and 11 or more characters are accepted with no
                // upper limit.
                if (Phone_Number.equals("")) {
                    error_messsage.setText("" + getResources().getString(R.string.enter_phone));
                    ll.setVisibility(View.VISIBLE);
                } else if (Phone_Number.length() < 11) {
                    error_messsage.setText("" + getResources().getString(R.string.valid_phone));
                    ll.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // Hides the keyboard before the dialog closes; any exception here is
                        // ignored, and the submission continues.
                        final InputMethodManager imm_alter_num = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm_alter_num.hideSoftInputFromWindow(ll.getWindowToken(), 0);
                    } catch (Exception ex) {
                    }
                    check_Phone_Number_already_Exist_or_Not(context, member_id, Phone_Number);
                    alertDialog.dismiss();
                }

            }
        });


    }

    /**
     * Reloads the saved card list and compares each card number with the entered number by exact
     * string equality; a match blocks the request, and no match or an empty list sends it.
     */
    private void check_Phone_Number_already_Exist_or_Not(final Context context, String member_id, String Phone_Number) {

        card_info_list = Utils.GET_USER_CARD_FROM_SHARED_PREFS(getActivity());

        if (card_info_list.get_Cards().size() > 0) {
            for (int k = 0; k < card_info_list.get_Cards().size(); k++) {
                if (card_info_list.get_Cards().get(k).get_Card_Number().equals(Phone_Number)) {
                    Is_Jazz_Cash_Account_Exist_Or_Not = true;
                }
            }
            // The flag is cleared after the toast so that the next entry is checked from false.
            if (Is_Jazz_Cash_Account_Exist_Or_Not) {
                Utils.TOAST_ERROR_RESPONSE(context, "" + getResources().getString(R.string.number_exist_already));
                Is_Jazz_Cash_Account_Exist_Or_Not = false;
            } else {
                Call_WebService_For_JazzCash(context, member_id, Phone_Number);

            }
        } else {

            Call_WebService_For_JazzCash(context, member_id, Phone_Number);

        }

    }

    /**
     * Holds the most recent JazzCash request; each submission replaces it.
     */
    JsonObjectRequest _Login_Webservice = null, _Jazz_Cash_Number_Webservice = null;

    /**
     * Shows the progress dialog and sends a GET to the URL from WebServices.ADD_JAZZ_CASH, which
     * takes member_id and the number as arguments.
     */
    private void Call_WebService_For_JazzCash(final Context context, String member_id, String Jazz_Cash_Number) {

        String URL_JAZZ_CASH = WebServices.ADD_JAZZ_CASH(context, member_id, Jazz_Cash_Number);
        pDialog.show();
        _Jazz_Cash_Number_Webservice = new JsonObjectRequest(Request.Method.GET,
                URL_JAZZ_CASH, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A true Success opens the confirmation dialog; otherwise the server's Info
                    // text is shown. The progress dialog is dismissed in every branch, including a
                    // parse failure.
                    Boolean Login_Success_Or_Not = response.getBoolean("Success");
                    if (Login_Success_Or_Not) {
                        SHOW_CONFIRMATION_DIALOG(context);
                        pDialog.dismiss();
                    } else {
                        Utils.TOAST_ERROR(context, "" + response.getString("Info"));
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
                // Uses the same error-text test as the refresh request to choose between the
                // no-response and slow_internet messages.
                if(error.toString().contains("TimeoutError")){
                    Utils.TOAST_ERROR_RESPONSE(context,""+getResources().getString(R.string.no_response_from_server));
                } else {
                    Utils.TOAST_ERROR_RESPONSE(context, "" + getResources().getString(R.string.slow_internet));
                }

            }
        }) {

            // Returns an empty map, so no form values are added; the number and member id are
            // passed only to WebServices.ADD_JAZZ_CASH when the URL is built.
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                return params;
            }

        };

        // 50 second socket timeout, twice the timeout of the refresh request, with default retries
        // and backoff.
        _Jazz_Cash_Number_Webservice.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(_Jazz_Cash_Number_Webservice);

    }


    /**
     * Confirms that the number was added; pressing OK runs get_Card_Info, so the new entry appears
     * and the saved list used by the duplicate check is updated.
     */
    public void SHOW_CONFIRMATION_DIALOG(Context context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(getResources().getString(R.string.Conirmation_booking_title));
        mMaterialDialog.setMessage("Number Added Successfully.");
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_Card_Info();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Asks the user to confirm, then opens Card_WebView_Activity with the URL from
     * WebServices.ADD_CARD, built from member_id, first_name and mobile_no and passed in the
     * "web_url" extra.
     */
    private void Confirmation_of_Credit_Card_WebPage(Context context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setMessage(context.getResources().getString(R.string.webpage));
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String URL_ADD_CARD = WebServices.ADD_CARD(getActivity(), member_id, first_name, mobile_no);
                Intent webpage_intent = new Intent(getActivity(), Card_WebView_Activity.class);
                webpage_intent.putExtra("web_url", URL_ADD_CARD);
                startActivity(webpage_intent);
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }


    /**
     * Binds the cached cards at startup; with an empty cache the list gets no adapter until a
     * refresh succeeds.
     */
    private void get_data_from_sheard_pref() {

        if (card_info_list.get_Cards().size() > 0) {
            Card_Information_Adapter adapter = new Card_Information_Adapter(getActivity(), R.layout.adapter_card_info, card_info_list);
            _ListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }


}
