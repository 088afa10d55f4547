package com.meta.router

/**
 * Lookup is keyed by the interface class, so callers never name the implementing class.
 */
interface ModuleFactory {
    /**
     * 根据接口类型返回一个实例对象, 不需要强转
     *
     * @param clazz IModuleApi子接口, @Route注解
     * @param <T>   任意 Class 类型
     * @return 对应 class 的实现类
     */
    fun <T : IModuleApi> get(clazz: Class<T>): T
}
