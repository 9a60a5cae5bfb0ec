package com.pingan.caiku.stubs;

/** Caiku backend stand-in: the routes and state of the app's "Kit" area (see CaikuBackend). */
final class BackendKit {
    private BackendKit() {
    }

    static void register(CaikuBackend backend) {
    }
}
