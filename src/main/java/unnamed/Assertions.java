/*
 * Static checks that throw an Assertions, itself an unchecked exception without a message, when a
 * condition fails.
 */
package unnamed;

public final class Assertions extends RuntimeException {

    public static void assertTrue(boolean x) {
        if (!x) {
            throw new Assertions();
        }
    }

    public static void assertNotNull(Object x) {
        if (x == null) {
            throw new Assertions();
        }
    }
}
