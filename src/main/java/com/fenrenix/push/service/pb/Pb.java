package com.fenrenix.push.service.pb;

public final class Pb {
}
