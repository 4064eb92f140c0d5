/*
 * Cache that keeps its entries in a HashMap keyed by the cache key; contains reports whether a key
 * has an entry.
 */
package unnamed;

import java.util.HashMap;

public final class MapCache<K, V> extends BaseCache<K, V> {

	private HashMap<K, BaseCache.CacheEntry<K, V>> entries = new HashMap();

	public boolean contains(K key) {
		return entries.containsKey(key);
	}
}
