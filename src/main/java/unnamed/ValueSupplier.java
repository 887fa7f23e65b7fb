package unnamed;

/**
 * Represents a supplier of results.
 *
 * @param <T> the type of results supplied by this supplier
 *
 */
public interface ValueSupplier<T> extends Source2<T> {
    /**
     * Gets a result.
     *
     * @return a result
     */
    @Override
    T get();
}
