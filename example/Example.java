/*
 * Stores a permanent entry and a 60-second entry, then shows that setNX fails on the existing
 * "name" key and leaves its value unchanged.
 */
import org.velnotia.luava.cache.Cache;
import org.velnotia.luava.cache.MemoryCache;

public class Example {

    public static void main(final String[] args) {
        Cache cache = new MemoryCache();
        cache.set("name", "luava");
        cache.set("token", 42, 60);
        boolean added = cache.setNX("name", "x");
        System.out.println("setNX: " + added + ", get: " + cache.get("name") + ", keys: " + cache.keys("*"));
    }
}
