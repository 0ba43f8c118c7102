/*
 * Runs the screen where the stored user files either a suggestion or a typed complaint, and posts
 * it to the server with Volley. On start it loads the complaint types. Picking a type fetches that
 * type's titles and shows the one input group the type needs. For types 1, 3, 5 and 8 it also
 * opens a dialog that looks up a booking and copies the route, time and ticket type into shared
 * fields. The radio buttons and the complain-or-suggestion spinner set isComplain, which decides
 * on submit whether onSubmitClick runs per-type checks and calls PostComplain, or checks only the
 * remarks and calls PostSuggestion. Network calls show the shared progress dialog pDialog and
 * close it in their handlers, and load failures offer ResetData to return the form to its starting
 * state.
 */
package com.valreza.ticketing.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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

public class ComplainActivity extends AppCompatActivity {


    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.layoutComplainOrSuggestion)
    LinearLayout layoutComplainOrSuggestion;
    @BindView(R.id.btnSuggestionRadio)
    AppCompatRadioButton btnSuggestionRadio;
    @BindView(R.id.btnComplainRadio)
    AppCompatRadioButton btnComplainRadio;
    @BindView(R.id.complainTypeSpinner)
    Spinner complainTypeSpinner;
    @BindView(R.id.complainTitleSpinner)
    Spinner complainTitleSpinner;
    @BindView(R.id.edtComplainMessage)
    EditText edtComplainMessage;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.complainOrSuggestionSp)
    Spinner complainOrSuggestionSp;

    /**
     * Per-type inputs. onSubmitClick reads them to check the field each complaint type requires,
     * and PostComplain copies them into ComplaintDetail.
     */
    @BindView(R.id.edtRegisteredNumber)
    EditText edtRegisteredNumber;
    @BindView(R.id.consignmentNumber)
    EditText consignmentNumber;
    @BindView(R.id.edtRefundNumber)
    EditText edtRefundNumber;
    @BindView(R.id.staffTerminalLocation)
    EditText staffTerminalLocation;
    @BindView(R.id.tuckShopLocation)
    EditText tuckShopLocation;
    @BindView(R.id.terminalLocation)
    EditText terminalLocation;
    @BindView(R.id.edtMileCardNumber)
    EditText edtMileCardNumber;
    @BindView(R.id.cabNumber)
    EditText cabNumber;
    @BindView(R.id.cabSource)
    EditText cabSource;
    @BindView(R.id.cabDestination)
    EditText cabDestination;
    /**
     * hideLayouts switches the nine *_layout groups so that at most one is visible, chosen by the
     * complaint type ID.
     */
    @BindView(R.id.refunds_layout)
    LinearLayout refunds_layout;
    @BindView(R.id.mileCard_layout)
    LinearLayout mileCard_layout;
    @BindView(R.id.tuckShop_layout)
    LinearLayout tuckShop_layout;
    @BindView(R.id.terminal_layout)
    LinearLayout terminal_layout;
    @BindView(R.id.staff_layout)
    LinearLayout staff_layout;
    @BindView(R.id.bus_layout)
    LinearLayout bus_layout;
    @BindView(R.id.cab_layout)
    LinearLayout cab_layout;
    @BindView(R.id.cargo_layout)
    LinearLayout cargo_layout;
    @BindView(R.id.mobile_layout)
    LinearLayout mobile_layout;
    /**
     * Cargo terminal pickers. Their selection listeners write the chosen terminal name into
     * mBookingDeparture and mBookingArrival, which type 2 complaints are checked against.
     */
    @BindView(R.id.cargoDestination)
    Spinner cargoDestination;
    @BindView(R.id.cargoSource)
    Spinner cargoSource;
    /**
     * A successful lookup in getBookingInformation fills these four boxes from the booking it
     * returns.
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
     * Entries for complainOrSuggestionSp: index 0 means suggestion and index 1 means complaint,
     * matching the position test in its listener.
     */
    ArrayList<String> complainOrSuggestion;
    /**
     * Decides the submit path: true sends a typed complaint through PostComplain, false sends a
     * suggestion through PostSuggestion. Both radio buttons, the complain-or-suggestion spinner
     * and ResetData set it.
     */
    boolean isComplain = false;
    /**
     * Departure date as yyyyMMdd digits from the date picker, sent as DepDate in the booking
     * lookup. It stays empty until a date is picked.
     */
    String userDepartureDate = "";
    /**
     * User read from shared preferences in onCreate. Its name, cell number and email fill the
     * sender fields of both posts.
     */
    User mUser = null;
    /**
     * Holds the selected type's ID as a string, with "-1" for the placeholder row. complainTitleID
     * holds the selected title ID and is set back to null whenever titles are reloaded, so submit
     * is refused until a real title is picked.
     */
    String complainID = null;
    String complainTitleID = null;
    /**
     * Ticket type copied from ITYPE of the booking lookup and sent as book_ticket_type.
     */
    String bookTicketType = null;
    /**
     * Each Complain keeps two parallel lists, IDs and names: index i of one matches index i of the
     * other, and index 0 is the "-1" placeholder once data arrives. Spinner positions index
     * straight into these lists.
     */
    Complain complainTypes;
    Complain complainTitles;
    /**
     * One progress dialog shared by every network call on this screen. It is built in
     * InitializeDialog and cannot be cancelled by the user, so each request path has to dismiss
     * it.
     */
    SweetAlertDialog pDialog;

    /**
     * Route, time, date and booking number of the complaint. The booking lookup, the cargo
     * spinners, the date picker or, for cabs, onSubmitClick fill them, and PostComplain sends
     * whatever they hold at submit time.
     */
    String mBookingDeparture = null;
    String mBookingArrival = null;
    String mBookingTime = null;
    String mBookingDate = null;
    String mBookingNumber = null;

    /**
     * Inputs inside the booking lookup dialog, looked up again each time GetBookingInformation
     * inflates a fresh dialog view.
     */
    EditText edtBookingNumber, edtBookingDepartDate, edtMobileNumber;

    /**
     * Binds the views, loads the stored user, builds the progress dialog and the cargo spinners,
     * and, when online, fills the mode spinner and requests complaint types. The radio listeners
     * are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_complain);
        // Binding has to follow setContentView so that the @BindView ids resolve against this
        // layout.
        ButterKnife.bind(this);

        mUser = Utils.GET_USER_FROM_SHARED_PREFS(this);
        // Must run before getComplainTypes, because that call shows pDialog at once.
        InitializeDialog();

        // Without a connection the type list is never requested, so complainTypes stays null and
        // the null checks in the listeners below skip the spinners. The error dialog's OK closes
        // the screen through onBackPressed.
        if(Utils.DETECT_INTERNET_CONNECTION(this)){
            //Loading Complaint types from the web service in a spinner
            setComplainOrSuggestionOption();
            getComplainTypes();
        }else{
            ShowErrorMessage("No internet connection.");
        }


        // The two radio buttons behave as one group because each unchecks the other by hand.
        btnSuggestionRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btnComplainRadio.setChecked(false);
                    layoutComplainOrSuggestion.setVisibility(View.VISIBLE);
                    // Choosing suggestion clears isComplain, as the spinner listener also does.
                    isComplain = false;
                }
            }
        });

        btnComplainRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btnSuggestionRadio.setChecked(false);

                    // When the complain radio is chosen, both spinners are rebuilt from the lists
                    // already loaded, which also returns them to their first row. Null or empty
                    // lists are skipped, so the spinner keeps its current adapter.
                    if (complainTypes != null && complainTypes.getComplainName() != null && complainTypes.getComplainName().size() > 0) {
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ComplainActivity.this, R.layout.each_spinner_item, complainTypes.getComplainName());
                        dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
                        complainTypeSpinner.setAdapter(dataAdapter);
                    }

                    if (complainTitles != null && complainTitles.getComplainName() != null && complainTitles.getComplainName().size() > 0) {
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ComplainActivity.this, R.layout.each_spinner_item, complainTitles.getComplainName());
                        dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
                        complainTitleSpinner.setAdapter(dataAdapter);
                    }
                    layoutComplainOrSuggestion.setVisibility(View.VISIBLE);
                    isComplain = true;
                }
            }
        });
    }

    /**
     * Builds the shared progress dialog and fills the cargo source and destination spinners.
     * Departure terminals come from shared preferences when that list has at least one terminal
     * code, and from Utils.GetDepartureList otherwise. Arrivals come from Utils.GetArrivals, and
     * the destination spinner gets no adapter when that list is null or empty.
     */
    private void InitializeDialog() {
        pDialog = new SweetAlertDialog(ComplainActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#3949AB"));
        pDialog.setTitleText("Please Wait ...");
        // Not cancellable, so only the request handlers close it.
        pDialog.setCancelable(false);

        bus_departure = Utils.GET_DEPARTURE_FROM_SHARED_PREFS(this);
        if (bus_departure != null && bus_departure.get_TERMINAL_CODE().size() > 0) {
            setDepartureSpinner(bus_departure);
        } else {
            bus_departure = Utils.GetDepartureList();
            setDepartureSpinner(bus_departure);
        }


        bus_Arrival = Utils.GetArrivals();
        if (bus_Arrival != null && bus_Arrival.get_TERMINAL_CODE().size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ComplainActivity.this, R.layout.each_spinner_item, bus_Arrival.get_TERMINAL_NAME());
            dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
            cargoDestination.setAdapter(dataAdapter);
        }


        cargoSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same get_TERMINAL_NAME list the adapter was built from,
                // so the stored name is the one shown. mBookingDeparture is shared with the
                // booking lookup and the cab submit, so whichever writes last wins.
                if (bus_departure != null) {
                    mBookingDeparture = bus_departure.get_TERMINAL_NAME().get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        cargoDestination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same position mapping for arrivals. A later booking lookup or cab submit
                // overwrites this value.
                if (bus_Arrival != null) {
                    mBookingArrival = bus_Arrival.get_TERMINAL_NAME().get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds the given terminal names to cargoSource. The cargoSource listener reads names back
     * from bus_departure, so callers pass that same object.
     */
    private void setDepartureSpinner(Bus_Departure_And_Arrival departutres) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ComplainActivity.this, R.layout.each_spinner_item, departutres.get_TERMINAL_NAME());
        dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
        cargoSource.setAdapter(dataAdapter);
    }

    /**
     * Terminal lists behind the cargo spinners, assigned in InitializeDialog before the spinner
     * listeners can run.
     */
    private Bus_Departure_And_Arrival bus_departure = null;
    private Bus_Departure_And_Arrival bus_Arrival = null;


    /**
     * Fills the complain-or-suggestion spinner with two fixed entries and wires its listener.
     * Choosing index 0 clears isComplain, hides the complaint area and every per-type group
     * through hideLayouts("-1"). Any other index reloads the type and title spinners from the
     * lists already loaded and sets isComplain.
     */
    private void setComplainOrSuggestionOption() {
        complainOrSuggestion = new ArrayList<String>();
        complainOrSuggestion.add("Suggestion");
        complainOrSuggestion.add("Complain");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ComplainActivity.this, R.layout.each_spinner_item, complainOrSuggestion);
        dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);

        // attaching data adapter to spinner
        complainOrSuggestionSp.setAdapter(dataAdapter);

        complainOrSuggestionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                // Any exception in this listener is swallowed, so the form keeps whatever state it
                // reached.
                try {
                    // On selecting a spinner item
                    if (position == 0) {
                        isComplain = false;
                        layoutComplainOrSuggestion.setVisibility(View.GONE);
                        hideLayouts("-1");
                    } else {
                        if (complainTypes != null && complainTypes.getComplainName() != null && complainTypes.getComplainName().size() > 0) {
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ComplainActivity.this, R.layout.each_spinner_item, complainTypes.getComplainName());
                            dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
                            complainTypeSpinner.setAdapter(dataAdapter);
                        }

                        if (complainTitles != null && complainTitles.getComplainName() != null && complainTitles.getComplainName().size() > 0) {
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ComplainActivity.this, R.layout.each_spinner_item, complainTitles.getComplainName());
                            dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
                            complainTitleSpinner.setAdapter(dataAdapter);
                        }

                        layoutComplainOrSuggestion.setVisibility(View.VISIBLE);
                        isComplain = true;

                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Requests the complaint types and shows them in complainTypeSpinner. A fresh Complain is
     * assigned before the request, so the spinner listener and the response handler share one
     * object. On success it appends the "-1" placeholder and then one ID and name per entry. When
     * Success is not true it shows an error dialog whose OK runs ResetData. A network error only
     * closes the progress dialog.
     */
    private void getComplainTypes() {
        pDialog.show();
        complainTypes = new Complain();


        complainTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                // On selecting a spinner item
                complainID = complainTypes.getComplainIDs().get(position);
                // Position 0 is the placeholder, so complainID becomes "-1", no titles are
                // fetched, and onSubmitClick later reports that no type is selected. Any other
                // position starts getComplainTitle for that type.
                if (!complainID.equalsIgnoreCase("-1")) {
                    getComplainTitle(complainID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        StringRequest postRequest = new StringRequest(Request.Method.GET, Config.SERVER + "api/complaints/getComplainTypes",
                response -> {
                    try {
                        // response
                        response = response.replace("\\\"", "\"");
                        // Together with the line before, these replacements turn an array the
                        // server sends as an escaped JSON string into a real array. For example
                        // {"CTypes":"[{\"id\":1}]"} becomes {"CTypes":[{"id":1}]}: \" is
                        // unescaped, and the quotes around [ and ] are dropped.
                        response = response.replace("\"[", "[");
                        response = response.replace("]\"", "]");
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("Success");
                        // Success is read as text and tested with contains, so a JSON boolean
                        // true, which getString returns as "true", passes.
                        if (success.contains("true")) {
                            JSONArray array = jsonObject.getJSONArray("CTypes");

                            // The placeholder is added only when at least one type arrives. An
                            // empty array leaves both lists empty, and the spinner then shows no
                            // rows.
                            if (array != null && array.length() > 0) {
                                complainTypes.getComplainIDs().add("-1");
                                complainTypes.getComplainName().add("Select Complain Type");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // The two lists stay aligned only when each entry has both
                                    // fields, since each field is added under its own null check.
                                    if (!object.isNull("complaint_type_id")) {
                                        // IDs are stored as strings, so an integer ID 3 becomes
                                        // "3". Later code compares it with equalsIgnoreCase
                                        // against "1" to "10".
                                        complainTypes.getComplainIDs().add("" + object.getInt("complaint_type_id"));
                                    }
                                    if (!object.isNull("complaint_type_name")) {
                                        complainTypes.getComplainName().add(object.getString("complaint_type_name"));
                                    }
                                }
                            }

                            // The context is the activity, because this inside a lambda refers to
                            // the enclosing ComplainActivity.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.each_spinner_item, complainTypes.getComplainName());
                            dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
                            complainTypeSpinner.setAdapter(dataAdapter);

                        } else {
                            MaterialDialog mMaterialDialog = new MaterialDialog(this);
                            mMaterialDialog.setTitle("Error");
                            mMaterialDialog.setMessage("Unable to fetch complain types.");
                            mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ResetData puts the form back into suggestion mode with every
                                    // per-type group hidden before the dialog closes.
                                    ResetData();
                                    mMaterialDialog.dismiss();
                                }
                            });
                            mMaterialDialog.show();
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        // A body that does not parse only closes the progress dialog, and no
                        // message is shown.
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                },
                error -> {
                    // Timeouts and HTTP errors close the progress dialog without telling the user.
                    pDialog.dismiss();
                }) {

        };

        // Ten second timeout with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout for the retry to twenty seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The request goes on the app-wide queue. Volley delivers its callbacks on the main
        // thread, so the handlers may touch views directly.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Loads the titles for one complaint type into complainTitleSpinner, then shows that type's
     * input group and, for some types, asks for booking details. The parameter shadows the
     * complainID field; the type spinner listener passes that same field.
     */
    private void getComplainTitle(String complainID) {
        pDialog.show();
        // A new Complain and a null complainTitleID mean a title chosen under the previous type
        // cannot be submitted with the new one.
        complainTitles = new Complain();
        complainTitleID = null;


        complainTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                // On selecting a spinner item
                String subCategoryID = complainTitles.getComplainIDs().get(position);
                // The placeholder row is ignored, so picking it leaves complainTitleID as it was.
                if (!subCategoryID.equalsIgnoreCase("-1")) {
                    complainTitleID = subCategoryID;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The type ID is appended without encoding. It comes from the server's integer IDs and so
        // holds only digits.
        String request2 = Config.SERVER + "api/complaints/getComplainSubTypes?complaintTypeId=" + complainID;
        StringRequest postRequest = new StringRequest(Request.Method.GET, request2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            response = response.replace("\\\"", "\"");
                            response = response.replace("\"[", "[");
                            response = response.replace("]\"", "]");
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("Success");
                            if (success.contains("true")) {
                                JSONArray array = jsonObject.getJSONArray("CTypes");

                                if (array != null && array.length() > 0) {
                                    // Same layout as the type list: index 0 is "-1", and the
                                    // server's titles follow in order.
                                    complainTitles.getComplainIDs().add("-1");
                                    complainTitles.getComplainName().add("Select Complain Title");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        if (!object.isNull("complaint_subtype_id")) {
                                            complainTitles.getComplainIDs().add("" + object.getInt("complaint_subtype_id"));
                                        }
                                        if (!object.isNull("complaint_subtype_title")) {
                                            complainTitles.getComplainName().add(object.getString("complaint_subtype_title"));
                                        }
                                    }

                                }

                                // The title spinner is replaced even when the array is empty, so
                                // titles from the previous type do not stay on screen.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ComplainActivity.this, R.layout.each_spinner_item, complainTitles.getComplainName());
                                dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
                                complainTitleSpinner.setAdapter(dataAdapter);
                                pDialog.dismiss();

                                //select layout.
                                hideLayouts(complainID);

                                // Types 1, 3, 5 and 8 need booking details. For them the lookup
                                // dialog opens 200 ms later on the main thread's looper, after the
                                // new input group has been shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (complainID.equalsIgnoreCase("1") || complainID.equalsIgnoreCase("3") || complainID.equalsIgnoreCase("5") || complainID.equalsIgnoreCase("8")) {
                                            GetBookingInformation();
                                        }
                                    }
                                }, 200);


                            } else {
                                MaterialDialog mMaterialDialog = new MaterialDialog(ComplainActivity.this);
                                mMaterialDialog.setTitle("Error");
                                mMaterialDialog.setMessage("Unable to get complain titles.");
                                mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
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
                        // Errors only close the progress dialog, with no message.
                        pDialog.dismiss();
                    }
                }) {
        };
        // Five second timeout with one retry, shorter than the type list's ten seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Shows a dialog that collects booking number, mobile number and departure date, checks them
     * and, when all pass, starts the booking lookup. Error text appears inside the dialog in the
     * ll_img block, which starts hidden. Cancel closes the dialog and runs ResetData.
     */
    private void GetBookingInformation() {
        View v = LayoutInflater.from(ComplainActivity.this).inflate(R.layout.custom_complain_dialog, null);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ComplainActivity.this);

        mBuilder.setTitle(getResources().getString(R.string.Conirmation_booking_title));
        mBuilder.setIcon(R.drawable.favicon_daewoo_express);

        // set the booking form view to the alert dialog builder
        mBuilder.setView(v);
        edtBookingNumber = (EditText) v.findViewById(R.id.edtBookingNumber);
        edtMobileNumber = (EditText) v.findViewById(R.id.edtMobileNumber);

        edtBookingDepartDate = (EditText) v.findViewById(R.id.edtBookingDepartDate);

        LinearLayout gifLayout = (LinearLayout) v.findViewById(R.id.ll_img);
        TextView btnDone = (TextView) v.findViewById(R.id.btnDone);
        TextView btnCancel = (TextView) v.findViewById(R.id.btnCancel);
        TextView errorMessage = (TextView) v.findViewById(R.id.errorMessage);

        gifLayout.setVisibility(View.GONE);

        // Tapping the date box opens a date picker set to today. The picked date is stored three
        // ways: yyyyMMdd in userDepartureDate for the lookup, dd/MM/yyyy in mBookingDate for the
        // post, and dd-MM-yyyy in the box for display.
        edtBookingDepartDate.setOnClickListener(v1 -> {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // The month arrives zero-based, hence the +1, and month and day are padded to
                    // two digits. For monthOfYear 2 and dayOfMonth 5 this gives "03" and "05", so
                    // userDepartureDate is the year followed by "0305" and mBookingDate is
                    // "05/03/" plus the year.
                    int tempmonth = monthOfYear + 1;
                    int tempday = dayOfMonth;
                    String madd;
                    String dadd;

                    String tempsmonth = "" + tempmonth;
                    String tempsday = "" + tempday;

                    if (tempmonth < 10)
                        tempsmonth = "0" + tempmonth;
                    if (tempday < 10)
                        tempsday = "0" + tempday;

                    madd = tempsmonth;
                    dadd = tempsday;
                    userDepartureDate = (year + "") + (madd + "") + (dadd + "");

                    mBookingDate = dadd + "/" + madd + "/" + year;

                    edtBookingDepartDate.setText(dadd + "-" + madd + "-" + year);
                }

            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dpd.show(getSupportFragmentManager(), "Datepickerdialog");


        });
        // create alert dialog
        AlertDialog alertDialog = mBuilder.create();

        // Makes the window background transparent, so only the inflated layout draws the dialog's
        // background.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // show it
        alertDialog.show();
        // Done checks the fields in order and stops at the first failure: phone present, phone
        // exactly 11 characters (only the length is tested), booking number present, date present.
        // On a failure the dialog stays open. On success it closes, and the lookup uses the
        // yyyyMMdd date rather than the text shown in the box.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String iphone = edtMobileNumber.getText().toString();
                String id = edtBookingNumber.getText().toString();

                String mDate = edtBookingDepartDate.getText().toString();

                if (StringUtils.isEmpty(iphone)) {
                    errorMessage.setText("" + getResources().getString(R.string.enter_phone));
                    gifLayout.setVisibility(View.VISIBLE);
                } else if (iphone.length() != 11) {
                    errorMessage.setText("" + getResources().getString(R.string.valid_phone) + ". Phone number must be in a format 034XXXXXXXX.");
                    gifLayout.setVisibility(View.VISIBLE);
                } else if (StringUtils.isEmpty(id)) {
                    errorMessage.setText("Enter Booking No.");
                    gifLayout.setVisibility(View.VISIBLE);

                } else if (StringUtils.isEmpty(mDate)) {
                    errorMessage.setText("Select Departure Date");
                    gifLayout.setVisibility(View.VISIBLE);

                } else {
                    alertDialog.dismiss();
                    getBookingInformation(userDepartureDate, id, iphone);
                }

            }
        });
        // Cancel dismisses the dialog and returns the form to suggestion mode.
        btnCancel.setOnClickListener(v12 -> {
            alertDialog.dismiss();
            ResetData();
        });
    }

    /**
     * Shows the one input group that matches a complaint type ID and hides the other eight. IDs
     * "4" and "6" share mobile_layout. Any other ID, including the "-1" callers pass to clear the
     * form, hides all nine groups.
     */
    void hideLayouts(String complainID) {


        // Mapping: 1 bus, 2 cargo, 3 staff, 4 and 6 mobile, 5 terminal, 7 refunds, 8 tuck shop, 9
        // mile card, 10 cab. onSubmitClick checks fields using the same mapping, so a change here
        // must be made there too.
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
     * Looks up a booking by number, departure date and phone. On success it copies the departure,
     * arrival, time and type into the shared booking fields and the visible boxes, using only the
     * first BookingDetail entry. mBookingNumber is set only after a successful lookup.
     */
    private void getBookingInformation(String departDate, String bookingId, String phone) {
        pDialog.show();

        // Booking number and phone go through Uri.encode. The date is built from integers only, so
        // it needs no encoding.
        String request2 = Config.SERVER + "api/complaints/GetTicketBookDate?APIKEY=YOUR_API_KEY&BookTicketCode=" + Uri.encode(bookingId) + "&DepDate=" + departDate + "&Phone=" + Uri.encode(phone);
        StringRequest postRequest = new StringRequest(Request.Method.GET, request2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            response = response.replace("\\\"", "\"");
                            response = response.replace("\"[", "[");
                            response = response.replace("]\"", "]");
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("Success");
                            if (success.contains("true")) {
                                JSONArray array = jsonObject.getJSONArray("BookingDetail");
                                // An empty BookingDetail array makes getJSONObject(0) throw a
                                // JSONException, which only closes the progress dialog.
                                JSONObject object = array.getJSONObject(0);

                                mBookingDeparture = object.getString("IDEPARTURE");
                                mBookingArrival = object.getString("IARRIVAL");
                                mBookingTime = object.getString("ITIME");
                                bookTicketType = object.getString("ITYPE");

                                // The departure name is copied into all three location boxes, so
                                // types 3, 5 and 8 start with it filled in and pass their location
                                // check unless the user clears it.
                                terminalLocation.setText(mBookingDeparture);
                                staffTerminalLocation.setText(mBookingDeparture);
                                tuckShopLocation.setText(mBookingDeparture);

                                fromTerminal.setText(mBookingDeparture);
                                toTerminal.setText(mBookingArrival);
                                departureTime.setText(mBookingTime);
                                // mBookingDate comes from the date picker, not from the response.
                                departureDate.setText(mBookingDate);
                                mBookingNumber = bookingId;
                            } else {

                                MaterialDialog mMaterialDialog = new MaterialDialog(ComplainActivity.this);
                                mMaterialDialog.setTitle("Error");
                                mMaterialDialog.setMessage("Unable to get booking information.Please try again.");
                                mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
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
            @Override
            protected Map<String, String> getParams() {
                return WebServices.ATTRIBUTE_COMPLAIN_TYPE();
            }
        };
        // Five second timeout with one retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Puts the form back to its starting state. The spinners are rebuilt from the loaded lists so
     * they show their placeholder row, the complaint area and every per-type group are hidden, and
     * suggestion mode is selected. Booking fields and typed text are left as they are.
     */
    void ResetData() {

        if (complainTypes != null && complainTypes.getComplainName() != null && complainTypes.getComplainName().size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.each_spinner_item, complainTypes.getComplainName());
            dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
            complainTypeSpinner.setAdapter(dataAdapter);
        }

        if (complainTitles != null && complainTitles.getComplainName() != null && complainTitles.getComplainName().size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.each_spinner_item, complainTitles.getComplainName());
            dataAdapter.setDropDownViewResource(R.layout.each_spinner_item);
            complainTitleSpinner.setAdapter(dataAdapter);
        }
        layoutComplainOrSuggestion.setVisibility(View.GONE);
        hideLayouts("-1");

        // If the suggestion radio was not already checked, this fires its listener, which unchecks
        // the complain radio and makes layoutComplainOrSuggestion visible again.
        btnSuggestionRadio.setChecked(true);
        btnComplainRadio.setChecked(false);
        isComplain = false;
    }

    /**
     * Shows the confirmation title with a message. OK leaves the screen through onBackPressed;
     * both posts call this after a successful response.
     */
    public void SHOW_CONFIRMATION_DIALOG(String message) {
        MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(getResources().getString(R.string.Conirmation_booking_title));
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Same dialog as SHOW_CONFIRMATION_DIALOG, so OK also leaves the screen. onCreate uses it when
     * there is no connection.
     */
    public void ShowErrorMessage(String message) {
        MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(getResources().getString(R.string.Conirmation_booking_title));
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mMaterialDialog.show();
    }


    /**
     * Error dialog whose OK only closes the dialog, so the user stays on the form.
     */
    public void ShowAlertError(String message) {
        MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("Error");
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Ends the activity and replaces the default exit animation with push_right_in and
     * push_right_out.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @OnClick(R.id.btnBack)
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Checks the form for the current mode and posts it. In complaint mode a type and a title must
     * be chosen, and then the checks depend on complainID, each set ending with non-empty remarks.
     * The first check that fails shows a short toast and nothing is sent. In suggestion mode only
     * the remarks are required.
     */
    @OnClick(R.id.btnSubmit)
    public void onSubmitClick(View view) {
        String complainDescription = edtComplainMessage.getText().toString();
        String mobRegUserId = edtRegisteredNumber.getText().toString();
        String cargoNumber = consignmentNumber.getText().toString();
        String refundNumber = edtRefundNumber.getText().toString();
        String staffterminalLocation = staffTerminalLocation.getText().toString();
        String tImagine = tuckShopLocation.getText().toString();
        String terminalLocatIn = terminalLocation.getText().toString();
        String mileCardNumber = edtMileCardNumber.getText().toString();
        String cabNo = cabNumber.getText().toString();
        String cabSrc = cabSource.getText().toString();
        String cabDest = cabDestination.getText().toString();


        if (isComplain) {
            if (StringUtils.isEmpty(complainID) || complainID.equalsIgnoreCase("-1")) {
                Toast.makeText(ComplainActivity.this, "Select complain type.", Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(complainTitleID) || complainTitleID.equalsIgnoreCase("-1")) {
                Toast.makeText(ComplainActivity.this, "Select complain title.", Toast.LENGTH_SHORT).show();
            } else {

                // Type 1 needs a route, date and time. The lookup fills departure, arrival and
                // time, and the date picker fills mBookingDate. A type with no branch below, such
                // as "11", passes the type and title checks but shows no toast and sends nothing.
                if (complainID.equalsIgnoreCase("1")) {
                    if (StringUtils.isEmpty(mBookingDeparture)) {
                        Toast.makeText(ComplainActivity.this, "Bus Departure cannot be empty.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(mBookingArrival)) {
                        Toast.makeText(ComplainActivity.this, "Bus Arrival cannot be empty.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(mBookingDate)) {
                        Toast.makeText(ComplainActivity.this, "Booking date cannot be empty.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(mBookingTime)) {
                        Toast.makeText(ComplainActivity.this, "Booking time cannot be empty.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(complainDescription);
                    }
                } else if (complainID.equalsIgnoreCase("2")) {
                    // Type 2 takes its route from the cargo spinners and also needs a consignment
                    // number.
                    if (StringUtils.isEmpty(mBookingDeparture)) {
                        Toast.makeText(ComplainActivity.this, "Bus Departure cannot be empty.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(mBookingArrival)) {
                        Toast.makeText(ComplainActivity.this, "Bus Arrival cannot be empty.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(cargoNumber)) {
                        Toast.makeText(ComplainActivity.this, "Please enter your consignment number.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(complainDescription);
                    }
                } else if (complainID.equalsIgnoreCase("3")) {
                    // Types 3, 5 and 8 each read their own location box, the same box PostComplain
                    // picks for location_name.
                    if (StringUtils.isEmpty(staffterminalLocation)) {
                        Toast.makeText(ComplainActivity.this, "Enter your departure location/terminal.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(complainDescription);
                    }
                } else if (complainID.equalsIgnoreCase("4") || complainID.equalsIgnoreCase("6")) {
                    // Types 4 and 6 share the registered mobile number field, matching their
                    // shared mobile_layout.
                    if (StringUtils.isEmpty(mobRegUserId)) {
                        Toast.makeText(ComplainActivity.this, "Please enter your registered mobile number for your mobile/website.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(complainDescription);
                    }
                } else if (complainID.equalsIgnoreCase("5")) {
                    if (StringUtils.isEmpty(terminalLocatIn)) {
                        Toast.makeText(ComplainActivity.this, "Enter your departure location/terminal.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(complainDescription);
                    }
                } else if (complainID.equalsIgnoreCase("7")) {
                    if (StringUtils.isEmpty(refundNumber)) {
                        Toast.makeText(ComplainActivity.this, "Enter your refund request ID", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(complainDescription);
                    }
                } else if (complainID.equalsIgnoreCase("8")) {
                    if (StringUtils.isEmpty(tImagine)) {
                        Toast.makeText(ComplainActivity.this, "Enter your departure location/terminal.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(complainDescription);
                    }
                } else if (complainID.equalsIgnoreCase("9")) {
                    if (StringUtils.isEmpty(mileCardNumber)) {
                        Toast.makeText(ComplainActivity.this, "Enter your mile card number.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        PostComplain(complainDescription);
                    }
                } else if (complainID.equalsIgnoreCase("10")) {
                    if (StringUtils.isEmpty(cabSrc)) {
                        Toast.makeText(ComplainActivity.this, "Enter cab starting address.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(cabDest)) {
                        Toast.makeText(ComplainActivity.this, "Enter cab ending address.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(cabNo)) {
                        Toast.makeText(ComplainActivity.this, "Enter cab number.", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(complainDescription)) {
                        Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The cab addresses are written into the shared route fields so
                        // PostComplain sends them as departure_name and arrival_name. This
                        // replaces any earlier booking or cargo route.
                        mBookingDeparture = cabSrc;
                        mBookingArrival = cabDest;
                        PostComplain(complainDescription);
                    }
                }


            }
        } else {
            // A suggestion needs only non-empty remarks.
            if (StringUtils.isEmpty(complainDescription)) {
                Toast.makeText(ComplainActivity.this, "Add some remarks.", Toast.LENGTH_SHORT).show();
            } else {
                PostSuggestion(complainDescription);
            }
        }


    }

    /**
     * Posts a suggestion as JSON and shows the returned tracking number. The body has the same
     * shape as PostComplain's, but with complaint_suggestions 2, zero IDs and no ComplaintDetail.
     */
    void PostSuggestion(String Description) {
        try {
            pDialog.show();
            JSONObject jsonBody = new JSONObject();

            jsonBody.put("complaint_subtype_id", 0);
            jsonBody.put("complaint_id", 0);
            // Putting a null value removes the key, so complaint_no, complaint_image,
            // complaint_type_id, complaint_status, book_ticket_type and ComplaintDetail are left
            // out of the body rather than sent as JSON null.
            jsonBody.put("complaint_no", null);
            jsonBody.put("complaint_image", null);
            jsonBody.put("complaint_add_date", Utils.GetServerDate(System.currentTimeMillis()));
            jsonBody.put("complaint_type_id", null);
            jsonBody.put("complaint_add_user_type", "M");
            jsonBody.put("complaint_add_user_id", 0);

            jsonBody.put("complaint_add_user_name", mUser.get_User_Name());
            jsonBody.put("complaint_add_user_contact", mUser.get_Cell_Number());

            jsonBody.put("complaint_add_user_email", mUser.get_User_Email());
            jsonBody.put("complaint_add_source", "ANDROID");
            jsonBody.put("complaint_status", null);
            jsonBody.put("complaint_add_ip", "0.0.0.0");

            jsonBody.put("complaint_add_pc", "API");
            jsonBody.put("complaint_description", Description);
            jsonBody.put("complaint_suggestions", 2);

            jsonBody.put("book_ticket_no", 0);
            jsonBody.put("book_ticket_type", null);
            jsonBody.put("ComplaintDetail", null);
            Log.e("RefundRequest", "" + jsonBody.toString());


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.SERVER + "/api/complaints/postComplaintMobile?APIKEY=YOUR_API_KEY", jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject Mainresponse) {
                    // response
                    try {

                        // The response is already a JSONObject. It is turned back into text so the
                        // same escaped-array cleanup as the GET calls can run before parsing
                        // again.
                        String response = Mainresponse.toString().replace("\\\"", "\"");
                        response = response.replace("\"[", "[");
                        response = response.replace("]\"", "]");
                        JSONObject jsonResponse = new JSONObject(response);

                        // getBoolean throws unless Success is a boolean or the text true or false,
                        // and the catch below turns that into the same error toast.
                        Boolean success = jsonResponse.getBoolean("Success");
                        if (success) {
                            JSONArray array = jsonResponse.getJSONArray("CResponse");
                            // The tracking number is read from CNO in the first CResponse entry.
                            // An empty array throws and falls into the catch.
                            JSONObject object = array.getJSONObject(0);
                            String no = object.getString("CNO");

                            SHOW_CONFIRMATION_DIALOG("Your complaint is successfully received and forwarded to the relevant department. Your complain tracking number is " + no + ". We will get back to you.");

                        } else {
                            Utils.TOAST_ERROR_RESPONSE(ComplainActivity.this, "Unable to add suggestion. Please try again.");
                        }
                        pDialog.dismiss();
                    } catch (Exception e) {
                        Utils.TOAST_ERROR_RESPONSE(ComplainActivity.this, "Unable to add suggestion. Please try again.");
                        pDialog.dismiss();
                    }
                    Log.e("Final Call", Mainresponse.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    Utils.TOAST_ERROR_RESPONSE(ComplainActivity.this, "Unable to add suggestion. Please try again.");
                    pDialog.dismiss();
                    Log.d("TAG", error.getMessage() + "," + error.toString());
                }
            }) {
                // The form params are empty because the data travels as the JSON body, and the
                // header and content type mark that body as JSON.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };
            // Twenty second timeout with one retry, longer than the lookups.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

            // getHeaders here calls the override above, so this logs only the Content-Type header.
            Log.e("TAG", jsonObjectRequest.getHeaders().toString());

            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds and posts a complaint: a top-level record with the type, title, user and booking
     * fields, plus a ComplaintDetail object that carries every per-type input. onSubmitClick has
     * already checked that complainID and complainTitleID are set and not "-1", which the parseInt
     * calls depend on.
     */
    void PostComplain(String Description) {
        try {
            pDialog.show();

            // booking time arrives as "HHmm"; the server expects "HH:mm"
            String bookingTime = null;
            // For "0930" this gives "09:30". The time needs at least four characters; a shorter
            // value throws in charAt and lands in the outer catch.
            if (!StringUtils.isEmpty(mBookingTime)) {
                bookingTime = "" + mBookingTime.charAt(0) + mBookingTime.charAt(1) + ":" + mBookingTime.charAt(2) + mBookingTime.charAt(3);
            }

            JSONObject detail = new JSONObject();

            // complaint_id in the detail and complaint_subtype_id in the body both carry the title
            // ID, so title "12" is sent as the number 12 in both places.
            detail.put("complaint_id", Integer.parseInt(complainTitleID));
            detail.put("complaint_image", null);
            detail.put("departure_name", mBookingDeparture);
            detail.put("arrival_name", mBookingArrival);
            detail.put("date", mBookingDate);


            detail.put("time", bookingTime);
            // The booking number fills both ticket_no and booking_no. It stays null unless a
            // lookup succeeded, and a null value drops these keys from the JSON.
            detail.put("ticket_no", mBookingNumber);
            detail.put("booking_no", mBookingNumber);
            detail.put("cargo_type", null);


            // These inputs are sent for every type, including types whose group is hidden, and
            // empty boxes go out as empty strings.
            detail.put("cosignment_no", consignmentNumber.getText().toString());
            detail.put("registered_user_id", edtRegisteredNumber.getText().toString());
            detail.put("refund_req_no", edtRefundNumber.getText().toString());
            // location_name depends on the type: 3 uses the staff box, 5 the terminal box, 8 the
            // tuck shop box, and any other type the departure name. For a cab complaint that is
            // the cab's starting address.
            detail.put("location_name", complainID.equalsIgnoreCase("3") ? staffTerminalLocation.getText().toString()
                    : complainID.equalsIgnoreCase("5") ? terminalLocation.getText().toString()
                    : complainID.equalsIgnoreCase("8") ? tuckShopLocation.getText().toString()
                    : mBookingDeparture);


            detail.put("miles_card_number", edtMileCardNumber.getText().toString());
            detail.put("cab_number", cabNumber.getText().toString());

            JSONObject jsonBody = new JSONObject();

            jsonBody.put("complaint_subtype_id", Integer.parseInt(complainTitleID));
            jsonBody.put("complaint_id", 0);
            jsonBody.put("complaint_no", null);

            jsonBody.put("complaint_add_date", Utils.GetServerDate(System.currentTimeMillis()));
            jsonBody.put("complaint_type_id", Integer.parseInt(complainID));
            jsonBody.put("complaint_add_user_type", "M");
            jsonBody.put("complaint_add_user_id", 0);

            jsonBody.put("complaint_add_user_name", mUser.get_User_Name());
            jsonBody.put("complaint_add_user_contact", mUser.get_Cell_Number());

            jsonBody.put("complaint_add_user_email", mUser.get_User_Email());
            jsonBody.put("complaint_add_source", "ANDROID");
            jsonBody.put("complaint_status", null);
            jsonBody.put("complaint_add_ip", "0.0.0.0");

            jsonBody.put("complaint_add_pc", "API");
            jsonBody.put("complaint_description", Description);
            // 1 marks a complaint; PostSuggestion sends 2.
            jsonBody.put("complaint_suggestions", 1);

            jsonBody.put("book_ticket_no", mBookingNumber);
            jsonBody.put("book_ticket_type", bookTicketType);
            jsonBody.put("ComplaintDetail", detail);
            Log.e("RefundRequest", "" + jsonBody.toString());


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.SERVER + "/api/complaints/postComplaintMobile?APIKEY=YOUR_API_KEY", jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject Mainresponse) {
                    // response
                    try {

                        String response = Mainresponse.toString().replace("\\\"", "\"");
                        response = response.replace("\"[", "[");
                        response = response.replace("]\"", "]");
                        JSONObject jsonResponse = new JSONObject(response);

                        // Handled as in PostSuggestion: a true Success shows the tracking number
                        // and closes the screen on OK, and anything else shows an error toast.
                        Boolean success = jsonResponse.getBoolean("Success");
                        if (success) {
                            JSONArray array = jsonResponse.getJSONArray("CResponse");
                            JSONObject object = array.getJSONObject(0);
                            String no = object.getString("CNO");
                            SHOW_CONFIRMATION_DIALOG("Your complaint is successfully received and forwarded to the relevant department. Your complain tracking number is " + no + ". We will get back to you.");

                        } else {
                            Utils.TOAST_ERROR_RESPONSE(ComplainActivity.this, "Unable to add suggestion. Please try again.");
                        }
                        pDialog.dismiss();
                    } catch (Exception e) {
                        Utils.TOAST_ERROR_RESPONSE(ComplainActivity.this, "Unable to add suggestion. Please try again.");
                        pDialog.dismiss();
                    }
                    Log.e("Final Call", Mainresponse.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    Utils.TOAST_ERROR_RESPONSE(ComplainActivity.this, "Unable to add suggestion. Please try again.");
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
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

            Log.e("TAG", jsonObjectRequest.getHeaders().toString());

            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            // Failures while building the body, such as a non-numeric ID or a short time, close
            // the progress dialog and are logged, and the user sees no message.
            pDialog.dismiss();
            Log.e("Complain", e.toString());
        }
    }


}
