package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.List;

/**
 * View of LostAppsModule: a list of installed apps.
 */
public interface LostAppsView extends LoadingView {

    void showAppList(List<AppInfo> apps);
}
