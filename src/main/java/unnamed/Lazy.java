package unnamed;

/**
 * A value built on the first get() and returned again on every later one.
 */
public interface Lazy<T> {
    T get();
}
