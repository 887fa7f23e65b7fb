package unnamed;

/**
 * Provides access to two item sources of the same item type.
 */
public interface ItemSourceProvider<Item extends AdapterItem> {

    ItemSource<Item> getItemSource();

    /**
     * Uses the same Item type as getItemSource, so items need no casts between the two.
     */
    ItemSource<Item> getAdapterSource();
}
