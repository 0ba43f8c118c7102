/*
 * Shows the signed-in user's wallet balance, lets them open their transaction history, and starts
 * wallet top-ups through two mobile-account dialogs or a card web page. On every resume,
 * get_Data_From_Sheard_Pref reads the stored User, fills the fields the other methods use
 * (credentials, user type, Daewoo_Encode_Number), writes a formatted balance, and then asks the
 * server for fresh points through login_User, which rewrites the label and passes the value to the
 * host activity through UpdatedPointsListener. Tapping the detail row fetches the history once per
 * resume (guarded by is_list_show) and fills the ListView. The top-up button opens an action sheet
 * whose choices build validating dialogs that either POST a top-up request and refresh the
 * balance, or open Card_WebView_Activity with a top-up URL. All network calls share one progress
 * dialog, pDialog, created in onCreateView before any request can run.
 */
package com.valreza.ticketing.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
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
import android.widget.Toast;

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
import com.android.volley.toolbox.StringRequest;
import com.valreza.ticketing.R;
import com.baoyz.actionsheet.ActionSheet;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.adapter.Wallet_List_Adapter;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.model.Wallet_Detail;
import com.valreza.ticketing.model.Wallet_Item;
import com.valreza.ticketing.ui.Card_WebView_Activity;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.StringUtils;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class Wallet_Info_Fragment extends Fragment {

    /**
     * Balance label, rewritten from stored points in get_Data_From_Sheard_Pref and from server
     * points in login_User; the text is a string resource prefix followed by the points.
     */
    @BindView(R.id.balance)
    TextView balance_Info;
    @BindView(com.app.daewoo.miles.R.id.top_up)
    Button _Top_Up;

    /**
     * History list; its adapter is replaced on each successful history response in
     * populate_Wallet_Detail.
     */
    @BindView(R.id.list_wallet_history)
    ListView listView;
    /**
     * Container for the history list, made visible only once a non-empty history has arrived.
     */
    @BindView(R.id.wallet_history)
    LinearLayout _Wallet_List_Ui;
    /**
     * Tappable row that triggers the history request while is_list_show is false.
     */
    @BindView(R.id.view_detail)
    LinearLayout _Wallet_View_Ui;


    /**
     * One non-cancelable progress dialog shared by the history and top-up requests; each request
     * shows it before queuing and its callbacks dismiss it. login_User does not use it.
     */
    SweetAlertDialog pDialog;
    /**
     * Copied from the stored User on resume; they stay "" until then, and a null value on the User
     * leaves the previous value in place.
     */
    String Daewoo_PD_Number = "", Password = "", USER_Type = "";

    /**
     * Views of the most recently built dialog; each dialog method reassigns them, so click
     * handlers always act on the dialog that set them last.
     */
    LinearLayout ll;
    TextView error_messsage;
    TextView message;
    TextView title_amount;
    EditText userInput_Amount;
    EditText userInput_Number;

    /**
     * Stored user read on resume; the request builders read its PD number and type directly, so
     * they need get_Data_From_Sheard_Pref to have run first.
     */
    User _User;
    /**
     * Id sent with the history request and the card top-up URL, taken from User.getPD_Number().
     */
    String Daewoo_Encode_Number = "";

    /**
     * Rebuilt on each successful history response, then handed to populate_Wallet_Detail.
     */
    Wallet_Detail wallet_detail;
    /**
     * Reused per row while parsing; each loop pass assigns a new item before filling it.
     */
    Wallet_Item wallet_item;

    /**
     * Reset to false on each resume and set true after any history response that parses, success
     * or not, so further taps send nothing until the next resume. A network error or a JSON
     * failure leaves it false, so the row can be tapped again.
     */
    Boolean is_list_show = false;

    GifDrawable gifFromResource;

    /**
     * The host activity, cast in onAttach; receives the cleaned points string after each
     * successful refresh.
     */
    public UpdatedPointsListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_wallet_info, null);
        ButterKnife.bind(this, view);
        // Builds pDialog here so it exists before any tap or resume can start a request.
        Progress_Dialog_init();
        // ActionSheet reads its styling attributes from the activity's theme, so the theme is
        // switched to the action-sheet style before the sheet in Top_Up_Amount can be built.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);

        _Wallet_View_Ui.setOnClickListener(v -> {
            if (!is_list_show) {
                Wallet_Detail(Daewoo_Encode_Number);
            }
        });

        return view;
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * UpdatedPointsListener, so every host must implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (UpdatedPointsListener) context;
    }

    /**
     * Wraps the list adapter in an alpha fade-in adapter. setAbsListView must run before
     * setAdapter so the animation adapter knows which list's scrolling to follow.
     */
    private void populate_Wallet_Detail(Wallet_Detail wallet_detail) {
        _Wallet_List_Ui.setVisibility(View.VISIBLE);
        Wallet_List_Adapter adapter = new Wallet_List_Adapter(getActivity(), wallet_detail.getWalletItemArrayList());
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
    }

    /**
     * Checks connectivity before showing the sheet. Index 0 opens the number-and-amount dialog and
     * index 1 the email dialog. Cancel, touching outside, and dismissal all do nothing.
     */
    @OnClick(com.app.daewoo.miles.R.id.top_up)
    public void Top_Up_Amount() {
        if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
            ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelButtonTitle("Cancel")
                    .setOtherButtonTitles("Jazz cash account", "Easy Paisa Mobile Account")
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    if (index == 0) {
                        Dialog_For_Add_Amount_And_JazzCash();
                    } else if (index == 1) {
                        TopUpThroughEasyPaisaTopUp();
                    }
                }
            }).show();
        } else {
            Utils.TOAST_ERROR(getActivity(), "" + getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Progress dialog with a fixed bar color and title. It is non-cancelable, so only a callback's
     * dismiss() closes it.
     */
    private void Progress_Dialog_init() {
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#3949AB"));
        pDialog.setTitleText("Please Wait ...");
        pDialog.setCancelable(false);
    }

    /**
     * Loads the stored user, writes the balance label, records the id used by history and top-up,
     * then refreshes points from the server. The whole body sits in one try: any exception, such
     * as a null points value or points that fail integer parsing, is logged and skips every
     * remaining step, including the server refresh.
     */
    private void get_Data_From_Sheard_Pref() {

        // Re-arms the history tap on each resume so the list can be fetched again.
        is_list_show = false;
        _User = Utils.GET_USER_FROM_SHARED_PREFS(getActivity());

        if (_User != null) {

            try {

                if (_User.getPDNUMBER_FOR_LOGIN() != null) {
                    Daewoo_PD_Number = _User.getPDNUMBER_FOR_LOGIN();
                }

                if (_User.getPassword() != null) {
                    Password = _User.getPassword();
                }

                if (_User.getUSER_TYPE() != null) {
                    USER_Type = _User.getUSER_TYPE();
                }


                // An empty points string shows a zero balance without parsing. For type "M" there
                // is no space before the 0 and no currency suffix; other types get " PKR".
                if (_User.get_points().equals("")) {
                    if (USER_Type.equals("M")) {
                        _Top_Up.setVisibility(View.VISIBLE);
                        balance_Info.setText(getResources().getString(R.string.balance_wallet_m) + "0");
                    } else {
                        balance_Info.setText(getResources().getString(R.string.balance_wallet_s) + "0 PKR");
                    }
                } else {
                    String po = _User.get_points();
                    // Any decimal part is cut off, then colon, caret, plus and comma characters
                    // are dropped before parsing: "1,250.00" becomes "1250" and "-1,250" becomes "-1250".
                    String rem = po.replaceAll("\\..*", "").replaceAll("[+.^:,]", "");

                    // Get Point
                    String point = getpoints(rem);

                    // Type "M" gets the top-up button and a label without currency. Other types
                    // keep the button as laid out and show " PKR" after the formatted points, for
                    // example "1,250 PKR".
                    if (USER_Type.equals("M")) {
                        _Top_Up.setVisibility(View.VISIBLE);
                        balance_Info.setText(getResources().getString(R.string.balance_wallet_m) + " " + point);
                    } else {
                        balance_Info.setText(getResources().getString(R.string.balance_wallet_s) + point + " PKR");
                    }
                }

                // Set after the balance, so if parsing threw above, this keeps its previous value
                // ("" on first run).
                if (_User.getPD_Number() != null) {
                    Daewoo_Encode_Number = _User.getPD_Number();
                }

                // The server refresh only runs with a connection; without one, the stored balance
                // above stays on screen.
                if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
                    login_User(Daewoo_PD_Number, _User.get_Cell_Number());
                } else {
                    Utils.TOAST_NO_INTERNET_CONNECTION(getActivity(), "" + getResources().getString(R.string.no_internet_connection));
                }


            } catch (Exception e) {
                Log.e("Wallet", e.toString());
            }
        }
    }

    /**
     * Parses the digits and re-formats them with thousands grouping: "1250" gives "1,250" and
     * "1250000" gives "1,250,000". The separator comes from the device's default locale. An empty
     * string, non-digits, or a value beyond int range makes parseInt throw NumberFormatException,
     * which this method leaves to its caller.
     */
    private String getpoints(String rem) {
        String pt = "";
        // Get Point
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        int myIntPoint = Integer.parseInt(rem);
        pt = formatter.format(myIntPoint);

        return pt;
    }


    // Enter Amount ( Daewoo Miles ) - Dialog

    private void Dialog_For_Add_Amount() {

        // Builds the card top-up amount dialog from custom_dialog. With the four-digit filter and
        // the 500 minimum below, the amounts that pass are 500 to 9999.
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View textEntryView = factory.inflate(R.layout.custom_dialog, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setView(textEntryView);

        // The font is loaded from assets on every call; a missing asset makes createFromAsset
        // throw.
        Typeface fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Ubuntu-B.ttf");

        userInput_Amount = textEntryView.findViewById(R.id.et_input);
        message = textEntryView.findViewById(R.id.title_mobicash);
        error_messsage = textEntryView.findViewById(R.id.error_mobicash);

        // Error row holding the alert icon and message; hidden until validation fails.
        ll = (LinearLayout) textEntryView.findViewById(R.id.ll_img);
        try {
            // A failed GIF load is only printed; the dialog still opens.
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }

        message.setTypeface(fontbold);
        error_messsage.setTypeface(fontbold);
        ll.setVisibility(View.GONE);


        userInput_Amount.setHint("" + getResources().getString(R.string.enter_top_up));
        // Number input with the four-character filter below, so the parseInt in the OK handler
        // stays far inside int range (at most 9999).
        userInput_Amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Set Filter length like ( 0000 )
        userInput_Amount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        message.setText("" + getResources().getString(R.string.msg_top_up));

        // The OK handler makes the field non-focusable. Tapping the field re-enables focus and
        // hides the last error, so the user can edit again.
        userInput_Amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
                userInput_Amount.setFocusableInTouchMode(true);
            }
        });

        // The positive button's click is handled after the dialog is shown
        alert.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

        final AlertDialog alertDialog = alert.create();

        // show() must come first; before it, the dialog has not built its buttons and getButton
        // would return null.
        alertDialog.show();

        Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // minimum_amount holds the entered value and actual_amount the floor. Empty input
                // counts as 0, "450" fails, and "500" passes.
                int minimum_amount = 0;
                int actual_amount = 500;

                if (userInput_Amount.getText().toString().equals("")) {
                    minimum_amount = 0;
                } else {
                    minimum_amount = Integer.parseInt(userInput_Amount.getText().toString());
                }

                // Blocks focus so the keyboard does not reopen while the error shows; the field's
                // tap listener restores it.
                userInput_Amount.setFocusable(false);

                if (minimum_amount < actual_amount) {
                    error_messsage.setText("" + getResources().getString(R.string.enter_top_up_valid));
                    ll.setVisibility(View.VISIBLE);

                } else {

                    // Hide Keyboard

                    try {
                        // Hides the keyboard through the error row's window token; any failure is
                        // ignored because closing the dialog does not depend on it.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ll.getWindowToken(), 0);

                    } catch (Exception e) {

                    }

                    if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
                        // Once the amount is valid, the dialog closes whether or not the page
                        // opens; without a connection only a toast is shown.
                        Confirmation_of_Credit_Card_WebPage(minimum_amount);
                    } else {
                        Utils.TOAST_NO_INTERNET_CONNECTION(getActivity(), "" + getResources().getString(R.string.no_internet_connection));
                    }

                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Runs on every resume, including the return from Card_WebView_Activity, so the balance is
     * reloaded after a web top-up and the history tap is re-armed.
     */
    @Override
    public void onResume() {
        super.onResume();
        get_Data_From_Sheard_Pref();
    }


    // Confirmation of Card Web Page Listener


    private void Confirmation_of_Credit_Card_WebPage(int minimum_amount) {

        // The URL comes from WebServices.TOP_UP_CARD with the stored id, a fixed platform value,
        // the user type, and the amount. It is handed to the web activity as the "web_url" extra.
        String Url = WebServices.TOP_UP_CARD(getActivity(), Daewoo_Encode_Number, "Android", USER_Type, minimum_amount);

        Intent i = new Intent(getActivity(), Card_WebView_Activity.class);
        i.putExtra("web_url", Url);
        startActivity(i);

    }

    /**
     * Builds the dialog with a mobile number field and an amount field. Checks run in order
     * (amount of at least 100, number not empty, number at least 11 characters) and only the first
     * failure is shown; passing input goes to call_webservice_for_jazz_cash_top_up.
     */
    private void Dialog_For_Add_Amount_And_JazzCash() {

        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View textEntryView = factory.inflate(R.layout.custom_dialog_jazzcash, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setView(textEntryView);

        Typeface fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Ubuntu-B.ttf");

        // Reassigns the shared dialog fields, so any older dialog's handlers now point at these
        // views.
        userInput_Number = textEntryView.findViewById(R.id.et_input_number);
        userInput_Amount = textEntryView.findViewById(R.id.et_input_amount);
        message = textEntryView.findViewById(R.id.title_mobicash);
        title_amount = textEntryView.findViewById(R.id.title_amount);
        error_messsage = textEntryView.findViewById(R.id.error_mobicash);


        ll = (LinearLayout) textEntryView.findViewById(R.id.ll_img);
        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }

        message.setTypeface(fontbold);
        error_messsage.setTypeface(fontbold);
        title_amount.setTypeface(fontbold);
        ll.setVisibility(View.GONE);


        // Only the amount field has the tap listener; tapping the number field does not hide an
        // earlier error.
        userInput_Amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
                userInput_Amount.setFocusableInTouchMode(true);
            }
        });

        // The positive button's click is handled after the dialog is shown
        alert.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

        final AlertDialog alertDialog = alert.create();

        alertDialog.show();

        Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is read exactly as typed, without trimming.
                String Daewoo_Number = userInput_Number.getText().toString();

                int minimum_amount = 0;
                // Floor for this path: "99" fails and "100" passes, provided the number is also
                // valid.
                int actual_amount = 100;

                if (userInput_Amount.getText().toString().equals("")) {
                    minimum_amount = 0;
                } else {
                    // This field has no length filter, so a long entry can exceed int range; such
                    // an entry counts as 0 and fails the check.
                    try {
                        minimum_amount = Integer.parseInt(userInput_Amount.getText().toString());
                    } catch (NumberFormatException e) {
                        minimum_amount = 0;
                    }
                }

                userInput_Amount.setFocusable(false);

                if (minimum_amount < actual_amount) {
                    error_messsage.setText("" + getResources().getString(R.string.enter_top_up_valid));
                    ll.setVisibility(View.VISIBLE);

                }
                else if (Daewoo_Number.equals("")) {

                    error_messsage.setText("" + getResources().getString(R.string.enter_phone));
                    ll.setVisibility(View.VISIBLE);

                } else if (Daewoo_Number.length() < 11) {

                    // Numbers longer than 11 characters pass here; the other mobile dialog demands
                    // exactly 11.
                    error_messsage.setText("" + getResources().getString(R.string.valid_phone));
                    ll.setVisibility(View.VISIBLE);

                } else {

                    // Hide Keyboard

                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ll.getWindowToken(), 0);

                    } catch (Exception e) {

                    }

                    if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
                        // The dialog closes after this call even when there is no connection.
                        call_webservice_for_jazz_cash_top_up(Daewoo_Number, minimum_amount);
                    } else {
                        Utils.TOAST_NO_INTERNET_CONNECTION(getActivity(), "" + getResources().getString(R.string.no_internet_connection));
                    }

                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * POSTs the top-up with every value in the query string and no form body, since getParams is
     * not overridden. Only the mobile number is URL-encoded; the email parameter is sent empty. A
     * success refreshes the balance through login_User.
     */
    private void call_webservice_for_jazz_cash_top_up(String set_number, int minimum_amount) {
        pDialog.show();

        String URL = "";
        URL = Config.Base_Url_Phone_API_2 + "api/topup/topupJazz?userID=" + _User.getPD_Number() + "&userType=" + _User.getUSER_TYPE() + "&accountMobileNo=" + Uri.encode(set_number) + "&emailId=&topupAmount=" + minimum_amount + "";


        StringRequest req = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response_One) {


                        try {

                            String response_Two = response_One;
                            JSONObject obj = new JSONObject(response_Two);
                            // Success is read as a string and tested with contains("true"), so
                            // both a JSON boolean true and the string "true" count as success.
                            String str_success = obj.getString("Success");
                            String str_response = obj.getString("Response");

                            // Success refreshes the balance, closes the progress dialog, and shows
                            // the server's Response text as a toast. Any other value shows that
                            // text in an OK dialog.
                            if (str_success.contains("true")) {

                                if (true) {
                                    login_User(Daewoo_PD_Number, Password);
                                    pDialog.dismiss();
                                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "" + str_response);
                                }

                            } else {
                                pDialog.dismiss();
                                Utils._Show_Ok_Dialog(getActivity(), "Error", "" + str_response);
                            }


                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks "Success" or "Response".
                            Toast.makeText(getContext(), "Unable to top up your account. Please try again.", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                pDialog.dismiss();
                // Only timeouts produce a message; any other network error just closes the
                // progress dialog.
                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "" + getResources().getString(R.string.no_response_from_server));
                }

            }
        }) {

        };

        // Timeout in milliseconds, no retries, backoff multiplier 1.0. The POST is not repeated, so
        // a slow server receives the top-up once.
        req.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                1.0f));
        // Queued on the app-wide Volley queue held by AppController; the callbacks run on the main
        // thread.
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Builds the dialog with phone, email and amount fields and posts valid input to
     * CallWebServiceForEasyPaisa. The dialog sits in a one-element array so the OK lambda, created
     * after this variable, can dismiss it.
     */
    private void TopUpThroughEasyPaisaTopUp() {
        final AlertDialog[] alertDialog = {null};

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.easy_paisa__topup_dialog, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Easy Paisa");
        alert.setIcon(R.drawable.ic_easy_paisa);
        alert.setView(dialogLayout);

        Typeface fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.otf");

        final EditText edtAccountNumber;
        final EditText edtEmail;
        final EditText edtAmount;

        edtAccountNumber = dialogLayout.findViewById(R.id.edtAccountNumber);
        edtEmail = dialogLayout.findViewById(com.app.daewoo.miles.R.id.edtEmail);
        edtAmount = dialogLayout.findViewById(R.id.edtAmount);
        TextView txtTitle = dialogLayout.findViewById(R.id.title_mobicash);
        final TextView errorMessage = dialogLayout.findViewById(R.id.errorMessage);
        final LinearLayout gifLayout = dialogLayout.findViewById(R.id.ll_img);

        // Prefills the email from the stored user when one is known; the user can still edit it.
        if (_User != null && !StringUtils.isEmpty(_User.get_User_Email())) {
            edtEmail.setText(_User.get_User_Email());
        }

        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }

        txtTitle.setTypeface(fontbold);
        errorMessage.setTypeface(fontbold);
        gifLayout.setVisibility(View.GONE);

        //Create alertDialog
        alert.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
        alertDialog[0] = alert.create();
        alertDialog[0].show();

        Button theButton = alertDialog[0].getButton(DialogInterface.BUTTON_POSITIVE);
        // Checks run in order: phone not empty, phone exactly 11 characters, email not empty,
        // email format, amount not empty, amount parsable, then amount of at least 100. Each
        // failure shows its message and returns, leaving the dialog open for correction.
        theButton.setOnClickListener(v -> {

            String phoneNumber = edtAccountNumber.getText().toString();
            String etEmail = edtEmail.getText().toString();
            String stAmount = edtAmount.getText().toString();

            if (StringUtils.isEmpty(phoneNumber)) {
                errorMessage.setText("" + getResources().getString(R.string.enter_phone));
                gifLayout.setVisibility(View.VISIBLE);
                return;
            } else if (phoneNumber.length() != 11) {
                errorMessage.setText(getResources().getString(R.string.valid_phone) + ". Phone number must be in a format 034XXXXXXXX.");
                gifLayout.setVisibility(View.VISIBLE);
                return;
            } else if (StringUtils.isEmpty(etEmail)) {
                errorMessage.setText("Enter email address.");
                gifLayout.setVisibility(View.VISIBLE);
                return;
            } else if (!Utils.IS_EMAIL_VALID(etEmail)) {
                errorMessage.setText("Enter valid email address.");
                gifLayout.setVisibility(View.VISIBLE);
                return;
            } else if (StringUtils.isEmpty(stAmount)) {
                errorMessage.setText("Enter amount..");
                gifLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                // Reparsing strips leading zeros, so "0150" is sent as "150". Input longer than
                // int range or with non-digits is reported as an invalid amount.
                try {
                    stAmount = "" + Integer.parseInt(stAmount);
                } catch (NumberFormatException e) {
                    errorMessage.setText("Enter a valid amount. Amount must be equal or greater then 100.");
                    gifLayout.setVisibility(View.VISIBLE);
                    return;
                }
                if (Integer.parseInt(stAmount) < 100) {
                    errorMessage.setText("Enter a valid amount. Amount must be equal or greater then 100.");
                    gifLayout.setVisibility(View.VISIBLE);
                } else {
                    // Call API
                    CallWebServiceForEasyPaisa(stAmount, phoneNumber, etEmail);
                    alertDialog[0].dismiss();
                }
            }
        });
    }

    /**
     * Reuses the phone dialog layout with the account-number label and field hidden. It needs an
     * email and an amount of at least 500, then opens the payment web page through
     * GotoEasyPaisaWebPage instead of posting a request.
     */
    private void TopUpThroughEasyPaisaCreditCard() {
        final AlertDialog[] alertDialog = {null};

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.easy_paisa__topup_dialog, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Easy Paisa");
        alert.setIcon(R.drawable.ic_easy_paisa);
        alert.setView(dialogLayout);

        Typeface fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.otf");

        final EditText edtAccountNumber;
        final EditText edtEmail;
        final EditText edtAmount;

        edtAccountNumber = dialogLayout.findViewById(R.id.edtAccountNumber);
        edtEmail = dialogLayout.findViewById(com.app.daewoo.miles.R.id.edtEmail);
        edtAmount = dialogLayout.findViewById(R.id.edtAmount);
        final TextView txtTitle = dialogLayout.findViewById(R.id.title_mobicash);
        final TextView txtAccountNumber = dialogLayout.findViewById(R.id.txtTitle);
        txtAccountNumber.setVisibility(View.GONE);
        edtAccountNumber.setVisibility(View.GONE);
        final TextView errorMessage = dialogLayout.findViewById(R.id.errorMessage);
        final LinearLayout gifLayout = dialogLayout.findViewById(R.id.ll_img);

        if (_User != null && !StringUtils.isEmpty(_User.get_User_Email())) {
            edtEmail.setText(_User.get_User_Email());
        }

        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }

        txtTitle.setTypeface(fontbold);
        errorMessage.setTypeface(fontbold);
        gifLayout.setVisibility(View.GONE);

        //Create alertDialog
        alert.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
        alertDialog[0] = alert.create();
        alertDialog[0].show();

        Button theButton = alertDialog[0].getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(v -> {

            String etEmail = edtEmail.getText().toString();
            String stAmount = edtAmount.getText().toString();

            if (StringUtils.isEmpty(etEmail)) {
                errorMessage.setText("Enter email address.");
                gifLayout.setVisibility(View.VISIBLE);
                return;
            } else if (!Utils.IS_EMAIL_VALID(etEmail)) {
                errorMessage.setText("Enter valid email address.");
                gifLayout.setVisibility(View.VISIBLE);
                return;
            } else if (StringUtils.isEmpty(stAmount)) {
                errorMessage.setText("Enter amount..");
                gifLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                // Leading zeros are dropped here too: "0600" becomes "600" and passes, while
                // "0450" becomes "450" and fails the 500 check.
                stAmount = "" + Integer.parseInt(stAmount);
                if (Integer.parseInt(stAmount) < 500) {
                    errorMessage.setText("Enter a valid amount. Amount must be equal or greater then 500.");
                    gifLayout.setVisibility(View.VISIBLE);
                } else {
                    // Call API
                    GotoEasyPaisaWebPage(stAmount, "00", etEmail);
                    alertDialog[0].dismiss();
                }
            }

        });
    }

    /**
     * POSTs the top-up with every query value URL-encoded except the user id and type. A success
     * shows the server's message and refreshes the balance.
     */
    void CallWebServiceForEasyPaisa(final String amount, final String accountNumber, final String email) {
        pDialog.show();
        String URL = "";
        URL = Config.Base_Url_Phone_API_2 + "api/topup/topupEpayMA?userID=" + _User.getPD_Number() + "&userType=" + _User.getUSER_TYPE()
                + "&accountMobileNo=" + Uri.encode(accountNumber) + "&emailId=" + Uri.encode(email) + "&topupAmount=" + Uri.encode(amount) + "";
        StringRequest req = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response_One) {
                        try {
                            JSONObject obj = new JSONObject(response_One);
                            // getBoolean accepts a JSON boolean or the strings "true" and "false"
                            // in any case; anything else throws and goes to the JSONException
                            // branch.
                            boolean isSuccess = obj.getBoolean("Success");
                            String response = obj.getString("Response");

                            // Closed only if still showing, before either result dialog appears on
                            // top.
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            if (isSuccess) {
                                Utils._Show_Ok_Dialog(getActivity(), "Success", response);
                                // The arguments are empty because login_User builds its URL from
                                // _User alone.
                                login_User("", "");
                            } else {
                                // An empty server message is replaced with a generic one, so the
                                // error dialog never shows blank text.
                                if (StringUtils.isEmpty(response)) {
                                    response = "Unable to top up your account. Please try again.";
                                }
                                Utils._Show_Ok_Dialog(getActivity(), "Error", response);
                            }

                        } catch (JSONException e) {
                            Toast.makeText(getContext(), "Unable to top up your account. Please try again.", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "" + getResources().getString(R.string.no_response_from_server));
                }
            }
        }) {
        };
        req.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                1.0f));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Fetches the transaction history and fills the list. The parameter shadows the field of the
     * same name; the caller passes Daewoo_Encode_Number. The request POSTs to WebServices.BASE_URL
     * with form fields from getParams below.
     */
    private void Wallet_Detail(final String Daewoo_PD_Number) {

        pDialog.show();
        String URL = "";
        URL = WebServices.BASE_URL(getActivity());

        StringRequest req = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response_One) {


                        try {

                            String response_Two = response_One;
                            JSONObject obj = new JSONObject(response_Two);

                            String response_Success = obj.getString("Success");
                            // Response is read as an array before Success is checked, so the
                            // failure branch also expects an array, which it shows as JSON text.
                            JSONArray jsonArray = obj.getJSONArray("Response");

                            if (response_Success.contains("true")) {

                                pDialog.dismiss();

                                wallet_detail = new Wallet_Detail();
                                // These values are kept across rows. Each setter runs only when
                                // its key is present, except STATS, which falls back to "".
                                String TR_DT = "", TR_AMOUNT = "", TR_STATUS = "";

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject json_obj = jsonArray.getJSONObject(i);
                                    wallet_item = new Wallet_Item();

                                    if (!json_obj.isNull("TRXDT")) {
                                        TR_DT = json_obj.getString("TRXDT");
                                        wallet_item.setT_Date(TR_DT);
                                    }

                                    if (!json_obj.isNull("AMT")) {
                                        TR_AMOUNT = json_obj.getString("AMT");
                                        String po = TR_AMOUNT;

                                        // Get Point
                                        TR_AMOUNT= "" + getpoints(po.replaceAll("\\..*", ""));
                                        // Amounts lose their decimal part and gain grouping:
                                        // "1500.00" becomes "1500", then "1,500".
                                        wallet_item.setT_Amount(TR_AMOUNT);
                                    }

                                    if (!json_obj.isNull("STATS")) {
                                        TR_STATUS = json_obj.getString("STATS");
                                        wallet_item.setT_Status(TR_STATUS);
                                    } else {
                                        TR_STATUS = "";
                                        wallet_item.setT_Status(TR_STATUS);
                                    }

                                    wallet_detail.getWalletItemArrayList().add(wallet_item);

                                }

                                // is_list_show becomes true on every parsed response, so a
                                // repeated tap is ignored even when the history came back empty.
                                if (wallet_detail.getWalletItemArrayList().size() > 0) {

                                    is_list_show = true;
                                    populate_Wallet_Detail(wallet_detail);

                                } else {

                                    is_list_show = true;
                                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "You have no previous wallet detail.");
                                }

                            } else {
                                is_list_show = true;
                                pDialog.dismiss();
                                // The failure message is the Response array's JSON text.
                                Utils.TOAST_ERROR_RESPONSE(getActivity(), "" + jsonArray);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.dismiss();
                // As in the other requests, only a timeout produces a message.
                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "" + getResources().getString(R.string.no_response_from_server));
                }

            }
        }) {
            // Supplies the form body of the POST: the "WalletTransactions" action and the user id.
            @Override
            protected Map<String, String> getParams() {

                return WebServices.ATTRIBUTE_WALLET_DETAIL("WalletTransactions", Daewoo_PD_Number);
            }
        };
        // A 20-second timeout with one retry, so a slow server can receive this request twice.
        req.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Opens the payment page in Card_WebView_Activity through the "web_url" extra, like the card
     * top-up. The balance is refreshed by onResume once the user comes back.
     */
    private void GotoEasyPaisaWebPage(String amount, String accountNumber, String email) {
        String webURL = Config.Base_Url_Phone_API_2 + "api/topup/topupEpayCC?userID=" + _User.getPD_Number() + "&userType=" + _User.getUSER_TYPE() +
                "&accountMobileNo=" + Uri.encode(accountNumber) + "&emailId=" + Uri.encode(email) + "&topupAmount=" + Uri.encode(amount);
        Intent i = new Intent(getActivity(), Card_WebView_Activity.class);
        i.putExtra("web_url", webURL);
        startActivity(i);
    }

    /**
     * Fetches current points with a GET built from _User's id and type; the two arguments do not
     * enter the URL. No progress dialog is shown, so this refresh runs quietly behind the stored
     * balance.
     */
    private void login_User(final String PD_Number, final String password) {

        String URL = "";
        URL = Config.Base_Url_Phone_API_2 + "api/users/getPoints?pdmNo=" + _User.getPD_Number() + "&userType=" + _User.getUSER_TYPE();

        StringRequest req = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response_One) {
                        // A null body is ignored and the label keeps its current text.
                        if (response_One == null) {
                            return;
                        }

                        try {

                            String response_Two = response_One;
                            JSONObject obj = new JSONObject(response_Two);

                            // getBoolean returns a primitive, boxed here and unboxed again by the
                            // comparison below.
                            final Boolean String_Success = obj.getBoolean("Success");

                            if (String_Success == true) {

                                String Str_points = obj.getString("Points");
                                // Drops any decimal part and strips grouping characters without
                                // re-grouping: "1,250.75" becomes "1250". So after a refresh the
                                // label shows plain digits, not the grouped form used on resume.
                                String point = Str_points.replaceAll("\\..*", "").replaceAll("[+.^:,]", "");

                                try {

                                    // For types other than "M" a space precedes the points and "
                                    // PKR" follows, for example " 1250 PKR" after the prefix.
                                    if (USER_Type.equals("M")) {
                                        balance_Info.setText(getActivity().getResources().getString(R.string.balance_wallet_m) + " " + point);
                                    } else {
                                        balance_Info.setText(getActivity().getResources().getString(R.string.balance_wallet_s) + " " + point + " PKR");
                                    }

                                    // The host gets the same cleaned string shown in the label.
                                    // The surrounding catch swallows any failure, such as the
                                    // fragment having lost its activity before the response
                                    // arrived.
                                    listener.onGetPoints(point);
                                } catch (Exception e) {
                                }

                            } else {

                                // Success false from the server is reported as no response.
                                if (true) {
                                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "No response from server.");
                                }


                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // Only timeouts are reported; any exception raised while showing the toast is
                    // swallowed.
                    if (error.toString().contains("TimeoutError")) {
                        Utils.TOAST_ERROR_RESPONSE(getActivity(), "No response from server.");
                    }
                } catch (Exception e) {

                }

            }
        }) {

        };
        // A 25-second timeout with one retry for this read-only query.
        req.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Must be implemented by the activity hosting this fragment (see onAttach). It receives the
     * points as a plain digit string, without grouping or decimals.
     */
    public interface UpdatedPointsListener {
        void onGetPoints(String points);
    }

}
