package com.meta.android.sdk.common.util;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.hash.HashUtil.Hash;

/**
 * Digests for the SDK, on the downloader's Hash: get(file) gives lower-case hex, or null when
 * the file can't be read; get(text) digests the text.
 */
public final class HashUtil {

    public static final Hash MD5 = new Hash("MD5");

    private HashUtil() {
    }
}
