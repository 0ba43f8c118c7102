/*
 * Carries the data for one bus of a schedule search as 48 fields (29 strings, 16 ints, 3
 * booleans), with a getter and setter for each, and makes the object Parcelable so Android can
 * pass it between components. writeToParcel flattens every field in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two sequences must change together. The class only stores values: it converts, validates and
 * derives nothing. A default-constructed object has null strings, zero ints and false flags.
 */
package com.valreza.ticketing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bus of a schedule search. mCovidTitle, mCovidHeader and mCovidWarning are public because
 * Kotlin callers assign them as fields.
 */
public class BusSchedule implements Parcelable {

    /**
     * The 29 string fields are written and read first, in the same order they are declared here:
     * BUS_TYPE first, mCovidWarning 29th. The declaration order itself has no effect; only the
     * match between writeToParcel and the Parcel constructor matters.
     */
    private String BUS_TYPE;
    private String RouteDistance;
    private String SDep;
    private String SArri;
    private String Via;
    private String RouteStepInfo;
    private String ETA;
    private String _RESERVATIONDATE;
    private String SCHEDULE_CODE;
    private String SCHEDULE_ROUTE_NAME;
    private String SCHEDULE_DEPARTURE_TIME;
    private String SCHEDULE_ARRIVAL_TIME;
    private String FORMATTED_DEPARTURE_TIME_;
    private String FORMATTED_ARRIVAL_TIME_;
    private String SCHEDULE_EXTRA;
    private String SHORT_DEPARTURE_NAME;
    private String SHORT_ARRIVAL_NAME;
    private String BUSTYPE_NAME;
    private String CURRENT_OPEN;
    private String TRIP_STATUS;
    private String FULL_DEPARTURE_NAME;
    private String FULL_ARRIVAL_NAME;
    private String STAFF_GENDER;
    /**
     * These three discount values are kept as text, not as numbers or a boolean, so any parsing or
     * comparison happens in the caller. Null is allowed and comes back as null after parcelling.
     */
    private String DbdIsDiscount;
    private String DbdSeatsLeft;
    private String DbdDiscountedAmount;
    /**
     * Being public, these fields can be assigned without the setters below. Either path writes the
     * same field, and the fields are parcelled like the private strings.
     */
    public String mCovidTitle;
    public String mCovidHeader;
    public String mCovidWarning;
    /**
     * The 16 ints follow the strings in the parcel in this order, ROW_COLOR first and
     * DynDiscountAmount last, and each starts at 0 on a new object.
     */
    private int ROW_COLOR;
    private int DEPARTURE_SEQ;
    private int ARRIVAL_SEQ;
    private int SCHEDULE_ROUTE;
    private int Time_Dat;
    private int SCHEDULE_TIMECODE;
    private int SCHEDULE_BUSTYPE;
    private int FARE_FARE;
    private int Fare_Y;
    private int BUSTYPE_SEATS;
    private int STAFF_SEAT;
    private int R_time;
    private int AVAILABLE;
    private int RESERVED;
    private int DELIVERED;
    private int DynDiscountAmount;
    /**
     * The three booleans go last, one byte each, written as 1 or 0. Reading treats any nonzero
     * byte as true, so a byte of 2 would also read as true.
     */
    private boolean SetIS_DYN_DISCOUNT;
    private boolean CovidProceed;
    private boolean CovidValid;

    /**
     * Leaves every field at its Java default, so callers fill the object through the setters or
     * the public fields, and the strings stay null until set.
     */
    public BusSchedule() {
    }

