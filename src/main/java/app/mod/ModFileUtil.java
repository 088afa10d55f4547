/*
 * Stores a mod archive that arrives as a stream, decoding it first when it is not a readable zip.
 * writeModFile copies the stream into a temp file beside the target path and probes it with
 * isPlainZip. It then either runs xorCrypt from the temp file into the target or copies the temp
 * file over unchanged.
 */
package app.mod;

import com.meta.common.utils.FileHelper;
import com.meta.p4n.trace.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Mod文件工具类
 */
public class ModFileUtil {

    /**
     * 判断文件是否为ZIP文件
     */
    public static boolean isPlainZip(File file) {
        boolean isPlain = false;
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file))) {
            ZipEntry entry = zipInputStream.getNextEntry();
            // A non-zip or empty stream makes getNextEntry return null, and the exception that
            // follows is swallowed, so such files give false. An entry whose size is zero, or
            // unknown (-1) in its local header, also gives false.
            isPlain = entry.getSize() > 0L;
        } catch (Exception ignored) {
        }
        return isPlain;
    }

    /**
     * 写入Mod文件
     */
    public static void writeModFile(InputStream inputStream, String metaPath) {
        File file = new File(metaPath);

        // When metaPath has no parent, getParentFile is null and the temp folder resolves against
        // the working directory.
        File tempDir = new File(file.getParentFile(), "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        File tempFile = new File(tempDir, "mod.temp");
        // The whole stream is saved first because it must be probed and then read again from the
        // start.
        FileHelper.writeFileFromIS(tempFile, inputStream);
        // Anything that fails the zip probe is treated as encoded and goes through xorCrypt.
        if (!isPlainZip(tempFile)) {
            //如果是加密文件
            L.d("Mod-Encrypt:是加密文件");
            try (FileInputStream fis = new FileInputStream(tempFile);
                 FileOutputStream fos = new FileOutputStream(metaPath)) {
                //释放文件
                xorCrypt(fis, fos, "mod-key-placeholder".getBytes(StandardCharsets.UTF_8));
                // 删除临时临时目录下的文件和目录
                tempFile.delete();
                tempDir.delete();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This finally block removes the temp file and folder even when decoding throws.
                // The folder delete only succeeds once the folder is empty.
                tempFile.delete();
                tempDir.delete();
            }

        } else {
            L.d("MetaMod-Encrypt:是原文件");
            //如果是原文件
            try {
                // A plain archive is copied from the temp file to the target as is, and this
                // branch does not delete the temp file.
                FileHelper.writeFileFromIS(new File(metaPath), new FileInputStream(tempFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加密和解密模版
     *
     * @param is  输入
     * @param os  输出
     * @param key 密钥
     * @throws IOException 异常
     */
    public static void xorCrypt(InputStream is, FileOutputStream os, byte[] key) throws IOException {
        // 缓冲区大小
        byte[] buffer = new byte[16384];
        int len;
        // 当前字符位置指针
        int ptr = 0;
        // 偏移值
        int offset = 195930811;
        // For each chunk, every byte is XORed with a key byte chosen by its running position and
        // with a rolling offset that is rebuilt from its own previous bytes. Only the first len
        // bytes are written out. With a 4-byte key, ptr goes from 0 to 2 after a 10-byte chunk, so
        // the next chunk starts at key index 2.
        while ((len = is.read(buffer)) != -1) {
            for (int i = 0; i < buffer.length; i++) {
                // 先得出偏移值, 用于混淆加密
                offset = (offset & 0xFF) + ptr + i ^ (
                        (offset >>> 24 & 0xFF)               // 取第4个字节
                                ^ (offset >>> 16 & 0xFF)     // 取第3个字节
                                ^ (offset >>> 8 & 0xFF));    // 取第2个字节
                // 加密解密算法
                buffer[i] ^= key[(ptr + i) % key.length] ^ offset;
            }
            // 增加当前字符指针
            ptr = (ptr + len) % key.length;
            // 写入输出流中
            os.write(buffer, 0, len);
        }
    }
}
