/*
 * Keeps every key in one HashMap, paired with its value and an absolute expiry time in epoch
 * milliseconds, where Long.MAX_VALUE means the key never expires. Nothing removes expired entries
 * in the background. Instead, live drops an expired key when a read reaches it, and get,
 * setExpire, keys and setNX all check live before they use a key. Every public method is
 * synchronized on the instance, so nested calls such as setNX into set, or dbSize into keys, take
 * the same lock again.
 */
package org.velnotia.luava.cache;

import java.io.Serializable;
import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 基于内存的缓存实现
 */
public class MemoryCache implements Cache {

    /**
     * Maps each key to a mutable pair of stored value and expiry deadline, so setExpire can change
     * the deadline in place.
     */
    private final Map<Serializable, SimpleEntry<Serializable, Long>> entries = new HashMap<>();

    /**
     * 移除已过期的 key，返回 key 是否存在
     */
    private boolean live(final Serializable key) {
        SimpleEntry<Serializable, Long> entry = entries.get(key);
        // An entry is expired once its deadline is at or before the current time, so a timeout of
        // zero makes the key absent on the next read.
        if (entry != null && entry.getValue() <= System.currentTimeMillis()) {
            entries.remove(key);
        }
        return entries.containsKey(key);
    }

    @Override
    public synchronized <V extends Serializable, K extends Serializable> void set(final K key, final V value) {
        entries.put(key, new SimpleEntry<>(value, Long.MAX_VALUE));
    }

    @Override
    public synchronized <V extends Serializable, K extends Serializable> void set(final K key, final V value, final long timeout) {
        set(key, value, timeout, TimeUnit.SECONDS);
    }

    @Override
    public synchronized <V extends Serializable, K extends Serializable> void set(final K key, final V value, final long timeout, final TimeUnit timeUnit) {
        // The deadline is the current time plus the converted timeout; for example, 60 seconds at
        // a current time of 1000 gives 61000.
        entries.put(key, new SimpleEntry<>(value, System.currentTimeMillis() + timeUnit.toMillis(timeout)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <V extends Serializable, K extends Serializable> V get(final K key) {
        return live(key) ? (V) entries.get(key).getKey() : null;
    }

    @Override
    public synchronized <T extends Serializable> void delete(final T... keys) {
        delete(Arrays.asList(keys));
    }

    @Override
    public synchronized <T extends Serializable> void delete(final Collection<T> keys) {
        entries.keySet().removeAll(keys);
    }

    @Override
    public synchronized <T extends Serializable> void setExpire(final T key, final long seconds) {
        if (live(key)) {
            entries.get(key).setValue(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Serializable> Set<T> keys(final String pattern) {
        // Quoting the whole pattern and then closing and reopening the quote around each wildcard
        // turns a glob into a regex: "a.?" becomes \Qa.\E.\Q\E, which matches "a.1" but not "ab1".
        Pattern glob = Pattern.compile(Pattern.quote(pattern == null || pattern.isEmpty() ? "*" : pattern)
                .replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"), Pattern.DOTALL);
        // Streams over a copy of the key set because live can remove expired keys from the map
        // while the filter runs.
        return (Set<T>) new HashSet<>(entries.keySet()).stream()
                .filter(key -> live(key) && glob.matcher(String.valueOf(key)).matches()).collect(Collectors.toSet());
    }

    @Override
    public synchronized <V extends Serializable, K extends Serializable> boolean setNX(final K key, final V value) {
        if (live(key)) {
            return false;
        }
        set(key, value);
        return true;
    }

    @Override
    public synchronized <V extends Serializable, K extends Serializable> Serializable getAndSet(final K key, final V value) {
        Serializable old = get(key);
        set(key, value);
        return old;
    }

    @Override
    public synchronized void flushDB() {
        entries.clear();
    }

    @Override
    public synchronized long dbSize() {
        // A null pattern matches every key, and keys skips expired ones, so the count covers only
        // unexpired keys.
        return keys(null).size();
    }
}
