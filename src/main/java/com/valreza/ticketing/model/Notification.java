/*
 * Declares an empty class with no fields or methods.
 */
package com.valreza.ticketing.model;

public class Notification {
}
