package unnamed;

/**
 * Base of the app's key-value caches; each value is held in a CacheEntry with its key.
 */
public abstract class BaseCache<K, V> {

    public static class CacheEntry<K, V> {
        public final K key;
        public V value;

        public CacheEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
