/*
 * A started IntentService that does its work in onCreate. When online, it GETs AppUtils.settingUrl
 * through Volley, rebuilds AppController.arraylist from the 'Settings' array and sends a local
 * broadcast with the last parsed setting. onHandleIntent does nothing. requester and AddFromServer
 * both fill AppController.array_image from the getHS endpoint, but read different field names. The
 * static fields are shared across instances and keep the last parsed setting between runs.
 */
package com.valreza.ticketing;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valreza.ticketing.api.ServiceError;
import com.valreza.ticketing.api.ServiceManager;
import com.valreza.ticketing.api.ServiceManagerCallbacks;
import com.valreza.ticketing.model.AppSetting;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsService extends IntentService {
    private static final String TAG = "BroadcastService";
    /**
     * Overwritten for each array element, so after the loop these fields hold the last setting's
     * values.
     */
    private static int SettingID;
    private static int SettingValue;
    private static String SettingName;
    private static String BK_MSG;
    private static String BK_TIME;

    Context context;

    public SettingsService() {
        super("SettingsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context =this;
       // The request is queued asynchronously, so onCreate returns before any response arrives.
       Check_App_Settings();

    }

    /**
     * There is no per-intent work; loading is started from onCreate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    private void Check_App_Settings() {
        // When offline it returns without touching AppController.arraylist, so the previous list
        // stays.
        if (!Utils.DETECT_INTERNET_CONNECTION(context)) {
            return;
        }
        String Server_Url = AppUtils.settingUrl;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Server_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list is replaced before parsing. If parsing throws partway, it holds
                    // only the entries parsed so far.
                    AppController.arraylist = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(response);
                    // getString turns a nested array into its JSON text, so this accepts either a
                    // real array or an array encoded as a string.
                    String settingsarray = jsonObj.getString("Settings");
                    // BKTime is a top-level field, and the same value is stored in every
                    // AppSetting.
                    BK_TIME = jsonObj.getString("BKTime");
                    JSONArray jsonArray2 = new JSONArray(settingsarray);
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObject1 = jsonArray2.getJSONObject(j);
                        // parseInt throws NumberFormatException on non-numeric text. The generic
                        // catch handles it, and the broadcast is skipped too.
                        SettingID = Integer.parseInt(jsonObject1.getString("SettingID"));
                        SettingValue = Integer.parseInt(jsonObject1.getString("SettingValue"));
                        SettingName = jsonObject1.getString("SettingName");
                        BK_MSG=jsonObject1.getString("SettingMessage");


                        AppController.arraylist.add(new AppSetting(SettingID, SettingValue, SettingName,BK_MSG, BK_TIME));
                    }

                    // Broadcast the last received setting to local listeners
                    Intent intent = new Intent("com.app.daewoo.miles.booking.settings");
                    // Concatenating with "" makes it a String extra, so receivers must read it as
                    // a string.
                    intent.putExtra("SettingValue", ""+SettingValue);
                    intent.putExtra("BK_MSG", BK_MSG);
                    intent.putExtra("BK_TIME",BK_TIME);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                catch (Exception eray) {
                    Log.e("Exception", "" + eray.toString());
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so AppController.arraylist keeps its previous contents.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {};
        // 25 s timeout with one retry and backoff multiplier 1.0, so the retry also waits 25 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }


    public  void  requester(){

        // Cleared before the request, so after an error or a missing 'HS' array the list stays
        // empty.
        AppController.array_image.clear();
        ServiceManager.fetchObject_get("", Config.Base_Url_Phone_API_2 + "api/ad/getHS", SettingsService.this, new ServiceManagerCallbacks() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject jsonObj = response;
                    JSONArray jsonArray = jsonObj.getJSONArray("HS");


                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                        // Reads 'Image_url', while AddFromServer reads 'sc_image_path' from the
                        // same endpoint.
                        String image = jsonObject1.get("Image_url").toString();
                        AppController.array_image.add(image);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ServiceError error) {
                Log.e("Exception", "" + error.toString());
            }
        });

    }


    private void AddFromServer() {
        if (!Utils.DETECT_INTERNET_CONNECTION(context)) {
            return;
        }
        // A fresh list replaces the shared one before the request. If Success is false or 'HS' is
        // empty, it stays empty.
        AppController.array_image = new ArrayList<>();
        String Server_Url = Config.Base_Url_Phone_API_2 + "api/ad/getHS";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Server_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if(jsonObj.getBoolean("Success")){
                        JSONArray jsonArray = jsonObj.getJSONArray("HS");
                        if(jsonArray.length()>0){
                            AppController.array_image.clear();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                String  image=jsonObject1.getString("sc_image_path");
                                AppController.array_image.add(image);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params;
                params = WebServices.ATTRIBUTE_USER_COUNT();
                return params;
            }
        };
        // 5 s timeout with one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it is only started.
        return null;
    }

}
