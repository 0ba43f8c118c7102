/*
 * Holds the static endpoint strings, path fragments and API method names that other classes join
 * into request URLs. Several of them are built once, when the class initializes, from Config base
 * URLs. Fields without final can be reassigned at runtime, so their value depends on when they are
 * read.
 */
package com.valreza.ticketing;

import com.valreza.ticketing.utils.Config;

public class AppUtils {

//    BASE URLs
    public static final String server_url = "https://mobile.ticketing.example/";
    /**
     * Ends in '?', so whatever is appended after it is read as query parameters.
     */
    public static final String server_base_url = "API.ashx?";
    public static final String server_base_url_fly="https://203.0.113.20/starter/asmis/api";
    /**
     * Ends with 'userID=', so the caller must append the user ID before sending.
     */
    public static String versionUrl = "http://203.0.113.10:8090/api/settings/getVersion1?PlatformID=1&userID=";
    public static final String LOGIN = "login";
    /**
     * Concatenated once when the class initializes, so a later change to Config.SERVER does not
     * update it. SettingsService sends its GET settings request to this URL.
     */
    public static String settingUrl= Config.SERVER + "api/settings/getAppSetting?pId=1";

    public static final String Fastex_Base_Url="http://parcel-api.example/api/parcel/";
    public static final String getBusinessCategories="getBusinessCategories";
    public static final String getBusinesses="getBusinesses";

    public static final String SERVER_DOMAIN = "http://203.0.113.10:8090/api/";


    public static final String Imagebase="https://demo.rooms.example/";
    public static final String Sign_Up__User= Config.Base_Url_User_2+"api/daewooauth/v2/verifyUser1";
    public static final String Sign_Up__User_New= Config.Base_Url_User_2+"api/daewooauth/v2/verifyUsernew";
    public static String getHS= Config.Base_Url_Phone_API_2+"api/ad/getHS";
    public static String getHS1= Config.Base_Url_Phone_API_2+"api/ad/getHS1";
    /**
     * Ends with 'pdmNo=', so callers append the number directly.
     */
    public static String countUrl= Config.Base_Url_Phone_API_2 + "api/users/getPoints?pdmNo=";
    public static String getspecialAdds=Config.Base_Url_Phone_API_2+"api/ad/getSpecial";


    public static final String xapikey_add_dependant = "YOUR_ADD_DEPENDANT_API_KEY";
    public static final String xapikey_signUp = "YOUR_SIGN_UP_API_KEY";
    /**
     * Page names with a trailing '?', ready for query parameters to be appended.
     */
    public static final String top_up_method = "Topup.aspx?";
    public static final String buy_method = "BuyTicket.aspx?";
    public static final String sign_up_method = "Signup.aspx?";
    public static final String payment_rebuy_method = "ReBuyTicket.aspx?";
    public static final String payment_method = "Register.aspx?";



    // Hotel API hosting url
    public static String BASE_URL = "http://203.0.113.10:8091/api/";
    /**
     * Holds the same hotels path as getLocations, combined with BASE_URL and a trailing '?'.
     */
    public static String BASE_URL2 = "http://203.0.113.10:8091/api/hotels/v1/hotels?";

    public static String SignUp = "register";
    public static String sendCode = "SendCode";
    public static String verifyCode = "verifyCode";
    public static String getLocations = "hotels/v1/hotels";
    /**
     * orderbook and notifi_refund hold the same path; both end with 'bookingNo=', so the booking
     * number is appended.
     */
    public static String orderbook="order/checkBookingReview?bookingNo=";
    public static String notifi=Config.Base_Url_Phone_API_2+"api/schedule/offeredAlternateBussesWithDBD?Departure=";
    public static String notifi_refund="order/checkBookingReview?bookingNo=";
    public static String errorlog=Config.SERVER + "api/log/log";



}
