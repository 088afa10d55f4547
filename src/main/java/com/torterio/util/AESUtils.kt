/*
 * Wraps the platform's AES cipher in static helpers that encrypt and decrypt raw byte arrays or
 * text, either in ECB mode with a key only or in CBC mode with a key and an initialization vector.
 * Each public method first checks the lengths of key and iv, turns the key into a SecretKeySpec
 * through getSecretKey, builds a new Cipher and runs one doFinal. The String overloads encode text
 * as UTF-8 and carry ciphertext as single-line Base64, so the String result of an encrypt call is
 * the input that the matching decrypt overload expects. No Cipher is kept between calls, so calls
 * share no state.
 */
package com.torterio.util

import android.util.Base64
import java.security.InvalidParameterException
import java.security.NoSuchAlgorithmException
import java.text.MessageFormat
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES加密/解密的Java/Kotlin调用作为一个工具类
 */
object AESUtils {
    /**
     * Names the algorithm for the key spec only; the mode and padding come from the transformation
     * strings below.
     */
    const val ALGORITHM = "AES"

    /**
     * ECB工作模式+PKCS5Padding填充方式
     */
    const val TRANSFORM_ECB_PKCS5 = "AES/ECB/PKCS5Padding"

    /**
     * CBC模式下必须需要一个向量iv，可增加加密算法的强度
     * AES/CBC/PKCS5Padding (128)
     */
    const val TRANSFORM_CBC_PKCS5 = "AES/CBC/PKCS5Padding"

    /**
     * 这里默认的密钥，实际使用时根据加密的内容的不同来确定具体密钥
     */
    const val KEY_DEFAULT = "YOUR_AES_KEY_16B"

    /**
     * 这里是偏移量，长度为16位
     */
    const val IV_DEFAULT = "234ji39dj49du4d8"

    /**
     * 根据密钥字符串生成AES密钥
     * @param key 密钥
     */
    private fun getSecretKey(key: String): SecretKeySpec? {
        // The string's UTF-8 bytes are used as the key directly, with no hashing, so 16 ASCII
        // characters give a 16-byte, 128-bit AES key.
        try {
            val keyBytes = key.toByteArray()
            return SecretKeySpec(keyBytes, ALGORITHM)
        } catch (e: NoSuchAlgorithmException) {
            println("生成加密秘钥失败")
            e.printStackTrace()
        }
        return null
    }

    /**
     * 基于CBC工作模式的AES解密
     * @param encryptedBytes     待解密的数据
     * @param key 密钥
     * @param iv 偏移量
     * @return 解密后的字节数组
     */
    fun decryptCbcMode(encryptedBytes: ByteArray, key: String = KEY_DEFAULT, iv: String = IV_DEFAULT): ByteArray? {
        // The check counts characters, not bytes, so a 16-character key with non-ASCII characters
        // encodes to more than 16 bytes. It also throws outside the try, so a wrong length reaches
        // the caller as an exception rather than a null result.
        if (key.length != 16 || iv.length != 16) {
            throw InvalidParameterException("key/iv length must is 16")
        }
        val secretKey = getSecretKey(key)
        // 根据秘钥，对数据进行解密
        val ivSpec = IvParameterSpec(iv.toByteArray())
        // Any failure inside the try, such as a rejected key, corrupted input or bad padding, is
        // printed and turns into a null return.
        try {
            val cipher = Cipher.getInstance(TRANSFORM_CBC_PKCS5)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            // The key and iv must match the ones used to encrypt. With the right key and a wrong
            // iv, the first 16-byte block of output comes out garbled.
            return cipher.doFinal(encryptedBytes)
        } catch (e: Exception) {
            println(MessageFormat.format("基于CBC工作模式的AES解密失败,encryptedStr:{0}", encryptedBytes))
            e.printStackTrace()
        }
        return null
    }

    /**
     * 基于ECB工作模式的AES解密
     * @param encryptedBytes  待解密的数据
     * @param key 密钥
     * @return 解密后的字节数组
     */
    fun decryptEcbMode(encryptedBytes: ByteArray, key: String = KEY_DEFAULT): ByteArray? {
        // ECB takes no iv, so only the key length is checked here.
        if (key.length != 16) {
            throw InvalidParameterException("key length must is 16")
        }
        val secretKey = getSecretKey(key)
        try {
            val cipher = Cipher.getInstance(TRANSFORM_ECB_PKCS5)
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            // The input length must be a multiple of 16 bytes and must end in valid padding, or
            // doFinal throws and null is returned.
            return cipher.doFinal(encryptedBytes)
        } catch (e: Exception) {
            println(MessageFormat.format("基于ECB工作模式的AES解密失败,encryptedStr:{0}", encryptedBytes))
            e.printStackTrace()
        }
        return null
    }

    /**
     * 基于ECB 工作模式的AES加密
     * @param value 待加密数据
     * @param key 密钥
     * @return 加密后的字节数组
     */
    fun encryptEcbMode(value: ByteArray, key: String = KEY_DEFAULT): ByteArray? {
        if (key.length != 16) {
            throw InvalidParameterException("key length must is 16")
        }
        val secretKey = getSecretKey(key)
        try {
            val cipher = Cipher.getInstance(TRANSFORM_ECB_PKCS5)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte input gives 16 bytes of output
            // and a 16-byte input gives 32.
            return cipher.doFinal(value)
        } catch (e: Exception) {
            println(MessageFormat.format("基于ECB工作模式的AES加密失败,VALUE:{0}", value))
            e.printStackTrace()
        }
        return null
    }

