package com.talnora.stubserver;

/** Stand-in endpoints of the platform domain, its URL files and CDN (issues 7, 8). */
final class PlatformEndpoints {
    private PlatformEndpoints() {
    }

    static void register(StubServer server) {
    }
}
