/*
 * Singleton raw Comparator that casts both arguments to SortOrders.SortOrderEntry and delegates to
 * SortOrderUtil.compareOrder; other types throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class SortOrderComparator implements Comparator {

    private static final SortOrderComparator INSTANCE= new SortOrderComparator();

    private SortOrderComparator() {}

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return SortOrderUtil.compareOrder((SortOrders.SortOrderEntry) lhs,
                (SortOrders.SortOrderEntry) rhs);
    }
}
