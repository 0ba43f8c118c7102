/*
 * Mutable record of one wallet transaction, with date, amount and status all kept as strings and
 * handled through plain accessors.
 */
package com.valreza.ticketing.model;

/** One wallet transaction. */
public class Wallet_Item {

    private String t_Date;
    /**
     * The amount is text, so sums or comparisons need parsing first.
     */
    private String t_Amount;
    private String t_Status;

    public String getT_Date() {
        return t_Date;
    }

    public void setT_Date(String t_Date) {
        this.t_Date = t_Date;
    }

    public String getT_Amount() {
        return t_Amount;
    }

    public void setT_Amount(String t_Amount) {
        this.t_Amount = t_Amount;
    }

    public String getT_Status() {
        return t_Status;
    }

    public void setT_Status(String t_Status) {
        this.t_Status = t_Status;
    }
}
