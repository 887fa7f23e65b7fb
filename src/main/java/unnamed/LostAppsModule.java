package unnamed;

import android.content.Context;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.PackageUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of the installed-app lists. Until setLoadingState is called it lists the lost apps:
 * installed apps without a launcher activity that are not on the hide list. Afterwards it lists
 * the system or the other apps, as PackageUtils.getFilteredAppInfos picks them.
 */
public class LostAppsModule extends BasePresenter<LostAppsView, AppInfo> {

    Context context;
    private boolean filtered;
    private boolean isSystemApp;
    private boolean isHideApps;

    public void setLoadingState(boolean isSystemApp, boolean isHideApps) {
        this.filtered = true;
        this.isSystemApp = isSystemApp;
        this.isHideApps = isHideApps;
    }

    public void loadData() {
        Observable.create((ObservableOnSubscribe<List<AppInfo>>) emitter -> {
            emitter.onNext(filtered ? PackageUtils.getFilteredAppInfos(isSystemApp, isHideApps)
                    : PackageUtils.getAppInfoList());
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers()).subscribe(new LoadingSubscriber<List<AppInfo>>(view, true) {
            @Override
            public void onNext(List<AppInfo> apps) {
                super.onNext(apps);
                view.showAppList(apps);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addSubscription(d);
            }
        });
    }
}
