/*
 * Wraps a callback-style source as an observable: each subscription builds a CreateEmitter around
 * the observer, hands it to the observer through onSubscribe, then runs the source with it. The
 * emitter forwards items only while not disposed, and disposes itself after a terminal signal is
 * delivered. An exception thrown by the source becomes an error signal. An error that arrives
 * after disposal goes to ErrorHandler.report instead of the observer.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observable that hands each subscriber a CreateEmitter and passes it to the source.
 */
public final class ObservableCreate<T> extends Observable<T> {

    final ObservableOnSubscribe<T> source;

    public ObservableCreate(ObservableOnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // A new emitter per subscription gives each subscriber its own disposed state.
        CreateEmitter<T> parent = new CreateEmitter<T>(observer);
        // The observer gets the emitter before the source runs, so it can dispose before any item
        // is sent, and later signals are then dropped.
        observer.onSubscribe(parent);

        try {
            source.subscribe(parent);
        } catch (Throwable ex) {
            // Fatal errors are rethrown; any other exception takes the normal onError path.
            Exceptions.throwIfFatal(ex);
            parent.onError(ex);
        }
    }


    // 可以看到它也是 Disposable
    static final class CreateEmitter<T>
            extends AtomicReference<Disposable>
            implements Emitter<T>, Disposable {

        final Observer<? super T> downstream;


        CreateEmitter(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onNext(T value) {
            // A null item is turned into an error signal instead of being forwarded.
            if (value == null) {
                onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                return;
            }
            // 发射数据，如果Disposable 没有执行，则继续执行
            if (!isDisposed()) {
                downstream.onNext(value);
            }
        }

        @Override
        public void onError(Throwable e) {
            // tryOnError returns false once disposed, so an error after a terminal signal is still
            // reported rather than lost.
            if (!tryOnError(e)) {
                ErrorHandler.report(e);
            }
        }

        public boolean tryOnError(Throwable e) {
            if (e == null) {
                e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            if (!isDisposed()) {
                try {
                    downstream.onError(e);
                } finally {
                    // Disposing in finally keeps the emitter terminated even if downstream.onError
                    // throws.
                    dispose();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                try {
                    downstream.onComplete();
                } finally {
                    // As with errors, the emitter ends disposed even when onComplete throws, so
                    // later signals are ignored.
                    dispose();
                }
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // The disposed state is read from the reference this emitter itself holds.
            return DisposableHelper.isDisposed(get());
        }

        // 这个 setDisposable 就是用来设置 Disposable 的
        public void setDisposable(Disposable d) {
            DisposableHelper.set(this, d);
        }

        // 可以看到还有个 setCancellable ，这个是用来设置 Cancellable ，最终会被封装成  CancellableDisposable 。
        @Override
        public void setCancellable(Cancellable c) {
            setDisposable(new CancellableDisposable(c));
        }

        @Override
        public String toString() {
            return String.format("%s{%s}", CreateEmitter.class.getSimpleName(), super.toString());
        }

    }
}
