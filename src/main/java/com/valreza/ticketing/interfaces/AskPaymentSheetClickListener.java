/*
 * Hands a payment sheet's input back: a phone number for JazzCash, or a phone number and email for
 * EasyPaisa.
 */
package com.valreza.ticketing.interfaces;

public interface AskPaymentSheetClickListener {
    void onConfirmInputForJazzCashPayment(String phoneNumber);

    void onConfirmInputForEasyPaisaPayment(String phoneNumber, String email);
}
