package com.meta.android.sdk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要工具类
 */
public final class HashUtil {

    public static final Digest MD5 = new Digest("MD5");

    private HashUtil() {
    }

    public static final class Digest {

        private final String algorithm;

        Digest(String algorithm) {
            this.algorithm = algorithm;
        }

        /**
         * Digest of the whole file as lower-case hex, or null when the file cannot be read.
         */
        public String get(File file) {
            try (InputStream in = new FileInputStream(file)) {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest()) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (IOException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
