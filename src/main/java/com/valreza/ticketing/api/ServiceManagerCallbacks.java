/*
 * Receives either the parsed JSON reply or a ServiceError for one ServiceManager request.
 */
package com.valreza.ticketing.api;

import org.json.JSONObject;

public interface ServiceManagerCallbacks {
    void onSuccess(JSONObject response);

    void onError(ServiceError error);
}
