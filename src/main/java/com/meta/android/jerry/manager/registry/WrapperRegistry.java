/*
 * Keeps one process-wide map from identifier to Wrapper instance, filled once by reflection. init
 * runs scanCreators, which loads each class named in the fixed name set and hands it to
 * registerClass. registerClass takes the key from the class's Registrant annotation and builds the
 * instance by invoking its Creator method. After the scan, init sets the initialized flag, reports
 * the registered keys and calls every RegistryListener. getWrapperOrInit triggers init lazily,
 * while getWrapper only reads the map and returns null before init or for an unknown key.
 */
package com.meta.android.jerry.manager.registry;

import android.content.Context;

import com.meta.android.jerry.protocol.Auto;
import com.meta.android.jerry.protocol.Wrapper;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.ssp.stats.StatsEvents;

/**
 * 用于注册和管理Wrapper类.
 */
public final class WrapperRegistry {
    public static final String TAG = "o";

    /**
     * Copy-on-write, so a listener can be added while notifyListeners is iterating; the loop works
     * on a snapshot.
     */
    public static final Set<RegistryListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Keyed by the Registrant value; it is a concurrent map because getWrapper reads it without
     * the init lock.
     */
    public static final Map<String, Wrapper> wrappers = new ConcurrentHashMap<>();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Scanned by scanCreators; being a HashSet, its scan order is not fixed. A name that is not on
     * the classpath is only reported and skipped.
     */
    public static final Set<String> wrapperClassNames = new HashSet<String>() {
        {
            add("com.meta.android.jerry.wrapper.tt.wc");
            add("com.meta.android.jerry.wrapper.tx.wc");
            add("com.meta.android.jerry.wrapper.bob.wc");
            add("com.meta.android.jerry.wrapper.ks.wc");
            add("com.meta.android.jerry.wrapper.bd.wc");
            add("com.meta.android.jerry.wrapper.mp.wc");
        }
    };

    public static Wrapper getWrapper(String identifier) {
        return wrappers.get(identifier);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static Wrapper getWrapperOrInit(String identifier) {
        // The flag is read without the lock, and init re-checks it under the class lock, so
        // concurrent callers run one scan between them.
        if (!initialized.get()) {
            init(null);
        }
        return wrappers.get(identifier);
    }

    public static void scanCreators() {
        for (String wrapperClassName : wrapperClassNames) {
            try {
                Class<?> wrapperClass = Class.forName(wrapperClassName);
                WrapperRegistry.registerClass(wrapperClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LoggerHelper.getInstance().d(TAG, "findCreator class not found", e);
                StatsEvents.reportInitWrapperFail(0, "Wrapper class load Exception: " + wrapperClassName);
            }
        }
        LoggerHelper.getInstance().d(TAG, "findCreator finished", wrappers);
    }

    public static synchronized void init(Context context) {
        // The flag is set only after the scan, so once one call succeeds, later calls return at
        // once without rescanning.
        if (!initialized.get()) {
            LoggerHelper.getInstance().d(TAG, "wrapper init");
            long startTime = System.currentTimeMillis();

            scanCreators();

            long endTime = System.currentTimeMillis();

            // Set before listeners run, so a listener that calls getWrapperOrInit on this thread
            // skips init instead of scanning again.
            initialized.set(true);
            LoggerHelper.getInstance().d(TAG, "wrapper init finish consume", (endTime - startTime) + "ms");
            StatsEvents.reportInitWrapperSuccess(wrappers.keySet().toString());
            notifyListeners();
        }
    }

    /**
     * 读取类上的Registrant注解, 反射调用其Creator方法创建Wrapper并注册
     *
     * @param wrapperClass
     */
    public static void registerClass(Class<?> wrapperClass) {
        Annotation[] declaredAnnotations = wrapperClass.getDeclaredAnnotations();
        for (Annotation declaredAnnotation : declaredAnnotations) {
            LoggerHelper.getInstance().d(TAG, declaredAnnotation);

            Auto.Registrant registrant = (Auto.Registrant) declaredAnnotation;
            // The first class registered for an identifier wins; a later class with the same value
            // creates no instance.
            if (wrappers.containsKey(registrant.value())) {
                continue;
            }
            // Every method carrying Creator is invoked; with more than one, the last put stays,
            // and getDeclaredMethods gives no fixed order.
            for (Method declaredMethod : wrapperClass.getDeclaredMethods()) {
                Annotation[] fMethodAnnotations = declaredMethod.getDeclaredAnnotations();
                for (Annotation methodAnnotation : fMethodAnnotations) {
                    LoggerHelper.getInstance().d(TAG, methodAnnotation);

                    if (methodAnnotation instanceof Auto.Creator) {
                        LoggerHelper.getInstance().d(TAG, registrant.value(), declaredMethod.getName());
                        Wrapper wrapper = null;
                        try {
                            // A null target means the Creator method must be static and take no
                            // arguments. If it throws, the key stays absent and code 1 is
                            // reported.
                            wrapper = (Wrapper) declaredMethod.invoke(null);
                            wrappers.put(registrant.value(), wrapper);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                            LoggerHelper.getInstance().d(TAG, "invoke error", e);
                            StatsEvents.reportInitWrapperFail(1, registrant.value() + ":Wrapper create Exception ");
                        }
                    }
                }
            }
        }
    }

    public static void notifyListeners() {
        // Listeners run on the calling thread, which for init is the thread holding the class
        // lock.
        synchronized (listeners) {
            for (RegistryListener listener : listeners) {
                listener.onRegistryChanged();
            }
        }
    }

    public interface RegistryListener {
        void onRegistryChanged();
    }
}
