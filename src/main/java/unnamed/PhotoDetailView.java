package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;

/**
 * One page of the photo pager.
 */
public interface PhotoDetailView extends LoadingView {

    /**
     * Shows the picture at the path.
     */
    void showPhoto(String path);

    void hideProgress();

    void showErrorToast(String msg);
}
