package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;

import java.util.List;

/**
 * Screens showing intruder photos: the list and the photo pager.
 */
public interface IntruderShootView extends LoadingView {

    void hideProgress();

    void showEmpty();

    void setShoots(List<IntruderShoot> shoots);
}
