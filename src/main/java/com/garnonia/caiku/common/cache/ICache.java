package com.garnonia.caiku.common.cache;

/**
 * 缓存接口，提供缓存式需要的功能
 */
public interface ICache {
    /**
     * 获取缓存路径
     * @return
     */
    String getCachePath();

    /**
     * 获取缓存版本，一般为1
     * @return
     */
    int getCacheVersion();

    /**
     * 获取缓存区大小
     * @return
     */
    int getMaxCacheSize();

    /**
     * 获取key所对应的value个数
     * @return
     */
    int getKeyOfValueCount();

    /**
     * 将对象放入缓存区
     * @param key
     * @param value
     * @return
     */
    boolean put(String key, Object value);

    /**
     * 从缓存区中读取对象数据
     * @param key
     * @param <T>
     * @return
     */
    <T> T get(String key);

    /**
     * 从缓存区中移出对象数据
     * @param key
     * @return
     */
    boolean remove(String key);
}
