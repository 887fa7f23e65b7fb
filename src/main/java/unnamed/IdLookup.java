/*
 * Reports an item count and loads one item by its long id.
 */
package unnamed;

public interface IdLookup<T> {
    long getCount();
    T load(long id);
}
