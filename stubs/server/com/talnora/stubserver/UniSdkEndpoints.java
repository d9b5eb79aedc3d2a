package com.talnora.stubserver;

/** Stand-in endpoints of UniSDK: the user-agreement protocol (issue 4). */
final class UniSdkEndpoints {
    private UniSdkEndpoints() {
    }

    static void register(StubServer server) {
    }
}
