/*
 * Small file helpers that read a file or stream into a String, create a file with its missing
 * parent folders, check whether a path exists, and overwrite a file with text. Errors are logged
 * rather than thrown, so callers get an empty or partial string, a File that may not exist, or
 * false from writeFile.
 */
package app.common.util;

import com.meta.android.sdk.common.log.LoggerHelper;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件存储工具类
 *
 */
public class FileUtil2 {
    public static String TAG = "c";

    /**
     * 根据 文件路径 读取文件流，文件内容
     *
     */
    public static String readFile(String filePathAndName) {
        // Reads as UTF-8 in 64-character chunks; a missing or unreadable file gives whatever was
        // read before the error, which is an empty string when nothing was read.
        File f = new File(filePathAndName);
        StringBuilder sb = new StringBuilder();
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(f);
            InputStreamReader inputStreamReader = new InputStreamReader(inStream, "UTF-8");
            char[] input = new char[64];
            while (true) {
                int bs = inputStreamReader.read(input);
                if (bs == -1) {
                    break;
                }
                sb.append(input, 0, bs);
            }
        } catch (Exception e) {
            LoggerHelper.getInstance().d(e.getMessage());
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * 根据 文件路径 创建文件
     *
     */
    public static File createFile(String filePath) {
        File oldFile = new File(filePath);
        // Missing parent folders are created first, because createNewFile fails when they are
        // absent; the result of mkdirs is not checked.
        if (oldFile.getParentFile() != null && !oldFile.getParentFile().exists()) {
            oldFile.getParentFile().mkdirs();
        }
        File file = new File(filePath);
        // An existing file is left as it is, and the same File is returned whether or not creation
        // worked.
        if (!file.exists()) {
            try {
                boolean newFile = file.createNewFile();
                if (!newFile) {
                    LoggerHelper.getInstance().d(TAG, "create " + "new file fail");
                }
            } catch (Exception e) {
                LoggerHelper.getInstance().d(e.getMessage());
            }
        }
        return file;
    }

    /**
     * 根据 InputStream 读取文件，返回文件内容
     *
     */
    public static String readStream(InputStream inStream) {
        //创建一个缓冲区
        byte[] buffer = new byte[1024];
        //每次读取到的字节数量
        int len;
        //创建一个ByteArrayOutputStream对象
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Copies the stream into memory in 1024-byte blocks and decodes it with the platform
        // default charset; the input stream is not closed here, so the caller must close it.
        try {
            //开始读数据
            while ((len = inStream.read(buffer)) != -1) {
                //开始写数据
                outStream.write(buffer, 0, len);
            }
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            LoggerHelper.getInstance().d(TAG, e.toString());
        }
        // The full decoded content goes to the log.
        LoggerHelper.getInstance().d(TAG, outStream.toString());
        return outStream.toString();
    }

    /**
     * 根据路径判断文件是否存在
     *
     */
    public static boolean fileExists(String fullFileName) {
        // Any exception from the check, such as one from a null path, is logged and reported as
        // not existing.
        boolean flag = false;
        try {
            File file = new File(fullFileName);
            if (file.exists()) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            LoggerHelper.getInstance().d(TAG, e.toString());
        }
        return flag;
    }

    /**
     * 文件写数据
     *
     */
    public static boolean writeFile(String filePathAndName, String content) {
        // createFile runs first so the parent folders exist; FileWriter with append false then
        // replaces any earlier content.
        File file = createFile(filePathAndName);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, false);
            BufferedWriter bw = new BufferedWriter(fileWriter);
            bw.write(content);
            bw.close();
            fileWriter.close();
        } catch (Exception e) {
            LoggerHelper.getInstance().d(TAG, "write file", e.getMessage());
            // Any failure, including a null content, returns false after logging.
            return false;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }
}
