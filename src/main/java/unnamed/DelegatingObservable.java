package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * Subscribing forwards each observer to the wrapped source, unchanged.
 */
public final class DelegatingObservable<T> extends Observable<T> {

    final ObservableSource<T> source;

    public DelegatingObservable(ObservableSource<T> source) {
        this.source = source;
    }

    /**
     * Passes the observer on to the source.
     *
     * @param observer the observer instance
     */
    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

}
