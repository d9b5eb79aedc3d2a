package com.talnora.stubserver;

/** Stand-in endpoints of the game host: crash and script-error reports (issue 3). */
final class HostEndpoints {
    private HostEndpoints() {
    }

    static void register(StubServer server) {
    }
}
