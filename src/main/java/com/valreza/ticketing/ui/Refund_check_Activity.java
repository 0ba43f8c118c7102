/*
 * Lets the user choose a travel date on a calendar and passes it, together with the mobile and
 * booking numbers it received, on to Traveling_list. onCreate sets up a custom action bar title,
 * binds the views, reads the two numbers from the launching intent and sets the date to today. The
 * calendar's date-change listener then rewrites that date as a yyyyMMdd string on every selection.
 * The yes button starts the next screen with all three values, and the action bar's up arrow acts
 * like the back key.
 */
package com.valreza.ticketing.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.daewoo.miles.R;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.slybeaver.slycalendarview.SlyCalendarDialog;

public class Refund_check_Activity extends AppCompatActivity{
    /**
     * Bound through the companion view binding; the field is assigned only after ButterKnife.bind
     * runs.
     */
    @BindView(R.id.btn_yes)
    Button _btn_yes;
    @BindView(com.valreza.ticketing.R.id.slyCalendarView)
    CalendarView slyCalendarView;
    private User _User=null;
    private String mobile_no;
    private String Booking_no;
    /**
     * Always an eight-character yyyyMMdd string, since both the formatter and the listener pad
     * month and day to two digits.
     */
    private String travle_date;
    FragmentManager fragmentManager;
    private SlyCalendarDialog.Callback listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is from com.valreza.ticketing.R, while btn_yes is bound through
        // com.app.daewoo.miles.R; both ids must exist in it.
        setContentView(com.valreza.ticketing.R.layout.activity_refund_2);
        // This shared static flag is cleared so other code can tell that the home screen is not
        // showing.
        Utils._ON_HOME_PAGE = false;
        // createFromAsset throws if this font file is absent from the app's assets.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        TextView textView = new TextView(this);
        textView.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("Please Select Travel date");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        // The title is a custom TextView, which requires the theme to supply a support action bar.
        getSupportActionBar().setCustomView(textView);
        textView.setTypeface(myfont);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after setContentView, since the binding searches the window's decor view.
        ButterKnife.bind(this);
        // Without extras, both numbers stay null and are forwarded as null by Submit_Yes.
        if (getIntent().getExtras()!=null)
        {
            mobile_no=getIntent().getStringExtra("mobile_no");
            Booking_no=getIntent().getStringExtra("Booking_no");
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Defaults to today, so pressing yes without touching the calendar still sends a date.
        travle_date=df.format(new Date(c.getTimeInMillis()));
        slyCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
                String dayStr;
                // CalendarView months are zero-based
                month += 1;
                // Day 5 becomes "05" and day 15 stays "15", which keeps the day at two digits.
                if (dayOfMonth < 10) dayStr = "0" + dayOfMonth;
                else dayStr = "" + dayOfMonth;
                // With month index 2 and day 5, month becomes 3, and the string is the year
                // followed by "0", "3" and "05", ending in 0305.
                if (month < 10)
                {
                    travle_date=year + "0" + month + dayStr;
                }
                else {
                    // The leading "" makes this a string concatenation. Without it, year + month
                    // would be added as integers before the day is appended.
                    travle_date= "" + year + month + dayStr;
                }
            }
        });
    }

    @OnClick(R.id.btn_yes)
    public void Submit_Yes()
    {
        Intent _intent=new Intent(Refund_check_Activity.this,Traveling_list.class);
        _intent.putExtra("mobile_no",mobile_no);
        _intent.putExtra("Booking_no",Booking_no);
        // The key is spelled "travel_date" even though the field is travle_date; the receiver has
        // to read this key.
        _intent.putExtra("travel_date",travle_date);
         startActivity(_intent);
        // The slide animation is applied after startActivity so that it governs this transition.
        overridePendingTransition(com.valreza.ticketing.R.anim.push_left_in, com.valreza.ticketing.R.anim.push_left_out);
    }
    @OnClick(com.valreza.ticketing.R.id.slyCalendarView)
    public void getTravelDate()
    {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        travle_date=df.format(new Date(c.getTimeInMillis()));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id is the up arrow enabled in onCreate, and it goes through the normal back
        // behavior.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
