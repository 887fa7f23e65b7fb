/*
 * Static helpers for RxJava Disposables: one runs a Runnable on disposal, the other returns the
 * shared empty instance.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

public final class Completables {

    public static Disposable fromRunnable(final Runnable run) {
        // Fails at once on a null Runnable.
        ObjectHelper.requireNonNull(run, "run is null");
        return Disposables.fromRunnable(run);
    }
    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }
}
