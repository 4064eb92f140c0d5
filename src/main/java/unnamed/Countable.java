package unnamed;

/**
 * Subclasses report how many items they hold.
 */
public abstract  class Countable  {
    public abstract int getCount();
}
