package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Class to override to add your onClick logic easily to your items (and not use any listeners)
 */

public abstract class AbstractClickListener<Item extends AdapterItem>
        implements RecyclerItemProvider<Item> {
    /**
     * the onClick method which will be called if an item was clicked
     *
     * @param v        The view that was clicked for that item
     * @param position the global position
     * @param fastAdapter the FastAdapter
     * @param item     the itemModel which was clicked
     * @return true if the `Click` event has been consumed
     */
    public abstract boolean onClick(View v, int position, ItemAdapter<Item> fastAdapter, Item item);

    /**
     * Both view lookups return null by default, so a subclass only has to implement onClick.
     */
    @Override
    public List<View> getItemViews(RecyclerView.ViewHolder holder) {
        return null;
    }

    /**
     * Returns null like getItemViews(); override it to supply a single view.
     */
    @Override
    public View getItemView(RecyclerView.ViewHolder holder) {
        return null;
    }
}
