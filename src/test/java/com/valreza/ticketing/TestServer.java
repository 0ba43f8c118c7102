package com.valreza.ticketing;

import stubs.server.StandInServer;

/** One stand-in server for the whole test JVM, started before the app's Config reads its setting. */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {}

    public static synchronized StandInServer get() {
        if (server == null) {
            // Port 0 takes any free port; baseUrl() then gives the one actually bound.
            server = StandInServer.start(0);
            System.setProperty("ticketing.server", server.baseUrl());
        }
        return server;
    }
}
