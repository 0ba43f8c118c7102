/*
 * Holds one saved card's details as plain fields, each with a getter and setter, with no
 * Parcelable support and no logic. Three separate fields bear on the default choice: the int
 * ISDEFAULT and the booleans _IS_Default_Card_Or_Not and _Checked_Default, and none of them is set
 * from another here.
 */
package com.valreza.ticketing.model;

/** A saved card; ISDEFAULT 1 marks the default card. */
public class Card_Info {

    /**
     * With no constructor setting them, all string fields start as null on a new object, so
     * callers must null-check them before use.
     */
    private String _Card_Number;
    private String _member_id;
    private String _RECURRENCE_ID;
    private String _APPROVAL_CODE;
    /**
     * This is an int, not a boolean. A caller comparing it with 1 gets false for the initial 0 and
     * for any value other than 1.
     */
    private int ISDEFAULT;
    /**
     * Starts false and is not derived from ISDEFAULT, so a card with ISDEFAULT 1 still reports
     * false here until this field is set.
     */
    private boolean _IS_Default_Card_Or_Not;
    private String CARDTYPE;
    private boolean _Checked_Default;
    private String PD_M_CARD;
    private String _Daewoo_id;
    private String _Password;

    public String get_Card_Number() {
        return _Card_Number;
    }

    public void set_Card_Number(String _Card_Number) {
        this._Card_Number = _Card_Number;
    }

    public String get_member_id() {
        return _member_id;
    }

    public void set_member_id(String _member_id) {
        this._member_id = _member_id;
    }

    public String get_RECURRENCE_ID() {
        return _RECURRENCE_ID;
    }

    public void set_RECURRENCE_ID(String _RECURRENCE_ID) {
        this._RECURRENCE_ID = _RECURRENCE_ID;
    }

    public String get_APPROVAL_CODE() {
        return _APPROVAL_CODE;
    }

    public void set_APPROVAL_CODE(String _APPROVAL_CODE) {
        this._APPROVAL_CODE = _APPROVAL_CODE;
    }

    public int getISDEFAULT() {
        return ISDEFAULT;
    }

    public void setISDEFAULT(int ISDEFAULT) {
        this.ISDEFAULT = ISDEFAULT;
    }

    public boolean is_IS_Default_Card_Or_Not() {
        return _IS_Default_Card_Or_Not;
    }

    public void set_IS_Default_Card_Or_Not(boolean _IS_Default_Card_Or_Not) {
        this._IS_Default_Card_Or_Not = _IS_Default_Card_Or_Not;
    }

    public String getCARDTYPE() {
        return CARDTYPE;
    }

    public void setCARDTYPE(String CARDTYPE) {
        this.CARDTYPE = CARDTYPE;
    }

    public boolean is_Checked_Default() {
        return _Checked_Default;
    }

    public void set_Checked_Default(boolean _Checked_Default) {
        this._Checked_Default = _Checked_Default;
    }

    public String getPD_M_CARD() {
        return PD_M_CARD;
    }

    public void setPD_M_CARD(String PD_M_CARD) {
        this.PD_M_CARD = PD_M_CARD;
    }

    public String get_Daewoo_id() {
        return _Daewoo_id;
    }

    public void set_Daewoo_id(String _Daewoo_id) {
        this._Daewoo_id = _Daewoo_id;
    }

    public String get_Password() {
        return _Password;
    }

    public void set_Password(String _Password) {
        this._Password = _Password;
    }
}
