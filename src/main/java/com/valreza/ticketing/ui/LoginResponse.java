package com.valreza.ticketing.ui;

import java.util.List;

/**
 * Reply of the version check: {"Success", "SessionStatus" ("1" = valid), "array": [{"PlatformVersion",
 * "PlatformActive" ("1" = up), "platformMessage"}]}.
 */
public class LoginResponse {

    /**
     * The public field names keep the reply's key spelling, capitals included, as listed in the
     * class comment.
     */
    public boolean Success;
    public String SessionStatus;
    private List<Platform> array;

    public boolean isSuccess() {
        return Success;
    }

    public List<Platform> getArray() {
        return array;
    }

    public static class Platform {
        public String PlatformVersion;
        public String PlatformActive;
        public String platformMessage;
    }
}
