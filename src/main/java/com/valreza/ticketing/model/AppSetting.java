/*
 * Immutable value for one setting row: all five fields are final, set once in the constructor and
 * only read through getters.
 */
package com.valreza.ticketing.model;

/** One app setting row: SettingID 1 is "Book Seats", 6 is "Buy Tickets"; value 1 means on. */
public class AppSetting {

    private final int settingId;
    private final int settingValue;
    private final String settingName;
    private final String settingMessage;
    /**
     * Kept as the text it was given; this class does not parse it.
     */
    private final String bkTime;

    /**
     * Argument order is id, value, name, message, time. Swapping the two ints or any two strings
     * would still compile.
     */
    public AppSetting(int settingId, int settingValue, String settingName, String settingMessage, String bkTime) {
        this.settingId = settingId;
        this.settingValue = settingValue;
        this.settingName = settingName;
        this.settingMessage = settingMessage;
        this.bkTime = bkTime;
    }

    public int getSettingId() {
        return settingId;
    }

    public int getSettingValue() {
        return settingValue;
    }

    public String getSettingName() {
        return settingName;
    }

    public String getSettingMessage() {
        return settingMessage;
    }

    public String getBkTime() {
        return bkTime;
    }
}
