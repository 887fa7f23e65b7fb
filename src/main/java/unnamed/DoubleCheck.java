package unnamed;

/**
 * Wraps a provider so that its value is built once, on the first get(), and then reused.
 */
public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {
    private static final Object UNINITIALIZED = new Object();

    private final Provider<T> provider;
    private Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized T get() {
        if (instance == UNINITIALIZED) {
            instance = provider.get();
        }
        return (T) instance;
    }

    public static <T> Provider<T> provider(Provider<T> provider) {
        return new DoubleCheck<T>(Preconditions.checkNotNull(provider));
    }

    public static <T> Lazy<T> lazy(Provider<T> provider) {
        return new DoubleCheck<T>(Preconditions.checkNotNull(provider));
    }
}
