package unnamed;

import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.VideoPlayerActivity;

/**
 * Entry points of the activity component, one per screen that has members to fill.
 */
public interface ActivityInjector {

    void injectDecryptFileMembers(DecryptFileActivity activity);

    void injectSafeBoxMembers(SafeBoxActivity activity);

    void injectLocalAlbumMembers(LocalAlbumActivity activity);

    void injectSelectEncryptFileMembers(SelectEncryptFileActivity activity);

    void injectDirectoryFileMembers(DirectoryFileActivity activity);

    void injectBaseSafeBoxMembers(BaseSafeBoxActivity activity);

    void injectSetCoverMembers(SetCoverActivity activity);

    void injectSortSafeBoxMembers(SortSafeBoxActivity activity);

    void injectIntruderShootMembers(IntruderShootActivity activity);

    void injectIntruderShootDetailMembers(IntruderShootDetailActivity activity);

    void injectVideoPlayerMembers(VideoPlayerActivity activity);

    void injectPayListMembers(PayListActivity activity);

    void injectAppRecommendMembers(AppRecommendActivity activity);

    void injectAddHideAppMembers(AddHideAppActivity activity);

    void injectLostAppsMembers(LostAppsActivity activity);

    void injectSortAppHideMembers(SortAppHideActivity activity);

    void injectPhotoDetailMembers(PhotoDetailActivity2 activity);

    void injectAboutMembers(AboutActivity activity);

    /**
     * Runs the entry point of the activity's screen. Screens below BaseSafeBoxActivity without an
     * entry point of their own get its one; any other screen gets nothing.
     */
    default void inject(Object activity) {
        if (activity instanceof SafeBoxActivity) {
            injectSafeBoxMembers((SafeBoxActivity) activity);
        } else if (activity instanceof DecryptFileActivity) {
            injectDecryptFileMembers((DecryptFileActivity) activity);
        } else if (activity instanceof IntruderShootDetailActivity) {
            injectIntruderShootDetailMembers((IntruderShootDetailActivity) activity);
        } else if (activity instanceof VideoPlayerActivity) {
            injectVideoPlayerMembers((VideoPlayerActivity) activity);
        } else if (activity instanceof PhotoDetailActivity2) {
            injectPhotoDetailMembers((PhotoDetailActivity2) activity);
        } else if (activity instanceof BaseSafeBoxActivity) {
            injectBaseSafeBoxMembers((BaseSafeBoxActivity) activity);
        } else if (activity instanceof LocalAlbumActivity) {
            injectLocalAlbumMembers((LocalAlbumActivity) activity);
        } else if (activity instanceof SelectEncryptFileActivity) {
            injectSelectEncryptFileMembers((SelectEncryptFileActivity) activity);
        } else if (activity instanceof DirectoryFileActivity) {
            injectDirectoryFileMembers((DirectoryFileActivity) activity);
        } else if (activity instanceof SetCoverActivity) {
            injectSetCoverMembers((SetCoverActivity) activity);
        } else if (activity instanceof SortSafeBoxActivity) {
            injectSortSafeBoxMembers((SortSafeBoxActivity) activity);
        } else if (activity instanceof IntruderShootActivity) {
            injectIntruderShootMembers((IntruderShootActivity) activity);
        } else if (activity instanceof PayListActivity) {
            injectPayListMembers((PayListActivity) activity);
        } else if (activity instanceof AppRecommendActivity) {
            injectAppRecommendMembers((AppRecommendActivity) activity);
        } else if (activity instanceof AddHideAppActivity) {
            injectAddHideAppMembers((AddHideAppActivity) activity);
        } else if (activity instanceof LostAppsActivity) {
            injectLostAppsMembers((LostAppsActivity) activity);
        } else if (activity instanceof SortAppHideActivity) {
            injectSortAppHideMembers((SortAppHideActivity) activity);
        } else if (activity instanceof AboutActivity) {
            injectAboutMembers((AboutActivity) activity);
        }
    }
}