    /**
     * Rebuilds the object by reading 29 strings, 16 ints and 3 bytes in exactly the order
     * writeToParcel wrote them. Parcel values carry no names, so if one read is added, dropped or
     * moved, that field and every later one receive the wrong data.
     */
    protected BusSchedule(Parcel in) {
        BUS_TYPE = in.readString();
        RouteDistance = in.readString();
        SDep = in.readString();
        SArri = in.readString();
        Via = in.readString();
        RouteStepInfo = in.readString();
        ETA = in.readString();
        _RESERVATIONDATE = in.readString();
        SCHEDULE_CODE = in.readString();
        SCHEDULE_ROUTE_NAME = in.readString();
        SCHEDULE_DEPARTURE_TIME = in.readString();
        SCHEDULE_ARRIVAL_TIME = in.readString();
        FORMATTED_DEPARTURE_TIME_ = in.readString();
        FORMATTED_ARRIVAL_TIME_ = in.readString();
        SCHEDULE_EXTRA = in.readString();
        SHORT_DEPARTURE_NAME = in.readString();
        SHORT_ARRIVAL_NAME = in.readString();
        BUSTYPE_NAME = in.readString();
        CURRENT_OPEN = in.readString();
        TRIP_STATUS = in.readString();
        FULL_DEPARTURE_NAME = in.readString();
        FULL_ARRIVAL_NAME = in.readString();
        STAFF_GENDER = in.readString();
        DbdIsDiscount = in.readString();
        DbdSeatsLeft = in.readString();
        DbdDiscountedAmount = in.readString();
        mCovidTitle = in.readString();
        mCovidHeader = in.readString();
        mCovidWarning = in.readString();
        ROW_COLOR = in.readInt();
        DEPARTURE_SEQ = in.readInt();
        ARRIVAL_SEQ = in.readInt();
        SCHEDULE_ROUTE = in.readInt();
        Time_Dat = in.readInt();
        SCHEDULE_TIMECODE = in.readInt();
        SCHEDULE_BUSTYPE = in.readInt();
        FARE_FARE = in.readInt();
        Fare_Y = in.readInt();
        BUSTYPE_SEATS = in.readInt();
        STAFF_SEAT = in.readInt();
        R_time = in.readInt();
        AVAILABLE = in.readInt();
        RESERVED = in.readInt();
        DELIVERED = in.readInt();
        DynDiscountAmount = in.readInt();
        SetIS_DYN_DISCOUNT = in.readByte() != 0;
        CovidProceed = in.readByte() != 0;
        CovidValid = in.readByte() != 0;
    }

    /**
     * Writes the fields in the same sequence the Parcel constructor reads them. For example,
     * SCHEDULE_CODE is the 9th string written, so it must stay the 9th string read. The flags
     * argument is not used, and null strings are written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BUS_TYPE);
        dest.writeString(RouteDistance);
        dest.writeString(SDep);
        dest.writeString(SArri);
        dest.writeString(Via);
        dest.writeString(RouteStepInfo);
        dest.writeString(ETA);
        dest.writeString(_RESERVATIONDATE);
        dest.writeString(SCHEDULE_CODE);
        dest.writeString(SCHEDULE_ROUTE_NAME);
        dest.writeString(SCHEDULE_DEPARTURE_TIME);
        dest.writeString(SCHEDULE_ARRIVAL_TIME);
        dest.writeString(FORMATTED_DEPARTURE_TIME_);
        dest.writeString(FORMATTED_ARRIVAL_TIME_);
        dest.writeString(SCHEDULE_EXTRA);
        dest.writeString(SHORT_DEPARTURE_NAME);
        dest.writeString(SHORT_ARRIVAL_NAME);
        dest.writeString(BUSTYPE_NAME);
        dest.writeString(CURRENT_OPEN);
        dest.writeString(TRIP_STATUS);
        dest.writeString(FULL_DEPARTURE_NAME);
        dest.writeString(FULL_ARRIVAL_NAME);
        dest.writeString(STAFF_GENDER);
        dest.writeString(DbdIsDiscount);
        dest.writeString(DbdSeatsLeft);
        dest.writeString(DbdDiscountedAmount);
        dest.writeString(mCovidTitle);
        dest.writeString(mCovidHeader);
        dest.writeString(mCovidWarning);
        dest.writeInt(ROW_COLOR);
        dest.writeInt(DEPARTURE_SEQ);
        dest.writeInt(ARRIVAL_SEQ);
        dest.writeInt(SCHEDULE_ROUTE);
        dest.writeInt(Time_Dat);
        dest.writeInt(SCHEDULE_TIMECODE);
        dest.writeInt(SCHEDULE_BUSTYPE);
        dest.writeInt(FARE_FARE);
        dest.writeInt(Fare_Y);
        dest.writeInt(BUSTYPE_SEATS);
        dest.writeInt(STAFF_SEAT);
        dest.writeInt(R_time);
        dest.writeInt(AVAILABLE);
        dest.writeInt(RESERVED);
        dest.writeInt(DELIVERED);
        dest.writeInt(DynDiscountAmount);
        dest.writeByte((byte) (SetIS_DYN_DISCOUNT ? 1 : 0));
        dest.writeByte((byte) (CovidProceed ? 1 : 0));
        dest.writeByte((byte) (CovidValid ? 1 : 0));
    }

    /**
     * Returns 0 because every field is a string, int or boolean and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel the class, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<BusSchedule> CREATOR = new Creator<BusSchedule>() {
        // Delegates to the protected Parcel constructor, which consumes the fields in write order.
        @Override
        public BusSchedule createFromParcel(Parcel in) {
            return new BusSchedule(in);
        }

        // Returns an array of the requested size whose slots all start as null.
        @Override
        public BusSchedule[] newArray(int size) {
            return new BusSchedule[size];
        }
    };

    /**
     * Every accessor pair from here on stores or returns its field directly, with no validation,
     * trimming, conversion or copying. A setter may therefore store null, and the getter returns
     * exactly what was last set or unparcelled.
     */
    public String getBUS_TYPE() {
        return BUS_TYPE;
    }

