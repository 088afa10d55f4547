package com.meta.common.utils;

import android.graphics.Bitmap;

import com.meta.common.base.LibApp;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.IOUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * File helpers. Text is read and written as UTF-8. The methods that take a stream read it to the
 * end and close it. I/O errors are printed and reported through the return value.
 */
public class FileHelper {

    private static final FileHelper INSTANCE = new FileHelper();

    public static FileHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the directory and its parents when missing; true when it exists afterwards.
     */
    public static boolean preDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Instance form of {@link #preDir(File)} for a path.
     */
    public boolean hasFileDir(String path) {
        return preDir(new File(path));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Deletes a file; true when it is gone afterwards (also when it never existed).
     */
    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    /**
     * Deletes a file, or a directory with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDirWhitFile(File file) {
        return file != null && FileUtil.delete(file);
    }

    /**
     * Deletes everything inside the directory and keeps the directory; true when it is empty
     * afterwards.
     */
    public static boolean deleteAllInDir(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return true;
        }
        boolean ok = true;
        for (File child : children) {
            ok &= FileUtil.delete(child);
        }
        return ok;
    }

    /**
     * The whole stream as text; null for a null stream or on an I/O error.
     */
    public static String readString(InputStream is) {
        if (is == null) {
            return null;
        }
        try (InputStream in = is) {
            return new String(IOUtil.readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readFile2String(File file) {
        try {
            return new String(IOUtil.readBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the text to the file, creating its directory, and appends when asked; waits until it
     * is written.
     */
    public static boolean writeTextSync(String text, File file, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !preDir(parent)) {
            return false;
        }
        try (Writer writer = new FileWriter(file, append)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the file's content with the stream, creating its directory; a null stream writes
     * nothing and gives false.
     */
    public static boolean writeFileFromIS(File file, InputStream is) {
        if (is == null) {
            return false;
        }
        try (InputStream in = is) {
            IOUtil.writeFile(file, in);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like {@link #writeFileFromIS}, for a zip download: true only when the written file opens as
     * a complete zip. A cut-off download gives false and the file is left as written.
     */
    public static boolean writeFileFromISWithZip(File file, InputStream is) {
        if (!writeFileFromIS(file, is)) {
            return false;
        }
        try (ZipFile ignored = new ZipFile(file)) {
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the bitmap as PNG to cacheDir/&lt;name&gt;.png, replacing an earlier one, and returns
     * its path, or null when it cannot be written.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File file = new File(LibApp.INSTANCE.getContext().getCacheDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
