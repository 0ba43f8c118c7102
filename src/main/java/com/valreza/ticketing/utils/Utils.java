/*
 * Static helpers called directly by the screens. Most stored values pass through prefs, which
 * opens one private file through the application context, and through putJson and getJson, which
 * turn objects into Gson text and back, so a missing or unreadable entry reads as null. Server
 * calls for the terminal list, push-token registration and the profile photo go on AppController's
 * request queue and write their results into that file or into the given view; on failure the
 * earlier values stay. The push token follows a set order: SaveToken stores it and clears the sent
 * flag, sendRegistrationToServer sets the flag only on a Success reply, and isTokenSendToServer
 * reads it.
 */
package com.valreza.ticketing.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Patterns;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.model.Bus_Departure_And_Arrival;
import com.valreza.ticketing.model.Card_info_list;
import com.valreza.ticketing.model.Receipt_History_Info;
import com.valreza.ticketing.model.Receipt_Info;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.responses.UserDependantsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stored state (one SharedPreferences file, objects as Gson JSON), connectivity, toasts and date
 * formats. Server dates are yyyyMMdd.
 */
public class Utils {

    /**
     * All keys below live in this single private file, so any Context that reaches prefs sees the
     * same data.
     */
    private static final String PREFS = "ticketing_prefs";
    private static final String KEY_USER = "user";
    private static final String KEY_RECEIPT = "receipt";
    private static final String KEY_HISTORY = "receipt_history";
    private static final String KEY_CARDS = "cards";
    /**
     * This key holds raw JSON array text written by fetchLocationsFromServer, not Gson output, so
     * it is read with JSONArray rather than getJson.
     */
    private static final String KEY_LOCATIONS = "locations";
    private static final String KEY_DEPENDANTS = "dependants";
    private static final String KEY_MESSAGES = "booking_messages";
    private static final String KEY_TOKEN = "push_token";
    private static final String KEY_TOKEN_SENT = "push_token_sent";
    private static final String KEY_PUSH_ON = "push_notifications";
    private static final String KEY_YOUTUBE_LINK = "youtube_link";
    /**
     * This is a prefix: each counter key is this text plus the video id, giving one integer per
     * video.
     */
    private static final String KEY_YOUTUBE_COUNT = "youtube_count_";
    /**
     * This is also a prefix: ads_count_ plus the ad name, giving one integer per ad.
     */
    private static final String KEY_ADS_COUNT = "ads_count_";

    /**
     * One Gson instance is reused for all reads and writes; Gson can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /** Folder for the temporary ticket image. */
    public static String NewDaewooDirectoryPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Tickets";

