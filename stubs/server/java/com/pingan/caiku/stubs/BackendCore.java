package com.pingan.caiku.stubs;

/** Caiku backend stand-in: the routes and state of the app's "Core" area (see CaikuBackend). */
final class BackendCore {
    private BackendCore() {
    }

    static void register(CaikuBackend backend) {
    }
}
