/*
 * Sends one onNext and a terminal event to an Observer without overlap, using a shared counter and
 * an AtomicThrowable. A terminal call that arrives during emit only bumps the counter. emit sees
 * the bump after onNext returns and delivers the stored error or completion itself.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;

public final class QueueDrainHelper {

    public static <T> void emit(Observer<? super T> observer,
                                      T value,
                                      AtomicInteger wip,
                                      AtomicThrowable error) {
        // While another call holds the counter, the value is dropped rather than queued.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            observer.onNext(value);
            // A nonzero result means onError or onComplete ran during onNext, so the terminal
            // event falls to this thread.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    observer.onError(ex);
                } else {
                    observer.onComplete();
                }
            }
        }
    }


    public static void onError(Observer<?> observer, Throwable e,
                                     AtomicInteger wip,
                                     AtomicThrowable error) {
        // addThrowable fails once the container is terminated; such late errors go to the global
        // RxJava handler instead.
        if (error.addThrowable(e)) {
            if (wip.getAndIncrement() == 0) {
                observer.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(e);
        }
    }


    public static void onComplete(Observer<?> observer, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }
}
