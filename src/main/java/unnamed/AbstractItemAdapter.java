/*
 * Base for adapters that keep a back-reference to an ItemAdapter and a sort order; addAll passes
 * each item to that adapter's registerItem.
 */
package unnamed;

public abstract class AbstractItemAdapter<Item extends AdapterItem> implements OrderedAdapter<Item> {
    protected ItemAdapter<Item> fastAdapter;

    public ItemAdapter<Item> getFastAdapter() {
        return fastAdapter;
    }

    /**
     * Stays -1 until setOrder is called, which marks an adapter with no order assigned.
     */
    protected int order = -1;

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public AbstractItemAdapter<Item> setFastAdapter(ItemAdapter<Item> fastAdapter) {
        this.fastAdapter = fastAdapter;
        return this;
    }

    @Override
    public int getOrder() {
        return order;
    }

    // registers each given item with the adapter
    public void addAll(Iterable<Item> iterable) {
        // A null iterable, or no adapter attached yet through setFastAdapter, makes addAll do
        // nothing.
        if (iterable != null) {
            if (fastAdapter != null) {
                for (Item item : iterable) {
                    fastAdapter.registerItem(item);
                }
            }
        }
    }
}
