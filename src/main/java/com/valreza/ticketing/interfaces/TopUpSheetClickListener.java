/*
 * Hands the top-up sheet's amount and phone number back for a JazzCash payment.
 */
package com.valreza.ticketing.interfaces;

public interface TopUpSheetClickListener {
    void onConfirmInputForJazzCashPayment(String amount, String phoneNumber);
}
