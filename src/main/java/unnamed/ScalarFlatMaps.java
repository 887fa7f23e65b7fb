/*
 * Shortcuts flatMap when the upstream is a Callable that holds at most one value: the mapper runs
 * at subscription time and its result reaches the observer directly. tryScalarFlatMap returns true
 * once it has fully handled the subscription, including errors and the empty case. It returns
 * false for a non-Callable source, and the caller must then take the general path. scalarXMap
 * wraps a known value in ScalarFlatMapObservable, which repeats the mapping on each subscribe.
 * When the mapped source is itself Callable, its value is emitted through ScalarSubscription, an
 * AtomicInteger state machine.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarFlatMaps {

    public static <T, R> boolean tryScalarFlatMap(Source<T> source, Observer<? super R> s, Function<? super T, ? extends Source<? extends R>> mapper) {
        // Only Callable sources get this path; any other source returns false and is left
        // untouched.
        if (source instanceof Callable) {
            T t;

            try {
                t = ((Callable<T>)source).call();
            } catch (Throwable ex) {
                // Fatal errors are rethrown; any other error goes to s as onSubscribe followed by
                // onError, and true is still returned.
                Exceptions.throwIfFatal(ex);
                EmptyDisposable.error(ex, s);
                return true;
            }

            // A null from call stands for an empty source, so s gets only completion.
            if (t == null) {
                EmptyDisposable.complete(s);
                return true;
            }

            Source<? extends R> m;

            try {
                m = mapper.apply(t);
                ObjectHelper.requireNonNull(m, "The mapper returned a null ObservableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                EmptyDisposable.error(ex, s);
                return true;
            }

            // A Callable result is read now and emitted inline, so no inner subscription is
            // created.
            if (m instanceof Callable) {
                R u;

                try {
                    u = ((Callable<R>)m).call();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    EmptyDisposable.error(ex, s);
                    return true;
                }

                if (u == null) {
                    EmptyDisposable.complete(s);
                    return true;
                }

                ScalarSubscription<R> sr = new ScalarSubscription<R>(s, u);
                // onSubscribe comes first so the observer can request fusion; fusion moves the
                // state to 1, run then does nothing because it only starts from 0, and the value
                // waits for poll.
                s.onSubscribe(sr);
                sr.run();
            } else {
                m.subscribe(s);
            }
            return true;
        }

        return false;
    }

    public static <T, U> Observable<U> scalarXMap(T value, Function<? super T, ? extends Source<? extends U>> mapper) {
        return Plugins.onAssembly(new ScalarFlatMapObservable<T, U>(value, mapper));
    }

    // States: 0 = start, 1 = fused and ready, 2 = emitting onNext, 3 = consumed
    public static final class ScalarSubscription<T>
            extends AtomicInteger
            implements QueueDisposable<T>, Runnable {

        final Observer<? super T> observer;

        final T value;

        public ScalarSubscription(Observer<? super T> actual, T value) {
            this.observer = actual;
            this.value = value;
        }

        @Override
        public T poll() throws Exception {
            // The value is handed out once: the state moves to 3, so a second poll returns null.
            if (get() == 1) {
                lazySet(3);
                return value;
            }
            return null;
        }

        @Override
        public boolean offer(T value) {
            throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public void dispose() {
            set(3);
        }

        @Override
        public void clear() {
            lazySet(3);
        }

        @Override
        public int requestFusion(int mode) {
            // only synchronous fusion is supported
            if ((mode & 1) != 0) {
                // Only the synchronous mode bit is accepted; the state 1 makes poll and isEmpty
                // expose the value, and any other request returns 0 for no fusion.
                lazySet(1);
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return get() != 1;
        }

        @Override
        public void run() {
            // The compare-and-set lets only a call that finds state 0 emit, so the value goes out
            // at most once and never after fusion or disposal.
            if (get() == 0 && compareAndSet(0, 2)) {
                observer.onNext(value);
                // If the observer disposed or cleared during onNext, the state is now 3 and
                // onComplete is skipped.
                if (get() == 2) {
                    lazySet(3);
                    observer.onComplete();
                }
            }
        }
    }

    static final class ScalarFlatMapObservable<T, R> extends Observable<R> {

        final T value;

        final Function<? super T, ? extends Source<? extends R>> mapper;

        ScalarFlatMapObservable(T value, Function<? super T, ? extends Source<? extends R>> mapper) {
            this.value = value;
            this.mapper = mapper;
        }

        @Override
        public void subscribeActual(Observer<? super R> s) {
            Source<? extends R> other;

            try {
                other = mapper.apply(value);
                ObjectHelper.requireNonNull(other, "The mapper returned a null ObservableSource");
            } catch (Throwable e) {
                EmptyDisposable.error(e, s);
                return;
            }

            if (other instanceof Callable) {
                R u;

                try {
                    u = ((Callable<R>)other).call();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    EmptyDisposable.error(ex, s);
                    return;
                }

                if (u == null) {
                    EmptyDisposable.complete(s);
                    return;
                }

                ScalarSubscription<R> sr = new ScalarSubscription<R>(s, u);
                s.onSubscribe(sr);
                sr.run();
            } else {
                // A non-Callable result is subscribed straight to s, so all its events pass
                // through unchanged.
                other.subscribe(s);
            }
        }
    }
}