    public void setBUS_TYPE(String BUS_TYPE) {
        this.BUS_TYPE = BUS_TYPE;
    }

    public String getRouteDistance() {
        return RouteDistance;
    }

    public void setRouteDistance(String RouteDistance) {
        this.RouteDistance = RouteDistance;
    }

    /**
     * SDep and SArri are plain strings like the rest. Nothing here ties them to
     * SCHEDULE_DEPARTURE_TIME or FORMATTED_DEPARTURE_TIME_, so updating one leaves the others
     * unchanged.
     */
    public String getSDep() {
        return SDep;
    }

    public void setSDep(String SDep) {
        this.SDep = SDep;
    }

    public String getSArri() {
        return SArri;
    }

    public void setSArri(String SArri) {
        this.SArri = SArri;
    }

    public String getVia() {
        return Via;
    }

    public void setVia(String Via) {
        this.Via = Via;
    }

    public String getRouteStepInfo() {
        return RouteStepInfo;
    }

    public void setRouteStepInfo(String RouteStepInfo) {
        this.RouteStepInfo = RouteStepInfo;
    }

    public String getETA() {
        return ETA;
    }

    public void setETA(String ETA) {
        this.ETA = ETA;
    }

    public String get_RESERVATIONDATE() {
        return _RESERVATIONDATE;
    }

    public void set_RESERVATIONDATE(String _RESERVATIONDATE) {
        this._RESERVATIONDATE = _RESERVATIONDATE;
    }

    public String getSCHEDULE_CODE() {
        return SCHEDULE_CODE;
    }

    public void setSCHEDULE_CODE(String SCHEDULE_CODE) {
        this.SCHEDULE_CODE = SCHEDULE_CODE;
    }

    public String getSCHEDULE_ROUTE_NAME() {
        return SCHEDULE_ROUTE_NAME;
    }

    public void setSCHEDULE_ROUTE_NAME(String SCHEDULE_ROUTE_NAME) {
        this.SCHEDULE_ROUTE_NAME = SCHEDULE_ROUTE_NAME;
    }

    public String getSCHEDULE_DEPARTURE_TIME() {
        return SCHEDULE_DEPARTURE_TIME;
    }

    public void setSCHEDULE_DEPARTURE_TIME(String SCHEDULE_DEPARTURE_TIME) {
        this.SCHEDULE_DEPARTURE_TIME = SCHEDULE_DEPARTURE_TIME;
    }

    public String getSCHEDULE_ARRIVAL_TIME() {
        return SCHEDULE_ARRIVAL_TIME;
    }

    public void setSCHEDULE_ARRIVAL_TIME(String SCHEDULE_ARRIVAL_TIME) {
        this.SCHEDULE_ARRIVAL_TIME = SCHEDULE_ARRIVAL_TIME;
    }

    public String getFORMATTED_DEPARTURE_TIME_() {
        return FORMATTED_DEPARTURE_TIME_;
    }

    public void setFORMATTED_DEPARTURE_TIME_(String FORMATTED_DEPARTURE_TIME_) {
        this.FORMATTED_DEPARTURE_TIME_ = FORMATTED_DEPARTURE_TIME_;
    }

    public String getFORMATTED_ARRIVAL_TIME_() {
        return FORMATTED_ARRIVAL_TIME_;
    }

    public void setFORMATTED_ARRIVAL_TIME_(String FORMATTED_ARRIVAL_TIME_) {
        this.FORMATTED_ARRIVAL_TIME_ = FORMATTED_ARRIVAL_TIME_;
    }

