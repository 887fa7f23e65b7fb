package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An id provider that returns a decreasing number on each call, starting with -3.
 */
public class DecrementingIdProvider<Identifiable extends IdentifiableItem> extends AbstractIdProvider<Identifiable> {

    /**
     * The first call returns -3, then -4, -5 and so on.
     */
    private final AtomicLong counter = new AtomicLong(-2);

    /**
     * The argument is ignored, and ids are unique across threads.
     */
    @Override
    public long nextId(Identifiable lookup) {
        return counter.decrementAndGet();
    }

}
