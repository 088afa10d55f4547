/*
 * Supplies one Context for mod code: class loading, assets, resources and theme come from
 * ModResourceManager, and every other overridden method is forwarded to the application held in
 * the static pluginContext. A shared instance is built during class initialization and returned by
 * getContext. The layout inflater is the single system service rebuilt around this wrapper, so
 * inflated views take their classes and resources from the mod. Storage, preferences, databases,
 * broadcasts and services all go to the application context, so a mod shares them with the
 * application under its package name and permissions.
 */
package com.meta.modfunc.hack;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.Display;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meta.common.base.LibApp;
import com.meta.xyx.ModResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Extending ContextWrapper means any Context method not overridden below falls through to the base
 * passed to super, which is the same application object.
 */
public class ModContextManager extends ContextWrapper {
    /**
     * Static initializers run in textual order: this constructor call assigns pluginContext first,
     * then the next line assigns the same call's result again. Both capture
     * LibApp.INSTANCE.getApplication() once, when the class is first used, so it has to return the
     * application by then.
     */
    public static ModContextManager modContextManager = new ModContextManager();
    public static Context pluginContext = LibApp.INSTANCE.getApplication();

    public ModContextManager() {
        // Sets the base that ContextWrapper's inherited methods, such as getBaseContext, read
        // from.
        super(LibApp.INSTANCE.getApplication());
        // Writes the static field shared by all instances, so constructing a second
        // ModContextManager also redirects forwarding for the shared one.
        pluginContext = LibApp.INSTANCE.getApplication();
    }

    /**
     * Returns the shared instance typed as Context, so callers can pass it anywhere a Context is
     * expected and still get the mod-aware overrides.
     */
    public static Context getContext() {
        return modContextManager;
    }

    @Override
    public boolean bindService(Intent service, @NonNull ServiceConnection conn, int flags) {
        return pluginContext.bindService(service, conn, flags);
    }

    @Override
    public int checkCallingOrSelfPermission(@NonNull String permission) {
        // This and the other check methods are answered by the application context, so results
        // reflect the application's own grants.
        return pluginContext.checkCallingOrSelfPermission(permission);
    }

    @Override
    public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
        return pluginContext.checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    @Override
    public int checkCallingPermission(@NonNull String permission) {
        return pluginContext.checkCallingPermission(permission);
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {
        return pluginContext.checkCallingUriPermission(uri, modeFlags);
    }

    @Override
    public int checkPermission(@NonNull String permission, int pid, int uid) {
        return pluginContext.checkPermission(permission, pid, uid);
    }

    @Override
    public int checkSelfPermission(@NonNull String permission) {
        return pluginContext.checkSelfPermission(permission);
    }

    @Override
    public int checkUriPermission(@Nullable Uri uri, @Nullable String readPermission, @Nullable String writePermission, int pid, int uid, int modeFlags) {
        return pluginContext.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        return pluginContext.checkUriPermission(uri, pid, uid, modeFlags);
    }

    @Override
    public void clearWallpaper() throws IOException {
        pluginContext.clearWallpaper();
    }

    @Override
    public Context createConfigurationContext(@NonNull Configuration overrideConfiguration) {
        // This and the other create*Context methods build from the application, not from this
        // wrapper, so the returned context lacks ModResourceManager's resources, assets, class
        // loader and theme.
        return pluginContext.createConfigurationContext(overrideConfiguration);
    }

    @Override
    public Context createContextForSplit(String splitName) throws PackageManager.NameNotFoundException {
        return pluginContext.createContextForSplit(splitName);
    }

    @Override
    public Context createDeviceProtectedStorageContext() {
        return pluginContext.createDeviceProtectedStorageContext();
    }

    @Override
    public Context createDisplayContext(@NonNull Display display) {
        return pluginContext.createDisplayContext(display);
    }

    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no installed package has that name.
        return pluginContext.createPackageContext(packageName, flags);
    }

    @Override
    public String[] databaseList() {
        // Lists the application's database directory, so databases the application itself created
        // appear alongside any the mod created.
        return pluginContext.databaseList();
    }

    @Override
    public boolean deleteDatabase(String name) {
        return pluginContext.deleteDatabase(name);
    }

