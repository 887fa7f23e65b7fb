package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the intruder photos of the current account, newest first, and marks them seen.
 */
public class IntruderShootPresenter extends BasePresenter<IntruderShootView, IntruderShoot> {

    public void initPresenter() {
        addSubscription(Observable.fromCallable(() -> SafeDataManager.getInstance().getIntruderShoots())
                .compose(AppUtils2.<List<IntruderShoot>>applySchedulers())
                .subscribe(shoots -> {
                    view.hideProgress();
                    if (shoots.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.setShoots(shoots);
                    }
                    SafeDataManager.getInstance().markIntruderShootsSeen();
                    PreferenceUtils.putBoolean("new_intruder", false);
                }, e -> {
                    Logger.e(e.toString());
                    view.hideProgress();
                    view.showError(e.toString());
                }));
    }
}
