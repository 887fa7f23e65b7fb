package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;

import java.util.List;

/**
 * View of HideAppPresenter: the hidden-app list screen and the screen that picks apps to hide.
 */
public interface HideAppView extends LoadingView {

    void showAppList(List<HideAppSection> sections);

    /**
     * Whether apps can be hidden through root.
     */
    void showRootState(boolean rooted);

    void showProgress(String text, int percent);

    void showSuccessCount(int count);

    void showUnhideCount(int count);

    void showUnhideResult(boolean success, int mode, String packageName);

    void showHideMode(int mode);

    void showLockState(boolean success);

    void onRefresh();
}
