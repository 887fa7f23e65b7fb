package unnamed;

import java.util.function.Supplier;

/**
 * Represents a supplier of results.
 *
 * @param <T> the type of results supplied by this supplier
 *
 */
public interface ValueSupplier<T> extends Supplier<T> {
    /**
     * Gets a result.
     *
     * @return a result
     */
    @Override
    T get();
}
