/*
 * Tests MemoryCache through the Cache interface with JUnit, covering storage and lazy expiry,
 * deletion and glob key matching, and conditional set and swap.
 */
package org.velnotia.luava.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class MemoryCacheTest {

    private final Cache cache = new MemoryCache();

    @Test
    public void storesExpiresAndCounts() throws InterruptedException {
        cache.set("s", "v");
        cache.set(1, 2L);
        assertEquals(Long.valueOf(2), cache.get(1));
        assertNull(cache.get("x"));
        cache.set("long", "v", 60);
        cache.set("short", "v", 1, TimeUnit.MILLISECONDS);
        cache.setExpire("s", 0);
        // Setting an expiry on an absent key does nothing, so "x" is not created.
        cache.setExpire("x", 60);
        // The 100 ms pause outlasts the 1 ms "short" entry and the zero-second expiry on "s",
        // which leaves only the integer key 1 and "long" alive.
        Thread.sleep(100);
        assertEquals(2, cache.dbSize());
        assertEquals("v", cache.get("long"));
        assertTrue(cache.setNX("short", "v"));
        assertNull(cache.get("s"));
        cache.flushDB();
        assertEquals(0, cache.dbSize());
    }

    @Test
    public void deletesAndFindsKeys() {
        for (String key : Arrays.asList("a.1", "ab1", "b", "c")) {
            cache.set(key, key);
        }
        cache.delete("b", "x");
        cache.delete(Arrays.asList("c", "x"));
        // The ? matches exactly one character and the dot is matched literally, so only "a.1"
        // remains a match once "b" and "c" are deleted; deleting "x" has no effect.
        assertEquals(Collections.singleton("a.1"), cache.keys("a.?"));
        assertEquals(2, cache.keys("a*").size());
        assertEquals(2, cache.keys(null).size());
    }

    @Test
    public void setsIfAbsentAndSwaps() {
        assertTrue(cache.setNX("k", "1"));
        assertFalse(cache.setNX("k", "2"));
        assertEquals("1", cache.getAndSet("k", "3"));
        assertNull(cache.getAndSet("x", "v"));
        assertEquals("v", cache.get("x"));
    }
}
