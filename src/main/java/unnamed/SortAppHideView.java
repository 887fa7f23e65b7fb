package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.List;

/**
 * View of the hidden apps in their sort order.
 */
public interface SortAppHideView extends LoadingView {

    void showHiddenApps(List<HideApp> apps);
}
