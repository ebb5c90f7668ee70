package com.quanevan.aes;

public final class R {
    private R() {}
}
