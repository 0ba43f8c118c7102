/*
 * Plain holder for a terminal's id, name and coordinates, each a String with a getter and setter,
 * and each null until set.
 */
package com.valreza.ticketing.model;

public class DaewooTerminal {

    private String terminalID;
    private String terminalName;
    /**
     * Coordinates stay as text, so a caller that needs numbers must parse them and handle null or
     * bad input itself.
     */
    private String terminalLatitude;
    private String terminalLongitude;

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalLatitude() {
        return terminalLatitude;
    }

    public void setTerminalLatitude(String terminalLatitude) {
        this.terminalLatitude = terminalLatitude;
    }

    public String getTerminalLongitude() {
        return terminalLongitude;
    }

    public void setTerminalLongitude(String terminalLongitude) {
        this.terminalLongitude = terminalLongitude;
    }
}
