package unnamed;

import android.content.Context;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of SortAppHideActivity: loads the hidden apps of the account in their sort order.
 */
public class SortAppHidePresenter extends BasePresenter<SortAppHideView, HideApp> {

    Context context;

    /**
     * Called by the screen's initData.
     */
    public void loadHiddenApps() {
        Observable.create((ObservableOnSubscribe<List<HideApp>>) emitter -> {
            emitter.onNext(SafeDataManager.getInstance().getHideApps());
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers()).subscribe(new LoadingSubscriber<List<HideApp>>(view, true) {
            @Override
            public void onNext(List<HideApp> apps) {
                super.onNext(apps);
                view.showHiddenApps(apps);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addSubscription(d);
            }
        });
    }
}
