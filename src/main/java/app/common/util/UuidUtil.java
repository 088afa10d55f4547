/*
 * Builds UUID-shaped strings by hashing the local host name, the current time and a random long
 * with MD5, then inserting dashes into the hex digest. If hashing throws, a standard random UUID
 * from java.util.UUID is returned instead, in lower case.
 */
package app.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * UUID 工具类，用于生成UUID。
 *
 */
public class UuidUtil {
    /**
     * 格式化Uuid
     *
     * @param uuid uuid
     * @return 返回 xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx 格式的 uuid
     */
    public static String formatUuid(String uuid) {
        // Needs at least 20 characters or substring throws; a 32-character hex string becomes
        // upper-case groups of 8-4-4-4-12.
        uuid = uuid.toUpperCase();
        return new StringBuffer()
                .append(uuid.substring(0, 8))
                .append("-")
                .append(uuid.substring(8, 12))
                .append("-")
                .append(uuid.substring(12, 16))
                .append("-")
                .append(uuid.substring(16, 20))
                .append("-")
                .append(uuid.substring(20))
                .toString();
    }

    /**
     * 生成伪随机Uuid。
     *
     * @param useSecureRandom 如果为真，则使用SecureRandom 数字生成器，否则使用以SecureRandom为种子的Random。
     * @return 返回格式化好的 Uuid 字符串，MD5 计算失败时返回 UUID.randomUUID()
     */
    public static String randomUuid(boolean useSecureRandom) {
        SecureRandom secRandom = new SecureRandom();

        long rand = secRandom.nextLong();
        Random ranGen = new Random(rand);

        String sid;
        try {
            // An unknown local host leaves the host part empty, while the time and random parts
            // still vary the hash.
            sid = InetAddress.getLocalHost().toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            sid = "";
        }
        MessageDigest md5 = null;
        StringBuffer sb = new StringBuffer();
        try {
            // If MD5 is unavailable, md5 stays null, the update below throws NullPointerException,
            // and the catch returns UUID.randomUUID().
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            long rand1;
            rand1 = System.currentTimeMillis();
            long rand2;
            if (useSecureRandom) {
                rand2 = secRandom.nextLong();
            } else {
                rand2 = ranGen.nextLong();
            }
            // The hashed text has the form host:millis:random, and its 16-byte digest gives 32 hex
            // digits.
            md5.update(sb.append(sid).append(":").append(Long.toString(rand1)).append(":").append(Long.toString(rand2)).toString().getBytes());

            byte[] array = md5.digest();
            StringBuffer sb1 = new StringBuffer();
            for (int j = 0; j < array.length; ++j) {
                int b = array[j] & 0xFF;
                // Bytes below 0x10 get a leading zero so each byte is exactly two digits and the
                // string stays 32 characters long.
                if (b < 0x10) {
                    sb1.append('0');
                }
                sb1.append(Integer.toHexString(b));
            }
            return formatUuid(sb1.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return UUID.randomUUID().toString();
        }
    }
}
