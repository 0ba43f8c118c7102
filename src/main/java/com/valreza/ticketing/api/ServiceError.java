package com.valreza.ticketing.api;

/** Why a ServiceManager request failed: an HTTP status (0 when none) and a message. */
public class ServiceError {

    /**
     * This is 0 when Volley got no HTTP response at all.
     */
    private final int statusCode;
    private final String message;

    public ServiceError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // A null message prints as "null".
        return "ServiceError{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
