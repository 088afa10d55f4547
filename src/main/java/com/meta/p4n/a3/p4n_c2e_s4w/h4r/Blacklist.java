/*
 * Keeps a blacklist of package names in FullLib, seeded with built-in entries and extended from a
 * list downloaded into the app's files directory. active loads a previously cached list. download
 * fetches a fresh copy at most once an hour, tracked by a timestamp file, and merges it into the
 * set when the download finishes.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.h4r;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Keep;

import com.meta.config.LibBuildConfig;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.IOUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.DownloaderFactory;
import com.meta.p4n.tags.Environment;
import com.meta.p4n.tags.Initialize;
import com.meta.p4n.tags.enums.initialize.EnvType;
import com.meta.p4n.tags.enums.initialize.ProcessType;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@Keep
public class Blacklist {

	public static final ILog log = Logger.get("b3k-l2t");

	public static class BlacklistSet<T> {
		/**
		 * Wrapped as synchronized so that adds from readCache on initialization threads can run
		 * alongside lookups through is.
		 */
		public Set<T> blackList = Collections.synchronizedSet(new HashSet<>());

		@SafeVarargs
		private final void add(T... pn) {
			blackList.addAll(Arrays.asList(pn));
		}

		public boolean is(T key) {
			return blackList.contains(key);
		}
	}

	public static final BlacklistSet<String> FullLib = new BlacklistSet<>();

	static {
		FullLib.add("com.mediocre.commute");

		FullLib.add("com.mediocre.smashhit");

		FullLib.add("com.mediocre.pinout", "com.tencent.tmgp.xsqs");

		FullLib.add("com.pdragon.aa");

		FullLib.add("com.tencent.tmgp.room4");

		FullLib.add("com.hitcents.stickmanepic");
	}

	@Initialize(async = true)
	public static void active() {
		try {
			readCache(getFullLibCache());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("StaticFieldLeak")
	@Environment(env = EnvType.HOST)
	public static volatile Context context = null;

	@Initialize(async = true, process = ProcessType.H)
	public static void download() {

		if (!isTimeToGet()) {
			return;
		}

		try {

			final File fullLibCache = getFullLibCache();

			DownloaderFactory.newDownloadTaskBuilder()
					.url(LibBuildConfig.BLACKLIST_CDN_URL + "blacklist/game/fulllib/list")
					.threadCount(1)
					.saveFile(fullLibCache)
					.whenComplete((succeeded, interrupted, error, size, cleanup) -> {
						// Runs whether or not the download succeeded, re-reading whatever file is
						// on disk.
						readCache(fullLibCache);
					})
					.build().startSync();

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				// Stamped in finally, so even a failed attempt holds off the next one for an hour.
				IOUtil.writeFile(getFullLibCD(), String.valueOf(System.currentTimeMillis()));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 全量黑名单的下载时间戳
	 *
	 * @return 文件
	 */
	public static File getFullLibCD() {
		// context must be set before this method or getFullLibCache is called.
		File f = new File(context.getApplicationInfo().dataDir, "files/fullLib.list.timestamp");
		FileUtil.preWrite(f);
		return f;
	}

	public static File getFullLibCache() {
		File f = new File(context.getApplicationInfo().dataDir, "files/fullLib.list");
		FileUtil.preWrite(f);
		return f;
	}

	public static boolean isTimeToGet() {

		boolean is = true;

		// A missing or unparsable timestamp leaves is true, so a download is attempted.
		try {
			is = System.currentTimeMillis() - Long.parseLong(IOUtil.readString(getFullLibCD())) > TimeUnit.HOURS.toMillis(1);
		} catch (Throwable e) {
		}

		return is;
	}

	public static void readCache(File fullLibCache) {
		try {
			for (String l : IOUtil.readLines(fullLibCache)) {
				// Empty lines are skipped and other lines are trimmed before being added; a
				// failure partway through keeps the lines already added.
				if (l.length() > 0) {
					log.i("full lib add", l);
					FullLib.add(l.trim());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
