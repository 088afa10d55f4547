// Stand-in for the Android host's dex class loaders under Robolectric (registered in robolectric.properties): the
// app loads the video editor plugin from a downloaded dex file (FileEditorUtil), and a JVM reads no dex; once the
// file is in place, this loads the plugin's classes from the class path, where stubs/app's stand-in is.
package com.meta.host;

import dalvik.system.BaseDexClassLoader;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {

    private String dexPath;

    @Implementation
    protected void __constructor__(String dexPath, String librarySearchPath, ClassLoader parent,
            ClassLoader[] sharedLibraryLoaders, ClassLoader[] sharedLibraryLoadersAfter, boolean isTrusted) {
        this.dexPath = dexPath;
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (dexPath == null || !new File(dexPath).isFile()) {
            throw new ClassNotFoundException(name);
        }
        return Class.forName(name, false, ShadowBaseDexClassLoader.class.getClassLoader());
    }
}
