/*
 * Builds the server addresses and form fields for wallet history, booking cancel, seat map, login,
 * top-up and payment-method requests. Each URL method joins Config.SERVER with a relative path
 * and, where needed, a query string. The paths have no leading slash, so the server value must end
 * with one. Each ATTRIBUTE_ method returns a new HashMap on every call, so a caller can add fields
 * to one map without changing another. The maps do not keep field order.
 */
package com.valreza.ticketing.webservices;

import android.content.Context;
import android.net.Uri;

import com.valreza.ticketing.utils.Config;

import java.util.HashMap;
import java.util.Map;

/** URLs and form parameters of the older screens; every URL is on Config.SERVER. */
public class WebServices {

    public static String BASE_URL(Context context) {
        return Config.SERVER + "api/wallet/transactions";
    }

    public static String DELETE_URL(Context context, String daewooNo, String bookCode, String terminal) {
        // The three values are appended in order as pdmNO, bookCode and bookTerminal; for example,
        // 12, B7 and T1 give ...?pdmNO=12&bookCode=B7&bookTerminal=T1.
        return Config.SERVER + "api/booking/stdCancelBooking01?pdmNO=" + daewooNo + "&bookCode=" + bookCode
                + "&bookTerminal=" + terminal;
    }

    /** The seat map, same endpoint and reply as the bus list uses. */
    public static String BUS_BUY_TICKET_URL(Context context, String date, String scheduleCode, int depSeq, int arrSeq,
                                            String routeName, int busType, String departId, String arriveId, int timeCode) {
        // Only routeName goes through Uri.encode, so a route name with spaces or an ampersand
        // cannot split the query. The int codes are appended in decimal.
        return Config.SERVER + "api/schedule/getBusSeats?resDate=" + date + "&tCode=" + timeCode
                + "&schCode=" + scheduleCode + "&depSeq=" + depSeq + "&arrSeq=" + arrSeq + "&busType=" + busType
                + "&depId=" + departId + "&arrId=" + arriveId + "&routeName=" + Uri.encode(routeName);
    }

    public static String LOGIN_MEMBER_CARD(Context context) {
        return Config.SERVER + "api/users/memberCardLogin";
    }

    public static String LOGIN_USER(Context context) {
        return Config.SERVER + "api/users/memberLogin";
    }

    public static String ADD_JAZZ_CASH(Context context, String memberId, String number) {
        // Uri.encode escapes reserved characters, so a number written as +923001234567 is sent
        // with %2B and is not read as a space.
        return Config.SERVER + "api/users/addJazzCash?memberId=" + Uri.encode(memberId) + "&number=" + Uri.encode(number);
    }

    public static String ADD_CARD(Context context, String memberId, String firstName, String mobile) {
        return Config.SERVER + "api/payment/addCard?memberId=" + Uri.encode(memberId) + "&firstName="
                + Uri.encode(firstName) + "&mobile=" + Uri.encode(mobile);
    }

    public static String TOP_UP_CARD(Context context, String pdNumber, String platform, String userType, int amount) {
        // The caller's pdNumber is sent as userID. The int amount needs no encoding; for example,
        // 500 gives topupAmount=500.
        return Config.SERVER + "api/topup/topupCard?userID=" + Uri.encode(pdNumber) + "&platform=" + Uri.encode(platform)
                + "&userType=" + Uri.encode(userType) + "&topupAmount=" + amount;
    }

    public static Map<String, String> ATTRIBUTE_CANCEL_TICKET(String ticketCode, String ticketDate, String terminal,
                                                              String seat, String daewooNumber, String userType) {
        // A HashMap keeps null values, so a null argument still puts its key in the map.
        Map<String, String> params = new HashMap<>();
        params.put("pdmNO", daewooNumber);
        params.put("membType", userType);
        params.put("ticketCode", ticketCode);
        params.put("ticketTerminal", terminal);
        params.put("ticketDate", ticketDate);
        params.put("seatNo", seat);
        return params;
    }

    public static Map<String, String> ATTRIBUTE_USER_COUNT() {
        Map<String, String> params = new HashMap<>();
        // This map has fixed fields only, so it is the same on every call.
        params.put("action", "UserCount");
        params.put("platform", "Android");
        return params;
    }

    public static Map<String, String> ATTRIBUTE_COMPLAIN_TYPE() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "ComplainTypes");
        return params;
    }

    public static Map<String, String> ATTRIBUTE_LOGIN_MEMBER_CARD(String phone, String password, String cnic) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("cnic", cnic);
        return params;
    }

    public static Map<String, String> ATTRIBUTE_LOGIN_USER(String pdmNumberForLogin, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("pdmNo", pdmNumberForLogin);
        params.put("password", password);
        return params;
    }

    public static Map<String, String> ATTRIBUTE_WALLET_DETAIL(String action, String pdNumber) {
        Map<String, String> params = new HashMap<>();
        // The caller supplies the action, so this builder serves any wallet action that needs only
        // the account number.
        params.put("action", action);
        params.put("pdmNo", pdNumber);
        return params;
    }
}
