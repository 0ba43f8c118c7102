package com.valreza.ticketing.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valreza.ticketing.AppController;

/** Small Volley front end that reports JSON replies and failures through ServiceManagerCallbacks. */
public class ServiceManager {

    /** GETs url; tag names the request in the queue (may be empty). */
    public static void fetchObject_get(String tag, String url, Context context, final ServiceManagerCallbacks callbacks) {
        // Volley delivers the success or the error, never both, to the matching callback.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                callbacks::onSuccess,
                error -> callbacks.onError(new ServiceError(
                        error.networkResponse == null ? 0 : error.networkResponse.statusCode,
                        String.valueOf(error.getMessage()))));
        // An untagged request cannot be cancelled through the queue by tag.
        if (tag != null && !tag.isEmpty()) {
            request.setTag(tag);
        }
        AppController.getInstance().addToRequestQueue(request);
    }
}
