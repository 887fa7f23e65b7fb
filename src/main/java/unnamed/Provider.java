package unnamed;

/**
 * Supplies an instance of T. The components keep their Context and Activity sources behind it.
 */
public interface Provider<T> {
    T get();
}
