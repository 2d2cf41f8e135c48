package org.velnotia.luava.cache;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 缓存接口
 *
 */
public interface Cache {

    /**
     * 设置指定 key 的值
     *
     * @param <V>   类型
     * @param <K>   键的类型
     * @param key   键
     * @param value 值
     */
    <V extends Serializable, K extends Serializable> void set(final K key, final V value);

    /**
     * 设定被缓存对象的超时时间
     *
     * @param <V>     类型
     * @param <K>     键的类型
     * @param key     键
     * @param value   值
     * @param timeout 超时时间，单位为秒。
     */
    <V extends Serializable, K extends Serializable> void set(final K key, final V value, final long timeout);

    /**
     * 设定被缓存对象的超时时间
     *
     * @param <V>      类型
     * @param <K>      键的类型
     * @param key      键
     * @param value    值
     * @param timeout  超时时间
     * @param timeUnit timeout 的单位
     */
    <V extends Serializable, K extends Serializable> void set(final K key, final V value, final long timeout, final TimeUnit timeUnit);

    /**
     * 返回 key 所关联的值。
     *
     * @param <V> 类型
     * @param <K> 键的类型
     * @param key 键
     * @return key 所关联的值
     */
    <V extends Serializable, K extends Serializable> V get(final K key);

    /**
     * 删除已存在的键。不存在的 key 会被忽略。当传入一个键的集合时，会删除多个key
     *
     * @param <T> The type of the keys.
     * @param keys The keys to delete.
     */
    <T extends Serializable> void delete(final T... keys);


    /**
     * 删除已存在的键。不存在的 key 会被忽略。当传入一个键的集合时，会删除多个key
     *
     * @param <T> The type of the keys.
     * @param keys The keys to delete.
     */
    <T extends Serializable> void delete(final Collection<T> keys);


    /**
     * 设置key在多少秒后过期
     *
     * @param <T>     类型
     * @param key     key
     * @param seconds 过期时间
     */
    <T extends Serializable> void setExpire(final T key, final long seconds);

    /**
     * 查找所有符合给定模式 pattern 的 key
     *
     * @param <T>     键的类型
     * @param pattern 可以为空
     * @return Set
     */
    <T extends Serializable> Set<T> keys(final String pattern);

    /**
     * 仅当key不存在时将key:value储存到缓存中
     *
     * @param <V>   类型
     * @param <K>   键
     * @param key   键
     * @param value 值
     * @return 返回 true 设置成功，否则设置失败
     */
    <V extends Serializable, K extends Serializable> boolean setNX(final K key, final V value);

    /**
     * 设置 key 对应的值是 value，并返回 key 旧的值（old value）
     *
     * @param <V>   类型
     * @param <K>   键
     * @param key   key
     * @param value value
     * @return key 对应的旧值
     */
    <V extends Serializable, K extends Serializable> Serializable getAndSet(final K key, final V value);

    /**
     * 清空当前数据库的所有 key
     */
    void flushDB();

    /**
     * 返回当前数据库的 key 的数量
     *
     * @return 当前数据库的 key 的数量
     */
    long dbSize();

}
