/*
 * Hosts a JavaScript-enabled WebView that loads the URL from the starting intent. After every page
 * finishes, it reads the page markup back through evaluateJavascript into
 * MyJavaScriptInterface.showHTML; if that markup is a plain-text JSON success reply, a User is
 * built, saved, and SelectDepartureArrivalActivity opens. The next button instead posts the cell,
 * pass and cnic extras to the member-card login service with Volley, turns the reply into a User
 * and a Card_info_list, saves both through Utils and opens MainDashboardActivity. A non-cancelable
 * progress dialog covers that request, and both the back image and the system back key go through
 * a confirmation dialog that restarts at UserLoginActivity.
 */
package com.valreza.ticketing.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.model.Card_Info;
import com.valreza.ticketing.model.Card_info_list;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;

import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Daewoo_Miles_Credit_Card extends AppCompatActivity {

    @BindView(R.id.web_View_Relative_layout)
    RelativeLayout _Web_View_Relative_Layout;

    @BindView(R.id.help_fragment_Web_View)
    WebView _Web_View_Activity_WebView;

    @BindView(R.id.progressBar_WebView)
    ProgressBar web_Progress;

    @BindView(R.id.next_screen)
    Button _Next;

    @BindView(com.app.daewoo.miles.R.id.btnBack)
    ImageView btnBack;

    private String web_Url;
    /**
     * Last progress value reported by the chrome client, reused by onPageStarted so a new
     * navigation's bar starts where loading currently stands.
     */
    private int start_Progress;
    private MyJavaScriptInterface htmlViewer;

    /**
     * Shown when the login request starts and dismissed on every reply path: success, failure,
     * JSON parse error and network error. It is built non-cancelable so the user cannot close it
     * mid-request.
     */
    SweetAlertDialog pDialog;

    String Ph_Number = "";
    String Password = "";
    String Cnic = "";


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_card);
        // Binding must come before any bound field is read, and the WebView used on the next line
        // is set only by this call.
        ButterKnife.bind(this);

        _Web_View_Activity_WebView.getSettings().setJavaScriptEnabled(true);
        // Created before the WebView loads anything, because onPageFinished hands every page's
        // markup to this object.
        htmlViewer = new MyJavaScriptInterface(this);

        pDialog = new SweetAlertDialog(Daewoo_Miles_Credit_Card.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#3949AB"));
        pDialog.setTitleText("Please Wait ...");
        pDialog.setCancelable(false);

        // Order matters: get_Web_Url fills web_Url, which create_Web_View then loads.
        get_Web_Url();
        create_Web_View();
    }

    @OnClick(R.id.next_screen)
    public void Login_Clicked(View view)
    {
        // Without a connection the request is never sent and only a toast appears, so pDialog
        // stays hidden.
        if (Utils.DETECT_INTERNET_CONNECTION(Daewoo_Miles_Credit_Card.this))
        {
            // The credentials come from the launching intent, not from anything entered on this
            // screen.
            call_webservice_for_login(Ph_Number, Password, Cnic);
        }
        else
        {
            Utils.TOAST_NO_INTERNET_CONNECTION(Daewoo_Miles_Credit_Card.this, "" + getResources().getString(R.string.no_internet_connection));
        }

    }


    @OnClick(com.app.daewoo.miles.R.id.btnBack)
    public void onPreviousPressed(View view) {
        onBackPressed();
    }

    /**
     * Receives the full markup of each loaded page from the evaluateJavascript callback. It treats
     * that markup as a login result only when it matches the wrapper a WebView puts around a
     * plain-text JSON response.
     */
    class MyJavaScriptInterface {

        private final Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            // Every condition must hold: the markup must contain the exact pre wrapper immediately
            // followed by {"Success", plus the CMobile and CCNIC keys. Any other page is ignored.
            if (html.contains("<html><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">{\"Success\"") && html.contains("CMobile") && html.contains("CCNIC") && html.contains("CMobile")) {

                String String = html;
                // Stripping the fixed prefix and suffix leaves only the JSON, e.g.
                // <html><head></head><body><pre style=...>{"Success":true,...}</pre></body></html>
                // becomes {"Success":true,...}.
                String = String.replace("<html><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">", "");
                String = String.replace("</pre></body></html>", "");

                try
                {

                    JSONObject jsonObject = new JSONObject(String);

                    // getBoolean throws if Success is not a JSON boolean. That, like any missing
                    // key below, lands in the catch, which ignores it and leaves the WebView on
                    // the page.
                    String success = "" + jsonObject.getBoolean("Success");
                    if (success.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        // Only the first entry of the Response array is read.
                        JSONObject json_object = jsonArray.getJSONObject(0);

                        User guest = new User();

                        guest.set_User_Id(json_object.getInt("CustomerID"));
                        guest.set_User_Name(json_object.getString("CName"));
                        guest.set_Gender(json_object.getString("Gender"));
                        guest.set_Dob(json_object.getString("DoB"));
                        // Hyphens are removed from CCNIC, so "1-2-3" is stored as "123".
                        guest.set_Cnic(json_object.getString("CCNIC").replace("-","")); //remove '-' from CNIC
                        guest.set_User_Password(json_object.getString("CPass"));
                        guest.set_Cell_Number(json_object.getString("CMobile"));
                        guest.set_User_Email(json_object.getString("CEmail"));
                        guest.set_Login();
                        guest.set_Success();

                        // The user is saved before the next activity starts; finishing afterwards
                        // keeps this screen out of the back stack.
                        Utils.SAVE_USER_TO_SHAREDPREFS(Daewoo_Miles_Credit_Card.this, guest);
                        Intent intent = new Intent(Daewoo_Miles_Credit_Card.this, SelectDepartureArrivalActivity.class);
                        intent.putExtra("value", 0);
                        intent.putExtra("guest", 1);
                        intent.putExtra("bookseat", "book");
                        startActivity(intent);
                        finish();
                    }
                }
                catch (Exception ex)
                {

                }


            }

        }


    }

    /**
     * Despite its name this is a chrome client; it only forwards load progress into setValue.
     */
    private class MyWebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    private void get_Web_Url() {
        Intent intent = getIntent();
        // Each of these reads yields null when its extra is absent, overwriting the empty-string
        // defaults of the credential fields.
        web_Url = intent.getStringExtra("web_url");

        Ph_Number = intent.getStringExtra("cell");
        Password = intent.getStringExtra("pass");
        Cnic = intent.getStringExtra("cnic");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void create_Web_View() {
        _Web_View_Activity_WebView.setWebChromeClient(new MyWebViewClient());
        _Web_View_Activity_WebView.setWebViewClient(new ChildBrowserClient());
        WebSettings webSettings = _Web_View_Activity_WebView.getSettings();
        webSettings.setAllowContentAccess(true);
        // Script cannot open windows by itself. Built-in zoom is on, and DOM storage lets loaded
        // pages use localStorage and sessionStorage.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);

        // Third-party cookies are accepted for this WebView only, and set before loadUrl so the
        // very first page load already uses them.
        CookieManager.getInstance().setAcceptThirdPartyCookies(_Web_View_Activity_WebView, true);
        _Web_View_Activity_WebView.loadUrl(web_Url);
    }

    private void setValue(int progress) {
        this.start_Progress = progress;
        web_Progress.setProgress(progress);
    }

    private class ChildBrowserClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden and pinned at 100 once loading ends; onPageStarted shows it again
            // for the next navigation.
            web_Progress.setVisibility(View.GONE);
            web_Progress.setProgress(100);
            // Pass the loaded page's markup back to MyJavaScriptInterface.showHTML
            _Web_View_Activity_WebView.evaluateJavascript("'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (value == null) {
                        return;
                    }
                    try {
                        // evaluateJavascript hands back its result JSON-encoded, so a string
                        // arrives quoted and escaped, and nextValue decodes it, e.g.
                        // "\"<html>...</html>\"" becomes <html>...</html>. A null script result
                        // decodes to JSONObject.NULL, not a String, and is skipped.
                        Object html = new JSONTokener(value).nextValue();
                        if (html instanceof String) {
                            // This callback runs on the UI thread, so showHTML can start
                            // activities directly.
                            htmlViewer.showHTML((String) html);
                        }
                    } catch (JSONException e) {
                        // A malformed result is only logged; the page stays as it is.
                        e.printStackTrace();
                    }
                }
            });
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            web_Progress.setVisibility(View.VISIBLE);
            // Restarts the bar from the last chrome progress rather than from zero.
            web_Progress.setProgress(start_Progress);
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back never closes the screen directly and always goes
        // through the dialog.
        SHOW_CONFIRMATION_DIALOG();
    }

    private void SHOW_CONFIRMATION_DIALOG() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(Daewoo_Miles_Credit_Card.this);
        mMaterialDialog.setTitle(getResources().getString(R.string.confirmation));
        mMaterialDialog.setMessage("Are you sure you want to go back ?");
        mMaterialDialog.setPositiveButton(this.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a static flag in Utils, so it stays set for the rest of the process.
                Utils._IS_PAY_CLICK = true;
                mMaterialDialog.dismiss();
                final Intent intent = new Intent(Daewoo_Miles_Credit_Card.this, UserLoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the task. UserLoginActivity
                // becomes the only screen, and back cannot return to this flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        mMaterialDialog.setNegativeButton(this.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the WebView as it was.
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    private void call_webservice_for_login(final String ph_number, final String password, final String cni_card) {
        // Shown before the request is queued; every listener below dismisses it.
        pDialog.show();
        String url = WebServices.LOGIN_MEMBER_CARD(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString also accepts a JSON boolean, giving "true" or "false", so Success
                    // may be sent as a boolean or a string. contains("true") then picks the
                    // success branch.
                    String success = "" + jsonObject.getString("Success");
                    if (success.contains("true")) {

                        JSONArray response_array = jsonObject.getJSONArray("Response");

                        // Response and Cards are both required. A missing one throws
                        // JSONException, which dismisses the dialog and only logs.
                        JSONArray cards_array = jsonObject.getJSONArray("Cards");

                        JSONObject jsonObject_pre = response_array.getJSONObject(0);
                        String daewoo_no = "";

                        Card_info_list card_info_lists = new Card_info_list();

                        User user = new User();
                        user.set_User_Name(jsonObject_pre.getString("DM_NAME"));
                        user.set_Cnic(jsonObject_pre.getString("DM_CNIC"));
                        user.set_Cell_Number(jsonObject_pre.getString("DM_PHONE"));
                        user.set_points(jsonObject_pre.getString("DM_POINTS"));

                        user.set_Card_Count(jsonObject_pre.getInt("CARDS"));
                        user.set_Jazz_Count(jsonObject_pre.getInt("JAZZ"));
                        // daewoo_no holds pDM_NO as text and is copied into the user and into
                        // every card.
                        daewoo_no = daewoo_no + jsonObject_pre.getString("pDM_NO");

                        user.setPD_Number(jsonObject_pre.getString("pDM_NO"));
                        user.setPDNUMBER_FOR_LOGIN(jsonObject_pre.getString("MSINFO_MEMBERID"));
                        user.setUSER_TYPE(jsonObject_pre.getString("UTYPE"));

                        // isNull is true for both a missing and a JSON-null EMAIL, so in either
                        // case the user gets an empty string instead.
                        if(!jsonObject_pre.isNull("EMAIL")) {
                            user.set_User_Email(jsonObject_pre.getString("EMAIL"));
                        }
                        else
                        {
                            user.set_User_Email("");
                        }
                        // The stored password is the one sent in the request, not a value from the
                        // reply.
                        user.setPassword(password);
                        user.setDaewoo_no(daewoo_no);



                        // Each card copies only the fields that are present and non-null; for
                        // absent ones the matching Card_Info setter is never called.
                        if (cards_array.length() > 0) {
                            for (int i = 0; i < cards_array.length(); i++) {
                                Card_Info card_info = new Card_Info();
                                JSONObject cards = cards_array.getJSONObject(i);
                                if (!cards.isNull("CARD_NUMBER")) {
                                    card_info.set_Card_Number(cards.getString("CARD_NUMBER"));
                                }
                                if(!jsonObject_pre.isNull("pDM_NO"))
                                {
                                    card_info.set_member_id(jsonObject_pre.getString("pDM_NO"));
                                }

                                if (!cards.isNull("RECURRENCE_ID")) {
                                    card_info.set_RECURRENCE_ID(cards.getString("RECURRENCE_ID"));
                                }
                                if (!cards.isNull("APPROVAL_CODE")) {
                                    card_info.set_APPROVAL_CODE(cards.getString("APPROVAL_CODE"));
                                }
                                if (!cards.isNull("ISDEFAULT")) {

                                    card_info.setISDEFAULT(cards.getInt("ISDEFAULT"));

                                    // ISDEFAULT 1 marks the default card, and any other number,
                                    // e.g. 0, marks it not default. A missing ISDEFAULT leaves
                                    // both values unset.
                                    if (cards.getInt("ISDEFAULT") == 1) {
                                        card_info.set_IS_Default_Card_Or_Not(true);
                                    }
                                    else {
                                        card_info.set_IS_Default_Card_Or_Not(false);
                                    }
                                }
                                if (!cards.isNull("CARDTYPE")) {
                                    card_info.setCARDTYPE(cards.getString("CARDTYPE"));
                                }
                                // Every card starts unchecked, whatever ISDEFAULT says.
                                card_info.set_Checked_Default(false);

                                card_info.setPD_M_CARD(jsonObject_pre.getString("MSINFO_MEMBERID"));
                                card_info.set_Daewoo_id(daewoo_no);
                                card_info.set_Password(password);

                                card_info_lists.get_Cards().add(card_info);
                            }
                        }
                        else {
                            // With no cards, the list gets one placeholder entry whose card number
                            // reads "No Card Added.", with ISDEFAULT 5, CARDTYPE "Nil" and empty
                            // recurrence and approval codes.
                            Card_Info card_info = new Card_Info();
                            card_info.set_Card_Number("No Card Added.");
                            card_info.set_member_id(daewoo_no);
                            card_info.set_RECURRENCE_ID("");
                            card_info.set_APPROVAL_CODE("");

                            card_info.setISDEFAULT(5);

                            card_info.setCARDTYPE("Nil");

                            card_info.set_IS_Default_Card_Or_Not(false);
                            card_info.set_Checked_Default(false);
                            card_info.set_Password(password);
                            card_info.set_Daewoo_id(daewoo_no);
                            card_info.setPD_M_CARD(jsonObject_pre.getString("MSINFO_MEMBERID"));
                            card_info_lists.get_Cards().add(card_info);

                            Utils.SAVE_USER_CARD_TO_SHAREDPREFS(Daewoo_Miles_Credit_Card.this, card_info_lists);
                        }

                        // Both branches add at least one card, so on this path the list is always
                        // saved here.
                        if(card_info_lists.get_Cards().size()>0)
                        {
                            Utils.SAVE_USER_CARD_TO_SHAREDPREFS(Daewoo_Miles_Credit_Card.this,card_info_lists);
                        }
                        user.setActive("Active");
                        Utils.SAVE_USER_TO_SHAREDPREFS(Daewoo_Miles_Credit_Card.this, user);

                        // Static login flag, set only after both the user and the cards are saved.
                        Utils._IS_LOGIN_OR_NOT = true;

                        Intent intent = new Intent(Daewoo_Miles_Credit_Card.this, MainDashboardActivity.class);
                        startActivity(intent);
                        finish();
                        pDialog.dismiss();


                    } else {
                        pDialog.dismiss();
                        // On a failed login the reply's Info text is shown and the user stays on
                        // this screen.
                        Utils.TOAST_ERROR_RESPONSE(Daewoo_Miles_Credit_Card.this, "" + jsonObject.getString("Info"));
                    }


                } catch (JSONException e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and timeout errors only close the dialog and log; nothing is shown to
                // the user.
                pDialog.dismiss();

                Log.e("Daewoo Express App", "error is : " + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // These are sent as form parameters of the POST body, built from the three
                // credential strings.
                Map<String, String> params = WebServices.ATTRIBUTE_LOGIN_MEMBER_CARD(ph_number, password, cni_card);

                return params;
            }

        };

        // Timeout 25000 ms, one retry, multiplier 1. Volley grows the timeout by timeout ×
        // multiplier on retry, so the second attempt waits 50000 ms, with at most two tries in
        // all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                1,
                1f));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
