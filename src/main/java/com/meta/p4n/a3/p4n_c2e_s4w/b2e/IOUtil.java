/*
 * Static file helpers: memory mapping and channel copy under one shared lock, whole-stream reads
 * into bytes, UTF-8 text or trimmed non-empty lines, and writes that first prepare the parent
 * folder through FileUtil.preWrite. The read helpers build on each other, readLines calling
 * readString, which calls readBytes, and the File overloads only open and close a stream around
 * them. Mapped buffers are released through a reflectively found FileChannelImpl.unmap when the
 * runtime exposes it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.b2e;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class IOUtil {

    /**
     * 16 KiB chunk size shared by the readBytes and writeFile(InputStream) copy loops.
     */
    public static final int DEFAULT_BUFF_LENGTH = 16 * 1024; // 缓冲区的大小
    public static final ILog log = Logger.get("IOUtil");

    /**
     * Static initialization order matters: FileChannelImpl must be assigned before unmap, because
     * tryGetUnmap reads it and would otherwise see null.
     */
    public static final Class<?> FileChannelImpl = tryGetFileChannelImplClass();
    public static final Method unmap = tryGetUnmap();
    /**
     * Serializes map, copy and the force/clear half of release against each other within this
     * class.
     */
    public static final Object M_MAP_LOCK = new Object();

    public static void copy(FileChannel src, long pos, FileChannel dst, long offset, long size)
            throws IOException {
        synchronized (M_MAP_LOCK) {
            // dst.position(offset) moves the destination first and returns the same channel, so
            // transferTo writes up to size bytes from src at pos starting at offset.
            src.transferTo(pos, size, dst.position(offset));
        }
    }

    /**
     * 对文件进行内存映射
     *
     * @param raf    文件
     * @param offset 偏移
     * @param size   大小
     */
    public static MappedByteBuffer map(RandomAccessFile raf, long offset, long size) throws IOException {
        // Defaults to READ_WRITE, so raf must have been opened with "rw"; a read-only channel
        // makes the map call throw.
        return map(raf, FileChannel.MapMode.READ_WRITE, offset, size);
    }

    public static RandomAccessFile raf(File file, String mode) throws IOException {
        return new RandomAccessFile(file, mode);
    }

    /**
     * 读取字节数组
     *
     * @param file 文件
     */
    public static byte[] readBytes(File file) throws IOException {
        // try-with-resources closes the stream even when reading throws.
        try (FileInputStream fis = new FileInputStream(file)) {
            return readBytes(fis);
        }
    }

    /**
     * 将文件按行读取
     *
     * @param file 文件
     */
    public static List<String> readLines(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            return readLines(fis);
        }
    }

    /**
     * 读取字符串
     *
     * @param file 文件
     */
    public static String readString(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            return readString(fis);
        }
    }

    /**
     * @param dst MappedByteBuffer
     */
    public static void release(MappedByteBuffer dst) {
        // force writes pending changes back to the file before clear resets position and limit;
        // failures are logged, not thrown, so unmapping is still attempted.
        synchronized (M_MAP_LOCK) {
            if (dst != null) {
                try {
                    ((Buffer) dst.force()).clear();
                } catch (Throwable e) {
                    log.e(e);
                }
            }
        }
        try {
            // unmap is null when the runtime lacks FileChannelImpl or its unmap method, or refuses
            // access; then nothing here unmaps the buffer.
            if (unmap != null) {
                // FileChannelImpl.unmap is static, so Method.invoke ignores the Class object
                // passed as the receiver.
                unmap.invoke(FileChannelImpl, dst);
            }
        } catch (Throwable e) {
            log.e(e);
        }
    }

    /**
     * Grows or truncates the file to exactly size bytes, creating it if absent; it always returns
     * true, and failures surface only as IOException.
     */
    public static boolean setFileSize(File dst, long size) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(dst, "rw")) {
            raf.setLength(size);
        }
        return true;
    }

    public static Class<?> tryGetFileChannelImplClass() {
        try {
            return Class.forName("sun.nio.ch.FileChannelImpl");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Method tryGetUnmap() {
        try {
            // Without the class there is no method to look up.
            if (FileChannelImpl == null) return null;
            Method unmapMethod = FileChannelImpl.getDeclaredMethod("unmap", MappedByteBuffer.class);
            // unmap is private in FileChannelImpl, so access must be forced before invoke can call
            // it.
            unmapMethod.setAccessible(true);
            return unmapMethod;
        } catch (NoSuchMethodException | RuntimeException e) {
            // A JVM that closes sun.nio.ch to reflection (Java 9+) throws a RuntimeException from
            // setAccessible; unmapping is then left to the garbage collector as well.
            return null;
        }
    }

    public static void writeFile(File file, String str) throws IOException {
        // 确保文件夹存在
        if (!FileUtil.preWrite(file)) {
            // A preWrite failure becomes an IOException, so callers handle folder and write
            // failures on one path.
            throw new IOException("pre folder failed for " + file);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Opens without append, so existing content is replaced by the UTF-8 bytes of str.
            fos.write(str.getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * 对文件进行内存映射
     *
     * @param raf    文件
     * @param mode   模式
     * @param offset 偏移
     * @param size   大小
     */
    public static MappedByteBuffer map(RandomAccessFile raf, FileChannel.MapMode mode, long offset, long size) throws IOException {
        FileChannel channel;
        // The buffer stays valid after raf or its channel is closed, until it is unmapped or
        // collected; in READ_WRITE mode, a region past the end of the file grows the file.
        synchronized (M_MAP_LOCK) {
            channel = raf.getChannel();
            return channel.map(mode, offset, size);
        }
    }

    /**
     * 读取字节数组
     *
     * @param fis InputStream
     */
    public static byte[] readBytes(InputStream fis) throws IOException {
        // available() only sizes the initial capacity; the loop reads until -1, so a stream that
        // reports 0 is still read in full.
        try (ByteArrayOutputStream output = new ByteArrayOutputStream(fis.available())) {
            byte[] buffer = new byte[DEFAULT_BUFF_LENGTH];
            for (int n; (n = fis.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        }
    }

    /**
     * 将文件按行读取
     *
     * @param in InputStream
     */
    public static List<String> readLines(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        String value = readString(in);
        // Empty input yields an empty list, never null.
        if (value == null || value.length() == 0) {
            return lines;
        }
        // Splitting on \n and then trimming also strips a trailing \r and surrounding spaces, and
        // blank lines are dropped, e.g. "a\r\n\n  b " gives [a, b].
        String[] items = value.split("\n");
        for (String item : items) {
            item = item.trim();
            if (item.length() > 0) {
                lines.add(item);
            }
        }
        return lines;
    }

    /**
     * 读取字符串
     */
    public static String readString(InputStream fis) throws IOException {
        byte[] data = readBytes(fis);
        // Decodes as UTF-8, matching writeFile.
        return data == null ? null : new String(data, Charset.forName("UTF-8"));
    }

    /**
     * 将文本写入文件
     *
     * @param file     文件
     * @param fileData 要保存的信息
     */
    public static void writeFile(File file, InputStream fileData) throws IOException {
        // 确保文件夹存在
        if (!FileUtil.preWrite(file)) {
            throw new IOException("pre folder failed for " + file);
        }
        // Copies in 16 KiB chunks and replaces any existing content; fileData is read to its end
        // but not closed here, so the caller still owns it.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[DEFAULT_BUFF_LENGTH];
            for (int n; (n = fileData.read(buffer)) != -1; ) {
                fos.write(buffer, 0, n);
            }
        }
    }
}
