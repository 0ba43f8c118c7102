/*
 * Represents one chosen seat and makes it Parcelable for passing between Android components. It is
 * either built empty and filled through the setters, or built by the five-argument constructor,
 * which turns the add-on quantity and price text into a meal flag and a box price. The Parcel
 * constructor, reached through CREATOR, reads the seven fields in the order writeToParcel writes
 * them.
 */
package com.valreza.ticketing.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One chosen seat, with its meal add-on. */
public class Seat_Info implements Parcelable {

    private String _Seat_Number;
    /** "M" or "F". */
    private String _Gender;
    /**
     * Starts as "0", and _Is_Seat_Valid starts as true. A no-argument object leaves the seat
     * number and gender null.
     */
    private String dependantID = "0";
    private boolean _Is_Seat_Valid = true;
    private boolean _Is_meal_required;
    private double _boxprice;
    /**
     * Has a getter but no setter, so it is set only by the five-argument constructor or from a
     * parcel, and otherwise stays false.
     */
    private boolean _Box_Allowed;

    public Seat_Info() {
    }

    /** A seat of a held booking: addOnQty above 0 means a meal box at addOnPrice. */
    public Seat_Info(String seatNo, String seatGender, String addOnQty, String addOnPrice, boolean boxAllowed) {
        _Seat_Number = seatNo;
        _Gender = seatGender;
        _Box_Allowed = boxAllowed;
        // Any quantity that parses above zero marks the meal. For example, "2" gives true, while
        // "0", "abc" or null give false because parseDouble returns 0.
        _Is_meal_required = parseDouble(addOnQty) > 0;
        // For example, " 150 " is trimmed and stored as 150.0, and unreadable or null text stores
        // 0.
        _boxprice = parseDouble(addOnPrice);
    }

    /**
     * Catching RuntimeException covers both NumberFormatException for bad text and
     * NullPointerException from trim() on null, so every input yields a number.
     */
    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Reads three strings, two flag bytes, a double and a final byte, matching writeToParcel.
     * Because the booleans are split around the double, the order must be kept exactly.
     */
    protected Seat_Info(Parcel in) {
        _Seat_Number = in.readString();
        _Gender = in.readString();
        dependantID = in.readString();
        _Is_Seat_Valid = in.readByte() != 0;
        _Is_meal_required = in.readByte() != 0;
        _boxprice = in.readDouble();
        _Box_Allowed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_Seat_Number);
        dest.writeString(_Gender);
        dest.writeString(dependantID);
        dest.writeByte((byte) (_Is_Seat_Valid ? 1 : 0));
        dest.writeByte((byte) (_Is_meal_required ? 1 : 0));
        dest.writeDouble(_boxprice);
        dest.writeByte((byte) (_Box_Allowed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Seat_Info> CREATOR = new Creator<Seat_Info>() {
        @Override
        public Seat_Info createFromParcel(Parcel in) {
            return new Seat_Info(in);
        }

        @Override
        public Seat_Info[] newArray(int size) {
            return new Seat_Info[size];
        }
    };

    public String get_Seat_Number() {
        return _Seat_Number;
    }

    public void set_Seat_Number(String _Seat_Number) {
        this._Seat_Number = _Seat_Number;
    }

    public String get_Gender() {
        return _Gender;
    }

    public void set_Gender(String _Gender) {
        this._Gender = _Gender;
    }

    public String getDependantID() {
        return dependantID;
    }

    public void setDependantID(String dependantID) {
        this.dependantID = dependantID;
    }

    public boolean is_Is_Seat_Valid() {
        return _Is_Seat_Valid;
    }

    public void set_Is_Seat_Valid(boolean _Is_Seat_Valid) {
        this._Is_Seat_Valid = _Is_Seat_Valid;
    }

    public boolean is_Is_meal_required() {
        return _Is_meal_required;
    }

    public void set_Is_meal_required(boolean _Is_meal_required) {
        this._Is_meal_required = _Is_meal_required;
    }

    public double get_boxprice() {
        return _boxprice;
    }

    public void set_boxprice(double _boxprice) {
        this._boxprice = _boxprice;
    }

    public boolean is_Box_Allowed() {
        return _Box_Allowed;
    }
}
