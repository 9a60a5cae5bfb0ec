package com.pingan.caiku.stubs;

/** Caiku backend stand-in: the routes and state of the app's "My" area (see CaikuBackend). */
final class BackendMy {
    private BackendMy() {
    }

    static void register(CaikuBackend backend) {
    }
}