    /**
     * These flags live in memory only and start false in every new process; of the shown code,
     * only ShowSessionOut writes one of them, _IS_LOGIN_OR_NOT.
     */
    public static boolean _IS_LOGIN_OR_NOT = false;
    public static boolean _IS_PAY_CLICK = false;
    public static boolean _IS_SEAT_BOOK = false;
    public static boolean _ON_HOME_PAGE = false;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putJson(Context context, String key, Object value) {
        // apply writes in the background. A null value is passed on as null, which
        // SharedPreferences treats as removing the key, so later reads get null.
        prefs(context).edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    private static <T> T getJson(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Stored text that no longer fits the class makes Gson throw; that is caught and read
            // as null, the same as a missing key.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ----- user and stored data

    /** The stored user, or null when none was saved. */
    public static User GET_USER_FROM_SHARED_PREFS(Context context) {
        // A null context returns null without touching storage.
        if (context == null) {
            return null;
        }
        return getJson(context, KEY_USER, User.class);
    }

    public static void SAVE_USER_TO_SHAREDPREFS(Context context, User user) {
        putJson(context, KEY_USER, user);
    }

    public static void SAVE_RECEIPT_TO_SHAREDPREFS(Context context, Receipt_Info receipt) {
        putJson(context, KEY_RECEIPT, receipt);
    }

    public static void SAVE_HISTORY_TO_SHAREDPREFS(Context context, Receipt_History_Info history) {
        putJson(context, KEY_HISTORY, history);
    }

    public static void SAVE_USER_CARD_TO_SHAREDPREFS(Context context, Card_info_list cards) {
        putJson(context, KEY_CARDS, cards);
    }

    /** The stored cards; an empty list when none were saved. */
    public static Card_info_list GET_USER_CARD_FROM_SHARED_PREFS(Context context) {
        Card_info_list cards = getJson(context, KEY_CARDS, Card_info_list.class);
        // This never returns null, so callers can use the list without a check.
        return cards == null ? new Card_info_list() : cards;
    }

    /** The stored terminals (see fetchLocationsFromServer), or null when none are stored. */
    public static Bus_Departure_And_Arrival GET_DEPARTURE_FROM_SHARED_PREFS(Context context) {
        JSONArray locations = fetchLocationsFromLocals(context);
        if (locations == null) {
            return null;
        }
        Bus_Departure_And_Arrival terminals = new Bus_Departure_And_Arrival();
        // A non-object entry is skipped in all five lists together, so index i names the same
        // terminal in each list; three entries with one null give two items per list.
        for (int i = 0; i < locations.length(); i++) {
            JSONObject terminal = locations.optJSONObject(i);
            if (terminal == null) {
                continue;
            }
            terminals.get_TERMINAL_CODE().add(terminal.optString("TERMINAL_CODE"));
            terminals.get_TERMINAL_NAME().add(terminal.optString("TERMINAL_NAME"));
            // The key is read as lattitude, spelled exactly so; any other spelling would give
            // empty strings.
            terminals.get_TERMINAL_LATITUDE().add(terminal.optString("lattitude"));
            terminals.get_TERMINAL_LONGITUDE().add(terminal.optString("longitude"));
            terminals.get_REFRESHMENT_STATUS().add(terminal.optBoolean("REFRESHMENT_STATUS"));
        }
        return terminals;
    }

    /** The stored terminals, or an empty list. */
    public static Bus_Departure_And_Arrival GetDepartureList() {
        // Uses the application instance as its Context, so it needs no activity.
        Bus_Departure_And_Arrival terminals = GET_DEPARTURE_FROM_SHARED_PREFS(AppController.getInstance());
        return terminals == null ? new Bus_Departure_And_Arrival() : terminals;
    }

    /** Any stored terminal can be a destination. */
    public static Bus_Departure_And_Arrival GetArrivals() {
        return GetDepartureList();
    }

    /** The terminals stored by fetchLocationsFromServer, or null. */
    public static JSONArray fetchLocationsFromLocals(Context context) {
        // Stored text that no longer parses gives null, the same as when nothing is stored.
        String json = prefs(context).getString(KEY_LOCATIONS, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Fetches the departure terminals and stores their "Response" array. */
    public static void fetchLocationsFromServer(Context context) {
        // The callback keeps the application context, not the caller's, because the reply can
        // arrive after the caller has closed.
        final Context app = context.getApplicationContext();
        String url = Config.SERVER + "api/terminal/getDepartures?pDoPFrc=0";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            JSONArray locations = response.optJSONArray("Response");
            // Only a Success reply with an array replaces the stored list; errors and other
            // replies keep the old one.
            if (response.optBoolean("Success") && locations != null) {
                prefs(app).edit().putString(KEY_LOCATIONS, locations.toString()).apply();
            }
        }, error -> {
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    public static UserDependantsResponse getLocalDependants(Context context) {
        return getJson(context, KEY_DEPENDANTS, UserDependantsResponse.class);
    }

    public static void saveDependantsToLocal(Context context, UserDependantsResponse dependants) {
        putJson(context, KEY_DEPENDANTS, dependants);
    }

    /** JSON array text of {Time, Message, BookingNo}; "" when nothing is stored. */
    public static String getMessageList(Context context) {
        // Returns empty text, not null, when nothing is stored.
        return prefs(context).getString(KEY_MESSAGES, "");
    }

    public static void saveMessageList(Context context, String jsonArrayText) {
        // The text is stored as given, with no check that it is a JSON array.
        prefs(context).edit().putString(KEY_MESSAGES, jsonArrayText).apply();
    }

    public static void saveArrayList(ArrayList<String> list, String key, Context context) {
        // The caller picks the key, so it must not match one of the fixed keys above or it will
        // overwrite that entry.
        putJson(context, key, list);
    }

    // ----- push token

    /** The push token, or "" when none was saved. */
    public static String GetUserToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    /** A new token has not been registered yet. */
    public static void SaveToken(Context context, String token) {
        // Storing a token clears the sent flag in the same edit, so isTokenSendToServer stays
        // false until a new registration succeeds.
        prefs(context).edit().putString(KEY_TOKEN, token).putBoolean(KEY_TOKEN_SENT, false).apply();
    }

    public static boolean isTokenSendToServer(Context context) {
        return prefs(context).getBoolean(KEY_TOKEN_SENT, false);
    }

    /**
     * POSTs {"token", "userId", "platform": "Android"} to api/users/registerToken; a reply with
     * Success true marks the token as sent.
     */
    public static void sendRegistrationToServer(String token, Context context) {
        final Context app = context.getApplicationContext();
        User user = GET_USER_FROM_SHARED_PREFS(app);
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            // userId is empty text when no user is stored or the user has no PD_Number.
            body.put("userId", user == null || user.PD_Number == null ? "" : user.PD_Number);
            body.put("platform", "Android");
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and the flag stays false.
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Config.SERVER + "api/users/registerToken",
                body, response -> {
            // A reply without Success true, or a network error, leaves the flag false, so the
            // registration can be tried again later.
            if (response.optBoolean("Success")) {
                prefs(app).edit().putBoolean(KEY_TOKEN_SENT, true).apply();
            }
        }, error -> {
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Push notifications are shown unless the user turned them off. */
    public static boolean getPushNotificationSetting(Context context) {
        // Defaults to true, so notifications are on while no choice is stored.
        return prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    public static void setPushNotificationSetting(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, on).apply();
    }

    // ----- network and UI

    public static boolean DETECT_INTERNET_CONNECTION(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, or an active network that is not connected
        // all give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void TOAST_ERROR(Context context, String message) {
        // TOAST_ERROR is short; the response and no-internet toasts are long, even though all
        // three share toast.
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void TOAST_ERROR_RESPONSE(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    public static void TOAST_NO_INTERNET_CONNECTION(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, String message, int duration) {
        // With a null context no toast is shown.
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void _Show_Ok_Dialog(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        // OK only closes the dialog; no other action runs.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Tells the user the session ended; OK signs them out and restarts the app. */
    public static void ShowSessionOut(String message, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Sign-out saves a fresh User marked Not Active rather than removing the key,
                    // so GET_USER_FROM_SHARED_PREFS still returns an object afterwards.
                    User user = new User();
                    user.setActive("Not Active");
                    SAVE_USER_TO_SHAREDPREFS(activity, user);
                    _IS_LOGIN_OR_NOT = false;
                    // NEW_TASK with CLEAR_TASK drops every open screen and starts the launch
                    // screen fresh. If the package has no launch intent, only this activity
                    // finishes.
                    Intent restart = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    if (restart != null) {
                        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(restart);
                    }
                    activity.finish();
                })
                .show();
    }

    public static void GotoPlayStore(Activity activity) {
        // A market: link needs a store app; without one the ActivityNotFoundException is caught
        // and nothing happens.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Loads the profile photo of the wallet idDec from api/users/getProfileImage?WalletId=. */
    public static void LoadServerImage(Context context, String idDec, final ImageView imageView) {
        // With an empty id or no view, no request is made.
        if (StringUtils.isEmpty(idDec) || imageView == null) {
            return;
        }
        // idDec is URL-encoded so that characters such as & or + in it cannot break the query.
        String url = Config.SERVER + "api/users/getProfileImage?WalletId=" + Uri.encode(idDec);
        // Width and height 0 keep the full image size, and RGB_565 uses two bytes per pixel
        // instead of four. Errors are ignored and the view keeps its current image.
        ImageRequest request = new ImageRequest(url, imageView::setImageBitmap, 0, 0,
                ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, error -> {
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    public static void LoadLocalImage(Context context, Uri uri, ImageView imageView) {
        // The stream is closed after decoding, and an unreadable uri is ignored. Data that does
        // not decode gives a null bitmap, which clears the view.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException ignored) {
        }
    }

    /** Value of the ApiKey header. */
    public static String ADD_REQUIRED_HEADER() {
        return Config.Base_API_KEY_BUY_TICKET;
    }

    /** Value of the TokenId header: the push token. */
    public static String ADD_Token_Id() {
        // Empty text when no push token is stored.
        return GetUserToken(AppController.getInstance());
    }

    // ----- validation

    public static boolean emailValidator(String email) {
        // Surrounding spaces are ignored for the match, and null gives false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean IS_EMAIL_VALID(String email) {
        return emailValidator(email);
    }

    // ----- dates

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is made on each call, since instances are not thread-safe. The
        // English locale keeps month and day names in English on any device, and the device time
        // zone applies.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    /** The date strip text, e.g. "Mon, 05 June 2023". */
    public static String GetClientDate(long millis) {
        return format("EE, dd MMMM yyyy", millis);
    }

    /** yyyyMMdd */
    public static String GetServerDate(long millis) {
        // For example, 5 June 2023 gives 20230605.
        return format("yyyyMMdd", millis);
    }

    /** yyyyMMdd, the form the server takes for birth and booking dates. */
    public static String getDateFromMilliSecond(long millis) {
        return format("yyyyMMdd", millis);
    }

    /** dd/MM/yyyy, for display. */
    public static String getDateLeadingDate(long millis) {
        // For example, 5 June 2023 gives 05/06/2023.
        return format("dd/MM/yyyy", millis);
    }

    /** yyyy/MM/dd, as complaints post it. */
    public static String getDateLeadingYear(long millis) {
        // The same day gives 2023/06/05.
        return format("yyyy/MM/dd", millis);
    }

    /** A notification time, e.g. "05 Jun 2023, 09:30 PM". */
    public static String getFormattedDate(long millis) {
        // hh is the 12-hour clock, paired with the AM/PM marker a.
        return format("dd MMM yyyy, hh:mm a", millis);
    }

    /** A yyyyMMdd birth date shown as "05 Jun 1990"; throws when the text is not yyyyMMdd. */
    public static String getFormattedDate_new2(String yyyyMMdd) throws ParseException {
        SimpleDateFormat server = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Strict parsing makes 20230230 throw instead of rolling over to 2 March.
        server.setLenient(false);
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(server.parse(yyyyMMdd));
    }

    /** Midnight of the picked day, in ms. */
    public static long getDateFromDatePicker(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, so the time is midnight in the device time zone. DatePicker
        // months start at 0 like Calendar's, so getMonth is passed on unchanged.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    // ----- slider video and ads counters

    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:v=|/embed/|/shorts/|youtu\\.be/|/v/)([A-Za-z0-9_-]{11})");

    /** The 11-character video id of a YouTube link, or "" when there is none. */
    public static String extractYTId(String url) {
        if (url == null) {
            return "";
        }
        // find takes the first place where v=, /embed/, /shorts/, youtu.be/ or /v/ is followed by
        // 11 id characters, so watch?v=abcdefghijk&t=5 gives abcdefghijk. An id shorter than 11
        // characters gives no match and empty text.
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static void SaveYouTubeLink(Context context, String videoId) {
        // Only the latest id is kept, as one value overall.
        prefs(context).edit().putString(KEY_YOUTUBE_LINK, videoId).apply();
    }

    /** How often the video has been played. */
    public static int getYoutubeLinkCounter(Context context, String videoId) {
        return prefs(context).getInt(KEY_YOUTUBE_COUNT + videoId, 0);
    }

    public static void SaveYouTubeLinkCounter(Context context, String videoId) {
        // Reads the current count, adds one and writes it back, so 2 becomes 3; a video never
        // played starts from 0.
        prefs(context).edit().putInt(KEY_YOUTUBE_COUNT + videoId, getYoutubeLinkCounter(context, videoId) + 1).apply();
    }

    /** How often the ad has been shown. */
    public static int GetNewAdsCounter(String name, Context context) {
        // Returns 0 for an ad name never saved.
        return prefs(context).getInt(KEY_ADS_COUNT + name, 0);
    }

    public static void SaveNewAdsCounter(Context context, String name, int count) {
        // Sets the count outright from the caller's value, unlike the video counter, which adds
        // one itself.
        prefs(context).edit().putInt(KEY_ADS_COUNT + name, count).apply();
    }
}
