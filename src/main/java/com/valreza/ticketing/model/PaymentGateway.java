/*
 * Plain holder for one gateway's id, name, URL and loading text, each a String that stays null
 * until its setter runs.
 */
package com.valreza.ticketing.model;

/** A card gateway offered by the fare reply; gateway "5" shows its own logo. */
public class PaymentGateway {

    /**
     * The id is a String, so a check for "5" must use equals rather than ==, and a null id matches
     * nothing.
     */
    private String gatewayId;
    private String gatewayName;
    private String gatewayURL;
    private String gatewayLoadingText;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getGatewayURL() {
        return gatewayURL;
    }

    public void setGatewayURL(String gatewayURL) {
        this.gatewayURL = gatewayURL;
    }

    public String getGatewayLoadingText() {
        return gatewayLoadingText;
    }

    public void setGatewayLoadingText(String gatewayLoadingText) {
        this.gatewayLoadingText = gatewayLoadingText;
    }
}
