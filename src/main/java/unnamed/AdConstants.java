package unnamed;

public final class AdConstants {
    /**
     * Compile-time constant: other classes inline it, so they must be recompiled when it changes.
     */
    public static final int FORMAT_VERSION = 2;
}
