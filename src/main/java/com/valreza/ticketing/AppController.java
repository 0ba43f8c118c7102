/*
 * Holds process-wide state: a static reference to the running Application, a Volley request queue
 * built on first use, and public static fields that screens read and write to share booking,
 * add-on and settings data. getInstance returns null until onCreate has run, so code that reaches
 * addToRequestQueue through it must run after the application has started.
 */
package com.valreza.ticketing;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valreza.ticketing.model.AppSetting;

import java.util.ArrayList;

public class AppController extends Application {

    private static AppController mInstance;

    /** Add-on (meal box) offer of the current booking. */
    public static boolean BoxAllowed = false;
    public static String BoxPrice = "0";
    public static String BoxCode = "9";
    public static String BookCode1 = "";
    public static ArrayList<String> addonArrayList1 = new ArrayList<>();
    /** Terminal code sent with fare and purchase requests; the same literal the cancel calls use. */
    public static String BOOKM_TERMINAL = "86";
    public static ArrayList<AppSetting> arraylist;
    public static ArrayList<String> array_image = new ArrayList<>();
    public static boolean flg2 = false;
    public static boolean isHasValue = false;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance returns null.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * A null request is dropped without error. The queue is built on the first request from the
     * application context, so it is not tied to any activity. synchronized keeps two callers
     * racing on the first request from creating two queues.
     */
    public synchronized <T> void addToRequestQueue(Request<T> req) {
        if (req == null) {
            return;
        }
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
