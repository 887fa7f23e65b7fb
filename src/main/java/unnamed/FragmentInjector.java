package unnamed;

import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;

/**
 * Entry points of the fragment component, one per fragment that has members to fill.
 */
public interface FragmentInjector {

    void inject(RecyclerBinFragment recyclerBinFragment);

    void inject(PhotoDetailFragment photoDetailFragment);

    void inject(AppLockSubFragment appLockSubFragment);

    void inject(BrowserFragment browserFragment);

    void inject(AppHideFragment appHideFragment);

    void inject(AddHideAppSubFragment addHideAppSubFragment);

    void inject(NoteFragment noteFragment);

    void inject(AppHideSortModeFragment appHideSortModeFragment);

    /**
     * Runs the entry point of the fragment's own class; any other fragment gets nothing.
     */
    default void inject(Object fragment) {
        if (fragment instanceof RecyclerBinFragment) {
            inject((RecyclerBinFragment) fragment);
        } else if (fragment instanceof PhotoDetailFragment) {
            inject((PhotoDetailFragment) fragment);
        } else if (fragment instanceof AppLockSubFragment) {
            inject((AppLockSubFragment) fragment);
        } else if (fragment instanceof BrowserFragment) {
            inject((BrowserFragment) fragment);
        } else if (fragment instanceof AppHideFragment) {
            inject((AppHideFragment) fragment);
        } else if (fragment instanceof AddHideAppSubFragment) {
            inject((AddHideAppSubFragment) fragment);
        } else if (fragment instanceof NoteFragment) {
            inject((NoteFragment) fragment);
        } else if (fragment instanceof AppHideSortModeFragment) {
            inject((AppHideSortModeFragment) fragment);
        }
    }
}
