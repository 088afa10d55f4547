/*
 * Computes lower-case hex digests of files and strings with java.security.MessageDigest. A Hash
 * holds one algorithm name, and SHA1 is a shared instance for SHA-1. The file form reads the file
 * in buffer-sized chunks and turns any failure, including an unknown algorithm, into a logged
 * null. The string form hashes the UTF-8 bytes and raises IllegalStateException for an unknown
 * algorithm. Both forms pass the digest to toHex.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.hash;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.IOUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.LazyUtil;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static final ILog log = Logger.get("HashUtil");

    public static final Hash SHA1 = new Hash("SHA-1");

    /**
     * Digest of a whole file under one MessageDigest algorithm name.
     */
    public static class Hash {
        public final String algorithm;

        public Hash(String algorithm) {
            this.algorithm = algorithm;
        }

        /**
         * @return lower-case hex digest of the file, or null when it cannot be read
         */
        public String get(File file) {
            FileInputStream fis = null;
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                fis = new FileInputStream(file);
                byte[] buffer = new byte[IOUtil.DEFAULT_BUFF_LENGTH];
                for (int n; (n = fis.read(buffer)) != -1; ) {
                    digest.update(buffer, 0, n);
                }
                return toHex(digest.digest());
            } catch (Throwable e) {
                log.e(algorithm, file, e);
                return null;
            } finally {
                // Runs on success and on failure; fis is still null when getInstance or the open
                // threw, and close skips null.
                LazyUtil.close(fis);
            }
        }

        /**
         * @return lower-case hex digest of the text's UTF-8 bytes
         */
        public String get(String text) {
            try {
                return toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift drops the sign bits, e.g. byte 0xAB (-85) gives a, then b,
            // so "ab".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
