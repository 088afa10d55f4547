package com.meta.android.jerry.protocol;

public final class R {
}
