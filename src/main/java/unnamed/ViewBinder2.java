/*
 * One-method callback that binds a RecyclerView view holder to the given view.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public interface ViewBinder2 {

    void bind(ViewHolder viewHolder, View view);
}
