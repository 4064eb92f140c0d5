/*
 * Provides a fixed-capacity stack pool of at most 256 objects behind the Pool interface. release
 * pushes onto the top, and acquire pops the most recently released object, or returns null when
 * the pool is empty. Slots are cleared on acquire, so the pool keeps no reference to objects it
 * has handed out.
 */
package unnamed;

final class ObjectPools {

    static final class SimpleObjectPool<T> implements Pool<T> {
        private final Object[] items = new Object[256];
        private int size;

        /**
         * The argument is ignored; capacity is always 256 slots.
         */
        SimpleObjectPool(int i) {
        }

        @Override
        public final T acquire() {
            T t = null;
            if (this.size > 0) {
                int i = this.size - 1;
                t = (T) this.items[i];
                this.items[i] = null;
                this.size--;
            }
            return t;
        }

        @Override
        public final boolean release(T t) {
            boolean z;
            // When full, the object is not stored and false is returned. There is no duplicate
            // check, so releasing one instance twice stores it twice.
            if (this.size < this.items.length) {
                this.items[this.size] = t;
                this.size++;
                z = true;
            } else {
                z = false;
            }
            return z;
        }

        @Override
        public final void releaseAll(T[] tArr, int i) {
            // The count is clamped to the array length. Elements beyond free capacity are dropped
            // without any report, and null elements are stored like any other.
            if (i > tArr.length) {
                i = tArr.length;
            }
            for (int i2 = 0; i2 < i; i2++) {
                T t = tArr[i2];
                if (this.size < this.items.length) {
                    this.items[this.size] = t;
                    this.size++;
                }
            }
        }
    }

    interface Pool<T> {
        T acquire();

        boolean release(T t);

        void releaseAll(T[] tArr, int i);
    }

}
