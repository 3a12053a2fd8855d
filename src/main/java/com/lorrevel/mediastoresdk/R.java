package com.lorrevel.mediastoresdk;

public final class R {
    private R() { }
}
