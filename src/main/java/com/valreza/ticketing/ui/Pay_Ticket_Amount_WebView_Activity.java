/*
 * Shows a payment page in a WebView and, in buy mode, cancels the booking when the purchase timer
 * runs out. onCreate reads the URL and the guest or member details from the launching intent. It
 * then sets up the WebView with a chrome client that reports load progress and a page client that
 * shows and hides the progress bar. A local broadcast receiver, registered in onResume only in buy
 * mode, either prints the elapsed time or sends a cancel request built from the stored user and
 * Config.Book_Code. Status and cancel requests go through the shared Volley queue and show the
 * shared progress dialog while pending. When the server answers as expected, they return to
 * NewHomeScreen with the task cleared.
 */
package com.valreza.ticketing.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.model.Ticket_Member_Seat_Information;
import com.valreza.ticketing.model.Ticket_Qr_Information;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pay_Ticket_Amount_WebView_Activity extends AppCompatActivity {
    @BindView(R.id.help_fragment_Web_View)
    WebView _Web_View_Activity_WebView;
    @BindView(R.id.progressBar_WebView)
    ProgressBar web_Progress;
    @BindView(R.id.web_View_Relative_layout)
    RelativeLayout _Web_View_Relative_Layout;
    String Date_From_Server = "";
    String Time_From_Server = "";
    String Time_One = "";
    String Time_two = "";
    String Final_Time = "";
    //----------------------------------Web View Initalization------------------------
    private String web_Url;
    /**
     * Last progress value from the chrome client, kept so that onPageStarted can start the bar at
     * that value instead of zero.
     */
    private int start_Progress;
    private MyJavaScriptInterface htmlViewer;

    /**
     * Holds the raw "guest" extra; only the value "member" causes member_id and member_name to be
     * read.
     */
    private String guest_or_member;
    private String member_name;
    private String member_id;

    //------------------------------instance of sweet dailog----------
    SweetAlertDialog pDialog;

    @BindView(com.app.daewoo.miles.R.id.btnBack)
    ImageView btnBack;
    @BindView(com.app.daewoo.miles.R.id.txtTime)
    TextView txtTime;
    JsonObjectRequest _recipt_Webservice = null;
    Ticket_Member_Seat_Information ticket_member_seat_information;
    Ticket_Qr_Information ticket_qr_information;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must run before any use of the annotated views below, or those fields are still
        // null.
        ButterKnife.bind(this);
        _Web_View_Activity_WebView.getSettings().setJavaScriptEnabled(true);
        _Web_View_Activity_WebView.getSettings().setSupportZoom(false);
        htmlViewer = new MyJavaScriptInterface(this);
        // One shared progress dialog for every network call in this screen; it is non-cancelable,
        // so only the response or error callbacks dismiss it.
        pDialog = new SweetAlertDialog(Pay_Ticket_Amount_WebView_Activity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(Pay_Ticket_Amount_WebView_Activity.this, R.color.colorPrimary));
        pDialog.setTitleText("Please Wait ...");
        pDialog.setCancelable(false);

        // The URL must be read before create_Web_View, which loads web_Url as its last step.
        get_Web_Url();
        create_Web_View();
    }

    private void get_Web_Url() {
        Intent _intent = getIntent();
        web_Url = _intent.getStringExtra("web_url");
        guest_or_member = _intent.getStringExtra("guest");
        // The launching intent must carry a "guest" extra; a null value would throw here, before
        // the WebView is created.
        if (guest_or_member.equals("member")) {
            member_id = _intent.getStringExtra("member_id");
            member_name = _intent.getStringExtra("member_name");
        }
    }

    @OnClick(com.app.daewoo.miles.R.id.btnBack)
    public void onBackClick(View view) {
        onBackPressed();

    }

    private void create_Web_View() {
        // The chrome client feeds progress into setValue, and the page client below toggles the
        // bar at page start and finish, so both are needed for the bar to track a load.
        _Web_View_Activity_WebView.setWebChromeClient(new MyWebViewClient());
        ChildBrowserClient childBrowserClient = new ChildBrowserClient();
        _Web_View_Activity_WebView.setWebViewClient(childBrowserClient);
        WebSettings _child_setting = _Web_View_Activity_WebView.getSettings();
        _child_setting.setAllowContentAccess(true);
        _child_setting.setJavaScriptCanOpenWindowsAutomatically(true);
        _child_setting.setBuiltInZoomControls(true);
        _child_setting.setDomStorageEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are turned on for this WebView only, so that pages loaded from other
        // hosts during payment can keep their cookies.
        cookieManager.setAcceptThirdPartyCookies(_Web_View_Activity_WebView, true);
        // Loading comes last so that the clients and settings above already apply to the first
        // page.
        _Web_View_Activity_WebView.loadUrl(web_Url);
    }

    @Override
    protected void onResume() {
        // Only in buy mode does this screen listen for timer broadcasts; in any other mode the
        // time label is hidden and no receiver is registered.
        if (Config.IS_TO_BUY.equalsIgnoreCase("buy")) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                    new IntentFilter("com.app.daewoo.miles.schedule.timer"));
        } else {
            txtTime.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Runs in every mode, including the one where onResume never registered the receiver;
        // LocalBroadcastManager simply ignores a receiver it does not know.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Listens for "com.app.daewoo.miles.schedule.timer" broadcasts, which either report elapsed
     * time or signal that the time is up.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("timefinished", false)) {
                // booking time ran out: cancel the booking
                User obj_user = Utils.GET_USER_FROM_SHARED_PREFS(Pay_Ticket_Amount_WebView_Activity.this);
                if (obj_user != null) {
                    // Cancels only when a user is stored; with no stored user the expiry broadcast
                    // does nothing.
                    For_Delete_Booking(obj_user.getDaewoo_no(), Config.Book_Code, "86", true);
                }
            } else {
                // A missing "spenttime" extra gives -1, which the conversions below truncate to 0,
                // so the label reads "0 min, 0 sec".
                long millis = intent.getLongExtra("spenttime", -1);

                // Whole minutes, then the leftover seconds; for example, 125000 ms gives 2 minutes
                // and 125 - 120 = 5 seconds, so the label reads "2 min, 5 sec".
                txtTime.setText("" + String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
            }
        }
    };

    /**
     * Stores the value as well as showing it, because onPageStarted reads start_Progress when a
     * new page begins.
     */
    private void setValue(int progress) {
        this.start_Progress = progress;
        web_Progress.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class MyWebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Called repeatedly during a load with values from 0 to 100.
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    // -----------------Check Status of booking ------------//

    private void Call_WebService_To_Check_Cancellation() {
        User user = Utils.GET_USER_FROM_SHARED_PREFS(Pay_Ticket_Amount_WebView_Activity.this);
        // Asks the server about the booking in Config.BOOKING_NUMBER for the stored user's mobile
        // number; a stored user must exist, because its number is read without a null check.
        String str_call_webservice = Config.Base_Url_Phone_API_2 + "api/ticket/getBooking?bookCode=" + Config.BOOKING_NUMBER +
                "&bookMobileNo=" + user.get_Cell_Number();
        pDialog.show();

        StringRequest myReq = new StringRequest(Request.Method.GET, str_call_webservice,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            pDialog.dismiss();
                            // The comparison ignores case, so "N" or "n" leads to the confirm
                            // dialog; any other body sends the user straight home.
                            if (response.equalsIgnoreCase("N")) {
                                Call_Dialog_For_back("Are you sure you want to go back ? Your booking will be no longer available.");
                            } else {
                                Intent _intent = new Intent(Pay_Ticket_Amount_WebView_Activity.this, NewHomeScreen.class);
                                // NEW_TASK with CLEAR_TASK starts the home screen in a fresh task,
                                // so this screen cannot be reached again with Back.
                                _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(_intent);
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                finish();
                            }
                        } catch (Exception e) {
                            Log.e("Exception", "" + e.toString());

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();

                Log.e("Exception", "" + error.toString());
            }
        }) {
        };
        // Timeout of 25000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Asks before cancelling; OK sends the cancel request and Cancel only closes the dialog.
     */
    private void Call_Dialog_For_back(String message) {
        MaterialDialog _Cancel_Dialog = new MaterialDialog(Pay_Ticket_Amount_WebView_Activity.this);
        _Cancel_Dialog.setTitle(getResources().getString(R.string.Conirmation_booking_title));
        _Cancel_Dialog.setMessage(message);
        _Cancel_Dialog.setPositiveButton(getResources().getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        User _obj_user = Utils.GET_USER_FROM_SHARED_PREFS(Pay_Ticket_Amount_WebView_Activity.this);
                        // Reads the stored user again at click time; a user must exist, because
                        // its fields are read without a null check.
                        For_Delete_Booking(_obj_user.getDaewoo_no(), Config.Book_Code, "86", true);
                        _Cancel_Dialog.dismiss();
                    }
                });
        _Cancel_Dialog.setNegativeButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _Cancel_Dialog.dismiss();
            }
        });
        _Cancel_Dialog.show();
    }

    // For delete Booking //
    private void For_Delete_Booking(String daewoo_no, String m_str_booking_number, String s, boolean b) {
        // Calls the helper in WebServices first, then sends this screen's own cancel request
        // below; the flag b is not read in this method.
        WebServices.DELETE_URL(Pay_Ticket_Amount_WebView_Activity.this, daewoo_no, m_str_booking_number, s);
        // Both values go in the query string and the request body is null, so the server gets the
        // booking only through the URL.
        String set_url = Config.Base_Url_Phone_API_2 + "api/booking/stdCancelBooking01?pdmNO=" + daewoo_no + "&bookCode=" + m_str_booking_number;
        pDialog.show();
        JsonObjectRequest _json_request = new JsonObjectRequest(Request.Method.POST, set_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "Success" key throws JSONException; the catch then closes the
                    // dialog and the user stays on this screen.
                    Boolean success = response.getBoolean("Success");
                    if (success) {
                        pDialog.dismiss();
                        Utils.TOAST_ERROR_RESPONSE(Pay_Ticket_Amount_WebView_Activity.this, "" + getResources().getString(R.string.delete_succes));
                    } else {
                        pDialog.dismiss();
                    }
                    //----------Call for Redirecting to Screen---------------------------
                    Intent _intent = new Intent(Pay_Ticket_Amount_WebView_Activity.this, NewHomeScreen.class);
                    // A success or failure reply from the server both lead home; only success also
                    // shows the deleted message.
                    _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(_intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    finish();
                    // Set after finish(), so the flag is already in place for any screen that
                    // reads it next.
                    Utils._IS_SEAT_BOOK = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Log.e("", "exception in Login User Login_Activity: ");
                // Every error shows the slow-connection toast, and a timeout also shows the
                // no-response toast just before it.
                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(Pay_Ticket_Amount_WebView_Activity.this, "" + getResources().getString(R.string.no_response_from_server));
                }
                Utils.TOAST_ERROR_RESPONSE(Pay_Ticket_Amount_WebView_Activity.this, "" + getResources().getString(R.string.slow_internet));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        _json_request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(_json_request);
    }

    /**
     * Confirms leaving; OK marks Utils._IS_PAY_CLICK and opens the home screen in a cleared task.
     */
    private void SHOW_CONFIRMATION_DIALOG() {
        MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(getResources().getString(R.string.confirmation));
        mMaterialDialog.setMessage("Are you sure you want to go back ?");
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before navigating, so it is in place when later screens
                        // run.
                        Utils._IS_PAY_CLICK = true;
                        mMaterialDialog.dismiss();
                        Intent intent = new Intent(Pay_Ticket_Amount_WebView_Activity.this, NewHomeScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    }
                });

        mMaterialDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pDialog != null || pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }


    // Logs the user in from a page's JSON payload; it is not added to the web view, so no page script can call it
    class MyJavaScriptInterface {
        private final Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            // Handles the page only when it is a JSON body in the browser's plain-text wrapper
            // that starts with a Success key and also mentions the mobile and CNIC fields.
            if (html.contains("<html><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">{\"Success\"") && html.contains("CMobile") && html.contains("CCNIC") && html.contains("CMobile")) {
                // Removes the opening and closing wrapper tags so that only the JSON text is left
                // for parsing.
                String finalResult = html.replace("<html><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">", "");
                String finalResult2 = finalResult.replace("</pre></body></html>", "");
                try {
                    JSONObject json = new JSONObject(finalResult2);
                    Boolean _success = json.getBoolean("Success");
                    if (_success) {
                        JSONArray resultArray = json.getJSONArray("Response");
                        // Only the first entry of the Response array is used; an empty array
                        // throws and the catch below drops it silently.
                        JSONObject _jason_object = resultArray.getJSONObject(0);
                        User _obj_user = new User();
                        _obj_user.set_User_Id(_jason_object.getInt("CustomerID"));
                        _obj_user.set_User_Name(_jason_object.getString("CName"));
                        _obj_user.set_Gender(_jason_object.getString("Gender"));
                        _obj_user.set_Dob(_jason_object.getString("DoB"));
                        // Dashes are removed before saving; for example, "12-34" is stored as
                        // "1234".
                        String Cnic = _jason_object.getString("CCNIC").replace("-", "");
                        _obj_user.set_Cnic(Cnic);
                        _obj_user.set_User_Password(_jason_object.getString("CPass"));
                        _obj_user.set_Cell_Number(_jason_object.getString("CMobile"));
                        _obj_user.set_User_Email(_jason_object.getString("CEmail"));
                        //------------Save Sherd Prefrenes of User--------------
                        _obj_user.set_Login();
                        _obj_user.set_Success();
                        // The user is marked as logged in and saved before the next screen opens,
                        // so that screen can read it from shared preferences.
                        Utils.SAVE_USER_TO_SHAREDPREFS(Pay_Ticket_Amount_WebView_Activity.this, _obj_user);
                        Intent _intent = new Intent(Pay_Ticket_Amount_WebView_Activity.this, SelectDepartureArrivalActivity.class);
                        // The next screen gets extras value 0, guest 1 and bookseat "book", and
                        // this screen finishes.
                        _intent.putExtra("value", 0);
                        _intent.putExtra("guest", 1);
                        _intent.putExtra("bookseat", "book");
                        startActivity(_intent);
                        finish();
                    }

                } catch (Exception e) {

                }
            }
        }
    }

    private class ChildBrowserClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar hides once a page finishes and is set to 100, so a later onPageStarted shows
            // it again.
            web_Progress.setVisibility(View.GONE);
            web_Progress.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            // The bar starts at the last value from the chrome client, which may still be the
            // previous page's final progress.
            web_Progress.setVisibility(View.VISIBLE);
            web_Progress.setProgress(start_Progress);
            super.onPageStarted(view, url, favicon);

        }
    }
}
