package com.nhncorp.nelo2.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Nelo2 SDK's small cache: entries live for a time, and past the maximum count
 * the oldest go.
 */
public final class ExpiringCache<K, V> {
    private final long lifeMillis;
    private final long maxCount;
    private final LinkedHashMap<K, Object[]> entries = new LinkedHashMap<K, Object[]>();

    public ExpiringCache(long lifeMillis, long maxCount) {
        this.lifeMillis = lifeMillis;
        this.maxCount = maxCount;
    }

    @SuppressWarnings("unchecked")
    public synchronized V get(K key) {
        Object[] entry = entries.get(key);
        if (entry == null || (Long) entry[1] < System.currentTimeMillis()) {
            entries.remove(key);
            return null;
        }
        return (V) entry[0];
    }

    public synchronized void put(K key, V value) {
        entries.put(key, new Object[] {value, System.currentTimeMillis() + lifeMillis});
        while (entries.size() > maxCount) {
            Map.Entry<K, Object[]> eldest = entries.entrySet().iterator().next();
            entries.remove(eldest.getKey());
        }
    }
}
