/*
 * Two annotations retained at runtime for reflection at registration. Registrant on a class gives
 * the registry key, and Creator marks the static method invoked to build the instance.
 */
package com.meta.android.jerry.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动注册Wrapper的注解类
 */
public class Auto {

    /**
     * 注册修饰符，修饰在Wrapper的实现类上，value设置的是Wrapper的唯一标识
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Registrant {
        // Used as the map key; a duplicate value leaves the second class unregistered.
        String value();
    }

    /**
     * 构造修饰符，修饰在Wrapper实现类的方法上，标识该方法会被反射调用，创建Wrapper实例并缓存下来
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Creator {

    }


}
