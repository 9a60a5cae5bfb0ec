package com.pingan.caiku.stubs;

/** Caiku backend stand-in: the routes and state of the app's "Reimbursement" area (see CaikuBackend). */
final class BackendReimbursement {
    private BackendReimbursement() {
    }

    static void register(CaikuBackend backend) {
    }
}
