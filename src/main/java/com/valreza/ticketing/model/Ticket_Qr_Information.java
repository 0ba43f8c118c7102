/*
 * Another empty class: no fields, no methods, and only the implicit no-argument constructor.
 */
package com.valreza.ticketing.model;

public class Ticket_Qr_Information {
}
