/*
 * Fills a lazily created singleton with three strings (channel, package name and version code),
 * which all start as "default". init picks the source by the app's own package name and then
 * reports to an optional callback. It uses TorteRio values with APK or package fallbacks, or an
 * encrypted JSON file named "ppco" found two directories above the cache directory.
 * readChannelFromApk scans the installed APK's zip entries, and readFileContent decrypts a whole
 * file with DesUtil. The getters return whatever was last assigned, so calling them before init
 * yields "default".
 */
package ad.core;

import android.content.Context;

import app.common.util.DesUtil;
import app.task.queue.Callback;
import com.meta.android.jerry.protocol.base.TorteRio;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.util.PackageUtil;
import com.meta.android.sdk.common.util.StringUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelInfo {

    public static final String TAG = "i";

    /**
     * Exact package names checked by init; the two prefix matches are tested separately in init's
     * condition.
     */
    private final static Set<String> packageWhitelist = new HashSet<>();

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final ChannelInfo INSTANCE = new ChannelInfo();

        public static ChannelInfo getInstance() {
            return INSTANCE;
        }
    }

    static {
        packageWhitelist.add("com.meta.xyx");
        packageWhitelist.add("com.meta.box");
        packageWhitelist.add("com.meta.box.shequ");
        packageWhitelist.add("com.meta.box.jisu");
        packageWhitelist.add("joy.happy.game");
    }

    public static ChannelInfo getInstance() {
        return ChannelInfo.InstanceHolder.getInstance();
    }

    /**
     * These three stay "default" unless init's first branch or a ppco file with a "metaChannel"
     * key assigns them.
     */
    private String channel = "default";
    private String packageName = "default";
    private String versionCode = "default";

    private ChannelInfo() {
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Opens the app's own APK as a zip and takes the name of the first entry starting with the
     * prefix below. The channel is the text after "channel" in that name, and "default" if no
     * entry matches or the APK cannot be read.
     */
    public static String readChannelFromApk(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        // Matching uses startsWith, so the channel value is carried as a suffix of the entry name
        // rather than in the entry's contents.
        String file = "META-INF/233xyx_" + "channel";
        //注意后缀
        String content = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                // Only the first match in zip enumeration order is used; the loop stops there.
                if (name.startsWith(file)) {
                    content = name;
                    break;
                }
            }
        } catch (IOException e) {
            // On an I/O failure content stays "", which the split below turns into "default".
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: entry "META-INF/233xyx_channelabc" splits into ["META-INF/233xyx_", "abc"] and
        // returns "abc". An exact "META-INF/233xyx_channel" or an empty content gives one part,
        // because trailing empty strings are dropped, so "default" is returned.
        String[] parts = content.split("channel");
        return parts.length > 1 ? parts[1] : "default";
    }

    /**
     * Reads the whole file in 100-char chunks, then decrypts the full text at once. Returns null
     * if the file cannot be opened or read.
     */
    private String readFileContent(File file) {
        try (FileReader reader = new FileReader(file)) {
            char[] buf = new char[100];
            int len;
            StringBuilder stringBuilder = new StringBuilder();
            while ((len = reader.read(buf)) != -1) {
                stringBuilder.append(buf, 0, len);
            }
            // Decryption runs on the complete text, so a partial read is never decrypted.
            return DesUtil.decrypt(stringBuilder.toString(), "YOUR_DECRYPT_KEY");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; readPpcoFile checks the result with
        // StringUtil.isEmpty before parsing.
        return null;
    }

    /**
     * Listed packages and the two prefixes take values from TorteRio, falling back to APK or
     * package data when those are empty. Other packages read the ppco file only when the cache
     * path contains "l/d". The callback always receives true, even if nothing was read.
     */
    public void init(Context context, Callback callback) {

        if (packageWhitelist.contains(context.getPackageName()) || context.getPackageName().startsWith("com.tools.growth")
                || context.getPackageName().startsWith("com.meta.stickempire")) {
            // The APK is scanned only when TorteRio.c() is empty; otherwise that value is used
            // directly.
            channel = StringUtil.isEmpty(TorteRio.c()) ? readChannelFromApk(context) : TorteRio.c();
            packageName = StringUtil.isEmpty(TorteRio.p()) ? context.getPackageName() : TorteRio.p();
            // TorteRio.vc() is used only when it is non-null and positive.
            versionCode = TorteRio.vc() != null && TorteRio.vc() > 0 ? String.valueOf(TorteRio.vc()) : String.valueOf(PackageUtil.getAppVersionCode(context));
        } else {
            // The absolute cache path is both logged and tested; its parent chain is where
            // readPpcoFile looks.
            String filePath = context.getCacheDir().getAbsolutePath();
            LoggerHelper.getInstance().d(TAG, filePath);
            // Packages outside the listed set keep "default" for all three fields unless the path
            // contains "l/d" and a ppco file supplies values.
            if (filePath.contains("l/d")) {
                readPpcoFile(filePath);
            }
        }
        // The callback is invoked synchronously after all reading has finished, so the getters
        // already hold their final values when it runs.
        if (callback != null) {
            callback.onResult(true);
        }

    }

    /**
     * Goes two levels up from the given path and lists that directory. Example: /x/y/cache becomes
     * /x/y and then /x, and the children of /x are searched for an entry named "ppco".
     */
    private void readPpcoFile(String path) {
        File file = new File(path);
        File fileTemp;
        // Each getParentFile can return null near the filesystem root; in that case nothing is
        // read.
        if ((fileTemp = file.getParentFile()) != null && (fileTemp = fileTemp.getParentFile()) != null) {
            // listFiles returns null when the path is not a directory or cannot be listed, which
            // is handled the same as an empty listing.
            File[] fileArray = fileTemp.listFiles();
            if (fileArray != null && fileArray.length > 0) {
                for (File f : fileArray) {
                    if ("ppco".equals(f.getName())) {
                        String json = readFileContent(f);
                        if (!StringUtil.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // All three fields are overwritten only when "metaChannel" is
                                // present. A missing "metaPackage" or "metaVersion" becomes ""
                                // through optString, not "default".
                                if (jsonObject.has("metaChannel")) {
                                    channel = jsonObject.optString("metaChannel");
                                    packageName = jsonObject.optString("metaPackage");
                                    versionCode = jsonObject.optString("metaVersion");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