    public String getSCHEDULE_EXTRA() {
        return SCHEDULE_EXTRA;
    }

    public void setSCHEDULE_EXTRA(String SCHEDULE_EXTRA) {
        this.SCHEDULE_EXTRA = SCHEDULE_EXTRA;
    }

    public String getSHORT_DEPARTURE_NAME() {
        return SHORT_DEPARTURE_NAME;
    }

    public void setSHORT_DEPARTURE_NAME(String SHORT_DEPARTURE_NAME) {
        this.SHORT_DEPARTURE_NAME = SHORT_DEPARTURE_NAME;
    }

    public String getSHORT_ARRIVAL_NAME() {
        return SHORT_ARRIVAL_NAME;
    }

    public void setSHORT_ARRIVAL_NAME(String SHORT_ARRIVAL_NAME) {
        this.SHORT_ARRIVAL_NAME = SHORT_ARRIVAL_NAME;
    }

    public String getBUSTYPE_NAME() {
        return BUSTYPE_NAME;
    }

    public void setBUSTYPE_NAME(String BUSTYPE_NAME) {
        this.BUSTYPE_NAME = BUSTYPE_NAME;
    }

    public String getCURRENT_OPEN() {
        return CURRENT_OPEN;
    }

    public void setCURRENT_OPEN(String CURRENT_OPEN) {
        this.CURRENT_OPEN = CURRENT_OPEN;
    }

    public String getTRIP_STATUS() {
        return TRIP_STATUS;
    }

    public void setTRIP_STATUS(String TRIP_STATUS) {
        this.TRIP_STATUS = TRIP_STATUS;
    }

    public String getFULL_DEPARTURE_NAME() {
        return FULL_DEPARTURE_NAME;
    }

    public void setFULL_DEPARTURE_NAME(String FULL_DEPARTURE_NAME) {
        this.FULL_DEPARTURE_NAME = FULL_DEPARTURE_NAME;
    }

    public String getFULL_ARRIVAL_NAME() {
        return FULL_ARRIVAL_NAME;
    }

    public void setFULL_ARRIVAL_NAME(String FULL_ARRIVAL_NAME) {
        this.FULL_ARRIVAL_NAME = FULL_ARRIVAL_NAME;
    }

    public String getSTAFF_GENDER() {
        return STAFF_GENDER;
    }

    public void setSTAFF_GENDER(String STAFF_GENDER) {
        this.STAFF_GENDER = STAFF_GENDER;
    }

    public String getDbdIsDiscount() {
        return DbdIsDiscount;
    }

    public void setDbdIsDiscount(String DbdIsDiscount) {
        this.DbdIsDiscount = DbdIsDiscount;
    }

    public String getDbdSeatsLeft() {
        return DbdSeatsLeft;
    }

    public void setDbdSeatsLeft(String DbdSeatsLeft) {
        this.DbdSeatsLeft = DbdSeatsLeft;
    }

    public String getDbdDiscountedAmount() {
        return DbdDiscountedAmount;
    }

    public void setDbdDiscountedAmount(String DbdDiscountedAmount) {
        this.DbdDiscountedAmount = DbdDiscountedAmount;
    }

    /**
     * The accessor names keep the field's m prefix. Because the field is public, reads and writes
     * may also bypass these methods.
     */
    public String getmCovidTitle() {
        return mCovidTitle;
    }

    public void setmCovidTitle(String mCovidTitle) {
        this.mCovidTitle = mCovidTitle;
    }

    public String getmCovidHeader() {
        return mCovidHeader;
    }

    public void setmCovidHeader(String mCovidHeader) {
        this.mCovidHeader = mCovidHeader;
    }

    public String getmCovidWarning() {
        return mCovidWarning;
    }

    public void setmCovidWarning(String mCovidWarning) {
        this.mCovidWarning = mCovidWarning;
    }

    /**
     * The int accessors follow, and no range is enforced, so negative values are stored and
     * parcelled unchanged.
     */
    public int getROW_COLOR() {
        return ROW_COLOR;
    }

    public void setROW_COLOR(int ROW_COLOR) {
        this.ROW_COLOR = ROW_COLOR;
    }

    public int getDEPARTURE_SEQ() {
        return DEPARTURE_SEQ;
    }

