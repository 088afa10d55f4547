package com.meta.xyx;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meta.common.base.LibApp;

/**
 * The resources, assets, theme and class loader that mods see (ModContextManager hands them out).
 * Nothing in the app loads a mod's own, so these are the host application's.
 */
public final class ModResourceManager {

    private ModResourceManager() {
    }

    public static Resources getResource() {
        return LibApp.INSTANCE.getContext().getResources();
    }

    public static AssetManager getAssetManager() {
        return getResource().getAssets();
    }

    public static Resources.Theme getTheme() {
        return LibApp.INSTANCE.getContext().getTheme();
    }

    public static ClassLoader getClassLoader() {
        return LibApp.INSTANCE.getContext().getClassLoader();
    }
}
