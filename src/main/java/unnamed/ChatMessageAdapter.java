/*
 * Shows chat messages in a list, using one of two bubble layouts picked by each message's type. A
 * long press on a bubble copies its text to the clipboard. getItemViewType and getViewTypeCount
 * report two row kinds, so a recycled row comes back only for a message of the same kind, and
 * getView inflates only when no row is given.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.library.bubbleview.BubbleTextVew;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.chatbot.entity.MessageEntity;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

public class ChatMessageAdapter extends BaseListAdapter<MessageEntity> {

    public ChatMessageAdapter(Context context, List<MessageEntity> items) {
        super(context, items);
    }

    private View createView(int position) {
        MessageEntity entity = getItem(position);

        // Type 0 uses layout c0, and every other type value falls to c1, not just 1.
        if (entity.getType() == 0) {
            return inflater.inflate(R.layout.c0, null);
        } else {
            return inflater.inflate(R.layout.c1, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        MessageEntity entity = getItem(position);

        if (entity.getType() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating only when convertView is null is enough because the view type keeps
            // recycled rows matched to their layout.
            convertView = createView(position);
        }

        final MessageEntity entity = getItem(position);
        // Both layouts must contain a bubble with id em, or the lookup fails for that message
        // kind.
        BubbleTextVew bubbleTextVew = ViewHolders.get(convertView, R.id.em);
        bubbleTextVew.setText(entity.getText());

        // The listener is set again on every bind so it captures this row's message rather than
        // the one the recycled view showed before. Returning false leaves the long press
        // unconsumed.
        bubbleTextVew.setOnLongClickListener(v -> {
            AppUtils.copyToClipboard(entity.getText());
            ToastUtils.show(R.string.it);
            return false;
        });

        return convertView;
    }
}