    @Override
    public boolean deleteFile(String name) {
        // Names resolve in the application's private files directory, the one getFilesDir reports,
        // so a mod file and an application file with the same name are the same file.
        return pluginContext.deleteFile(name);
    }

    @Override
    public boolean deleteSharedPreferences(String name) {
        return pluginContext.deleteSharedPreferences(name);
    }

    @Override
    public void enforceCallingOrSelfPermission(@NonNull String permission, @Nullable String message) {
        // Each enforce method throws SecurityException when the application lacks the permission
        // and returns quietly otherwise; message goes into that exception's text.
        pluginContext.enforceCallingOrSelfPermission(permission, message);
    }

    @Override
    public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
        pluginContext.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforceCallingPermission(@NonNull String permission, @Nullable String message) {
        pluginContext.enforceCallingPermission(permission, message);
    }

    @Override
    public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
        pluginContext.enforceCallingUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforcePermission(@NonNull String permission, int pid, int uid, @Nullable String message) {
        pluginContext.enforcePermission(permission, pid, uid, message);
    }

    @Override
    public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
        pluginContext.enforceUriPermission(uri, pid, uid, modeFlags, message);
    }

    @Override
    public String[] fileList() {
        return pluginContext.fileList();
    }

    @Override
    public Context getApplicationContext() {
        // Answered by LibApp.INSTANCE.getContext() rather than pluginContext; code that switches
        // to the application context leaves this wrapper's asset, resource, class loader and theme
        // overrides behind unless that call returns this wrapper.
        return LibApp.INSTANCE.getContext();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        // Describes the installed application, so fields such as sourceDir point at its package,
        // not at a mod file.
        return pluginContext.getApplicationInfo();
    }

    @Override
    public AssetManager getAssets() {
        // Asset reads go to the mod through ModResourceManager, while getPackageCodePath and
        // getPackageResourcePath below still report the application's package.
        return ModResourceManager.getAssetManager();
    }

    @NonNull
    @Override
    public String getBasePackageName() {
        // Overrides a platform method hidden from the public SDK; it reports the application's
        // package, matching getPackageName.
        return pluginContext.getPackageName();
    }

    @Override
    public File getCacheDir() {
        return pluginContext.getCacheDir();
    }

    @Override
    public ClassLoader getClassLoader() {
        // LayoutInflater and other reflective lookups made through this context load classes via
        // ModResourceManager's loader instead of the application's.
        return ModResourceManager.getClassLoader();
    }

    @Override
    public File getCodeCacheDir() {
        return pluginContext.getCodeCacheDir();
    }

    @Override
    public ContentResolver getContentResolver() {
        return pluginContext.getContentResolver();
    }

    @Override
    public File getDataDir() {
        return pluginContext.getDataDir();
    }

    @Override
    public File getDatabasePath(String name) {
        return pluginContext.getDatabasePath(name);
    }

    @Override
    public File getDir(String name, int mode) {
        return pluginContext.getDir(name, mode);
    }

    @Nullable
    @Override
    public File getExternalCacheDir() {
        // Annotated nullable: the result is null while shared storage is unavailable, so callers
        // need a fallback.
        return pluginContext.getExternalCacheDir();
    }

    @Override
    public File[] getExternalCacheDirs() {
        return pluginContext.getExternalCacheDirs();
    }

    @Nullable
    @Override
    public File getExternalFilesDir(@Nullable String type) {
        return pluginContext.getExternalFilesDir(type);
    }

    @Override
    public File[] getExternalFilesDirs(String type) {
        return pluginContext.getExternalFilesDirs(type);
    }

    @Override
    public File[] getExternalMediaDirs() {
        return pluginContext.getExternalMediaDirs();
    }

    @Override
    public File getFileStreamPath(String name) {
        return pluginContext.getFileStreamPath(name);
    }

    @Override
    public File getFilesDir() {
        return pluginContext.getFilesDir();
    }

    @Override
    public Looper getMainLooper() {
        return pluginContext.getMainLooper();
    }

    @Override
    public File getNoBackupFilesDir() {
        return pluginContext.getNoBackupFilesDir();
    }

    @Override
    public File getObbDir() {
        return pluginContext.getObbDir();
    }

    @Override
    public File[] getObbDirs() {
        return pluginContext.getObbDirs();
    }

    @Override
    public String getPackageCodePath() {
        return pluginContext.getPackageCodePath();
    }

    @Override
    public PackageManager getPackageManager() {
        return pluginContext.getPackageManager();
    }

    @Override
    public String getPackageName() {
        return pluginContext.getPackageName();
    }

    @Override
    public String getPackageResourcePath() {
        return pluginContext.getPackageResourcePath();
    }

    @Override
    public Resources getResources() {
        // Lookups by identifier go to ModResourceManager's Resources rather than the
        // application's.
        return ModResourceManager.getResource();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // A given name opens the same preference file the application would open, so the mod and
        // the application share entries under it.
        return pluginContext.getSharedPreferences(name, mode);
    }

    @Nullable
    @Override
    public Object getSystemService(@NonNull String name) {
        // Services other than the layout inflater are obtained from the application context, not
        // from this wrapper, so a service bound to its context is bound to that one.
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            // cloneInContext(this) gives an inflater whose context is this wrapper, so inflation
            // uses the overridden resources, class loader and theme; each call makes a fresh
            // clone, so a factory set on one clone does not carry over to the next.
            return LayoutInflater.from(pluginContext).cloneInContext(this);
        }
        return pluginContext.getSystemService(name);
    }

    @Nullable
    @Override
    public String getSystemServiceName(@NonNull Class<?> serviceClass) {
        return pluginContext.getSystemServiceName(serviceClass);
    }

    @Override
    public Resources.Theme getTheme() {
        // Comes from ModResourceManager, so setTheme below does not change what this returns.
        return ModResourceManager.getTheme();
    }

    @Override
    public Drawable getWallpaper() {
        return pluginContext.peekWallpaper();
    }

    @Override
    public int getWallpaperDesiredMinimumHeight() {
        return pluginContext.getWallpaperDesiredMinimumHeight();
    }

    @Override
    public int getWallpaperDesiredMinimumWidth() {
        return pluginContext.getWallpaperDesiredMinimumWidth();
    }

    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        pluginContext.grantUriPermission(toPackage, uri, modeFlags);
    }

    @Override
    public boolean isDeviceProtectedStorage() {
        return pluginContext.isDeviceProtectedStorage();
    }

    @Override
    public boolean isRestricted() {
        return pluginContext.isRestricted();
    }

    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        return pluginContext.moveDatabaseFrom(sourceContext, name);
    }

    @Override
    public boolean moveSharedPreferencesFrom(Context sourceContext, String name) {
        return pluginContext.moveSharedPreferencesFrom(sourceContext, name);
    }

    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        // Throws FileNotFoundException when the name is missing from the application's files
        // directory.
        return pluginContext.openFileInput(name);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return pluginContext.openFileOutput(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Opens or creates under the application's database directory; the overload further down
        // adds an error handler and forwards the same way.
        return pluginContext.openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public Drawable peekWallpaper() {
        return pluginContext.peekWallpaper();
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // The application keeps these callbacks until unregisterComponentCallbacks below removes
        // them through the same object.
        pluginContext.registerComponentCallbacks(callback);
    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // Receivers stay registered on the application context until unregisterReceiver below
        // removes them; a null receiver registers nothing and just returns the current sticky
        // intent matching the filter.
        return pluginContext.registerReceiver(receiver, filter);
    }

    @Override
    public void removeStickyBroadcast(Intent intent) {
        pluginContext.removeStickyBroadcast(intent);
    }

    @Override
    public void removeStickyBroadcastAsUser(Intent intent, UserHandle user) {
        pluginContext.removeStickyBroadcastAsUser(intent, user);
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {
        pluginContext.revokeUriPermission(uri, modeFlags);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Broadcasts go out with the application as sender; the overloads further down that take a
        // receiver permission forward the same way.
        pluginContext.sendBroadcast(intent);
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user) {
        pluginContext.sendBroadcastAsUser(intent, user);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, @Nullable String receiverPermission) {
        pluginContext.sendOrderedBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, @Nullable String receiverPermission, BroadcastReceiver resultReceiver, @Nullable Handler scheduler, int initialCode, @Nullable String initialData, @Nullable Bundle initialExtras) {
        pluginContext.sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendStickyBroadcast(Intent intent) {
        // Sticky sends need the BROADCAST_STICKY permission declared by the application; without
        // it the platform throws SecurityException.
        pluginContext.sendStickyBroadcast(intent);
    }

    @Override
    public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
        pluginContext.sendStickyBroadcastAsUser(intent, user);
    }

    @Override
    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, @Nullable Handler scheduler, int initialCode, @Nullable String initialData, @Nullable Bundle initialExtras) {
        pluginContext.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user, BroadcastReceiver resultReceiver, @Nullable Handler scheduler, int initialCode, @Nullable String initialData, @Nullable Bundle initialExtras) {
        pluginContext.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void setTheme(int resid) {
        // Changes the application's theme, not the one getTheme returns here.
        pluginContext.setTheme(resid);
    }

    @Override
    public void setWallpaper(Bitmap bitmap) throws IOException {
        pluginContext.setWallpaper(bitmap);
    }

    @Override
    public void startActivities(Intent[] intents) {
        pluginContext.startActivities(intents);
    }

    @Override
    public void startActivity(Intent intent) {
        // Started from the application context rather than an activity, so the platform generally
        // requires FLAG_ACTIVITY_NEW_TASK on the intent and otherwise throws.
        pluginContext.startActivity(intent);
    }

    @Nullable
    @Override
    public ComponentName startForegroundService(Intent service) {
        // The started service has to call startForeground soon afterwards, as the platform
        // requires for services started this way.
        return pluginContext.startForegroundService(service);
    }

    @Override
    public boolean startInstrumentation(@NonNull ComponentName className, @Nullable String profileFile, @Nullable Bundle arguments) {
        return pluginContext.startInstrumentation(className, profileFile, arguments);
    }

    @Override
    public void startIntentSender(IntentSender intent, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        // Throws SendIntentException when the IntentSender has been canceled.
        pluginContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Nullable
    @Override
    public ComponentName startService(Intent service) {
        return pluginContext.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        // Returns true only if a matching service was running and has been stopped.
        return pluginContext.stopService(name);
    }

    @Override
    public void unbindService(@NonNull ServiceConnection conn) {
        pluginContext.unbindService(conn);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        pluginContext.unregisterComponentCallbacks(callback);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Throws IllegalArgumentException for a receiver that was never registered or was already
        // removed.
        pluginContext.unregisterReceiver(receiver);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, @Nullable DatabaseErrorHandler errorHandler) {
        // errorHandler is called when the database is found to be corrupt, instead of the default
        // handling.
        return pluginContext.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // flags carry export settings such as RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED, which
        // newer platform versions require for receivers of non-system broadcasts.
        return pluginContext.registerReceiver(receiver, filter, flags);
    }

    @Override
    public void revokeUriPermission(String toPackage, Uri uri, int modeFlags) {
        // Revokes only grants given to toPackage, unlike the two-argument form above, which
        // revokes from every package.
        pluginContext.revokeUriPermission(toPackage, uri, modeFlags);
    }

    @Override
    public void sendBroadcast(Intent intent, @Nullable String receiverPermission) {
        pluginContext.sendBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, @Nullable String receiverPermission) {
        pluginContext.sendBroadcastAsUser(intent, user, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(@NonNull Intent intent, @Nullable String receiverPermission, @Nullable BroadcastReceiver resultReceiver, @Nullable Handler scheduler, int initialCode, @Nullable String initialData, @Nullable Bundle initialExtras) {
        pluginContext.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void setWallpaper(InputStream data) throws IOException {
        pluginContext.setWallpaper(data);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        // Same as the single-argument form, with options applied to the launch; the
        // FLAG_ACTIVITY_NEW_TASK rule above applies too.
        pluginContext.startActivities(intents, options);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        pluginContext.startActivity(intent, options);
    }

    @Override
    public void startIntentSender(IntentSender intent, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, @Nullable Bundle options) throws IntentSender.SendIntentException {
        pluginContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Nullable
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        // Only senders holding broadcastPermission reach the receiver, and scheduler picks the
        // thread for onReceive, with null meaning the main thread.
        return pluginContext.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Nullable
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler, int flags) {
        // Same as the form above, with export flags added.
        return pluginContext.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }


}
