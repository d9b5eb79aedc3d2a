package com.talnora.stubserver;

/** Stand-in endpoints of friend invite (issue 9). */
final class InviteEndpoints {
    private InviteEndpoints() {
    }

    static void register(StubServer server) {
    }
}
