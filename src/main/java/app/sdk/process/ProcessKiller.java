/*
 * Ends the app: it finds running processes whose name equals the package name, finishes the given
 * activity, kills those pids and then exits the JVM.
 */
package app.sdk.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessKiller {

	/**
	 * Returns null, not an empty iterator, when the service is missing or the list is null or
	 * empty.
	 */
	public static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			List<ActivityManager.RunningAppProcessInfo> processNamesList = activityManager.getRunningAppProcesses();
			if (processNamesList != null && !processNamesList.isEmpty()) {
				return processNamesList.iterator();
			}
		}
		return null;
	}

	public static List<Integer> getAppProcessIds(Context context) {
		List<Integer> result = new ArrayList<>();
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcessIterator(context);
		if (iterator != null) {
			String packageName = context.getPackageName();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
				// Exact match only, so a process named with a suffix after the package name is not
				// collected.
				if (processInfo.processName.equals(packageName)) {
					result.add(processInfo.pid);
				}
			}
		}
		return result;
	}

	public static void killAppProcesses(Context context) {
		try {
			List<Integer> pidList = getAppProcessIds(context);
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			// The current process can be in the list, so this loop may end it before System.exit
			// runs.
			for (int pid : pidList) {
				if (pid != 0) {
					android.os.Process.killProcess(pid);
				}
			}
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
