/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package com.valreza.ticketing.model;

public class Ticket_Member_Seat_Information {
}
