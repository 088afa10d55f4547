package com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r;

import android.content.pm.Signature;
import android.os.Build;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.IOUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.LazyUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.constant.ErrorCodeConst;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.InvalidException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.NotExistsException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.UnzipLibSoException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.__ErrorCodeException__;
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces.INetInstaller;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Prepares an app's files under baseApkDir/packageName while its apk downloads through a zip task:
 * base.apk is the download target, the manifest and META-INF are preset chunks (enough to read
 * the signatures), and the native libraries of the device's ABIs are rebuilt into one small zip per
 * ABI and unpacked to packageName/lib/ABI/. install checks the result; registering the app is left
 * to the caller (InstallManager.accept with getSignatures).
 */
public class NetInstaller implements INetInstaller {
    public static final ILog log = Logger.get("n3t-i7r");

    public static final String BASE_APK = "base.apk";
    public static final String MANIFEST = "AndroidManifest.xml";
    public static final String META_INF = "META-INF/";
    public static final String LIB = "lib/";

    private String packageName;
    private File baseApkDir;
    private volatile Signature[] signatures;
    private volatile __ErrorCodeException__ uncompressError;

    public NetInstaller setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public NetInstaller setBaseApkDir(File baseApkDir) {
        this.baseApkDir = baseApkDir;
        return this;
    }

    public File getPackageDir() {
        return new File(baseApkDir, packageName);
    }

    public File getBaseApk() {
        return new File(getPackageDir(), BASE_APK);
    }

    public Signature[] getSignatures() {
        return signatures;
    }

    /**
     * The manifest and the signature files are the preset chunks.
     */
    public boolean reuseInstall_prechunk(String name) {
        return MANIFEST.equals(name) || name.startsWith(META_INF);
    }

    /**
     * The preset chunks are in base.apk now, so its signatures can be read.
     */
    public void reuseInstall_wholefile(Set<String> names) {
        log.i("pre chunks complete", packageName, names);
        signatures = readSignatures(getBaseApk());
    }

    /**
     * Code and resource table first, then native libraries, then everything else.
     */
    public int extraInstall_getChunkPriority(String name) {
        if (reuseInstall_prechunk(name)) {
            return 0;
        }
        if (name.endsWith(".dex") || name.equals("resources.arsc")) {
            return 1;
        }
        if (name.startsWith(LIB)) {
            return 2;
        }
        return 3;
    }

    /**
     * lib/ABI/*.so of an ABI the device supports goes to packageName/lib_ABI.zip.
     */
    public File partialLoadAndUncompress_ChunkPriority(String name) {
        String abi = abiOf(name);
        if (abi == null || !name.endsWith(".so") || !Arrays.asList(Build.SUPPORTED_ABIS).contains(abi)) {
            return null;
        }
        return new File(getPackageDir(), "lib_" + abi + ".zip");
    }

    /**
     * Unpacks a rebuilt library zip into packageName/ and deletes it. A failure is kept and thrown
     * by install.
     */
    public void partialLoadAndUncompress_uncompress(File target) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(target);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                File dir = getPackageDir().getCanonicalFile();
                File out = new File(dir, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(dir.getPath() + File.separator)) {
                    throw new IOException("entry outside package dir " + entry.getName());
                }
                InputStream in = zip.getInputStream(entry);
                try {
                    IOUtil.writeFile(out, in);
                } finally {
                    LazyUtil.close(in);
                }
            }
            log.i("uncompressed", target);
        } catch (Throwable e) {
            log.e("uncompress failed", target, e);
            uncompressError = new UnzipLibSoException("uncompress " + target, e, ErrorCodeConst.NET_INSTALLER);
        } finally {
            LazyUtil.close(zip);
            FileUtil.delete(target);
        }
    }

    /**
     * Checks that base.apk is there and is a zip and that every library unpacked, and reads the
     * signatures if the preset chunks did not.
     */
    public void install() throws __ErrorCodeException__ {
        File apk = getBaseApk();
        if (!apk.isFile()) {
            throw new NotExistsException("no base apk " + apk, ErrorCodeConst.NET_INSTALLER);
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);
        } catch (Throwable e) {
            throw new InvalidException("not a zip " + apk, e, ErrorCodeConst.NET_INSTALLER);
        } finally {
            LazyUtil.close(zip);
        }
        if (uncompressError != null) {
            throw uncompressError;
        }
        if (signatures == null) {
            signatures = readSignatures(apk);
        }
        log.i("install checked", packageName, apk.length());
    }

    /**
     * "lib/arm64-v8a/libx.so" gives "arm64-v8a"; names outside lib/ABI/ give null.
     */
    public static String abiOf(String name) {
        if (!name.startsWith(LIB)) {
            return null;
        }
        int end = name.indexOf('/', LIB.length());
        return end > LIB.length() ? name.substring(LIB.length(), end) : null;
    }

    /**
     * Certificates that signed the manifest (v1 jar signing), or null when unsigned or unreadable.
     */
    public static Signature[] readSignatures(File apk) {
        JarFile jar = null;
        try {
            jar = new JarFile(apk, true);
            JarEntry entry = jar.getJarEntry(MANIFEST);
            if (entry == null) {
                return null;
            }
            // Certificates are known only once the entry has been read to its end.
            InputStream in = jar.getInputStream(entry);
            try {
                IOUtil.readBytes(in);
            } finally {
                LazyUtil.close(in);
            }
            Certificate[] certs = entry.getCertificates();
            if (certs == null || certs.length == 0) {
                return null;
            }
            Signature[] result = new Signature[certs.length];
            for (int i = 0; i < certs.length; i++) {
                result[i] = new Signature(certs[i].getEncoded());
            }
            return result;
        } catch (Throwable e) {
            log.e("read signatures failed", apk, e);
            return null;
        } finally {
            LazyUtil.close(jar);
        }
    }

    @Override
    public void forceCheck() throws __ErrorCodeException__ {
        install();
    }

    @Override
    public int addZipChunkPriority(String name) {
        return extraInstall_getChunkPriority(name);
    }

    @Override
    public boolean addZipPreChunkFilter(String name) {
        return reuseInstall_prechunk(name);
    }

    @Override
    public File addZipRebuildFilter(String name) {
        return partialLoadAndUncompress_ChunkPriority(name);
    }

    @Override
    public void onRebuildComplete(File file) {
        partialLoadAndUncompress_uncompress(file);
    }

    @Override
    public void whenZipPreChunkComplete(Set<String> names) {
        reuseInstall_wholefile(names);
    }

    @Override
    public Signature[] getSig() {
        return getSignatures();
    }
}