    public void setDEPARTURE_SEQ(int DEPARTURE_SEQ) {
        this.DEPARTURE_SEQ = DEPARTURE_SEQ;
    }

    public int getARRIVAL_SEQ() {
        return ARRIVAL_SEQ;
    }

    public void setARRIVAL_SEQ(int ARRIVAL_SEQ) {
        this.ARRIVAL_SEQ = ARRIVAL_SEQ;
    }

    public int getSCHEDULE_ROUTE() {
        return SCHEDULE_ROUTE;
    }

    public void setSCHEDULE_ROUTE(int SCHEDULE_ROUTE) {
        this.SCHEDULE_ROUTE = SCHEDULE_ROUTE;
    }

    public int getTime_Dat() {
        return Time_Dat;
    }

    public void setTime_Dat(int Time_Dat) {
        this.Time_Dat = Time_Dat;
    }

    public int getSCHEDULE_TIMECODE() {
        return SCHEDULE_TIMECODE;
    }

    public void setSCHEDULE_TIMECODE(int SCHEDULE_TIMECODE) {
        this.SCHEDULE_TIMECODE = SCHEDULE_TIMECODE;
    }

    public int getSCHEDULE_BUSTYPE() {
        return SCHEDULE_BUSTYPE;
    }

    public void setSCHEDULE_BUSTYPE(int SCHEDULE_BUSTYPE) {
        this.SCHEDULE_BUSTYPE = SCHEDULE_BUSTYPE;
    }

    /**
     * FARE_FARE and Fare_Y are separate ints, not derived from each other or from
     * DynDiscountAmount. A caller that changes one must set any related field itself.
     */
    public int getFARE_FARE() {
        return FARE_FARE;
    }

    public void setFARE_FARE(int FARE_FARE) {
        this.FARE_FARE = FARE_FARE;
    }

    public int getFare_Y() {
        return Fare_Y;
    }

    public void setFare_Y(int Fare_Y) {
        this.Fare_Y = Fare_Y;
    }

    public int getBUSTYPE_SEATS() {
        return BUSTYPE_SEATS;
    }

    public void setBUSTYPE_SEATS(int BUSTYPE_SEATS) {
        this.BUSTYPE_SEATS = BUSTYPE_SEATS;
    }

    public int getSTAFF_SEAT() {
        return STAFF_SEAT;
    }

    public void setSTAFF_SEAT(int STAFF_SEAT) {
        this.STAFF_SEAT = STAFF_SEAT;
    }

    public int getR_time() {
        return R_time;
    }

    public void setR_time(int R_time) {
        this.R_time = R_time;
    }

    /**
     * AVAILABLE, RESERVED and DELIVERED are stored independently, and nothing checks that they add
     * up to BUSTYPE_SEATS or to any other total.
     */
    public int getAVAILABLE() {
        return AVAILABLE;
    }

    public void setAVAILABLE(int AVAILABLE) {
        this.AVAILABLE = AVAILABLE;
    }

    public int getRESERVED() {
        return RESERVED;
    }

    public void setRESERVED(int RESERVED) {
        this.RESERVED = RESERVED;
    }

    public int getDELIVERED() {
        return DELIVERED;
    }

    public void setDELIVERED(int DELIVERED) {
        this.DELIVERED = DELIVERED;
    }

    public int getDynDiscountAmount() {
        return DynDiscountAmount;
    }

    public void setDynDiscountAmount(int DynDiscountAmount) {
        this.DynDiscountAmount = DynDiscountAmount;
    }

    /**
     * The boolean accessors keep the field names, so SetIS_DYN_DISCOUNT is read with
     * isSetIS_DYN_DISCOUNT and written with setSetIS_DYN_DISCOUNT. All three flags default to
     * false.
     */
    public boolean isSetIS_DYN_DISCOUNT() {
        return SetIS_DYN_DISCOUNT;
    }

    public void setSetIS_DYN_DISCOUNT(boolean SetIS_DYN_DISCOUNT) {
        this.SetIS_DYN_DISCOUNT = SetIS_DYN_DISCOUNT;
    }

    public boolean isCovidProceed() {
        return CovidProceed;
    }

    public void setCovidProceed(boolean CovidProceed) {
        this.CovidProceed = CovidProceed;
    }

    public boolean isCovidValid() {
        return CovidValid;
    }

    public void setCovidValid(boolean CovidValid) {
        this.CovidValid = CovidValid;
    }
}
