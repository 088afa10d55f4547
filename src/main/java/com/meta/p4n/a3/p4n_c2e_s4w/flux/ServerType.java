/*
 * Resolves which backend environment to use from the SERVER_TYPE application metadata value, and
 * caches the result in TYPE once a context is available.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.flux;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.meta.p4n.tags.Environment;
import com.meta.p4n.tags.enums.initialize.EnvType;

@Keep
public class ServerType {

	public static final int SERVER_UNRESOLVED = 0;
	public static final int SERVER_TEST = 1;
	public static final int SERVER_PRE = 2;
	public static final int SERVER_ONLINE = 3;

	public static final String META_KEY = "SERVER_TYPE";

	@Environment(env = EnvType.HOST)
	public static volatile Context context = null;

	public static volatile int TYPE = SERVER_UNRESOLVED;

	public static int getServerType() {
		return getServerType(context);
	}

	public static int getServerType(Context context) {

		// Without a context this returns UNRESOLVED and retries on a later call; once resolved,
		// the metadata is not read again.
		if (context != null && TYPE == SERVER_UNRESOLVED) {
			TYPE = readServerType(context);
		}

		return TYPE;
	}

	public static int readServerType(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String type = appInfo.metaData.getString(META_KEY);

			if (type != null) {
				// A value containing test wins over pre. Any other value, a missing key, or any
				// exception yields ONLINE.
				if (type.contains("test")) {
					return SERVER_TEST;
				}

				if (type.contains("pre")) {
					return SERVER_PRE;
				}
			}
		} catch (Throwable ignore) {
		}

		return SERVER_ONLINE;
	}

}
