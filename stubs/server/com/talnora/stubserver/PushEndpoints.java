package com.talnora.stubserver;

/** Stand-in endpoints of push, language and tracking (issue 10). */
final class PushEndpoints {
    private PushEndpoints() {
    }

    static void register(StubServer server) {
    }
}
