package com.pingan.caiku.stubs;

/** Caiku backend stand-in: the routes and state of the app's "Pages" area (see CaikuBackend). */
final class BackendPages {
    private BackendPages() {
    }

    static void register(CaikuBackend backend) {
    }
}
