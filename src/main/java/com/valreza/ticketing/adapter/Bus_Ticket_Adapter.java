/*
 * Backs a seat-picking grid for one bus schedule. getView draws each Buy_Ticket entry with a
 * drawable chosen from its gender number and hides cells according to the _Bustype_Seats layout. A
 * tap on an open seat marks it 99 and hands it to the listener's showGenderSelectionDialog.
 * onDataSelection then receives the passenger's gender for that position and runs a per-layout
 * routine, which may inspect neighbouring list entries before appending a Seat_Info to the
 * save_Seat_Info basket. Every addition or removal moves the running totals price and
 * discountedPrice and reports them through set_price, and each new entry also triggers
 * showSelectedSeatDialog with the whole basket. In perform_logic_on_click, a male seat placed next
 * to a female entry whose Is_Updated is 0 is stored invalid, which stops later male picks there
 * and checkout in get_Ticket_List until removeSeatFromSelection takes that entry out.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.Click_Buy_Listener;
import com.valreza.ticketing.model.BusSchedule;
import com.valreza.ticketing.model.Buy_Ticket;
import com.valreza.ticketing.model.Seat_Info;
import com.valreza.ticketing.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * BaseAdapter over the _Bus_Ticket list. A seat's index in that list is the position passed to
 * getView; it is stored as the id of the row's image and label views and is passed as the position
 * argument to every placement and check method. The list must therefore keep its order and size
 * while a selection is in progress, or stored ids and neighbour indexes would point at other
 * seats.
 */
public class Bus_Ticket_Adapter extends BaseAdapter {

    /**
     * Serves as the Click_Buy_Listener, through the cast in the constructor. It is also used to
     * inflate rows, read string resources and show dialogs and toasts, so it must implement that
     * interface.
     */
    private final Context context;
    /**
     * Row layout resource, inflated only when getView has no convertView to reuse.
     */
    private final int singleRow;
    /**
     * Backing list, kept by reference because the constructor stores the ArrayList it receives, so
     * the caller sees every gender change made here. getView draws gender 0 as available, 1 as
     * male-occupied, 2 as female-occupied, 5 with the resrve drawable and 99 as selected. During
     * onDataSelection the value first acts as a request (0 for a male passenger, 1 for any other),
     * and the placement code then rewrites it to 1 or 2.
     */
    private final List<Buy_Ticket> _Bus_Ticket;
    /**
     * Seat number that getView draws with the hostess icon and that the tap listener ignores.
     * Separately, when this value equals 2, a pick of seat "1" is booked through staff_Seat
     * instead of going through the neighbour checks.
     */
    private final int staff_seat;
    /**
     * Layout selector. It decides which hide_seats method runs in getView, whether the cab views
     * are used (5) and whether the berth label shows (29). It also picks the routine
     * onDataSelection calls and the fare each seat costs.
     */
    private final int _Bustype_Seats;
    /**
     * Filled from the constructor's last parameter. staff_Seat compares it with "M", ignoring
     * case, so it must be non-null; any other value records the staff-booked seat as female.
     */
    private final String staffGender;
    private final Click_Buy_Listener click_buy_listener;
    /**
     * Fare charged only for seat "2" on layout 5. Wherever it is added or subtracted,
     * discountedPrice is left unchanged.
     */
    private final int Fare_YY;
    BusSchedule _Selected_Bus;
    /**
     * Dependant id copied into every Seat_Info created during one onDataSelection call. It is "0"
     * at all other times, because that method resets it before returning.
     */
    String mSelectedDependantID = "0";
    /**
     * Running total of basket fares, sent to the host as a string through set_price after each
     * change. When a removal empties the basket it is zeroed, but only after that removal has been
     * reported.
     */
    private int price = 0;
    /**
     * Defaults to "D-45" and is replaced by the schedule's BUSTYPE_NAME when that name is
     * non-empty. onDataSelection only compares it with "DG-45", to choose between the two layout
     * 45 routines.
     */
    private String busName = "D-45";
    /**
     * Running sum of discountedFare, one unit per seat added at Fare or at a per-seat fare. It
     * moves in step with price except for the Fare_YY seat. With discountedFare 200 and three such
     * seats it reads 600.
     */
    private int discountedPrice = 0;
    int value = 0;
    /**
     * Result slot filled by check_previous_position_if/else and check_next_position_if/else. It is
     * true when the inspected neighbour is female (gender 2) with Is_Updated 0. Callers read it
     * straight after each check to choose the validity of the male entry. The field keeps its
     * value between calls.
     */
    private Boolean Is_Male_Female = false;
    /**
     * Scratch copies of the inspected neighbour's Is_Updated flag, written and read inside the
     * same check method. A neighbour's gender is only considered when this copy is 0.
     */
    private int _Is_next_gender_updated, _Is_previous_gender_updated;

    /**
     * Basket of chosen seats. Entries are matched by seat-number string, and removals take the
     * first match. getSeatsList hands out this same list. Any entry with is_Seat_Valid false
     * blocks male picks in perform_logic_on_click and checkout in get_Ticket_List.
     */
    private final ArrayList<Seat_Info> save_Seat_Info = new ArrayList<>();

    /**
     * previous_gender and next_gender are scratch neighbour values, like the flags above. Fare
     * starts as the constructor value, but the layout 29 and 42 paths overwrite it with a seat's
     * own fare, so after such a call it holds that seat's fare. discountedFare stays 0 unless the
     * schedule has a dynamic discount.
     */
    private int previous_gender, next_gender, Fare, discountedFare = 0;

    /**
     * Stores the layout, fares and staff settings that every later call reads. The staffGender
     * field is taken from staffGender1, and buy_Ticket is mutated in place as seats are picked.
     */
    public Bus_Ticket_Adapter(Context context, ArrayList<Buy_Ticket> buy_Ticket, int staff_seat, int _Bustype_Seats, String staffGender, int Fare, BusSchedule _Selected_Bus, int Fare_YY, String staffGender1) {
        this.context = context;
        singleRow = R.layout.each_seat_item;
        _Bus_Ticket = buy_Ticket;
        this.staff_seat = staff_seat;
        this._Bustype_Seats = _Bustype_Seats;
        this.staffGender = staffGender1;
        this._Selected_Bus = _Selected_Bus;
        // Throws ClassCastException here if the Context does not implement Click_Buy_Listener.
        click_buy_listener = (Click_Buy_Listener) context;
        this.Fare = Fare;
        this.Fare_YY = Fare_YY;
        // _Selected_Bus must be non-null at this point. Without a dynamic discount, discountedFare
        // remains 0, so every later discountedPrice update adds or subtracts nothing. For example,
        // with a discount of 200, two seats give a discountedPrice of 400; without one, it stays
        // 0.
        if (_Selected_Bus.isSetIS_DYN_DISCOUNT()) {
            discountedFare = _Selected_Bus.getDynDiscountAmount();
        }
        Log.e("Daewoo Express App", "save_Seat_Info cleared");
        save_Seat_Info.clear();

        // A null or empty type name keeps the default "D-45". That never equals "DG-45", so layout
        // 45 schedules then go through perform_logic_on_click rather than performLogicDG45.
        if (_Selected_Bus != null && !StringUtils.isEmpty(_Selected_Bus.getBUSTYPE_NAME())) {
            busName = _Selected_Bus.getBUSTYPE_NAME();
        }
    }

    @Override
    public int getCount() {
        // A null list yields no rows instead of throwing; getItem and getView still index the list
        // directly.
        return _Bus_Ticket == null ? 0 : _Bus_Ticket.size();
    }