    /**
     * 基于ECB 工作模式的AES加密
     * @param value 待加密数据
     * @param key 密钥
     * @return 加密后的字符串
     */
    fun encryptEcbMode(value: String, key: String = KEY_DEFAULT): String? {
        if (key.length != 16) {
            throw InvalidParameterException("key length must is 16")
        }
        val secretKey = getSecretKey(key)
        try {
            val cipher = Cipher.getInstance(TRANSFORM_ECB_PKCS5)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            // Kotlin's toByteArray encodes as UTF-8, matching the UTF-8 decoding that String(...)
            // applies in the decrypt overloads.
            val resultBytes = cipher.doFinal(value.toByteArray())
            // NO_WRAP keeps the Base64 text on one line; the 32 cipher bytes from a 16-byte input
            // become 44 characters.
            return Base64.encodeToString(resultBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            println(MessageFormat.format("基于ECB工作模式的AES加密失败,VALUE:{0}", value))
            e.printStackTrace()
        }
        return null
    }

    /**
     * 基于ECB工作模式的AES解密
     * @param encryptedStr 待解密的字符串
     * @param key 密钥
     * @return 解密后的字符串
     */
    fun decryptEcbMode(encryptedStr: String, key: String = KEY_DEFAULT): String? {
        if (key.length != 16) {
            throw InvalidParameterException("key length must is 16")
        }
        val secretKey = getSecretKey(key)
        try {
            val cipher = Cipher.getInstance(TRANSFORM_ECB_PKCS5)
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            // Base64 decoding happens inside the try, so text that is not valid Base64 also ends
            // in null instead of an exception.
            return String(cipher.doFinal(Base64.decode(encryptedStr, Base64.NO_WRAP)))
        } catch (e: Exception) {
            println(MessageFormat.format("基于ECB工作模式的AES解密失败,encryptedStr:{0}", encryptedStr))
            e.printStackTrace()
        }
        return null
    }


    /**
     * 基于CBC 模式的AES加密
     * @param value 待加密数据 二进制数组
     * @param key 密钥
     * @param iv 偏移量
     * @return 加密后的字节数组
     */
    fun encryptCbcMode(value: ByteArray, key: String = KEY_DEFAULT, iv: String = IV_DEFAULT): ByteArray? {
        if (key.length != 16 || iv.length != 16) {
            throw InvalidParameterException("key/iv length must is 16")
        }
        val secretKey = getSecretKey(key)
        val ivSpec = IvParameterSpec(iv.toByteArray())
        try {
            val cipher = Cipher.getInstance(TRANSFORM_CBC_PKCS5)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
            // The returned bytes hold only the ciphertext and not the iv, so whoever decrypts must
            // be given the same iv separately.
            return cipher.doFinal(value)
        } catch (e: Exception) {
            println(MessageFormat.format("基于CBC工作模式的AES加密失败,VALUE:{0}", value))
            e.printStackTrace()
        }
        return null
    }

    /**
     * 基于CBC模式的AES加密
     * @param value 待加密数据
     * @param key 密钥
     * @param iv 偏移量
     * @return 加密后的字符串
     */
    fun encryptCbcMode(value: String, key: String = KEY_DEFAULT, iv: String = IV_DEFAULT): String? {
        if (key.length != 16 || iv.length != 16) {
            throw InvalidParameterException("key/iv length must is 16")
        }
        val secretKey = getSecretKey(key)
        val ivSpec = IvParameterSpec(iv.toByteArray())
        try {
            val cipher = Cipher.getInstance(TRANSFORM_CBC_PKCS5)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
            val resultBytes = cipher.doFinal(value.toByteArray())
            // This is the same Base64 form as the ECB String overload, and padding gives the same
            // length, so equal inputs produce texts of equal length in both modes.
            return Base64.encodeToString(resultBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            println(MessageFormat.format("基于CBC工作模式的AES加密失败,VALUE:{0}", value))
            e.printStackTrace()
        }
        return null
    }

    /**
     * 基于CBC模式的AES解密
     * @param encryptedStr 待解密的字符串
     * @param key 密钥
     * @param iv 偏移量
     * @return 解密后的字符串
     */
    fun decryptCbcMode(encryptedStr: String, key: String = KEY_DEFAULT, iv: String = IV_DEFAULT): String? {
        if (key.length != 16 || iv.length != 16) {
            throw InvalidParameterException("key/iv length must is 16")
        }
        val secretKey = getSecretKey(key)
        // 根据秘钥，对数据进行解密
        val ivSpec = IvParameterSpec(iv.toByteArray())
        try {
            val cipher = Cipher.getInstance(TRANSFORM_CBC_PKCS5)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            // Decodes with NO_WRAP, matching encryptCbcMode(String), and rebuilds the text from
            // the decrypted bytes as UTF-8.
            return String(cipher.doFinal(Base64.decode(encryptedStr, Base64.NO_WRAP)))
        } catch (e: Exception) {
            println(MessageFormat.format("基于CBC工作模式的AES解密失败,encryptedStr:{0}", encryptedStr))
            e.printStackTrace()
        }
        // Reached only after a caught failure, so callers must handle a null result.
        return null
    }
}
