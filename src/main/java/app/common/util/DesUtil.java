/*
 * Encrypts and decrypts strings with DES under one shared key, turning ciphertext into uppercase
 * hexadecimal text and back. The key, the plaintext and the decrypted bytes all use the platform
 * default charset. Both methods log through LoggerHelper and return null when a caught
 * cryptographic exception is thrown.
 */
package app.common.util;

import android.annotation.SuppressLint;

import com.meta.android.sdk.common.log.LoggerHelper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密类（对称 加解密都是用的相同密钥）
 *
 */
public class DesUtil {
    public static String TAG = "b";

    /**
     * 加密
     *
     */

    @SuppressLint("GetInstance")
    public static String encrypt(String str, String key) {
        try {
            StringBuilder sb = new StringBuilder();
            // DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException when
            // fewer are given, which leads to a null return.
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = null;
            String number = "";
            Cipher cipher = null;
            try {
                // If either algorithm is missing, the exception is only printed and the method
                // goes on to return an empty string rather than null.
                keyFactory = SecretKeyFactory.getInstance("DES");
                cipher = Cipher.getInstance("DES");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            SecretKey secretKey;
            if (keyFactory != null) {
                secretKey = keyFactory.generateSecret(desKey);
                byte[] cipherByte;
                if (cipher != null) {
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                    cipherByte = cipher.doFinal(str.getBytes());
                    int i = 0;
                    while (i < cipherByte.length) {
                        // Each byte is masked to 0..255 and padded to two hex digits, so byte 0x0A
                        // becomes 0A and the text is twice the ciphertext length.
                        number = Integer.toHexString(cipherByte[i] & 0xFF);
                        i++;
                        if (number.length() == 1) {
                            sb.append("0");
                        }
                        sb.append(number);
                    }
                }
            }
            LoggerHelper.getInstance().d(TAG, "encrypt", sb.toString().toUpperCase());
            return sb.toString().toUpperCase();
        } catch (InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException e) {
            e.printStackTrace();
            LoggerHelper.getInstance().d(TAG, e.toString());
        }
        return null;
    }

    /**
     * 解密
     *
     */
    @SuppressLint("GetInstance")
    public static String decrypt(String value, String key) {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey;
            Cipher cipher = Cipher.getInstance("DES");
            securekey = factory.generateSecret(desKeySpec);
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            int j = 0;
            // Hex pairs are read two characters at a time in either case; with an odd length the
            // last character is skipped, and a non-hex pair throws NumberFormatException, which
            // the catch does not cover.
            byte[] byteMi = new byte[value.length() / 2];
            while (j < value.length() - 1) {
                int byteMing = Integer.parseInt(value.substring(j, j + 2), 16);
                byteMi[j / 2] = (byte) byteMing;

                j += 2;
            }
            // A wrong key or altered text can fail here with BadPaddingException, which yields
            // null.
            String result = new String(cipher.doFinal(byteMi));
            // 不记录解密后的明文
            LoggerHelper.getInstance().d(TAG, "decrypt");
            return result;
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException e) {
            e.printStackTrace();
            LoggerHelper.getInstance().d(TAG, e.toString());
        }
        return null;
    }
}
