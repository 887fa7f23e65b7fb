package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

/**
 * View of the safe box list presenter: the boxes in sort order.
 */
public interface SafeBoxListView extends LoadingView {

    void showSafeBoxes(List<SafeBox> safeBoxes);
}
