package unnamed;

/**
 * Class which handles the selection for the list
 *
 */
public class SelectionHelper {

    protected ItemAdapter<DrawerItem> fastAdapter;
    protected ItemListAdapter<DrawerItem> expandableExtension;

    private Crossfader actionMode;

    private AccountHeader itemProvider;
    /**
     * Defaults: secondary items are not wrapped, wrapped items get no selected background, and
     * profile items are enabled.
     */
    private boolean selectOnClick = false;
    private boolean multiSelect = false;
    private boolean selectable = true;

    /**
     * Selects the item by its identifier if the item is selectable
     *
     * @param item   the item to check
     * @return false if the item was selected, true otherwise
     */
    public boolean canSelect(DrawerItem item) {
        // The result is inverted: false means the item was selectable and has been selected, true
        // means it was left alone.
        if (item.isSelectable()) {
            // A crossfaded action mode is toggled back with crossfade() before the selection
            // changes.
            if (actionMode != null && actionMode.isCrossfaded()) {
                actionMode.crossfade();
            }

            selectById(item.getIdentifier());
            return false;
        }
        return true;
    }

    /**
     * sets the item provider whose active item is shown first by updateSelections
     *
     * @param itemProvider the provide to set
     * @return this
     */
    public SelectionHelper setItemProvider(AccountHeader itemProvider) {
        this.itemProvider = itemProvider;
        return this;
    }

    /**
     * wraps an item based on the defines
     *
     * @param item the item to be wrapped
     * @return the wrapped item or null if nothing should be done with the item
     */
    public DrawerItem wrapItem(DrawerItem item) {
        //get the wrapped item if configured to do so
        if (item instanceof SecondaryDrawerItem) {
            // Secondary items are wrapped only when selectOnClick is set; otherwise null tells the
            // caller to skip them.
            if (selectOnClick) {
                MiniDrawerItem localItem = new MiniDrawerItem((SecondaryDrawerItem) item);
                // The selected background is shown only in multiSelect mode, and it is never
                // animated.
                localItem.withEnableSelectedBackground(multiSelect);
                localItem.withSelectedBackgroundAnimated(false);
                return localItem;
            } else {
                return null;
            }
        } else if (item instanceof PrimaryDrawerItem) {
            MiniDrawerItem localItem = new MiniDrawerItem((PrimaryDrawerItem) item);
            localItem.withEnableSelectedBackground(multiSelect);
            localItem.withSelectedBackgroundAnimated(false);
            return localItem;
        } else if (item instanceof ProfileDrawerItem) {
            AbstractDrawerItem<MiniProfileDrawerItem, MiniProfileDrawerItem.ViewHolder> localItem = new MiniProfileDrawerItem((ProfileDrawerItem) item);
            // Profile items are enabled or disabled by the selectable flag instead of getting a
            // selected background.
            localItem.withEnabled(selectable);
            return localItem;
        } else {
            return null;
        }
    }

    /**
     * Closes a crossfaded action mode, then puts the provider's active profile, wrapped, at
     * position 0.
     */
    public void updateSelections() {
        if (actionMode != null && actionMode.isCrossfaded()) {
            actionMode.crossfade();
        }

        //if there is an itemProvider, set the item
        if (itemProvider != null) {
            Profile itemProviderItem = itemProvider.getActiveProfile();
            if (itemProviderItem instanceof DrawerItem) {
                expandableExtension.set(0, wrapItem((DrawerItem) itemProviderItem));
            }
        }
    }

    /**
     * selects the entries with a given identifier
     *
     * @param id the id of the item to select
     */
    public void selectById(long id) {
        //if we have the -1 position we want to deselect
        if (id == -1) {
            // An id of -1 clears the selection. The loop below still runs, so an item whose
            // identifier is -1 would be selected again.
            fastAdapter.deselect();
        }

        //select every item with this id that is not selected yet
        for (int i = 0, size = fastAdapter.getItemCount(); i < size; i++) {
            DrawerItem item = fastAdapter.getItem(i);
            if (item.getIdentifier() == id) {
                if (!item.isSelected()) {
                    // deselect() runs before each select(i), so when several unselected items
                    // share the id, the last one ends up selected.
                    fastAdapter.deselect();
                    fastAdapter.select(i);
                }
            }
        }
    }

    /**
     * accepts an event hook without keeping it
     *
     * @return this
     */
    public SelectionHelper withEventHook(EventHook eventHook) {
        return this;
    }
}
