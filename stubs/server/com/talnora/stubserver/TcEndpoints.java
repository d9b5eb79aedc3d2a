package com.talnora.stubserver;

/** Stand-in endpoints of the login domain, switches and dynamic URLs (issues 5, 6). */
final class TcEndpoints {
    private TcEndpoints() {
    }

    static void register(StubServer server) {
    }
}
