package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;

import java.util.List;

/**
 * The directory browser. Its progress and message callbacks stand for the LoadingView ones.
 */
public interface DirectoryFileView extends LoadingView {

    /**
     * Receives the storage roots; rootPaths holds their paths.
     */
    void onDirectoryLoaded(List<DirectoryFile> files, String[] rootPaths);

    /**
     * Receives the rows of one directory, folders first. The list may be added to.
     */
    void onFileListLoaded(List files);

    void showProgress();

    void onMessage(String message);

    void dismissProgress();

    @Override
    default void showLoading() {
        showProgress();
    }

    @Override
    default void hideLoading() {
        dismissProgress();
    }

    @Override
    default void showError(String msg) {
        onMessage(msg);
    }
}
