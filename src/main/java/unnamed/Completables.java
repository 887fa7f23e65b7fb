package unnamed;

public final class Completables {

    /**
     * Throws on a null runnable before wrapping it.
     */
    public static Disposable fromRunnable(final Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableAction(run);
    }
    public static Disposable empty() {
        // Returns the shared instance.
        return EmptyDisposable.INSTANCE;
    }
}