    @Override
    public Object getItem(int position) {
        return _Bus_Ticket.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, matching the ids getView assigns to the seat views.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder finalHolder;
        // Read before the recycling branch so that the tap listener below captures this row's own
        // entry.
        final Buy_Ticket b_ticket = _Bus_Ticket.get(position);
        int temp_position;
        ViewHolder holder;
        // View-holder reuse: a new row is inflated and its views are looked up once, then cached
        // in the tag. Recycled rows reuse the cached holder, so every image, visibility and text
        // set below also has to overwrite whatever an earlier position left there.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(singleRow, parent, false);
            holder = new ViewHolder();
            holder._Seat_Image = convertView.findViewById(R.id.item_image);
            holder._Seat_Number = convertView.findViewById(R.id.seat_Number);
            holder._Staff_Seat = convertView.findViewById(R.id.seat_reserved);
            holder._Rl = convertView.findViewById(R.id.RL);
            holder._Seat_Image_Cab = convertView.findViewById(R.id.item_image_cab);
            holder._Seat_Number_Cab = convertView.findViewById(R.id.seat_Number_cab);
            holder._Staff_Seat_Cab = convertView.findViewById(R.id.seat_reserved_cab);
            holder._Rl2 = convertView.findViewById(R.id.RLL);
            holder.txtSeatBerth = convertView.findViewById(R.id.txtSeatBerth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's position is stored as the view id. The tap listener reads it back with
        // v.getId() to index _Bus_Ticket, and temp_position is taken from it.
        holder._Seat_Image.setId(position);
        holder._Seat_Number.setId(position);
        holder._Seat_Number.setText(b_ticket.get_Seat_Number() + "");
        // Layout 5 shows the cab set of views in _Rl2, hides _Rl, and gives the cab views the same
        // id and seat label.
        if (_Bustype_Seats == 5) {
            holder._Rl2.setVisibility(View.VISIBLE);
            holder._Rl.setVisibility(View.GONE);
            holder._Seat_Image_Cab.setId(position);
            holder._Seat_Number_Cab.setId(position);
            holder._Seat_Number_Cab.setText(b_ticket.get_Seat_Number() + "");
            // In both branches temp_position equals position, because the id was assigned from
            // position just above.
            temp_position = holder._Seat_Image_Cab.getId();
        } else {
            temp_position = holder._Seat_Image.getId();
        }

        // Layout 41 is tested outside the else-if chain below. Since 41 matches none of that
        // chain's values, at most one hide method runs per row.
        if (_Bustype_Seats == 41) {
            hide_seats_in_middle_column_For_41_Seater_Bus(temp_position, convertView);
        }
        // Each hide method makes the whole row view GONE at the positions it lists and VISIBLE
        // elsewhere. The VISIBLE branch is needed because a recycled row may have been hidden at
        // its earlier position. Layouts with no method here keep the visibility the row was
        // inflated with.
        if (_Bustype_Seats == 42) {
            hide_seats_in_middle_column_For_42_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 40) {
            hide_seats_in_middle_column_For_40_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 45) {
            hide_seats_in_middle_column_for_45_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 49) {
            hide_seats_in_middle_column_for_49_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 23) {
            hide_seats_in_middle_column_for_23_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 37) {
            hide_seats_in_middle_column_For_37_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 33) {
            hide_seats_in_middle_column_For_33_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 31) {
            hide_seats_in_middle_column_For_31_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 30) {
            hide_seats_in_middle_column_For_30_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 34) {
            hide_seats_in_middle_column_For_34_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 22) {
            hide_seats_in_middle_column_For_22_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 5) {
            hide_seats_in_middle_column_For_5_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 29) {
            hide_seats_in_middle_column_For_29_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 15) {
            hide_seats_in_middle_column_For_15_Seater_Bus(temp_position, convertView);
        } else if (_Bustype_Seats == 8) {
            hide_seats_in_middle_column_For_8_Seater_Bus(temp_position, convertView);
        }
        // The staff-seat test comes first, so that seat shows the hostess overlay instead of any
        // gender icon chosen below.
        if (_Bus_Ticket.get(temp_position).get_Seat_Number() == staff_seat) {
            if (_Bustype_Seats == 5) {
                holder._Staff_Seat_Cab.setImageResource(R.drawable.ic_bus_hostess_seat);
                holder._Staff_Seat_Cab.setVisibility(View.VISIBLE);
            } else {
                holder._Staff_Seat.setImageResource(R.drawable.ic_bus_hostess_seat);
                holder._Staff_Seat.setVisibility(View.VISIBLE);
            }
        } else {
            // Gender numbers map to drawables; on layout 5 the same icon is also drawn on the cab
            // image. A value outside 0, 1, 2, 5 and 99 leaves whatever image the recycled row
            // already had.
            if (b_ticket.get_Gender_Number() == 0) {
                holder._Seat_Image.setImageResource(R.drawable.ic_available_seat);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.ic_available_seat);
                }
            } else if (b_ticket.get_Gender_Number() == 1) {
                if (b_ticket.get_Is_Updated() == 1) {
                    holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
                    }
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
                    }
                }
            } else if (b_ticket.get_Gender_Number() == 2) {
                if (b_ticket.get_Is_Updated() == 1) {
                    holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.ic_female_occupied);
                    }
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.ic_female_occupied);
                    }
                }
            } else if (b_ticket.get_Gender_Number() == 5) {
                // Gender 5 draws the resrve drawable. The tap listener does not test gender, so
                // whether such a seat reacts to taps depends on its getSEATS and quota fields.
                holder._Seat_Image.setImageResource(R.drawable.resrve);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.resrve);
                }
            } else if (b_ticket.get_Gender_Number() == 99) {
                // 99 is the mark the tap listener sets while the gender choice is pending, so the
                // seat shows as selected until onDataSelection or onBottomSheetDismiss rewrites
                // it.
                holder._Seat_Image.setImageResource(R.drawable.ic_selected_seat);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.ic_selected_seat);
                }
            }
        }
        //We set an onClickListener on every seat holder.
        finalHolder = holder;
        // The lambda captures this row's entry and holder. v.getId() returns the position stored
        // above, which indexes the list entry to mark.
        holder._Seat_Image.setOnClickListener(v -> {

            // Taps are ignored on seats whose getSEATS is "M" or "F", on the staff seat, and on
            // seats whose SEATQUOTA_SEAT is "1". equals is called on both strings, so neither may
            // be null for a tapped seat.
            if (b_ticket.getSEATS().equals("M") ||
                    b_ticket.getSEATS().equals("F") ||
                    b_ticket.get_Seat_Number() == staff_seat ||
                    b_ticket.getSEATQUOTA_SEAT().equals("1")) {
                return;
            }

            // The duplicate test compares the label text with each Seat_Info's seat number. That
            // works because the placement methods store the same label string as the seat number.
            String temp_Seat_Number = finalHolder._Seat_Number.getText().toString();

            boolean is_Already_Added = false;
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                    is_Already_Added = true;
                    break;
                }
            }

            if (!is_Already_Added) {
                // Marks the seat 99 and redraws before asking for a gender, so it shows as
                // selected while the choice is open. onBottomSheetDismiss(false, position) turns
                // the mark back into 0, and onDataSelection overwrites it with 0 or 1.
                _Bus_Ticket.get(v.getId()).set_Gender_Number(99);
                notifyDataSetChanged();
                // Passes the seat number, the position and this row's holder. onDataSelection
                // takes the same position and holder, and uses the holder to redraw the seat image
                // without a full refresh.
                click_buy_listener.showGenderSelectionDialog(b_ticket.get_Seat_Number() + "", v.getId(), finalHolder);


            } else {
                // A seat already in the basket is not toggled off by tapping. It leaves the basket
                // through removeSeatFromSelection.
                Toast.makeText(context, "You can easily remove the seat by simply clicking on the close button located next to the selected seat.", Toast.LENGTH_SHORT).show();
            }
        });

        // Only layout 29 shows the berth label. The else clears it so that recycled rows on other
        // layouts show nothing.
        if (_Bustype_Seats == 29) {
            holder.txtSeatBerth.setVisibility(View.VISIBLE);
            holder.txtSeatBerth.setText("" + b_ticket.getSeatBerth());
        } else {
            holder.txtSeatBerth.setVisibility(View.GONE);
            holder.txtSeatBerth.setText("");
        }
        return convertView;
    }

    /**
     * Layout 29 routine, called from onDataSelection. Gender 0 places a male with no neighbour
     * check; the false flag passed here is overridden to valid inside
     * place_male_on_desired_position for this layout. Gender 1 places a female with no check, and
     * gender 2 takes the seat out of the basket and refunds it.
     */
    void performLogicFor29(int position, ViewHolder holder) {
        int gender = _Bus_Ticket.get(position).get_Gender_Number();
        String temp_Seat_Number = "";
        // The seat-number string comes from the cab label on layout 5 and from the main label
        // otherwise. It is the key matched against Seat_Info entries.
        if (_Bustype_Seats == 5) {
            temp_Seat_Number = holder._Seat_Number_Cab.getText().toString();
        } else {
            temp_Seat_Number = holder._Seat_Number.getText().toString();
        }

        if (gender == 0) {
            //Male gets seat directly.
            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
        } else if (gender == 1) {
            //Female select the seat.
            holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
            _Bus_Ticket.get(position).set_Gender_Number(2);
            place_female_on_desired_position(temp_Seat_Number);
        } else if (gender == 2) {

            // Removal: the seat is redrawn as available, the first basket entry with this number
            // is refunded and dropped, the totals are reported, and the list entry is freed.
            holder._Seat_Image.setImageResource(R.drawable.ic_available_seat);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                        price = price - Fare_YY;
                    } else if (_Bustype_Seats == 29) {
                        // The refund uses the seat's own fare, parsed from getSeatFare (which must
                        // be an integer string), and also overwrites the shared Fare field.
                        // Example: a seat with fare "1800" and discountedFare 200 takes price from
                        // 3300 to 1500 and discountedPrice from 400 to 200.
                        Fare = Integer.parseInt(_Bus_Ticket.get(position).getSeatFare());
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;

                    } else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;

                    }
                    break;
                }
            }
            // Reports before the reset below, so the host sees the total after subtraction. If no
            // basket entry matched, the host receives the unchanged totals.
            click_buy_listener.set_price("" + price, discountedPrice);
            if (save_Seat_Info.size() == 0) {
                // Only price is zeroed once the basket is empty; discountedPrice keeps the value
                // it reached.
                price = 0;
            }
            // The list entry is freed even when no basket entry matched the seat number.
            _Bus_Ticket.get(position).set_Gender_Number(0);
        }

    }

    /**
     * Routine for layouts 15 and 8. It has the same shape as the layout 29 routine, but male seats
     * are passed as valid, and every seat is priced and refunded at the flat Fare plus
     * discountedFare.
     */
    void performLogicFor15(int position, ViewHolder holder) {
        int gender = _Bus_Ticket.get(position).get_Gender_Number();
        String temp_Seat_Number = "";
        if (_Bustype_Seats == 5) {
            temp_Seat_Number = holder._Seat_Number_Cab.getText().toString();
        } else {
            temp_Seat_Number = holder._Seat_Number.getText().toString();
        }

        if (gender == 0) {
            //Male gets seat directly.
            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
        } else if (gender == 1) {
            //Female select the seat.
            holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
            _Bus_Ticket.get(position).set_Gender_Number(2);
            place_female_on_desired_position(temp_Seat_Number);
        } else if (gender == 2) {

            holder._Seat_Image.setImageResource(R.drawable.ic_available_seat);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                        price = price - Fare_YY;
                    } else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;

                    }
                    break;
                }
            }
            // For example, with Fare 1500 and discountedFare 200, removing one of two seats
            // reports price 1500 and discountedPrice 200. Removing the last seat reports 0 and 0,
            // after which price is also zeroed explicitly.
            click_buy_listener.set_price("" + price, discountedPrice);
            if (save_Seat_Info.size() == 0) {
                price = 0;
            }
            _Bus_Ticket.get(position).set_Gender_Number(0);
        }

    }

    /**
     * Routine for layouts 22 and 23. It reads only the main label, places males as valid and
     * places females without checks. Its removal branch adjusts price and discountedPrice and
     * frees the list entry without calling set_price.
     */
    void performLogicFor22And23(int position, ViewHolder holder) {
        int gender = _Bus_Ticket.get(position).get_Gender_Number();
        String temp_Seat_Number = "";
        temp_Seat_Number = holder._Seat_Number.getText().toString();

        if (gender == 0) {
            //Male gets seat directly.
            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
        } else if (gender == 1) {
            //Female select the seat.
            holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
            _Bus_Ticket.get(position).set_Gender_Number(2);
            place_female_on_desired_position(temp_Seat_Number);
        } else if (gender == 2) {
            // Removal redraws the seat as available and drops the first basket entry carrying this
            // seat number.
            holder._Seat_Image.setImageResource(R.drawable.ic_available_seat);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                        price = price - Fare_YY;
                    } else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;

                    }
                    break;
                }
            }
            // Sets the entry back to gender 0 whether or not a basket entry was found, so the next
            // getView draws it as available.
            _Bus_Ticket.get(position).set_Gender_Number(0);
        }

    }

    /**
     * Layout 45 routine, chosen when busName is "DG-45". Unlike perform_logic_on_click, which
     * handles other layout 45 schedules, it applies no neighbour checks and no parity rules, and
     * males are always stored valid.
     */
    void performLogicDG45(int position, ViewHolder holder) {

        int gender = _Bus_Ticket.get(position).get_Gender_Number();
        String temp_Seat_Number = holder._Seat_Number.getText().toString();

        if (gender == 0) {
            //Male gets seat directly.
            place_male_on_desired_position(holder, position, temp_Seat_Number, true);

        } else if (gender == 1) {
            //Female select the seat.
            holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
            _Bus_Ticket.get(position).set_Gender_Number(2);
            place_female_on_desired_position(temp_Seat_Number);
        } else if (gender == 2) {

            // Removal branch: redraw as available, drop the first matching entry, refund Fare plus
            // discountedFare, then free the list entry. No set_price call follows in this routine.
            holder._Seat_Image.setImageResource(R.drawable.ic_available_seat);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                        price = price - Fare_YY;
                    } else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;

                    }
                    break;
                }
            }

            _Bus_Ticket.get(position).set_Gender_Number(0);
        }
    }

    /**
     * Shared by layouts 49, 42 and 33. Placement works as in the other simple routines. On
     * removal, layout 42 re-reads the seat's own fare and the others refund Fare, matching how
     * place_male_on_desired_position and fare_for_seat price the same layouts.
     */
    void performLogicForBus49(int position, ViewHolder holder) {

        int gender = _Bus_Ticket.get(position).get_Gender_Number();
        String temp_Seat_Number = holder._Seat_Number.getText().toString();

        if (gender == 0) {
            //Male gets seat directly.
            place_male_on_desired_position(holder, position, temp_Seat_Number, true);

        } else if (gender == 1) {
            //Female select the seat.
            holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
            _Bus_Ticket.get(position).set_Gender_Number(2);
            place_female_on_desired_position(temp_Seat_Number);
        } else if (gender == 2) {

            holder._Seat_Image.setImageResource(R.drawable.ic_available_seat);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                        price = price - Fare_YY;
                    } else if (_Bustype_Seats == 42) {
                        // The shared Fare field is replaced by this seat's fare before
                        // subtracting. For example, a getSeatFare of "2100" lowers price by 2100
                        // and discountedPrice by discountedFare.
                        Fare = Integer.parseInt(_Bus_Ticket.get(position).getSeatFare());
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;

                    } else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;

                    }
                    break;
                }
            }

            _Bus_Ticket.get(position).set_Gender_Number(0);
        }
    }

    /**
     * Seat placement that depends on parity. onDataSelection uses it for layout 45 schedules other
     * than "DG-45" and for layouts without a dedicated routine. Gender 0 runs a male pick, gender
     * 1 a female pick and gender 2 a removal. A male pick inspects the previous index, the next
     * index, both or neither, depending on the layout and seat number. A female seat there with
     * Is_Updated 0 raises the warning and the male entry is stored invalid. The both-sides helpers
     * report through Is_Male_Female, so each case reads that field right after each helper call.
     */
    private void perform_logic_on_click(int position, ViewHolder holder) {
        // This is the request onDataSelection has just written: 0 for a male passenger, 1 for any
        // other.
        int gender = _Bus_Ticket.get(position).get_Gender_Number();
        // Clamped at 0. At position 0 the left check therefore reads the tapped seat itself, whose
        // gender then is 0, 1 or 2 as set by this pick, so it never matches the opposite gender
        // being looked for.
        int previous_Position = position - 1;
        if (previous_Position < 0) {
            previous_Position = 0;
        }
        // Not clamped, so at the last position it points past the list.
        // check_next_position_for_if, _for_else, _else and _for_male catch that case;
        // check_next_position_if does not.
        int next_Position = position + 1;
        String temp_Seat_Number = "";

        // On layout 5 the seat number is read from the cab label, which getView fills instead of
        // hiding.
        if (_Bustype_Seats == 5) {
            temp_Seat_Number = holder._Seat_Number_Cab.getText().toString();
        } else {
            temp_Seat_Number = holder._Seat_Number.getText().toString();
        }

        // Male pick. Three blocks follow: basket non-empty with this seat not yet in it, basket
        // non-empty with this seat already in it, and empty basket. They differ in which helper
        // family they call and in a few index offsets.
        if (gender == 0) {
            //Male seat selectd.
            if (save_Seat_Info.size() > 0) {
                // If any basket entry is invalid, no further male pick goes ahead: the warning at
                // the end of this block is shown and nothing is placed until that entry is
                // removed.
                if (is_False_In_ArrayList() == 0) {
                    // Records whether this seat number is already in the basket. That result
                    // chooses between the next two blocks.
                    boolean is_Email_Already_Added = false;

                    for (int i = 0; i < save_Seat_Info.size(); i++) {
                        if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                            is_Email_Already_Added = true;
                            break;
                        }
                    }
                    if (!is_Email_Already_Added) {
                        // Parity comes from the list entry's seat number, not from the position.
                        // For example, seat 44 takes the even branch and seat 43 the odd one,
                        // wherever they sit in the list.
                        if (_Bus_Ticket.get(position).get_Seat_Number() % 2 == 0) {
                            //Even seat
                            if (_Bustype_Seats == 45) {
                                // Layout 45 even seats: 42 and 44 inspect both sides, all others
                                // only the previous index. Trace for seat 44 at position p: p-1 is
                                // read first. If it holds a female with Is_Updated 0, the warning
                                // shows, the flag turns true and the seat is stored invalid
                                // without reading p+1. Otherwise p+1 decides in the same way.
                                switch (temp_Seat_Number) {
                                    case "42":
                                    case "44":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 41) {
                                // Layout 41 even seats follow the layout 45 scheme, with seats 38
                                // and 40 inspecting both sides and every other even seat only the
                                // previous index.
                                switch (temp_Seat_Number) {
                                    case "38":
                                    case "40":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 40) {
                                // Layout 40 even seats: only seat 38 inspects both sides; every
                                // other even seat checks the previous index.
                                switch (temp_Seat_Number) {
                                    case "38":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 37) {
                                // Layout 37 even seats: 34 and 36 inspect both sides; the rest
                                // check only the previous index.
                                switch (temp_Seat_Number) {
                                    case "34":
                                    case "36":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 33) {
                                // Layout 33 even seats: 30 and 32 inspect both sides; the rest
                                // check only the previous index.
                                switch (temp_Seat_Number) {
                                    case "30":
                                    case "32":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 31) {
                                // Layout 31 even seats: only seat 30 inspects both sides.
                                switch (temp_Seat_Number) {
                                    case "30":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 30) {
                                // Layout 30 even seats fall into three groups. Seats 4, 10, 16, 22
                                // and 28 inspect only the next index. Seats 6, 12, 18 and 24 skip
                                // every check and are stored valid. The rest inspect only the
                                // previous index.
                                switch (temp_Seat_Number) {
                                    case "4":
                                    case "10":
                                    case "16":
                                    case "22":
                                    case "28":
                                        //check on right
                                        check_next_position_if(position, next_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                        }
                                        break;

                                    // These seats are stored valid without reading any neighbour,
                                    // so a female on either side does not mark them invalid.
                                    case "6":
                                    case "12":
                                    case "18":
                                    case "24":
                                        //no check
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 34) {
                                // Layout 34 even seats: only seat 32 inspects both sides; the rest
                                // check the previous index.
                                switch (temp_Seat_Number) {
                                    case "32":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 5) {
                                // Layout 5 even seats: seat "4" inspects both sides, and seat "2"
                                // falls to the previous-index check but is later priced at
                                // Fare_YY.
                                switch (temp_Seat_Number) {
                                    case "4":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else {
                                // Even seats on any other layout reaching this method inspect only
                                // the previous index.
                                check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                            }

                        } else {
                            //Odd seat
                            if (_Bustype_Seats == 45) {
                                // Layout 45 odd seats: "1" may go to staff_Seat, "45" inspects the
                                // previous index, "43" inspects both sides, and every other odd
                                // seat inspects only the next index.
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff_Seat
                                        if (staff_seat == 2) {
                                            // staff_Seat books the seat with staffGender and no
                                            // neighbour check. When staff_seat has any other
                                            // value, seat "1" gets the ordinary right-hand check.
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    // This seat reads only position - 1, so a female at position +
                                    // 1 is never considered here.
                                    case "45":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    // A female on either side makes this entry invalid; the right
                                    // side is read only when the left side was clear.
                                    case "43":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    // All other odd seats read only position + 1. For example,
                                    // seat 7 at position p is valid unless p+1 holds a female with
                                    // Is_Updated 0.
                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 41) {
                                // Layout 41 odd seats: "1" may go to staff_Seat, "41" reads the
                                // previous index, "39" reads both sides, and the rest read the
                                // next index.
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "41":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "39":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 40) {
                                // Layout 40 odd seats: "1" may go to staff_Seat, "39" reads both
                                // sides, and the rest read the next index.
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "39":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 37) {
                                // Layout 37 odd seats: "1" may go to staff_Seat, "37" reads the
                                // previous index, "35" reads both sides, and the rest read the
                                // next index.
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }
                                        break;

                                    case "37":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "35":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 33) {
                                // Layout 33 odd seats: "1" may go to staff_Seat, "33" reads the
                                // previous index, "31" reads both sides, and the rest read the
                                // next index.
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }
                                        break;

                                    case "33":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "31":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 31) {
                                // Layout 31 odd seats: "1" may go to staff_Seat, "31" reads the
                                // previous index, "29" reads both sides, and the rest read the
                                // next index.
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }
                                        break;

                                    case "31":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "29":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 30) {
                                // Layout 30 odd seats. "1" may go to staff_Seat. Seats 5, 11, 17
                                // and 23 read the previous index. Seats 9, 15, 21 and 27 are
                                // stored valid without a check. Seat 29 reads both sides, and the
                                // rest read the next index.
                                switch (temp_Seat_Number) {

                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }
                                        break;

                                    // These seats look left only, mirroring the even seats 4, 10,
                                    // 16 and 22 above, which look right only.
                                    case "5":
                                    case "11":
                                    case "17":
                                    case "23":
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "9":
                                    case "15":
                                    case "21":
                                    case "27":
                                        //no check
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                        break;

                                    // Both sides are read in this block with no offset. The
                                    // already-added and empty-basket blocks read position - 2 for
                                    // this seat instead.
                                    case "29":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 34) {
                                // Layout 34 odd seats: "1" may go to staff_Seat, "5" reads both
                                // sides, and the rest read the next index.
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }
                                        break;

                                    case "5":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 5) {

                                // Layout 5 odd seats: "1" may go to staff_Seat, "5" reads the
                                // previous index, and the rest read the next index.
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);

                                        }
                                        break;

                                    case "5":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else {
                                // Odd seats on any other layout reaching this method read only the
                                // next index.
                                check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                            }

                        }
                    } else {
                        // This block handles a seat number already in the basket. It repeats the
                        // rules above, except that layout 29 even seats return at once and some
                        // layout 40 and 30 cases look one index further.
                        if (_Bus_Ticket.get(position).get_Seat_Number() % 2 == 0) {
                            //Even seat
                            if (_Bustype_Seats == 29) {
                                // Returns with nothing placed and no dialog shown.
                                return;
                            } else if (_Bustype_Seats == 45) {
                                switch (temp_Seat_Number) {
                                    case "42":
                                    case "44":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 41) {
                                switch (temp_Seat_Number) {
                                    case "38":
                                    case "40":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 40) {
                                switch (temp_Seat_Number) {
                                    case "38":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            // Reads next_Position + 1, which is position + 2. For
                                            // example, from position 36 it reads index 38, so that
                                            // index must exist because check_next_position_if has
                                            // no catch.
                                            check_next_position_if(position, next_Position + 1, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 37) {
                                switch (temp_Seat_Number) {
                                    case "34":
                                    case "36":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 33) {
                                switch (temp_Seat_Number) {
                                    case "30":
                                    case "32":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 31) {
                                switch (temp_Seat_Number) {
                                    case "30":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 30) {
                                // Layout 30 even seats here split 28 off from the 4, 10, 16, 22
                                // group; the no-check and left-check groups are unchanged.
                                switch (temp_Seat_Number) {
                                    case "4":
                                    case "10":
                                    case "16":
                                    case "22":
                                        //check on right
                                        check_next_position_if(position, next_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                        }
                                        break;

                                    // Seat 28 reads position + 2 in this block. From position 30,
                                    // for example, it reads index 32.
                                    case "28":
                                        //check on right
                                        check_next_position_if(position, next_Position + 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                        }
                                        break;

                                    case "6":
                                    case "12":
                                    case "18":
                                    case "24":
                                        //no check
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 34) {
                                switch (temp_Seat_Number) {
                                    case "32":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 5) {
                                switch (temp_Seat_Number) {
                                    case "4":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else {
                                check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                            }

                        } else {
                            //Odd seat
                            if (_Bustype_Seats == 45) {
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff_Seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "45":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "43":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 41) {
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "41":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "39":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 40) {
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "39":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position - 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 37) {
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "37":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "35":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 33) {
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "33":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "31":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 31) {
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "31":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "29":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 30) {

                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "5":
                                    case "11":
                                    case "17":
                                    case "23":
                                        //check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    case "9":
                                    case "15":
                                    case "21":
                                    case "27":
                                        //no check
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                        break;

                                    case "29":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position - 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }

                            } else if (_Bustype_Seats == 34) {
                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }

                                        break;

                                    case "33":
                                        //check both left and right
                                        check_previous_position_if(position, previous_Position, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                        } else {
                                            check_next_position_if(position, next_Position, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                            } else {
                                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                            }
                                        }
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else if (_Bustype_Seats == 5) {

                                switch (temp_Seat_Number) {
                                    case "1":
                                        //staff seat
                                        if (staff_seat == 2) {
                                            staff_Seat(holder, position, temp_Seat_Number);
                                        } else {
                                            check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        }
                                        break;

                                    case "5":
                                        //no check on right, check on left
                                        check_previous_position_for_if(position, previous_Position, temp_Seat_Number, holder);
                                        break;

                                    default:
                                        //check on right, not on left
                                        check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                                        break;
                                }
                            } else {
                                check_next_position_for_if(position, next_Position, temp_Seat_Number, holder);
                            }

                        }
                    }
                } else {
                    //please remove invalid seat from seat list to continue .
                    Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                }
            } else {

                // Empty basket: the male icon is drawn first, and the _else helpers, which draw
                // nothing, decide validity. The invalid-entry gate does not apply because the
                // basket has nothing in it yet.
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
                }

                // Parity and seat-number cases match the first block; only the helper family and
                // the layout 40 and 30 offsets differ.
                if (_Bus_Ticket.get(position).get_Seat_Number() % 2 == 0) {
                    //Even seat
                    if (_Bustype_Seats == 45) {
                        // Layout 45 even seats: 42 and 44 read both sides, the rest the previous
                        // index, exactly as in the first block.
                        switch (temp_Seat_Number) {
                            case "42":
                            case "44":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 41) {
                        switch (temp_Seat_Number) {
                            case "38":
                            case "40":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 40) {
                        switch (temp_Seat_Number) {
                            case "38":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    // Reads position + 2 through a helper that catches an
                                    // out-of-range index and treats it as no female neighbour.
                                    check_next_position_else(position, next_Position + 1);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 37) {
                        switch (temp_Seat_Number) {
                            case "34":
                            case "36":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 33) {
                        switch (temp_Seat_Number) {
                            case "30":
                            case "32":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 31) {
                        switch (temp_Seat_Number) {
                            case "30":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 30) {
                        switch (temp_Seat_Number) {
                            case "4":
                            case "10":
                            case "16":
                            case "22":
                                //check on right
                                check_next_position_else(position, next_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                }
                                break;

                            case "28":
                                //check on right
                                check_next_position_else(position, next_Position + 1);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                }
                                break;

                            case "6":
                            case "12":
                            case "18":
                            case "24":
                                //no check
                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 34) {
                        switch (temp_Seat_Number) {
                            case "32":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 5) {
                        switch (temp_Seat_Number) {
                            case "4":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else {
                        // Even seats on other layouts read only the previous index, which must be
                        // within the list because this helper has no catch.
                        check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                    }

                } else {
                    //Odd seat
                    if (_Bustype_Seats == 45) {
                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }
                                break;

                            case "45":
                                //no check on right, check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;

                            case "43":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }


                    } else if (_Bustype_Seats == 41) {
                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }

                                break;

                            case "41":
                                //no check on right, check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;

                            case "39":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 40) {
                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }

                                break;

                            case "39":
                                //check both left and right
                                check_previous_position_else(position, previous_Position - 1);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }

                    } else if (_Bustype_Seats == 37) {
                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }

                                break;

                            case "37":
                                //no check on right, check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;

                            case "35":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 33) {
                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }

                                break;

                            case "33":
                                //no check on right, check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;

                            case "31":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }

                    } else if (_Bustype_Seats == 31) {
                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }

                                break;

                            case "31":
                                //no check on right, check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;

                            case "29":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 30) {

                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }

                                break;

                            case "5":
                            case "11":
                            case "17":
                            case "23":
                                //check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;

                            case "9":
                            case "15":
                            case "21":
                            case "27":
                                //no check
                                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                break;

                            case "29":
                                //check both left and right
                                check_previous_position_else(position, previous_Position - 1);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }

                    } else if (_Bustype_Seats == 34) {
                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }

                                break;

                            case "33":
                                //check both left and right
                                check_previous_position_else(position, previous_Position);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                                } else {
                                    check_next_position_else(position, next_Position);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                                    } else {
                                        place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                                    }
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 5) {

                        switch (temp_Seat_Number) {
                            case "1":
                                //staff seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }

                                break;

                            case "5":
                                //no check on right, check on left
                                check_previous_position_for_else(position, previous_Position, temp_Seat_Number, holder);
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }
                    } else if (_Bustype_Seats == 29) {
                        //place male without any restrictions
                        if (Is_Male_Female) {
                            // Layout 29 odd seats with an empty basket are placed without a
                            // neighbour check. place_male_on_desired_position marks layout 29
                            // entries valid whatever flag arrives, so the Is_Male_Female test here
                            // does not change the outcome.
                            place_male_on_desired_position(holder, position, temp_Seat_Number, false);

                        } else {
                            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                        }
                    } else {
                        // Odd seats on layouts without a case here still send seat "1" to
                        // staff_Seat when staff_seat is 2; every other odd seat reads only the
                        // next index.
                        switch (temp_Seat_Number) {

                            case "1":
                                //staff_Seat
                                if (staff_seat == 2) {
                                    staff_Seat(holder, position, temp_Seat_Number);
                                } else {
                                    check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                }
                                break;

                            default:
                                //check on right, not on left
                                check_next_position_for_else(position, next_Position, temp_Seat_Number, holder);
                                break;
                        }
                    }

                }
            }

        } else if (gender == 1) {
            //Female side.
            if (staff_seat == 2) {
                // With staff_seat 2, a female pick of seat "1" is first booked through staff_Seat,
                // which adds one fare and an entry carrying staffGender. The code then continues:
                // the odd-seat check calls place_female_on_desired_position for "1", which finds
                // that entry, relabels an "M" entry as a valid "F" and adds no second fare. A male
                // right neighbour with Is_Updated 0 defers that step to the confirmation dialog.
                if (temp_Seat_Number.equalsIgnoreCase("1")) {
                    staff_Seat(holder, position, temp_Seat_Number);
                }
            }
            // Resets the flag shared with the male helpers; the female checks below do not read
            // it.
            Is_Male_Female = false;
            if (_Bustype_Seats == 5) {
                holder._Seat_Image_Cab.setImageResource(R.drawable.ic_female_occupied);
            } else {
                holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
            }
            // The list entry becomes 2 before any neighbour check or confirmation, so the seat is
            // drawn and counted as female even while the dialog is open.
            _Bus_Ticket.get(position).set_Gender_Number(2);

            // Female picks look for a male neighbour (gender 1 with Is_Updated 0); finding one
            // asks for confirmation instead of storing an invalid entry.
            if (_Bus_Ticket.get(position).get_Seat_Number() % 2 == 0) {
                //Even seat
                if (_Bustype_Seats == 30) {

                    // Layout 30 female even seats: 4, 10, 16 and 22 read the next index, 28 reads
                    // position + 2, 6, 12, 18 and 24 are placed without a check, and the rest read
                    // the previous index.
                    switch (temp_Seat_Number) {
                        case "4":
                        case "10":
                        case "16":
                        case "22":
                            //check on right
                            check_next_position_for_male(next_Position, temp_Seat_Number);
                            break;

                        case "28":
                            //check on right
                            check_next_position_for_male(next_Position + 1, temp_Seat_Number);
                            break;

                        case "6":
                        case "12":
                        case "18":
                        case "24":
                            //no check
                            place_female_on_desired_position(temp_Seat_Number);
                            break;

                        default:
                            //check on left
                            check_previous_position_for_male(previous_Position, temp_Seat_Number);
                            break;
                    }

                } else {
                    // On other layouts, even female seats read only the previous index, which must
                    // be within the list.
                    check_previous_position_for_male(previous_Position, temp_Seat_Number);
                }
            } else {
                //Odd seat
                if (_Bustype_Seats == 45) {
                    // Layout 45 odd seats: seat 45 reads the previous index and every other odd
                    // seat reads the next one.
                    if (temp_Seat_Number.equals("45")) {
                        check_previous_position_for_male(previous_Position, temp_Seat_Number);
                    } else {
                        check_next_position_for_male(next_Position, temp_Seat_Number);
                    }
                } else if (_Bustype_Seats == 29) {
                    // Layout 29 odd seats are placed with no neighbour check.
                    place_female_on_desired_position(temp_Seat_Number);

                } else if (_Bustype_Seats == 41) {
                    if (temp_Seat_Number.equals("41")) {
                        check_previous_position_for_male(previous_Position, temp_Seat_Number);
                    } else {
                        check_next_position_for_male(next_Position, temp_Seat_Number);
                    }
                } else if (_Bustype_Seats == 40) {
                    if (temp_Seat_Number.equals("40")) {
                        check_previous_position_for_male(previous_Position, temp_Seat_Number);
                    } else {
                        check_next_position_for_male(next_Position, temp_Seat_Number);
                    }
                } else if (_Bustype_Seats == 37) {
                    if (temp_Seat_Number.equals("37")) {
                        check_previous_position_for_male(previous_Position, temp_Seat_Number);
                    } else {
                        check_next_position_for_male(next_Position, temp_Seat_Number);
                    }
                } else if (_Bustype_Seats == 33) {
                    if (temp_Seat_Number.equals("33")) {
                        check_previous_position_for_male(previous_Position, temp_Seat_Number);
                    } else {
                        check_next_position_for_male(next_Position, temp_Seat_Number);
                    }
                } else if (_Bustype_Seats == 31) {
                    if (temp_Seat_Number.equals("31")) {
                        check_previous_position_for_male(previous_Position, temp_Seat_Number);
                    } else {
                        check_next_position_for_male(next_Position, temp_Seat_Number);
                    }
                } else if (_Bustype_Seats == 30) {

                    // Layout 30 female odd seats: 5, 11, 17 and 23 read left, 9, 15, 21 and 27 are
                    // placed directly, 29 reads position - 2, and the rest read right.
                    switch (temp_Seat_Number) {
                        case "5":
                        case "11":
                        case "17":
                        case "23":
                            //check on left
                            check_previous_position_for_male(previous_Position, temp_Seat_Number);
                            break;

                        case "9":
                        case "15":
                        case "21":
                        case "27":
                            //no check
                            place_female_on_desired_position(temp_Seat_Number);
                            break;

                        case "29":
                            //check on left
                            check_previous_position_for_male(previous_Position - 1, temp_Seat_Number);
                            break;

                        case "30":
                            //check on left
                            check_previous_position_for_male(previous_Position, temp_Seat_Number);
                            break;

                        default:
                            //check on right, not on left
                            check_next_position_for_male(next_Position, temp_Seat_Number);
                            break;
                    }

                } else if (_Bustype_Seats == 34) {
                    if (temp_Seat_Number.equals("34")) {
                        check_previous_position_for_male(previous_Position, temp_Seat_Number);
                    } else {
                        check_next_position_for_male(next_Position, temp_Seat_Number);
                    }
                } else if (_Bustype_Seats == 5) {
                    if (temp_Seat_Number.equals("5")) {
                        check_previous_position_for_male(previous_Position, temp_Seat_Number);
                    } else {
                        check_next_position_for_male(next_Position, temp_Seat_Number);
                    }
                } else {
                    // Odd female seats on any other layout read only the next index; an index past
                    // the end places her at once.
                    check_next_position_for_male(next_Position, temp_Seat_Number);
                }
            }
        } else if (gender == 2) {
            // Removal: the seat is redrawn as available, the first matching entry is refunded and
            // dropped, the totals are reported, price is zeroed on an empty basket, and the list
            // entry is freed. With Fare 1500 and discountedFare 200, a basket at 3000/400 drops to
            // 1500/200.
            if (_Bustype_Seats == 5) {
                holder._Seat_Image_Cab.setImageResource(R.drawable.ic_available_seat);
            } else {
                holder._Seat_Image.setImageResource(R.drawable.ic_available_seat);
            }

            // Stops at the first match, so the index shift caused by remove does not matter. A
            // seat listed twice keeps its second entry.
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                        price = price - Fare_YY;
                    } else {
                        discountedPrice = discountedPrice - discountedFare;
                        price = price - Fare;

                    }
                    break;
                }
            }
            // Reported before the reset below, so the host sees the computed total, which is 0
            // once the basket is empty.
            click_buy_listener.set_price("" + price, discountedPrice);

            if (save_Seat_Info.size() == 0) {
                price = 0;
            }
            // The list entry is freed even if no basket entry matched this seat number.
            _Bus_Ticket.get(position).set_Gender_Number(0);

        }
    }

    /**
     * Right-hand check for a female pick. If the next entry is male (gender 1) with Is_Updated 0,
     * a confirmation dialog appears and the female entry is added only when OK is pressed. In
     * every other case, including an index past the list end caught below, she is added at once.
     */
    private void check_next_position_for_male(int next_Position, String temp_Seat_Number) {
        try {
            next_gender = _Bus_Ticket.get(next_Position).get_Gender_Number();
            _Is_next_gender_updated = _Bus_Ticket.get(next_Position).get_Is_Updated();
            // A neighbour with a nonzero Is_Updated is never treated as male here. onDataSelection
            // sets that flag to 1 after perform_logic_on_click, so seats picked earlier through
            // that path do not trigger the dialog.
            if (_Is_next_gender_updated == 0) {
                if (next_gender == 1) {
                    //next seat is male
                    //Show confirm_Dialog
                    _Confirmation_For_Female_Seat_Selection_With_Male_Seat(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.seat_next_to_you_is_male_seat), temp_Seat_Number);

                } else {
                    //select  seat for female
                    place_female_on_desired_position(temp_Seat_Number);
                }
            } else {
                place_female_on_desired_position(temp_Seat_Number);
            }
        } catch (Exception e) {
            // Any exception, such as next_Position equal to the list size at the last seat, counts
            // as no male neighbour.
            place_female_on_desired_position(temp_Seat_Number);
        }
    }

    /**
     * Left-hand counterpart without a try block, so previous_Position must index the list. Callers
     * pass the clamped position - 1, or position - 2 for seat 29 on layout 30.
     */
    private void check_previous_position_for_male(int previous_Position, String temp_Seat_Number) {
        previous_gender = _Bus_Ticket.get(previous_Position).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(previous_Position).get_Is_Updated();
        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 1) {
                //previous seat is male
                //Show confirm_Dialog
                _Confirmation_For_Female_Seat_Selection_With_Male_Seat(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.seat_next_to_you_is_male_seat), temp_Seat_Number);
            } else {
                //select seat for female
                place_female_on_desired_position(temp_Seat_Number);
            }
        } else {
            place_female_on_desired_position(temp_Seat_Number);
        }
    }

    /**
     * Right-hand male check used while the basket is non-empty. A female neighbour with Is_Updated
     * 0 shows the warning, redraws this seat as male and stores it invalid. Otherwise, or when
     * reading the next index throws, the male is stored valid. Each call adds one basket entry
     * through place_male_on_desired_position.
     */
    private void check_next_position_for_if(int position, int next_Position, String temp_Seat_Number, ViewHolder holder) {
        try {
            next_gender = _Bus_Ticket.get(next_Position).get_Gender_Number();
            //To check whether next position is already updated or not
            _Is_next_gender_updated = _Bus_Ticket.get(next_Position).get_Is_Updated();
            // Only neighbours still at Is_Updated 0 count. A neighbour marked 1 by
            // onDataSelection, or a female who is herself still pending, does not mark this seat
            // invalid.
            if (_Is_next_gender_updated == 0) {
                if (next_gender == 2) {
                    Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                    _Bus_Ticket.get(position).set_Gender_Number(1);
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
                    } else {
                        holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
                    }
                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                } else {
                    //No female on the right of the seat selected.
                    place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                }
            } else {
                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
            }
        } catch (Exception e) {
            // An out-of-range next index, as at the last position, counts as no neighbour, so the
            // male is placed valid.
            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
            Log.e("debug:", "check_next_position_for_if: " + e.toString());
        }
    }

    /**
     * Left-hand male check with no try block, so previous_Position must be within the list. A
     * female neighbour with Is_Updated 0 leads to the warning and an invalid entry; anything else
     * leads to a valid one.
     */
    private void check_previous_position_for_if(int position, int previous_Position, String temp_Seat_Number, ViewHolder holder) {
        previous_gender = _Bus_Ticket.get(previous_Position).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(previous_Position).get_Is_Updated();
        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 2) {
                Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(position).set_Gender_Number(1);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
                }
                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
            } else {
                //No female on the left of the seat selected.
                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
            }
        } else {
            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
        }
    }

    /**
     * Right-hand male check for the empty-basket block, which has already drawn the male icon, so
     * this method draws nothing. Its outcomes mirror check_next_position_for_if: an invalid entry
     * after the warning, or a valid entry otherwise.
     */
    private void check_next_position_for_else(int position, int next_Position, String temp_Seat_Number, ViewHolder holder) {
        try {
            next_gender = _Bus_Ticket.get(next_Position).get_Gender_Number();
            _Is_next_gender_updated = _Bus_Ticket.get(next_Position).get_Is_Updated();
            if (_Is_next_gender_updated == 0) {
                if (next_gender == 2) {
                    Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                    _Bus_Ticket.get(position).set_Gender_Number(1);
                    //select male
                    place_male_on_desired_position(holder, position, temp_Seat_Number, false);
                } else {
                    //No female on the right of the seat selected.
                    place_male_on_desired_position(holder, position, temp_Seat_Number, true);
                }
            } else {
                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
            }
        } catch (Exception e) {
            Log.e("debug:", "check_next_position_for_else: " + e.toString());
        }
    }

    /**
     * this method is used to check previous position clicked/selected otherwise seat selection disturbs.
     */
    private void check_previous_position_for_else(int position, int previous_Position, String temp_Seat_Number, ViewHolder holder) {
        previous_gender = _Bus_Ticket.get(previous_Position).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(previous_Position).get_Is_Updated();
        // Only neighbours still flagged 0 are compared. Seats handled earlier through
        // perform_logic_on_click carry Is_Updated 1 from onDataSelection and are skipped.
        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 2) {
                Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(position).set_Gender_Number(1);
                //select male
                place_male_on_desired_position(holder, position, temp_Seat_Number, false);
            } else {
                //No female on the left of the seat selected.
                place_male_on_desired_position(holder, position, temp_Seat_Number, true);
            }
        } else {
            place_male_on_desired_position(holder, position, temp_Seat_Number, true);
        }
    }

    /**
     * Sets Is_Male_Female when the previous seat holds a female passenger.
     */
    private void check_previous_position_else(int position, int previous_Position) {
        previous_gender = _Bus_Ticket.get(previous_Position).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(previous_Position).get_Is_Updated();
        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 2) {
                Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                // Sets the tapped seat to 1 before returning true. The caller then skips the
                // right-hand check and passes false, so the stored entry is invalid.
                _Bus_Ticket.get(position).set_Gender_Number(1);
                //select male
                Is_Male_Female = true;
            } else {
                Is_Male_Female = false;
            }
        } else {
            Is_Male_Female = false;
        }
    }

    /**
     * this method is used to check next position clicked/selected otherwise seat selection disturbs.
     */
    private void check_next_position_else(int position, int next_Position) {
        // The caller reaches this only after the left-hand side came back clear, so a true result
        // here comes from the right-hand neighbour alone.
        try {
            next_gender = _Bus_Ticket.get(next_Position).get_Gender_Number();
            _Is_next_gender_updated = _Bus_Ticket.get(next_Position).get_Is_Updated();
            if (_Is_next_gender_updated == 0) {
                if (next_gender == 2) {
                    Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                    _Bus_Ticket.get(position).set_Gender_Number(1);
                    //select male
                    Is_Male_Female = true;
                } else {
                    Is_Male_Female = false;
                }
            } else {
                Is_Male_Female = false;
            }
        } catch (Exception e) {
            // An index past the end of the list counts as no female neighbour.
            Is_Male_Female = false;
        }
    }

    /**
     * this method is used to check previous position clicked/selected otherwise seat selection disturbs.
     */
    private void check_previous_position_if(int position, int previous_Position, ViewHolder holder) {
        previous_gender = _Bus_Ticket.get(previous_Position).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(previous_Position).get_Is_Updated();
        // Reports through Is_Male_Female instead of placing. On a match it also marks and draws
        // the seat as male; the caller then adds the invalid entry.
        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 2) {
                Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(position).set_Gender_Number(1);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
                }
                //select male
                Is_Male_Female = true;
            } else {
                Is_Male_Female = false;
            }
        } else {
            Is_Male_Female = false;
        }
    }

    /**
     * this method is used to check next position clicked/selected otherwise seat selection disturbs.
     */
    private void check_next_position_if(int position, int next_Position, ViewHolder holder) {
        // No try block: callers must pass an index inside the list, including next_Position + 1
        // for layout 40 seat 38 in the already-added block.
        next_gender = _Bus_Ticket.get(next_Position).get_Gender_Number();
        _Is_next_gender_updated = _Bus_Ticket.get(next_Position).get_Is_Updated();
        if (_Is_next_gender_updated == 0) {
            if (next_gender == 2) {
                Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(position).set_Gender_Number(1);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
                }
                //select male
                Is_Male_Female = true;
            } else {
                Is_Male_Female = false;
            }
        } else {
            Is_Male_Female = false;
        }
    }

    /**
     * Returns 1 as soon as any basket entry is invalid, and 0 otherwise, including for an empty
     * basket. get_Ticket_List and the male path of perform_logic_on_click both need 0 to go ahead.
     */
    private int is_False_In_ArrayList() {
        for (int i = 0; i < save_Seat_Info.size(); i++) {
            if (!save_Seat_Info.get(i).is_Is_Seat_Valid()) {
                return 1; //An invalid seat exists
            }
        }
        return 0; //All seats are valid
    }

    /**
     * This adds a female entry at the flat fare (the seat's own fare on layouts 29 and 42), or at
     * Fare_YY for seat 2 on layout 5. If the seat number is already in the basket, an existing "M"
     * entry is switched to a valid "F" with no price change, and nothing new is added.
     */
    private void place_female_on_desired_position(String temp_Seat_Number) {
        int count = 0;
        if (save_Seat_Info.size() > 0) {
            // Visits every entry without breaking; count records how many carry this seat number.
            // Any match means no new entry, no fare and no showSelectedSeatDialog call.
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(temp_Seat_Number)) {
                    // An existing male entry for this seat becomes a valid female one, so a seat
                    // first stored invalid as male turns valid here.
                    if (save_Seat_Info.get(i).get_Gender().contains("M")) {
                        Seat_Info _Seat_Info = save_Seat_Info.get(i);
                        _Seat_Info.set_Gender("F");
                        _Seat_Info.set_Is_Seat_Valid(true);
                        save_Seat_Info.set(i, _Seat_Info);

                    }
                    count++;
                }
            }
            // No match: a new valid female entry is appended and priced, exactly as in the
            // empty-basket branch below.
            if (count == 0) {
                Seat_Info _Seat_Info = new Seat_Info();
                _Seat_Info.set_Gender("F");

                _Seat_Info.setDependantID(mSelectedDependantID);
                _Seat_Info.set_Seat_Number(temp_Seat_Number);
                _Seat_Info.set_Is_Seat_Valid(true);
                save_Seat_Info.add(_Seat_Info);
                // Example: on layout 42, seat "12" with getSeatFare "1800" and discountedFare 200
                // raises price by 1800 through fare_for_seat and discountedPrice by 200. On layout
                // 5, seat "2" adds only Fare_YY.
                if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                    price = price + Fare_YY;
                } else {
                    discountedPrice = discountedPrice + discountedFare;
                    price = price + fare_for_seat(temp_Seat_Number);

                }
                // The host receives the new totals first, then the whole basket.
                click_buy_listener.set_price("" + price, discountedPrice);
                click_buy_listener.showSelectedSeatDialog(save_Seat_Info);
            }

        } else {
            // Empty basket: the same steps as the no-match case, without a search.
            Seat_Info _Seat_Info = new Seat_Info();
            _Seat_Info.set_Gender("F");
            _Seat_Info.setDependantID(mSelectedDependantID);
            _Seat_Info.set_Seat_Number(temp_Seat_Number);
            _Seat_Info.set_Is_Seat_Valid(true);
            save_Seat_Info.add(_Seat_Info);
            if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                price = price + Fare_YY;
            } else {
                discountedPrice = discountedPrice + discountedFare;
                price = price + fare_for_seat(temp_Seat_Number);

            }
            click_buy_listener.set_price("" + price, discountedPrice);
            click_buy_listener.showSelectedSeatDialog(save_Seat_Info);
        }
    }

    /**
     * Appends a new male entry without checking for an existing one, marks the list entry 1 and
     * draws the male icon on the cab or main image. is_Seat_valid carries the caller's neighbour
     * decision.
     */
    private void place_male_on_desired_position(ViewHolder holder, int position, String temp_Seat_Number, boolean is_Seat_valid) {
        if (_Bustype_Seats == 5) {
            holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
        } else {
            holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
        }
        _Bus_Ticket.get(position).set_Gender_Number(1);
        Seat_Info _Seat_Info = new Seat_Info();

        // Validity is set before pricing because the layout 29, 42 and 15 branches below overwrite
        // it with true.
        _Seat_Info.set_Is_Seat_Valid(is_Seat_valid);
        _Seat_Info.set_Gender("M");
        _Seat_Info.set_Seat_Number(temp_Seat_Number);

        _Seat_Info.setDependantID(mSelectedDependantID);
        save_Seat_Info.add(_Seat_Info);
        // Pricing by layout. Seat "2" on layout 5 adds Fare_YY and no discount. Layouts 29 and 42
        // add the seat's parsed fare and force validity. Layout 15 adds Fare and forces validity.
        // Other layouts add Fare and keep the caller's flag. Example: Fare 1500, discountedFare
        // 200, two valid seats give price 3000 and discountedPrice 400.
        if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
            price = price + Fare_YY;
        } else {
            if (_Bustype_Seats == 29) {
                // Also rewrites the shared Fare field with this seat's fare; getSeatFare must
                // parse as an int.
                Fare = Integer.parseInt(_Bus_Ticket.get(position).getSeatFare());
                price = price + Fare;
                discountedPrice = discountedPrice + discountedFare;

                _Seat_Info.set_Is_Seat_Valid(true);
            } else if (_Bustype_Seats == 42) {
                Fare = Integer.parseInt(_Bus_Ticket.get(position).getSeatFare());
                price = price + Fare;
                discountedPrice = discountedPrice + discountedFare;

                _Seat_Info.set_Is_Seat_Valid(true);
            } else if (_Bustype_Seats == 15) {
                discountedPrice = discountedPrice + discountedFare;
                price = price + Fare;
                _Seat_Info.set_Is_Seat_Valid(true);
            } else {
                discountedPrice = discountedPrice + discountedFare;
                price = price + Fare;

            }
        }
        // The totals are reported before the basket dialog, as in
        // place_female_on_desired_position.
        click_buy_listener.set_price("" + price, discountedPrice);
        click_buy_listener.showSelectedSeatDialog(save_Seat_Info);
    }


    /**
     * Books seat "1" when staff_seat is 2, using staffGender instead of the chosen passenger's
     * gender and skipping every neighbour check; the entry is always valid. Unlike
     * place_male_on_desired_position, it reports the price before drawing the seat and adding the
     * entry.
     */
    private void staff_Seat(ViewHolder holder, int position, String temp_Seat_Number) {
        if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
            price = price + Fare_YY;
        } else {
            discountedPrice = discountedPrice + discountedFare;
            price = price + Fare;

        }
        click_buy_listener.set_price("" + price, discountedPrice);
        // staffGender must be non-null; "M" in any case draws male and any other value draws
        // female.
        if (_Bustype_Seats == 5) {
            if (staffGender.equalsIgnoreCase("M")) {
                holder._Seat_Image_Cab.setImageResource(R.drawable.ic_male_occupied);
            } else {
                holder._Seat_Image_Cab.setImageResource(R.drawable.ic_female_occupied);
            }
        } else {
            if (staffGender.equalsIgnoreCase("M")) {
                holder._Seat_Image.setImageResource(R.drawable.ic_male_occupied);
            } else {
                holder._Seat_Image.setImageResource(R.drawable.ic_female_occupied);
            }
        }

        Seat_Info _Seat_Info = new Seat_Info();
        _Seat_Info.set_Is_Seat_Valid(true);

        _Seat_Info.setDependantID(mSelectedDependantID);
        // The list entry gets 1 or 2 to match the drawn icon, so getView keeps the same picture
        // after a refresh.
        if (staffGender.equalsIgnoreCase("M")) {
            _Bus_Ticket.get(position).set_Gender_Number(1);
            _Seat_Info.set_Gender("M");
        } else {
            _Bus_Ticket.get(position).set_Gender_Number(2);
            _Seat_Info.set_Gender("F");
        }

        _Seat_Info.set_Seat_Number(temp_Seat_Number);
        save_Seat_Info.add(_Seat_Info);
        // The host sees the basket only after the entry is appended; set_price has already run
        // above.
        click_buy_listener.showSelectedSeatDialog(save_Seat_Info);
    }

    /**
     * Hides every fifth position from 2 to 37 (2, 7, ..., 37) plus the run 45 to 53, and shows
     * every other position. Showing undoes a GONE left on a recycled row. Example: position 27 is
     * hidden and 28 is shown.
     */
    private void hide_seats_in_middle_column_For_37_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 2 || position == 7 || position == 12 || position == 17 || position == 22 || position == 27
                || position == 32 || position == 37 || position == 45 || position == 46 || position == 47
                || position == 48 || position == 49 || position == 50 || position == 51 || position == 52 || position == 53) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides positions leaving remainder 1, 2 or 3 when divided by 5, from 1 up to 48, plus 51 and
     * 53. Example: 12 (remainder 2) is hidden, while 14 (remainder 4) and 15 (remainder 0) stay
     * visible.
     */
    private void hide_seats_in_middle_column_for_23_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 2 || position == 3 || position == 6 || position == 7 || position == 8
                || position == 11 || position == 12 || position == 13 || position == 16 || position == 17 || position == 18
                || position == 21 || position == 22 || position == 23 || position == 26 || position == 27 || position == 28
                || position == 31 || position == 32 || position == 33 || position == 36 || position == 37 || position == 38
                || position == 41 || position == 42 || position == 43 || position == 46 || position == 47 || position == 48
                || position == 51 || position == 53) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the ten positions 2, 7, ..., 47, each leaving remainder 2 when divided by 5. Example:
     * 32 is hidden and 33 is shown.
     */
    private void hide_seats_in_middle_column_for_45_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 2 || position == 7 || position == 12 || position == 17 || position == 22 || position == 27
                || position == 32 || position == 37 || position == 42 || position == 47) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same remainder-2 pattern as the layout 45 method, extended to include 52.
     */
    private void hide_seats_in_middle_column_for_49_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 2 || position == 7 || position == 12 || position == 17 || position == 22 || position == 27
                || position == 32 || position == 37 || position == 42 || position == 47 || position == 52) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same remainder-2 pattern, stopping at 42.
     */
    private void hide_seats_in_middle_column_For_41_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 2 || position == 7 || position == 12 || position == 17 || position == 22 || position == 27
                || position == 32 || position == 37 || position == 42) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The remainder-2 positions up to 47 plus 1, 6 and 11, so positions 1 and 2, 6 and 7, and 11
     * and 12 are all hidden.
     */
    private void hide_seats_in_middle_column_For_42_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 6 || position == 11 || position == 2 || position == 7 || position == 12 || position == 17 || position == 22 || position == 27
                || position == 32 || position == 37 || position == 42 || position == 47) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same positions as the layout 45 method: 2, 7, ..., 47.
     */
    private void hide_seats_in_middle_column_For_40_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 2 || position == 7 || position == 12 || position == 17 || position == 22 || position == 27
                || position == 32 || position == 37 || position == 42 || position == 47) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides positions leaving remainder 1 when divided by 4, from 1 to 53. Example: 21 is hidden
     * and 22 is shown.
     */
    private void hide_seats_in_middle_column_For_33_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 5 || position == 9 || position == 13 || position == 17 || position == 21
                || position == 25 || position == 29 || position == 33 || position == 37 || position == 41 || position == 45
                || position == 49 || position == 53) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remainder 1 when divided by 4, from 1 to 33.
     */
    private void hide_seats_in_middle_column_For_31_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 5 || position == 9 || position == 13 || position == 17 || position == 21
                || position == 25 || position == 29 || position == 33) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remainder 1 when divided by 4, from 1 to 37.
     */
    private void hide_seats_in_middle_column_For_30_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 5 || position == 9 || position == 13 || position == 17 || position == 21
                || position == 25 || position == 29 || position == 33 || position == 37) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same list as the layout 30 method: remainder 1 when divided by 4, up to 37.
     */
    private void hide_seats_in_middle_column_For_34_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 5 || position == 9 || position == 13 || position == 17 || position == 21
                || position == 25 || position == 29 || position == 33 || position == 37) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides positions leaving remainder 1 or 2 when divided by 4, up to 42. Example: 9 and 10 are
     * hidden, 11 and 12 are shown.
     */
    private void hide_seats_in_middle_column_For_22_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 2 || position == 5 || position == 6 || position == 9 || position == 10
                || position == 13 || position == 14 || position == 17 || position == 18 || position == 21 || position == 22
                || position == 25 || position == 26 || position == 29 || position == 30 || position == 33 || position == 34
                || position == 37 || position == 38 || position == 41 || position == 42) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides position 1 only and shows every other position.
     */
    private void hide_seats_in_middle_column_For_5_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remainder 1 when divided by 4, from 1 to 29.
     */
    private void hide_seats_in_middle_column_For_29_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 5 || position == 9 || position == 13 || position == 17 || position == 21
                || position == 25 || position == 29) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides positions 2, 3, 4, 9 and 13 only.
     */
    private void hide_seats_in_middle_column_For_15_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 2 || position == 3 || position == 4
                || position == 9 || position == 13) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides positions 1, 2, 3 and 6 only.
     */
    private void hide_seats_in_middle_column_For_8_Seater_Bus(int position, View _Seat_Linear_Layout) {
        if (position == 1 || position == 2
                || position == 3 || position == 6) {
            _Seat_Linear_Layout.setVisibility(View.GONE);
        } else {
            _Seat_Linear_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checkout gate. It forwards the basket to _button_Clicked only when the basket holds one to
     * four entries and none is invalid; otherwise it shows a message and changes nothing.
     */
    public void get_Ticket_List() {
        if (save_Seat_Info.size() > 0) {
            // Five or more entries show the more_than error and leave the basket as it is.
            if (save_Seat_Info.size() <= 4) {
                if (is_False_In_ArrayList() == 0) {
                    //save_Seat_Info.size() can be more than one upto 4
                    click_buy_listener._button_Clicked(save_Seat_Info);
                } else {
                    Utils._Show_Ok_Dialog(context, "" + context.getResources().getString(R.string.warning), "" + context.getResources().getString(R.string.male_canot_sit_with_female));
                }
            } else {
                // The size limit is tested before validity, so a basket of five with an invalid
                // entry shows this error rather than the warning.
                Utils.TOAST_ERROR(context, context.getResources().getString(R.string.more_than));
            }
        } else {
            Utils.TOAST_ERROR(context, "Please select at least one seat.");
        }
    }

    /**
     * This removes the first basket entry with this seat number, refunds one fare, and frees the
     * matching seat in the list. The seat number must parse as an int. Layout 29 and 42 seats are
     * refunded their own fare.
     */
    public void removeSeatFromSelection(Seat_Info seat_info) {
        final String temp_Seat_Number = seat_info.get_Seat_Number();
        // Only the first match is removed before the loop breaks, so the index shift caused by
        // remove does not skip anything.
        for (int i = 0; i < save_Seat_Info.size(); i++) {
            if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_info.get_Seat_Number())) {
                save_Seat_Info.remove(i);
                if (_Bustype_Seats == 5 && temp_Seat_Number.equals("2")) {
                    price = price - Fare_YY;
                } else if (_Bustype_Seats == 29 || _Bustype_Seats == 42) {
                    price = price - fare_for_seat(temp_Seat_Number);
                    discountedPrice = discountedPrice - discountedFare;

                } else {
                    price = price - Fare;
                    discountedPrice = discountedPrice - discountedFare;

                }
                // set_price fires only when a basket entry matched; unlike the removal branches
                // elsewhere, price is not zeroed on an empty basket.
                click_buy_listener.set_price("" + price, discountedPrice);
                break;
            }
        }
        // The list entry is freed by integer seat number, even if no basket entry matched.
        // parseInt throws NumberFormatException for a seat number that is not an integer.
        for (int index = 0; index < _Bus_Ticket.size(); index++) {
            if (_Bus_Ticket.get(index).get_Seat_Number() == Integer.parseInt(temp_Seat_Number)) {
                _Bus_Ticket.get(index).set_Gender_Number(0);
                break;
            }
        }
        // Redraws all rows so the freed seat shows the available icon.
        notifyDataSetChanged();
    }

    /**
     * Layouts 29 and 42 price each seat from its own getSeatFare. Other layouts use the Fare field.
     */
    private int fare_for_seat(String temp_Seat_Number) {
        if (_Bustype_Seats == 29 || _Bustype_Seats == 42) {
            // Linear scan comparing each entry's seat number as a string. For example, seat 7
            // matches "7" but not "07".
            for (Buy_Ticket ticket : _Bus_Ticket) {
                if (String.valueOf(ticket.get_Seat_Number()).equals(temp_Seat_Number)) {
                    return Integer.parseInt(ticket.getSeatFare());
                }
            }
        }
        // Also the fallback when no entry matches on layouts 29 and 42.
        return Fare;
    }

    /**
     * Returns the adapter's own basket, not a copy. A caller that edits it changes what
     * is_False_In_ArrayList, the duplicate checks and get_Ticket_List see, without any price
     * update.
     */
    public ArrayList<Seat_Info> getSeatsList() {
        return save_Seat_Info;
    }


    /**
     * Asks for confirmation before placing a female passenger next to a male seat
     *
     * @param context  Instance of the current activity
     * @param title    Title of the dialog
     * @param message  Message to be shown in this dialog
     * @param seat_no  Seat number to place on confirmation
     */
    private void _Confirmation_For_Female_Seat_Selection_With_Male_Seat(Context context, String title, String message, String seat_no) {

        MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(title);
        mMaterialDialog.setMessage(message);
        // OK adds the female entry through place_female_on_desired_position, which prices it and
        // notifies the host; seat_no is captured from this call. Both buttons close the dialog.
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                place_female_on_desired_position(seat_no);
                mMaterialDialog.dismiss();
            }
        });
        // Cancel only closes the dialog; no basket entry or price change happens.
        mMaterialDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });

        mMaterialDialog.show();
    }

    /**
     * Holds one row's views, cached in the row's tag. The _Cab fields are the alternate set
     * getView shows and labels for layout 5; txtSeatBerth is shown only for layout 29.
     */
    public class ViewHolder { //When we create custom adapters we create view holder objects
        ImageView _Seat_Image, _Staff_Seat, _Seat_Image_Cab, _Staff_Seat_Cab;
        TextView txtSeatBerth, _Seat_Number, _Seat_Number_Cab;
        RelativeLayout _Rl, _Rl2;
    }

    /**
     * Empties only the basket. price, discountedPrice and the gender numbers in _Bus_Ticket keep
     * their values.
     */
    public void clear_save_Seat_Info() {
        save_Seat_Info.clear();
    }

    /**
     * Entry point once a passenger is chosen for a tapped seat. It writes the request gender on
     * the list entry, then calls the routine for the layout; those routines read that value to
     * choose between male, female and removal branches.
     */
    public void onDataSelection(String item, int position, ViewHolder holder, String currentGender, String currentAge, String dependantID) {
        mSelectedDependantID = dependantID;
        // "M" in any case requests a male seat (0); any other value requests a female seat (1).
        // Neither value leads a routine into its removal branch.
        if (currentGender.equalsIgnoreCase("M")) {
            _Bus_Ticket.get(position).set_Gender_Number(0);
        } else {
            _Bus_Ticket.get(position).set_Gender_Number(1);
        }

        // Layout dispatch: 29 goes to its own routine, 15 and 8 share one, and 23 and 22 share
        // another. Layout 45 splits on busName. 49, 42 and 33 share the layout 49 routine, and
        // everything else goes to perform_logic_on_click.
        if (_Bustype_Seats == 29) {
            performLogicFor29(position, holder);
        } else if (_Bustype_Seats == 15 || _Bustype_Seats == 8) {
            performLogicFor15(position, holder);
        } else if (_Bustype_Seats == 23 || _Bustype_Seats == 22) {
            performLogicFor22And23(position, holder);
        } else if (_Bustype_Seats == 45 && (!busName.equalsIgnoreCase("DG-45"))) {
            perform_logic_on_click(position, holder);
            _Bus_Ticket.get(position).set_Is_Updated(1);
            _Bus_Ticket.get(position).get_Gender_Number();
        } else if (_Bustype_Seats == 45 && (busName.equalsIgnoreCase("DG-45"))) {
            performLogicDG45(position, holder);
        } else if (_Bustype_Seats == 49) {
            performLogicForBus49(position, holder);
        } else if (_Bustype_Seats == 42) {
            performLogicForBus49(position, holder);
        } else if (_Bustype_Seats == 33) {
            performLogicForBus49(position, holder);
        } else {
            perform_logic_on_click(position, holder);
            _Bus_Ticket.get(position).set_Is_Updated(1);
            _Bus_Ticket.get(position).get_Gender_Number();
        }
        Log.e("onDataSelection", "onDataSelection: " + save_Seat_Info.size());
        // Reset so entries created outside this call, such as through the confirmation dialog's OK
        // button, carry dependant id "0".
        mSelectedDependantID = "0";
    }

    /**
     * A false state clears the 99 mark set by the tap listener back to 0 and redraws; a true state
     * changes nothing here.
     */
    public void onBottomSheetDismiss(Boolean state, int position) {
        if (!state) {
            _Bus_Ticket.get(position).set_Gender_Number(0);
            this.notifyDataSetChanged();
        }
    }
}
