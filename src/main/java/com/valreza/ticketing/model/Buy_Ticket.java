/*
 * Holds the state of one seat-grid cell and makes it Parcelable so the grid list can be passed
 * between Android components. The Parcel constructor reads three ints and then four strings in
 * exactly the order writeToParcel writes them, and CREATOR is how Android reaches that
 * constructor.
 */
package com.valreza.ticketing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of the seat grid (Grid_Updation builds the list; aisle cells have seat number 0).
 * Gender codes: 0 free, 1 male, 2 female, 5 reserved, 99 being selected.
 */
public class Buy_Ticket implements Parcelable {

    /**
     * The ints default to 0, so a fresh cell has seat number 0 and gender code 0 until they are
     * set.
     */
    private int _Seat_Number;
    private int _Gender_Number;
    /**
     * Stored and parcelled as given, with no values defined or checked in this class.
     */
    private int _Is_Updated;
    /** "M" or "F" when sold, "" when not. */
    private String SEATS = "";
    /** "1" when the seat is held in a quota. */
    private String SEATQUOTA_SEAT = "0";
    /**
     * The fare is kept as text starting at "0", so callers parse it before doing arithmetic.
     * seatBerth starts empty, and all four strings are non-null on a new object but may later be
     * set to null.
     */
    private String seatFare = "0";
    private String seatBerth = "";

    public Buy_Ticket() {
    }

    /**
     * Must read _Seat_Number, _Gender_Number and _Is_Updated, then the four strings, mirroring
     * writeToParcel. Any mismatch shifts every later value.
     */
    protected Buy_Ticket(Parcel in) {
        _Seat_Number = in.readInt();
        _Gender_Number = in.readInt();
        _Is_Updated = in.readInt();
        SEATS = in.readString();
        SEATQUOTA_SEAT = in.readString();
        seatFare = in.readString();
        seatBerth = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_Seat_Number);
        dest.writeInt(_Gender_Number);
        dest.writeInt(_Is_Updated);
        dest.writeString(SEATS);
        dest.writeString(SEATQUOTA_SEAT);
        dest.writeString(seatFare);
        dest.writeString(seatBerth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Buy_Ticket> CREATOR = new Creator<Buy_Ticket>() {
        @Override
        public Buy_Ticket createFromParcel(Parcel in) {
            return new Buy_Ticket(in);
        }

        @Override
        public Buy_Ticket[] newArray(int size) {
            return new Buy_Ticket[size];
        }
    };

    public int get_Seat_Number() {
        return _Seat_Number;
    }

    public void set_Seat_Number(int _Seat_Number) {
        this._Seat_Number = _Seat_Number;
    }

    public int get_Gender_Number() {
        return _Gender_Number;
    }

    public void set_Gender_Number(int _Gender_Number) {
        this._Gender_Number = _Gender_Number;
    }

    public int get_Is_Updated() {
        return _Is_Updated;
    }

    public void set_Is_Updated(int _Is_Updated) {
        this._Is_Updated = _Is_Updated;
    }

    public String getSEATS() {
        return SEATS;
    }

    public void setSEATS(String SEATS) {
        this.SEATS = SEATS;
    }

    public String getSEATQUOTA_SEAT() {
        return SEATQUOTA_SEAT;
    }

    public void setSEATQUOTA_SEAT(String SEATQUOTA_SEAT) {
        this.SEATQUOTA_SEAT = SEATQUOTA_SEAT;
    }

    public String getSeatFare() {
        return seatFare;
    }

    public void setSeatFare(String seatFare) {
        this.seatFare = seatFare;
    }

    public String getSeatBerth() {
        return seatBerth;
    }

    public void setSeatBerth(String seatBerth) {
        this.seatBerth = seatBerth;
    }
}
