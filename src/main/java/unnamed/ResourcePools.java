/*
 * Holds two bounded object pools of 256 entries each and a 32-slot array of indexed items.
 */
package unnamed;

public final class ResourcePools {
	ObjectPools.Pool<PooledItem> itemPool = new ObjectPools.BoundedPool<PooledItem>(256);
	ObjectPools.Pool<IndexedItem> indexedItemPool = new ObjectPools.BoundedPool<IndexedItem>(256);
	IndexedItem[] indexedItems = new IndexedItem[32];
}
