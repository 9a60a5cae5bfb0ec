package com.fenrenix.push.service;

import android.net.LocalServerSocket;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no abstract-namespace unix sockets ("socket not created"): this keeps the names bound
 * in the JVM, so that PushEngine's cross-app lock behaves as on a device (a second bind of a name fails).
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    static final Set<String> BOUND = ConcurrentHashMap.newKeySet();

    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        if (!BOUND.add(name)) {
            throw new IOException("Address already in use: " + name);
        }
        this.name = name;
    }

    @Implementation
    protected void close() {
        if (name != null) {
            BOUND.remove(name);
            name = null;
        }
    }
}
