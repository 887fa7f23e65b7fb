package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates view holders through the adapter and binds them.
 */
public class ViewHolderFactory<Item extends AdapterItem> implements ItemViewFactory<Item> {

    /**
     * create and provide the ViewHolder
     *
     * @param adapter the adapter that provides the item for the type
     * @param viewGroup holding parent viewGroup
     * @param type the view type to create
     * @return ViewHolder created for type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter<Item> adapter, ViewGroup viewGroup, int type) {
        //根据view type从adapter建立view holder
        return adapter.getItemForType(type).createViewHolder(viewGroup);
    }

    /**
     * Binds the adapter's event hooks to the view holder and returns it.
     */
    @Override
    public RecyclerView.ViewHolder bindViewHolder(ItemAdapter<Item> adapter, RecyclerView.ViewHolder viewHolder) {
        // Binds the hooks the adapter returns at this call onto the holder.
        EventHookBinder.bind(viewHolder, adapter.getEventHooks());
        // Returns the same holder instance that was passed in.
        return viewHolder;
    }
}
