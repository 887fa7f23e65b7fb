package unnamed;

/**
 * Marks the members injectors of T. Each one sets its fields through static inject methods.
 */
public interface Injector<T> {
}
