/*
 * Decides whether downloaded data should be unpacked, and extracts a zip file. isUnpackable needs
 * the global unpacking toggle on, non-null info, a minUnpackVersion of at most 1, a non-empty ca,
 * and a positive caFileSize. unzipFile streams every entry of the source archive into one output
 * file. It closes its streams on every path and logs the elapsed time.
 */
package app.unpack;

import android.text.TextUtils;

import app.analytics.download.DownloadToggles;
import com.meta.p4n.trace.L;
import com.meta.pojos.TorteRioInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipUtil {
    public static boolean isUnpackable(TorteRioInfo data) {
        if (!DownloadToggles.INSTANCE.isUnpackingEnabled()) {
            return false;
        }
        if (null == data) {
            return false;
        }
        // Records that need an unpack version above 1 are refused; versions 0 and 1 pass.
        if (1 < data.minUnpackVersion) {
            return false;
        }
        return !TextUtils.isEmpty(data.ca) && data.caFileSize > 0;
    }

    public static boolean unzipFile(File source, File outFile) {

        if (null == source || null == outFile) {
            L.d("erbao-unpacking",
                    "when call unZipUnpackingByZipFile()",
                    (null == source) ? "source cannot be null" : "outFile cannot be null");
            return false;
        }

        long time = System.currentTimeMillis();

        L.d("erbao-unpacking",
                "开始解压",
                "source:",
                source,
                "outFile:",
                outFile,
                "");

        boolean ret = true;
        ZipFile zipFile = null;
        InputStream izis = null;
        FileOutputStream zos = null;

        try {
            zipFile = new ZipFile(source);
            ZipEntry zipEntry;
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                zipEntry = (ZipEntry) entries.nextElement();

                izis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                // Each entry reopens and truncates the same outFile, so when there are several
                // entries only the bytes of the last one remain.
                zos = new FileOutputStream(outFile);

                int numRead;
                // Copies in 16 KB chunks. Streams are closed and set to null after each entry, so
                // the finally block does not close them a second time.
                byte[] b = new byte[16 * 1024];
                while (-1 != (numRead = izis.read(b, 0, b.length))) {
                    zos.write(b, 0, numRead);
                }
                izis.close();
                izis = null;
                zos.close();
                zos = null;

            }
        } catch (IOException e) {
            L.e("erbao-unpacking", "解压异常", e);
            // On an I/O failure the partial output is deleted and the local reference is cleared.
            // The final log then prints an empty path, and the method returns false.
            outFile.delete();
            outFile = null;
            ret = false;
            e.printStackTrace();
        } finally {

            // Closes anything still open after an exception. Errors from close are only printed
            // and never change the result.
            if (null != izis) {
                try {
                    izis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != zos) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            L.d("erbao-unpacking",
                    "解压完成",
                    (null == outFile) ? "" : outFile.getAbsolutePath(),
                    "耗时:",
                    (System.currentTimeMillis() - time));
        }

        return ret;
    }

}
