/*
 * Interface fields are implicitly public static final constants: a server base URL, relative
 * endpoint names and a separate image host.
 */
package com.valreza.ticketing.network;

/**
 * Contains URL constants for API endpoints
 */
public interface UrlUtils {
    String Imagebase= "https://media.example/";
       String BASE_URL = "https://203.0.113.10:8091/api/";
    /**
     * An alias of BASE_URL, so changing BASE_URL changes both.
     */
    public static final String SERVER_DOMAIN = BASE_URL;
    // User authentication endpoints
    String SignUp = "register";
       String LOGIN = "login";
    /**
     * Ends with "?" so query parameters can be appended directly.
     */
    String BASE_URL2= BASE_URL+"hotels/v1/hotels?";
    String getLocations = "hotels/v1/hotels";

    String getBusinesses = "getBusinesses";
    String getBusinessCategories = "getBusinessCategories";
    String verifyCode = "verifyCode";
    String sendCode  = "SendCode";
}
