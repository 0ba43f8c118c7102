/*
 * Lets the user stored in shared preferences file a complaint or a suggestion. Two radio buttons
 * pick the mode, each mode loads a list of types from the server, picking a type loads its titles,
 * and the chosen type ID decides which detail panel is shown and which fields the submit button
 * requires. Both modes share the two spinners, the fields complainID and complainTitleID, and one
 * progress dialog, so whichever listener or reply ran last decides what the spinners mean. For
 * type IDs 1, 3, 5 and 8 a booking dialog asks for booking details, and a successful lookup fills
 * the journey fields that PostComplain later sends; every server reply is unescaped the same way
 * before it is parsed.
 */
package com.valreza.ticketing.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.daewoo.miles.R;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.model.Bus_Departure_And_Arrival;
import com.valreza.ticketing.model.Complain;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.StringUtils;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewComplainFragment extends Fragment {

    /**
     * True only while the complaint radio is checked; onSubmitClick uses it to choose between
     * complaint validation with PostComplain and the remarks-only check with PostSuggestion. It
     * starts false, which matches the suggestion mode the screen opens in.
     */
    boolean isComplain = false;

    @BindView(R.id.edtComplainMessage)
    EditText edtComplainMessage;

    @BindView(com.valreza.ticketing.R.id.complainOrSuggestionSp)
    Spinner complainOrSuggestionSp;

    @BindView(R.id.complainTypeSpinner)
    Spinner complainTypeSpinner;

    @BindView(R.id.complainTitleSpinner)
    Spinner complainTitleSpinner;

    @BindView(R.id.layoutComplainOrSuggestion)
    LinearLayout layoutComplainOrSuggestion;

    @BindView(R.id.btnComplainRadio)
    AppCompatRadioButton btnComplainRadio;

    @BindView(R.id.btnSuggestionRadio)
    AppCompatRadioButton btnSuggestionRadio;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Labels for complainOrSuggestionSp, rebuilt as "Suggestion" then "Complain" each time
     * setComplainOrSuggestionOption runs.
     */
    ArrayList<String> complainOrSuggestion;

    /**
     * Adapter for complainTypeSpinner; whichever of the complaint-type or suggestion-type replies
     * is handled last replaces it.
     */
    private ArrayAdapter<String> dataAdapter;
    /**
     * Adapter for complainTitleSpinner, replaced the same way by the title replies.
     */
    private ArrayAdapter<String> dataAdapter1;
    /**
     * Each Complain holds two parallel lists, IDs and names, and spinner position i maps to
     * getComplainIDs().get(i); index 0 is the placeholder ID "-1" whenever the server returned
     * items. Each fetch starts with a fresh instance.
     */
    Complain complainTypes;
    Complain complainTitles;
    Complain suggestionsTypes;
    Complain suggestionsTitles;
    /**
     * Selected type ID as a string, written by whichever type listener is currently installed on
     * complainTypeSpinner; null or "-1" means nothing chosen, which onSubmitClick rejects in
     * complaint mode.
     */
    String complainID = null;
    /**
     * Selected title ID; reset to null at the start of each title fetch and set only when a
     * non-placeholder title is picked.
     */
    String complainTitleID = null;

    /**
     * One progress dialog shared by every request, so a dismiss from any callback hides it even
     * while another request is still pending.
     */
    SweetAlertDialog pDialog;
    /**
     * Ticket type, set only by a successful booking lookup and sent as book_ticket_type.
     */
    String bookTicketType = null;
    /**
     * Departure and arrival names, written by the cargo spinners, by the booking lookup and, for
     * type 10, by the cab address fields just before posting.
     */
    String mBookingDeparture = null;
    String mBookingArrival = null;
    /**
     * Booking time, set only by a successful lookup; PostComplain reads its first four characters
     * as HHmm.
     */
    String mBookingTime = null;

    /**
     * Departure date as dd/MM/yyyy, set by the booking dialog's date picker.
     */
    String mBookingDate = null;
    /**
     * Booking code, recorded only when a lookup succeeds.
     */
    String mBookingNumber = null;
    /**
     * The same picked date as yyyyMMdd, the form the lookup URL's DepDate takes.
     */
    String userDepartureDate = "";
    /**
     * Contact number chosen in PostComplain: the registered-number field when it has text,
     * otherwise the stored user's cell number.
     */
    private String userContactNo = "";

    @BindView(R.id.consignmentNumber)
    EditText consignmentNumber;

    @BindView(R.id.edtRegisteredNumber)
    EditText edtRegisteredNumber;

    @BindView(R.id.edtRefundNumber)
    EditText edtRefundNumber;

    /**
     * Not bound by ButterKnife because they live in the booking dialog's own layout;
     * GetBookingInformation reassigns them each time it inflates that layout.
     */
    EditText edtBookingNumber, edtBookingDepartDate, edtMobileNumber;

    @BindView(R.id.edtMileCardNumber)
    EditText edtMileCardNumber;

    @BindView(R.id.cabNumber)
    EditText cabNumber;

    @BindView(R.id.cabSource)
    EditText cabSource;

    @BindView(R.id.cabDestination)
    EditText cabDestination;


    /**
     * Nine detail panels; hideLayouts shows at most one of them for the selected type ID.
     */
    @BindView(R.id.terminal_layout)
    LinearLayout terminal_layout;

    @BindView(R.id.staff_layout)
    LinearLayout staff_layout;

    @BindView(R.id.tuckShop_layout)
    LinearLayout tuckShop_layout;

    @BindView(R.id.bus_layout)
    LinearLayout bus_layout;

    @BindView(R.id.cargo_layout)
    LinearLayout cargo_layout;

    @BindView(R.id.refunds_layout)
    LinearLayout refunds_layout;

    @BindView(R.id.mileCard_layout)
    LinearLayout mileCard_layout;

    @BindView(R.id.mobile_layout)
    LinearLayout mobile_layout;

    @BindView(R.id.cab_layout)
    LinearLayout cab_layout;

    /**
     * Cargo terminal pickers; their selection listeners copy the chosen terminal name into
     * mBookingDeparture and mBookingArrival.
     */
    @BindView(R.id.cargoSource)
    Spinner cargoSource;

    @BindView(R.id.cargoDestination)
    Spinner cargoDestination;

    /**
     * Bus-panel fields, filled from the booking lookup reply and the picked date.
     */
    @BindView(R.id.fromTerminal)
    EditText fromTerminal;

    @BindView(R.id.toTerminal)
    EditText toTerminal;

    @BindView(R.id.departureDate)
    EditText departureDate;

    @BindView(R.id.departureTime)
    EditText departureTime;

    /**
     * Location fields of the terminal, staff and tuck-shop panels (types 5, 3 and 8); the lookup
     * writes the departure terminal into all three, and onSubmitClick reads the one that matches
     * the type.
     */
    @BindView(R.id.terminalLocation)
    EditText terminalLocation;

    @BindView(R.id.staffTerminalLocation)
    EditText staffTerminalLocation;

    @BindView(R.id.tuckShopLocation)
    EditText tuckShopLocation;

    /**
     * Terminal lists behind the cargo spinners; the selection listeners index their name lists by
     * spinner position, so each adapter must be built from the same object its listener reads.
     */
    private Bus_Departure_And_Arrival bus_departure = null;
    private Bus_Departure_And_Arrival bus_Arrival = null;
    /**
     * Stored user, loaded once in onCreateView; its name, email and cell number go into every
     * posted body.
     */
    User mUser = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against container.
        View earnPointsView = inflater.inflate(com.valreza.ticketing.R.layout.fragment_complain, null);
        // Binds every @BindView field and the @OnClick submit handler to this view; it must come
        // before any use of them below.
        ButterKnife.bind(this, earnPointsView);

        mUser = Utils.GET_USER_FROM_SHARED_PREFS(getActivity());
        // Builds the progress dialog and the cargo spinners before any request can call
        // pDialog.show().
        InitializeDialog();

        // With a connection the screen starts in suggestion mode by loading suggestion types;
        // without one, the error dialog's OK button leaves the screen through onBackPressed.
        if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
            setComplainOrSuggestionOption();
        } else {
            ShowErrorMessage("No internet connection.");
        }

        // Runs before the listeners are attached, so it triggers no mode change.
        btnComplainRadio.setChecked(false);

        // Prefills the registered-number field with the stored user's cell number when it has one.
        if (!StringUtils.isEmpty(mUser.get_Cell_Number())) edtRegisteredNumber.setText(mUser.get_Cell_Number());

        // Selecting suggestion mode: unchecking the complaint radio first runs that radio's
        // unchecked branch, then this branch sets isComplain false anyway, reloads suggestion
        // types and hides every detail panel through the unknown ID "-1".
        btnSuggestionRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
                        btnComplainRadio.setChecked(false);
                        isComplain = false;
                        layoutComplainOrSuggestion.setVisibility(View.VISIBLE);
                        getSugessionsTypes();
                        hideLayouts("-1");
                    } else {
                        // Offline, the radio stays checked and isComplain keeps its previous
                        // value.
                        ShowErrorMessage("No internet connection.");
                    }
                } else {
                    isComplain = false;
                }
            }
        });

        // Selecting complaint mode: types are fetched only when online, but the mode switch below
        // happens either way.
        btnComplainRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Utils.DETECT_INTERNET_CONNECTION(getActivity())) {
                        getComplainTypes();
                        hideLayouts("-1");
                    } else {
                        ShowErrorMessage("No internet connection.");
                    }
                    // Unchecking the suggestion radio runs its listener, whose unchecked branch
                    // sets isComplain false; isComplain is therefore set true after this call, or
                    // the flag would end false.
                    btnSuggestionRadio.setChecked(false);
                    layoutComplainOrSuggestion.setVisibility(View.VISIBLE);
                    isComplain = true;
                } else {
                    isComplain = false;
                }
            }
        });
        return earnPointsView;
    }

    /**
     * Prepares the shared progress dialog and both cargo terminal spinners, including the
     * selection listeners that feed the journey fields.
     */
    private void InitializeDialog() {
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#3949AB"));
        pDialog.setTitleText("Please Wait ...");
        // Not cancelable, so only a dismiss from a request callback or a dialog button closes it.
        pDialog.setCancelable(false);

        // Departures come from shared preferences, falling back to Utils.GetDepartureList() when
        // none are stored or the stored list has no terminal codes; both branches then build the
        // same adapter.
        bus_departure = Utils.GET_DEPARTURE_FROM_SHARED_PREFS(getActivity());
        if (bus_departure == null || bus_departure.get_TERMINAL_CODE().size() <= 0) {
            bus_departure = Utils.GetDepartureList();
            setDepartureSpinner(bus_departure);
        } else
            setDepartureSpinner(bus_departure);

        // Arrivals have no stored copy; the destination spinner gets an adapter only when the list
        // is non-null and non-empty.
        bus_Arrival = Utils.GetArrivals();
        if (bus_Arrival != null && bus_Arrival.get_TERMINAL_CODE().size() > 0) {
            ArrayAdapter ends = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, bus_Arrival.get_TERMINAL_NAME());
            ends.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
            cargoDestination.setAdapter(ends);
        }

        // A spinner with items reports its first item once it is laid out, so mBookingDeparture
        // starts as the first terminal name even if the user never touches it; the booking lookup
        // or the cab fields may overwrite it later.
        cargoSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mBookingDeparture = bus_departure.get_TERMINAL_NAME().get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The same applies to arrivals; the position indexes bus_Arrival, which is non-empty
        // whenever this spinner has an adapter.
        cargoDestination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mBookingArrival = bus_Arrival.get_TERMINAL_NAME().get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the departure adapter over the given terminal names; the cargoSource listener reads
     * its names from bus_departure, so callers pass that same object.
     */
    private void setDepartureSpinner(Bus_Departure_And_Arrival departures) {
        ArrayAdapter starts = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, departures.get_TERMINAL_NAME());
        starts.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
        cargoSource.setAdapter(starts);
    }

    /**
     * Fills the mode spinner with its two labels, shows the type and title area, and loads
     * suggestion types, which leaves the form in suggestion mode.
     */
    private void setComplainOrSuggestionOption() {
        complainOrSuggestion = new ArrayList<String>();
        complainOrSuggestion.add("Suggestion");
        complainOrSuggestion.add("Complain");
        ArrayAdapter complainAdapter = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, complainOrSuggestion);
        complainAdapter.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
        complainOrSuggestionSp.setAdapter(complainAdapter);
        layoutComplainOrSuggestion.setVisibility(View.VISIBLE);
        getSugessionsTypes();
    }

    /**
     * Loads complaint types into complainTypeSpinner. The listener goes in before the request, so
     * positions already map into complainTypes once the new adapter arrives; until then
     * complainTypes is empty, and a selection from the old adapter throws inside the try and is
     * ignored.
     */
    private void getComplainTypes() {
        pDialog.show();
        complainTypes = new Complain();
        complainTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position p maps to ID index p because names and IDs are appended together,
                    // with the placeholder at index 0. Example: IDs "-1", "1", "2" and position 2
                    // give "2", which fetches that type's titles, while position 0 gives "-1" and
                    // loads nothing.
                    complainID = complainTypes.getComplainIDs().get(position);
                    if (!complainID.equalsIgnoreCase("-1")) {
                        getComplainTitle(complainID);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Plain GET with no parameters; its reply is parsed only after unescaping.
        StringRequest postRequest = new StringRequest(Request.Method.GET, Config.SERVER + "api/complaints/getComplainTypes",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {

                        try {
                            // Unescapes arrays the server sends as quoted strings:
                            // {"CTypes":"[{\"complaint_type_id\":1}]"} becomes
                            // {"CTypes":[{"complaint_type_id":1}]}. Any text inside a value that
                            // contains \", "[ or ]" is rewritten too, and the same three
                            // replacements precede every parse in this class.
                            String replacement = jsonString.replace("\\\"", "\"");
                            replacement = replacement.replace("\"[", "[");
                            replacement = replacement.replace("]\"", "]");
                            JSONObject jsonObject = new JSONObject(replacement);
                            // getString turns a boolean true and the string "true" alike into text
                            // containing "true", so either form passes.
                            if (jsonObject.getString("Success").contains("true")) {
                                JSONArray array = jsonObject.getJSONArray("CTypes");
                                // With at least one item, the placeholder goes in first so that
                                // spinner position 0 means nothing chosen.
                                if (array.length() > 0) {
                                    complainTypes.getComplainIDs().add("-1");
                                    complainTypes.getComplainName().add("Select Complain Type");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);

                                        // IDs and names are appended separately, each only when
                                        // non-null, so an item missing just one of them leaves the
                                        // lists at different lengths, and later positions pair a
                                        // name with the following item's ID.
                                        if (!object.isNull("complaint_type_id")) {
                                            // Stored as a decimal string, so 3 becomes "3", the
                                            // form that hideLayouts and onSubmitClick compare
                                            // against.
                                            complainTypes.getComplainIDs().add(object.getInt("complaint_type_id") + "");
                                        }
                                        if (!object.isNull("complaint_type_name")) {
                                            complainTypes.getComplainName().add(object.getString("complaint_type_name"));
                                        }
                                    }
                                    try {
                                        // Index 0 is always the placeholder here, so this requests
                                        // titles for "-1"; that reply then hides every detail
                                        // panel and opens no booking dialog.
                                        getComplainTitle(complainTypes.getComplainIDs().get(0).toString());
                                    } catch (Exception ex) {
                                        ex.getMessage();
                                    }

                                } else {
                                    // With no items the spinner still gets a single placeholder
                                    // entry.
                                    complainTypes.getComplainIDs().add("-1");
                                    complainTypes.getComplainName().add("Select Complain Type");
                                }
                                // getActivity() is null once the fragment is detached, and the
                                // adapter needs a context; the names list is non-empty on both
                                // paths above.
                                if (getActivity() != null && complainTypes != null && complainTypes.getComplainName() != null && complainTypes.getComplainName().size() > 0) {
                                    dataAdapter = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, complainTypes.getComplainName());
                                    dataAdapter.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
                                    complainTypeSpinner.setAdapter(dataAdapter);
                                }
                            }
                            // getComplainTitle has just shown this same progress dialog, so this
                            // dismiss also hides it while the title request is still pending.
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the spinner keeps its previous adapter.
                        pDialog.dismiss();
                    }
                }) {
        };
        // 5000 ms initial socket timeout, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Added to the request queue held by AppController; the listeners run when the reply or
        // error arrives.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Loads the titles of one complaint type into complainTitleSpinner, shows that type's detail
     * panel and, for types 1, 3, 5 and 8, opens the booking dialog. The parameter shadows the
     * field complainID, and the panel switch and the delayed check both use the parameter.
     */
    private void getComplainTitle(String complainID) {
        pDialog.show();
        complainTitles = new Complain();
        // Cleared so a title picked under the previous type cannot be submitted with the new one;
        // onSubmitClick rejects null.
        complainTitleID = null;
        complainTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Until the new adapter arrives the spinner may still hold old titles while
                    // complainTitles is empty, so get throws and the catch ignores it.
                    String titleID = complainTitles.getComplainIDs().get(position);
                    // Picking the placeholder leaves complainTitleID as it was.
                    if (!titleID.equalsIgnoreCase("-1")) {
                        complainTitleID = titleID;
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The type ID goes into the query unencoded; it is a digit string from getInt or "-1".
        String url = Config.SERVER + "api/complaints/getComplainSubTypes?complaintTypeId=" + complainID;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        // A detached fragment has no context for an adapter, so the reply is
                        // dropped after hiding the progress dialog.
                        if (getActivity() == null) { pDialog.dismiss(); return; }
                        try {
                            String replacement = jsonString.replace("\\\"", "\"");
                            replacement = replacement.replace("\"[", "[");
                            replacement = replacement.replace("]\"", "]");
                            JSONObject jsonObject = new JSONObject(replacement);
                            if (jsonObject.getString("Success").contains("true")) {
                                JSONArray array = jsonObject.getJSONArray("CTypes");
                                // With no titles the names list stays empty, the spinner shows
                                // nothing and complainTitleID stays null, so a complaint of this
                                // type cannot pass onSubmitClick.
                                if (array.length() > 0) {
                                    complainTitles.getComplainIDs().add("-1");
                                    complainTitles.getComplainName().add("Select Complain Title");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        if (!object.isNull("complaint_subtype_id")) {
                                            complainTitles.getComplainIDs().add(object.getInt("complaint_subtype_id") + "");
                                        }
                                        if (!object.isNull("complaint_subtype_title")) {
                                            complainTitles.getComplainName().add(object.getString("complaint_subtype_title"));
                                        }
                                    }
                                }
                                // Set on every successful reply, even with an empty list,
                                // replacing the previous type's titles.
                                dataAdapter1 = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, complainTitles.getComplainName());
                                dataAdapter1.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
                                complainTitleSpinner.setAdapter(dataAdapter1);
                                pDialog.dismiss();
                                // Shows the panel for this type; for "-1" every panel is hidden.
                                hideLayouts(complainID);

                                // A Handler on the current thread's looper runs the check 200 ms
                                // later; only "1", "3", "5" and "8", whose bus, staff, terminal
                                // and tuck-shop panels take the lookup's values, open the booking
                                // dialog.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (complainID.equalsIgnoreCase("1") || complainID.equalsIgnoreCase("3") || complainID.equalsIgnoreCase("5") || complainID.equalsIgnoreCase("8"))
                                            GetBookingInformation();

                                    }
                                }, 200);
                            } else {
                                // A reply without success leaves the old title adapter in place
                                // while complainTitles is empty.
                                pDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            // On malformed JSON a placeholder is appended after any items parsed
                            // before the error, and the panel switch and delayed booking dialog
                            // run as on success.
                            complainTitles.getComplainIDs().add("-1");
                            complainTitles.getComplainName().add("Select Complain Title");
                            dataAdapter1 = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, complainTitles.getComplainName());
                            dataAdapter1.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
                            complainTitleSpinner.setAdapter(dataAdapter1);
                            pDialog.dismiss();
                            hideLayouts(complainID);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (complainID.equalsIgnoreCase("1") || complainID.equalsIgnoreCase("3") || complainID.equalsIgnoreCase("5") || complainID.equalsIgnoreCase("8"))
                                        GetBookingInformation();

                                }
                            }, 200);
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
        };
        // 5000 ms initial timeout with Volley's default retries and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Opens a non-cancelable dialog that asks for phone, booking number and departure date and, on
     * a valid OK, hands them to getBookingInformation to fill the journey fields. It reads
     * resources through getActivity(), so the fragment must be attached.
     */
    private void GetBookingInformation() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(com.valreza.ticketing.R.layout.custom_complain_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(com.valreza.ticketing.R.string.Conirmation_booking_title));
        builder.setIcon(com.valreza.ticketing.R.drawable.favicon_daewoo_express);
        builder.setView(promptsView);
        // Kept in fields so the date callback and the OK handler below can read them.
        edtBookingNumber = (EditText) promptsView.findViewById(com.valreza.ticketing.R.id.edtBookingNumber);
        edtMobileNumber = (EditText) promptsView.findViewById(R.id.edtMobileNumber);

        edtBookingDepartDate = (EditText) promptsView.findViewById(com.valreza.ticketing.R.id.edtBookingDepartDate);

        // The date field is filled through this picker, which opens on the current date.
        edtBookingDepartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so one is added, and month and day are
                        // zero-padded. Example: monthOfYear 2 and dayOfMonth 5 give "03" and "05",
                        // so userDepartureDate is the year followed by "0305", mBookingDate is
                        // "05/03/" plus the year, and the field shows "05-03-" plus the year.
                        String monthString = (monthOfYear + 1) + "";
                        String daysString = dayOfMonth + "";
                        if ((monthOfYear + 1) < 10) monthString = "0" + (monthOfYear + 1);
                        if (dayOfMonth < 10) daysString = "0" + dayOfMonth;
                        // yyyyMMdd, passed as DepDate to the lookup.
                        userDepartureDate = year + monthString + daysString;
                        // dd/MM/yyyy, later shown in the bus panel and sent as the complaint's
                        // date.
                        mBookingDate = daysString + "/" + monthString + "/" + year;
                        edtBookingDepartDate.setText(daysString + "-" + monthString + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Shown through the activity's fragment manager under a fixed tag.
                datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        // The positive button gets an empty listener here and its real handler after show(), so a
        // failed check keeps the dialog open.
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel calls ResetData and makes no lookup.
                        ResetData();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton returns the button only after show(), hence the placement; replacing its click
        // listener bypasses the dialog's automatic dismiss.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNumber = edtMobileNumber.getText().toString();
                String bookingNumber = edtBookingNumber.getText().toString();
                String departDate = edtBookingDepartDate.getText().toString();
                // Fields are checked in the order phone, booking number, date, and only the first
                // empty one is reported, in a message over the still-open dialog.
                if (StringUtils.isEmpty(mobileNumber))
                    ShowAlertError("Phone Number cannot be empty.");
                else if (StringUtils.isEmpty(bookingNumber))
                    ShowAlertError("Booking Number cannot be empty.");
                else if (StringUtils.isEmpty(departDate))
                    ShowAlertError("Departure Date cannot be empty.");
                else {
                    alertDialog.dismiss();
                    // Passes the yyyyMMdd value from the picker, not the dd-MM-yyyy text checked
                    // above.
                    getBookingInformation(userDepartureDate, bookingNumber, mobileNumber);
                }
            }
        });
    }

    /**
     * Rebinds both spinners to the lists already held and switches to complaint mode. Checking the
     * complaint radio runs its listener, which starts getComplainTypes, and
     * setComplainOrSuggestionOption then starts getSugessionsTypes, which installs the suggestion
     * listener on complainTypeSpinner last; whichever reply arrives later supplies that spinner's
     * adapter.
     */
    void ResetData_complain() {
        if (complainTypes != null && complainTypes.getComplainName() != null && complainTypes.getComplainName().size() > 0) {
            ArrayAdapter ends = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, complainTypes.getComplainName());
            ends.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
            complainTypeSpinner.setAdapter(ends);
        }

        if (complainTitles != null && complainTitles.getComplainName() != null && complainTitles.getComplainName().size() > 0) {
            ArrayAdapter ends = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, complainTitles.getComplainName());
            ends.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
            complainTitleSpinner.setAdapter(ends);
        }

        // setComplainOrSuggestionOption, called below, makes this area visible again.
        layoutComplainOrSuggestion.setVisibility(View.GONE);
        btnSuggestionRadio.setChecked(false);
        btnComplainRadio.setChecked(true);
        setComplainOrSuggestionOption();
        // Needed because unchecking the suggestion radio above runs its listener, which sets the
        // flag false.
        isComplain = true;
    }

    /**
     * Shows exactly one detail panel for a known type ID and hides the other eight: 1 bus, 2
     * cargo, 3 staff, 4 and 6 mobile, 5 terminal, 7 refunds, 8 tuck shop, 9 mile card, 10 cab.
     * complainID must be non-null.
     */
    void hideLayouts(String complainID) {
        if (complainID.equalsIgnoreCase("1")) {
            bus_layout.setVisibility(View.VISIBLE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        } else if (complainID.equalsIgnoreCase("2")) {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.VISIBLE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        } else if (complainID.equalsIgnoreCase("3")) {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.VISIBLE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        } else if (complainID.equalsIgnoreCase("4") || complainID.equalsIgnoreCase("6")) {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.VISIBLE);
        } else if (complainID.equalsIgnoreCase("5")) {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.VISIBLE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        } else if (complainID.equalsIgnoreCase("7")) {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.VISIBLE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        } else if (complainID.equalsIgnoreCase("8")) {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.VISIBLE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        } else if (complainID.equalsIgnoreCase("9")) {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.VISIBLE);
            mobile_layout.setVisibility(View.GONE);
        } else if (complainID.equalsIgnoreCase("10")) {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.VISIBLE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        } else {
            bus_layout.setVisibility(View.GONE);
            cab_layout.setVisibility(View.GONE);
            cargo_layout.setVisibility(View.GONE);
            staff_layout.setVisibility(View.GONE);
            terminal_layout.setVisibility(View.GONE);
            tuckShop_layout.setVisibility(View.GONE);
            refunds_layout.setVisibility(View.GONE);
            mileCard_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up a booking by code, yyyyMMdd departure date and phone; on success it copies
     * departure, arrival, time and ticket type into the fields and form views that PostComplain
     * reads.
     */
    private void getBookingInformation(String departDate, String bookingCode, String phone) {
        pDialog.show();
        // Booking code and phone are percent-encoded with Uri.encode; the date is digits or empty
        // and goes in as is.
        String url = Config.SERVER + "api/complaints/GetTicketBookDate?APIKEY=YOUR_API_KEY&BookTicketCode=" + Uri.encode(bookingCode) + "&DepDate=" + departDate + "&Phone=" + Uri.encode(phone);
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        try {
                            String replacement = jsonString.replace("\\\"", "\"");
                            replacement = replacement.replace("\"[", "[");
                            replacement = replacement.replace("]\"", "]");
                            JSONObject jsonObject = new JSONObject(replacement);
                            if (jsonObject.getString("Success").contains("true")) {
                                JSONArray array = jsonObject.getJSONArray("BookingDetail");
                                // Only the first booking is used; an empty array makes
                                // getJSONObject throw a JSONException, and the catch below just
                                // hides the progress dialog.
                                JSONObject object = array.getJSONObject(0);

                                mBookingDeparture = object.getString("IDEPARTURE");
                                mBookingArrival = object.getString("IARRIVAL");
                                mBookingTime = object.getString("ITIME");
                                bookTicketType = object.getString("ITYPE");

                                // The departure terminal goes into all three location fields, so
                                // whichever of the staff, terminal or tuck-shop panels is visible
                                // starts prefilled.
                                terminalLocation.setText(mBookingDeparture);
                                staffTerminalLocation.setText(mBookingDeparture);
                                tuckShopLocation.setText(mBookingDeparture);

                                fromTerminal.setText(mBookingDeparture);
                                toTerminal.setText(mBookingArrival);
                                departureTime.setText(mBookingTime);
                                // The date comes from the picker, not from the reply.
                                departureDate.setText(mBookingDate);

                                // Recorded only here, so without a successful lookup ticket_no,
                                // booking_no and book_ticket_no are null and are left out of the
                                // complaint JSON.
                                mBookingNumber=bookingCode;

                            } else {
                                // A reply without success shows an error dialog whose OK calls
                                // ResetData and closes it.
                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setTitle("Error");
                                mMaterialDialog.setMessage("Unable to get booking information.Please try again.");
                                mMaterialDialog.setPositiveButton(getResources().getString(com.valreza.ticketing.R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ResetData();
                                        mMaterialDialog.dismiss();
                                    }
                                });
                                mMaterialDialog.show();
                            }
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {

            // Returns the map built by WebServices.ATTRIBUTE_COMPLAIN_TYPE() as the request's
            // parameters.
            @Override
            protected Map<String, String> getParams() {
                return WebServices.ATTRIBUTE_COMPLAIN_TYPE();
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Shows a success message; its OK hides the shared progress dialog, closes the message and
     * leaves the screen through onBackPressed, ignoring any exception thrown there, for example
     * when the fragment is detached.
     */
    public void SHOW_CONFIRMATION_DIALOG(String message) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(getResources().getString(com.valreza.ticketing.R.string.Conirmation_booking_title));
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(getResources().getString(com.valreza.ticketing.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pDialog.dismiss();
                    mMaterialDialog.dismiss();
                    onBackPressed();
                } catch (Exception ex) {
                    ex.getMessage();
                }

            }
        });
        mMaterialDialog.show();
    }

    /**
     * Like SHOW_CONFIRMATION_DIALOG but without the catch; used for the offline case, so
     * acknowledging the message leaves the screen.
     */
    public void ShowErrorMessage(String message) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(getResources().getString(com.valreza.ticketing.R.string.Conirmation_booking_title));
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(getResources().getString(com.valreza.ticketing.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                mMaterialDialog.dismiss();
                onBackPressed();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Validation message whose OK only closes it, keeping the user on the current screen or
     * dialog.
     */
    public void ShowAlertError(String message) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle("Error");
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(getResources().getString(com.valreza.ticketing.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Reads every form field up front, then validates for the current mode and posts. In complaint
     * mode a type and a title must be chosen, then the fields of that type's panel, with the
     * remarks checked last; each failure shows a short toast and stops. An ID outside 1 to 10
     * passes the first two checks and then does nothing.
     */
    @OnClick(R.id.btnSubmit)
    public void onSubmitClick(View v) {
        String messageComplain = edtComplainMessage.getText().toString();
        String registeredNumber = edtRegisteredNumber.getText().toString();
        String consignmentNum = consignmentNumber.getText().toString();
        String refundNo = edtRefundNumber.getText().toString();
        String staffLoc = staffTerminalLocation.getText().toString();
        String tuckShopLoc = tuckShopLocation.getText().toString();
        String terminalLoc = terminalLocation.getText().toString();
        String mildCardNum = edtMileCardNumber.getText().toString();

        String cabNo = cabNumber.getText().toString();
        String cabSourceAdd = cabSource.getText().toString();
        String cabDestn = cabDestination.getText().toString();

        if (isComplain) {
            // Null, empty and "-1" all mean no type was picked.
            if (StringUtils.isEmpty(complainID) || complainID.equalsIgnoreCase("-1")) {
                Toast.makeText(getActivity(), "Select complain type.", Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(complainTitleID) || complainTitleID.equalsIgnoreCase("-1")) {
                Toast.makeText(getActivity(), "Select complain title.", Toast.LENGTH_SHORT).show();
            } else {

                // Type 1 needs all four journey values; the time is set only by a successful
                // lookup and the date only through the booking dialog's picker.
                if (complainID.equalsIgnoreCase("1")) {
                    if(StringUtils.isEmpty(mBookingDeparture)){
                        Toast.makeText(getActivity(), "Bus Departure cannot be empty.", Toast.LENGTH_SHORT).show();
                    }
                    else if(StringUtils.isEmpty(mBookingArrival)){
                        Toast.makeText(getActivity(), "Bus Arrival cannot be empty.", Toast.LENGTH_SHORT).show();
                    }
                    else if(StringUtils.isEmpty(mBookingDate)){
                        Toast.makeText(getActivity(), "Booking date cannot be empty.", Toast.LENGTH_SHORT).show();
                    }
                    else if(StringUtils.isEmpty(mBookingTime)){
                        Toast.makeText(getActivity(), "Booking time cannot be empty.", Toast.LENGTH_SHORT).show();
                    }
                    else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(messageComplain);
                    }
                } else if (complainID.equalsIgnoreCase("2")) {
                    // Type 2 takes departure and arrival from the cargo spinners or an earlier
                    // lookup, plus the consignment number.
                    if(StringUtils.isEmpty(mBookingDeparture)){
                        Toast.makeText(getActivity(), "Bus Departure cannot be empty.", Toast.LENGTH_SHORT).show();
                    }
                    else if(StringUtils.isEmpty(mBookingArrival)){
                        Toast.makeText(getActivity(), "Bus Arrival cannot be empty.", Toast.LENGTH_SHORT).show();
                    }
                    else if (StringUtils.isEmpty(consignmentNum)) {
                        Toast.makeText(getActivity(), "Please enter your consignment number.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(messageComplain);
                    }
                } else if (complainID.equalsIgnoreCase("3")) {
                    // Types 3, 5 and 8 each check their own location field, which the booking
                    // lookup may have prefilled.
                    if (StringUtils.isEmpty(staffLoc)) {
                        Toast.makeText(getActivity(), "Enter your departure location/terminal.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(messageComplain);
                    }
                } else if (complainID.equalsIgnoreCase("4") || complainID.equalsIgnoreCase("6")) {
                    // Types 4 and 6 need the registered number, prefilled from the stored user in
                    // onCreateView.
                    if (StringUtils.isEmpty(registeredNumber)) {
                        Toast.makeText(getActivity(), "Please enter your registered mobile number for your mobile/website.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(messageComplain);
                    }
                } else if (complainID.equalsIgnoreCase("5")) {
                    if (StringUtils.isEmpty(terminalLoc)) {
                        Toast.makeText(getActivity(), "Enter your departure location/terminal.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(messageComplain);
                    }
                } else if (complainID.equalsIgnoreCase("7")) {
                    // Type 7 needs the refund request number.
                    if (StringUtils.isEmpty(refundNo)) {
                        Toast.makeText(getActivity(), "Enter your refund request ID", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(messageComplain);
                    }
                } else if (complainID.equalsIgnoreCase("8")) {
                    if (StringUtils.isEmpty(tuckShopLoc)) {
                        Toast.makeText(getActivity(), "Enter your departure location/terminal.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(messageComplain);
                    }
                } else if (complainID.equalsIgnoreCase("9")) {
                    // Type 9 needs the mile card number.
                    if (StringUtils.isEmpty(mildCardNum)) {
                        Toast.makeText(getActivity(), "Enter your mile card number.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(messageComplain);
                    }
                } else if (complainID.equalsIgnoreCase("10")) {
                    // Type 10 checks start address, end address and cab number, in that order.
                    if (StringUtils.isEmpty(cabSourceAdd)) {
                        Toast.makeText(getActivity(), "Enter cab starting address.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(cabDestn)) {
                        Toast.makeText(getActivity(), "Enter cab ending address.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(cabNo)) {
                        Toast.makeText(getActivity(), "Enter cab number.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(messageComplain)) {
                        Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The cab addresses are copied into the shared journey fields, so
                        // PostComplain sends them as departure_name, arrival_name and
                        // location_name.
                        mBookingDeparture = cabSourceAdd;
                        mBookingArrival = cabDestn;
                        PostComplain(messageComplain);
                    }
                }

            }
        } else {
            // Suggestion mode checks only the remarks; the type and title IDs may still be null or
            // "-1" when sent.
            if (StringUtils.isEmpty(messageComplain)) {
                Toast.makeText(getActivity(), "Add some remarks.", Toast.LENGTH_SHORT).show();
            } else {
                PostSuggestion(messageComplain);
            }
        }

    }

    /**
     * Posts a suggestion, marked by complaint_suggestions 2. Type and title IDs go in as strings,
     * unlike the integers in PostComplain.
     */
    void PostSuggestion(String message) {
        try {
            pDialog.show();
            JSONObject postData = new JSONObject();
            // Android's JSONObject.put removes a key whose value is null, so with no title chosen
            // complaint_subtype_id is absent; the same holds for complaint_status,
            // book_ticket_type and ComplaintDetail below.
            postData.put("complaint_subtype_id", complainTitleID);
            postData.put("complaint_id", 0);
            postData.put("complaint_no", 0);
            postData.put("complaint_image", 0);
            // Timestamp formatted by Utils.GetServerDate from the current time in milliseconds.
            postData.put("complaint_add_date", Utils.GetServerDate(System.currentTimeMillis()));
            postData.put("complaint_type_id", complainID);
            postData.put("complaint_add_user_type", "M");
            postData.put("complaint_add_user_id", 0);
            postData.put("complaint_add_user_name", mUser.get_User_Name());
            postData.put("complaint_add_user_contact", mUser.get_Cell_Number());
            postData.put("complaint_add_user_email", mUser.get_User_Email());
            postData.put("complaint_add_source", "ANDROID");
            postData.put("complaint_status", null);
            postData.put("complaint_add_ip", "0.0.0.0");
            postData.put("complaint_add_pc", "API");
            postData.put("complaint_description", message);
            postData.put("complaint_suggestions", 2);
            postData.put("book_ticket_no", 0);
            postData.put("book_ticket_type", null);
            postData.put("ComplaintDetail", null);
            Log.e("RefundRequest", "" + postData.toString());

            // The request body is postData serialized as JSON; the empty getParams map below does
            // not contribute to it.
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Config.SERVER + "/api/complaints/postComplaint?APIKEY=YOUR_API_KEY", postData,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String replacement = response.toString().replace("\\\"", "\"");
                                replacement = replacement.replace("\"[", "[");
                                replacement = replacement.replace("]\"", "]");
                                JSONObject jsonObject = new JSONObject(replacement);
                                // getBoolean accepts a boolean or the strings "true" and "false";
                                // a missing or other value throws into the catch, which shows the
                                // failure toast.
                                Boolean status = jsonObject.getBoolean("Success");
                                if (status) {

                                    JSONArray array = jsonObject.getJSONArray("CResponse");
                                    JSONObject object = array.getJSONObject(0);
                                    String complainingNumber = object.getString("CNO");
                                    // On success the progress dialog stays up behind this message
                                    // until its OK handler dismisses it.
                                    SHOW_CONFIRMATION_DIALOG("Your suggestion is successfully received and forwarded to the relevant department. Your suggestion tracking number is " + complainingNumber + ". We will get back to you.");
                                } else {
                                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "Unable to add suggestion. Please try again.");
                                    pDialog.dismiss();
                                }
                            } catch (Exception ex) {
                                Utils.TOAST_ERROR_RESPONSE(getActivity(), "Unable to add suggestion. Please try again.");
                                pDialog.dismiss();
                            }
                            Log.e("Final Call", response.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "Unable to add suggestion. Please try again.");
                    pDialog.dismiss();
                    Log.d("TAG", error.getMessage() + "," + error.toString());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

                // The only header sent is the JSON content type.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    return params;
                }

                // Replaces the JSON request's default content type with plain application/json.
                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Longer than the 5000 ms and 10000 ms lookup timeouts; retries and backoff stay at
            // Volley's defaults.
            int socketTimeout = 20000; // 20 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            req.setRetryPolicy(policy);
            // getHeaders declares AuthFailureError, which the surrounding catch absorbs along with
            // any put failure.
            Log.e("TAG", req.getHeaders().toString());
            AppController.getInstance().addToRequestQueue(req);

        } catch (Exception ex) {

        }
    }

    /**
     * Builds and posts a complaint: a ComplaintDetail object with the panel fields and booking
     * values, wrapped in a body marked by complaint_suggestions 1. Any exception while building,
     * such as a non-numeric ID or a booking time shorter than four characters, lands in the final
     * catch, which hides the progress dialog and logs.
     */
    void PostComplain(String message) {
        try {
            pDialog.show();
            String bookingTime=null;

            // Turns the first four characters of the booking time into HH:mm, so "0930" becomes
            // "09:30" and anything after the fourth character is dropped. With no time, null is
            // put and the key is left out.
            if (!StringUtils.isEmpty(mBookingTime)) {
                String Hour = mBookingTime.charAt(0) + "" + mBookingTime.charAt(1);
                String MintuteString = mBookingTime.charAt(2) + "" + mBookingTime.charAt(3);
                bookingTime = Hour + ":" + MintuteString;
            }

            // An empty registered-number field falls back to the stored user's cell number; the
            // result is sent both in the detail and as complaint_add_user_contact.
            if (StringUtils.isEmpty(edtRegisteredNumber.getText()))
                userContactNo = mUser.get_Cell_Number();
            else
                userContactNo = edtRegisteredNumber.getText().toString();

            JSONObject objectDetail = new JSONObject();
            // onSubmitClick has checked that complainTitleID is neither empty nor "-1"; parseInt
            // turns "12" into 12 and throws on any non-numeric text.
            objectDetail.put("complaint_id", Integer.parseInt(complainTitleID));
            objectDetail.put("departure_name", mBookingDeparture);
            objectDetail.put("complaint_image", null);
            objectDetail.put("arrival_name", mBookingArrival);
            objectDetail.put("date", mBookingDate);
            objectDetail.put("time", bookingTime);
            // ticket_no and booking_no both carry the code from the last successful lookup, or are
            // left out when there was none.
            objectDetail.put("ticket_no", mBookingNumber);
            objectDetail.put("booking_no", mBookingNumber);
            objectDetail.put("cargo_type", null);

            // Text from every panel is sent, including panels hidden for this type, as empty
            // strings when untouched.
            objectDetail.put("cosignment_no", consignmentNumber.getText().toString());
            objectDetail.put("registered_user_id",  userContactNo);
            objectDetail.put("refund_req_no", edtRefundNumber.getText().toString());
            // The location depends on the type: the staff field for "3", the terminal field for
            // "5", the tuck-shop field for "8", otherwise the departure name, which for type 10 is
            // the cab start address.
            objectDetail.put("location_name", complainID.equalsIgnoreCase("3") ? staffTerminalLocation.getText().toString()
                    : complainID.equalsIgnoreCase("5") ? terminalLocation.getText().toString()
                    : complainID.equalsIgnoreCase("8") ? tuckShopLocation.getText().toString()
                    : mBookingDeparture);
            objectDetail.put("miles_card_number", edtMileCardNumber.getText().toString());
            objectDetail.put("cab_number", cabNumber.getText().toString());

            JSONObject postData = new JSONObject();
            // The title ID appears both here and as complaint_id inside the detail object.
            postData.put("complaint_subtype_id", Integer.parseInt(complainTitleID));
            postData.put("complaint_id", 0);
            // null values such as complaint_no and complaint_status, and book_ticket_type when no
            // lookup ran, are left out of the body.
            postData.put("complaint_no", null);
            postData.put("complaint_add_date", Utils.GetServerDate(System.currentTimeMillis()));
            postData.put("complaint_type_id", Integer.parseInt(complainID));
            postData.put("complaint_add_user_type", "M");
            postData.put("complaint_add_user_id", 0);
            postData.put("complaint_add_user_name", mUser.get_User_Name());
            postData.put("complaint_add_user_contact", userContactNo);
            postData.put("complaint_add_user_email", mUser.get_User_Email());
            postData.put("complaint_add_source", "ANDROID");
            postData.put("complaint_status", null);
            postData.put("complaint_add_ip", "0.0.0.0");
            postData.put("complaint_add_pc", "API");
            postData.put("complaint_description", message);
            postData.put("complaint_suggestions", 1);
            postData.put("book_ticket_no", mBookingNumber);
            postData.put("book_ticket_type", bookTicketType);
            postData.put("ComplaintDetail", objectDetail);
            Log.e("RefundRequest", "" + postData.toString());

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Config.SERVER + "/api/complaints/postComplaint?APIKEY=YOUR_API_KEY", postData,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String replacement = response.toString().replace("\\\"", "\"");
                                replacement = replacement.replace("\"[", "[");
                                replacement = replacement.replace("]\"", "]");
                                JSONObject jsonObject = new JSONObject(replacement);
                                Boolean status = jsonObject.getBoolean("Success");
                                if (status) {
                                    JSONArray array = jsonObject.getJSONArray("CResponse");
                                    JSONObject object = array.getJSONObject(0);
                                    String complainingNumber = object.getString("CNO");
                                    // Unlike PostSuggestion, the progress dialog is dismissed
                                    // right after this message appears.
                                    SHOW_CONFIRMATION_DIALOG("Your complaint is successfully received and forwarded to the relevant department. Your complain tracking number is " + complainingNumber + ". We will get back to you.");
                                } else {
                                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "Unable to add complain. Please try again.");
                                }
                                pDialog.dismiss();
                            } catch (Exception ex) {
                                Utils.TOAST_ERROR_RESPONSE(getActivity(), "Unable to add complain. Please try again.");
                                pDialog.dismiss();
                            }
                            Log.e("Final Call", response.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.TOAST_ERROR_RESPONSE(getActivity(), "Unable to add complain. Please try again.");
                    pDialog.dismiss();
                    Log.d("TAG", error.getMessage() + "," + error.toString());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Same 20-second initial timeout as suggestions, with default retries and backoff.
            int socketTimeout = 20000; // 20 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            req.setRetryPolicy(policy);
            Log.e("TAG", req.getHeaders().toString());
            AppController.getInstance().addToRequestQueue(req);

        } catch (Exception ex) {
            // Covers failures before the request is queued; the reply and error listeners have
            // their own handling.
            pDialog.dismiss();
            Log.e("Complain", ex.toString());
        }
    }

    /**
     * Hands the back press to the hosting activity whatever the back-stack count; getActivity()
     * must be non-null here.
     */
    public void onBackPressed() {
        int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            getActivity().onBackPressed();
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Loads suggestion types into the same complainTypeSpinner used for complaint types, replacing
     * its listener so positions map into suggestionsTypes. After binding the adapter it at once
     * requests titles for the list's first ID.
     */
    private void getSugessionsTypes() {
        pDialog.show();
        suggestionsTypes = new Complain();
        complainTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Writes the same complainID field as complaint mode, so hideLayouts and the
                    // booking-dialog check in getSuggesionTitle treat a suggestion type ID like a
                    // complaint type ID.
                    complainID = suggestionsTypes.getComplainIDs().get(position);
                    if (!complainID.equalsIgnoreCase("-1")) {
                        getSuggesionTitle(complainID);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Plain GET with no parameters; its initial timeout below is 10000 ms, twice that of the
        // other lookups.
        StringRequest postRequest = new StringRequest(Request.Method.GET, Config.SERVER + "api/complaints/getSuggestionType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        try {
                            String replacement = jsonString.replace("\\\"", "\"");
                            replacement = replacement.replace("\"[", "[");
                            replacement = replacement.replace("]\"", "]");
                            JSONObject jsonObject = new JSONObject(replacement);
                            if (jsonObject.getString("Success").contains("true")) {
                                // Suggestion replies use the STypes key; the placeholder ID "-1"
                                // goes first whenever any item exists.
                                JSONArray array = jsonObject.getJSONArray("STypes");
                                if (array.length() > 0) {
                                    suggestionsTypes.getComplainIDs().add("-1");
                                    suggestionsTypes.getComplainName().add("Select Suggestion Type");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        if (!object.isNull("complaint_type_id")) {
                                            suggestionsTypes.getComplainIDs().add(object.getInt("complaint_type_id") + "");
                                        }
                                        if (!object.isNull("complaint_type_name")) {
                                            suggestionsTypes.getComplainName().add(object.getString("complaint_type_name"));
                                        }
                                    }
                                }
                                // With an empty reply array the names list is empty, so the
                                // spinner keeps its previous adapter.
                                if (suggestionsTypes != null && suggestionsTypes.getComplainName() != null && suggestionsTypes.getComplainName().size() > 0) {
                                    dataAdapter = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, suggestionsTypes.getComplainName());
                                    dataAdapter.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
                                    complainTypeSpinner.setAdapter(dataAdapter);
                                }
                                try {
                                    // Index 0 is the placeholder "-1" when items exist; with none,
                                    // get(0) throws and the empty catch skips the title request.
                                    getSuggesionTitle(suggestionsTypes.getComplainIDs().get(0));
                                } catch (Exception ex) {
                                }
                            }else {
                                // A reply without success shows an error dialog only while the
                                // fragment is attached, since the dialog needs the activity.
                                FragmentActivity activity = getActivity();
                                if (isAdded() && activity != null) {
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                    mMaterialDialog.setTitle("Error");
                                    mMaterialDialog.setMessage("Unable to fetch suggestion types.");
                                    mMaterialDialog.setPositiveButton(getResources().getString(com.valreza.ticketing.R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ResetData();
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                                    mMaterialDialog.show();
                                }
                                }
                            // Also hides the progress dialog that getSuggesionTitle has just
                            // shown, while its request is still pending.
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
        };
        // 10000 ms initial timeout with Volley's default retries and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    void ResetData() {

    }

    /**
     * Suggestion counterpart of getComplainTitle: loads titles into complainTitleSpinner, then
     * runs the same panel switch and, for IDs "1", "3", "5" and "8", the same delayed booking
     * dialog. Its selection listener checks the position bound instead of catching an exception.
     */
    private void getSuggesionTitle(String complainID) {
        pDialog.show();
        suggestionsTitles = new Complain();
        // Cleared so a title picked under the previous type is not reused.
        complainTitleID = null;
        complainTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position beyond the list is ignored until the new titles arrive.
                if (position >= suggestionsTitles.getComplainIDs().size()) return;
                String titleID = suggestionsTitles.getComplainIDs().get(position);
                // Choosing the placeholder leaves complainTitleID unchanged.
                if (!titleID.equalsIgnoreCase("-1")) {
                    complainTitleID = titleID;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The query key is complainTypeId, spelled differently from the complaintTypeId of the
        // complaint-title request.
        String url = Config.SERVER + "api/complaints/getSuggestionSubTypes?complainTypeId=" + complainID;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        try {
                            String replacement = jsonString.replace("\\\"", "\"");
                            replacement = replacement.replace("\"[", "[");
                            replacement = replacement.replace("]\"", "]");
                            JSONObject jsonObject = new JSONObject(replacement);
                            if (jsonObject.getString("Success").contains("true")) {
                                JSONArray array = jsonObject.getJSONArray("STypes");
                                // Unlike the complaint titles, an empty array here still yields a
                                // single placeholder entry.
                                if (array.length() > 0) {
                                    suggestionsTitles.getComplainIDs().add("-1");
                                    suggestionsTitles.getComplainName().add("Select Suggestions Title");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        if (!object.isNull("complaint_subtype_id")) {
                                            suggestionsTitles.getComplainIDs().add(object.getInt("complaint_subtype_id") + "");
                                        }
                                        if (!object.isNull("complaint_subtype_title")) {
                                            suggestionsTitles.getComplainName().add(object.getString("complaint_subtype_title"));
                                        }
                                    }
                                } else {
                                    suggestionsTitles.getComplainIDs().add("-1");
                                    suggestionsTitles.getComplainName().add("Select Suggestions Title");
                                }

                                // The adapter needs the activity as context; when the fragment is
                                // detached nothing is bound and only the dismiss after this block
                                // runs.
                                FragmentActivity activity = getActivity();
                                if (isAdded() && activity != null) {
                                    FragmentActivity activity1 = getActivity();
                                    if (isAdded() && activity1 != null) {

                                        dataAdapter1 = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, suggestionsTitles.getComplainName());
                                        dataAdapter1.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
                                        complainTitleSpinner.setAdapter(dataAdapter1);
                                        pDialog.dismiss();
                                        hideLayouts(complainID);
                                        Handler handler = new Handler();
                                        // The same 200 ms delayed check as in getComplainTitle,
                                        // through a Handler on the current thread's looper.
                                        handler.postDelayed(() -> {
                                            if (complainID.equalsIgnoreCase("1") || complainID.equalsIgnoreCase("3") || complainID.equalsIgnoreCase("5") || complainID.equalsIgnoreCase("8"))
                                                GetBookingInformation();
                                        }, 200);

                                    }
                                }
                            }else {
                                // A reply without success shows an error dialog only while
                                // attached; its OK calls ResetData and closes it.
                                FragmentActivity activity = getActivity();
                                if (isAdded() && activity != null) {
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(activity);
                                    mMaterialDialog.setTitle("Error");
                                    mMaterialDialog.setMessage("Unable to get complain titles.");
                                    mMaterialDialog.setPositiveButton(getResources().getString(com.valreza.ticketing.R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                           ResetData();
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                                    mMaterialDialog.show();
                                }
                            }

                            pDialog.dismiss();
                        } catch (JSONException e) {
                            // On malformed JSON, and only while attached, a placeholder is
                            // appended after any items parsed before the error, and the panel
                            // switch and delayed booking dialog run as on success.
                            FragmentActivity activity = getActivity();
                            if (isAdded() && activity != null) {
                                suggestionsTitles.getComplainIDs().add("-1");
                                suggestionsTitles.getComplainName().add("Select Suggestions Title");
                                dataAdapter1 = new ArrayAdapter<>(getActivity(), com.valreza.ticketing.R.layout.each_spinner_item, suggestionsTitles.getComplainName());
                                dataAdapter1.setDropDownViewResource(com.valreza.ticketing.R.layout.each_spinner_item);
                                complainTitleSpinner.setAdapter(dataAdapter1);
                                pDialog.dismiss();
                                hideLayouts(complainID);
                                Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    if (complainID.equalsIgnoreCase("1") || complainID.equalsIgnoreCase("3") || complainID.equalsIgnoreCase("5") || complainID.equalsIgnoreCase("8"))
                                        GetBookingInformation();
                                }, 200);
                                e.printStackTrace();
                                pDialog.dismiss();
                            }
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
        };
        // 5000 ms initial timeout with Volley's default retries and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
