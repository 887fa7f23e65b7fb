/*
 * Fills each screen's fields with its adapter, presenter or shared file helper, and gives those
 * objects the screen's context or activity before the screen receives them. A caller creates the
 * component through Builder, which needs both an ActivityModule and an AppComponent. The
 * constructor then turns the module into context and activity providers, which every later
 * injection reads. Each public inject...Members method hands its activity to a private
 * inject...Activity method. That method creates fresh adapter and presenter objects, wires their
 * own dependencies, and stores them in the activity through that activity's members injector. Only
 * the intruder-shoot adapter takes its context from the AppComponent; the other objects that need
 * a context use the context provider.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.VideoPlayerActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;

/**
 * Activity-scoped component that wires presenters, adapters and helpers into the activities.
 */
public final class ActivityComponent implements ActivityInjector {

    /**
     * Supplies the Activity given to the shared file helper and to the pay-list, app-recommend,
     * add-hide-app and photo-detail adapters. It is assigned once in initialize and read through
     * get() on each injection.
     */
    private Provider<Activity> activityProvider;
    /**
     * Read only by injectIntruderShootAdapter to fetch the application context. It is copied from
     * the builder in initialize, which the private constructor runs before any inject method can
     * be reached.
     */
    private AppComponent appComponent;
    /**
     * Supplies the Context given to the shared file helper and to the directory, sort-safe-box,
     * pay-list, recommend, hide-app, lost-apps and sort-app-hide presenters.
     */
    private Provider<Context> contextProvider;

    /**
     * Stores the shared file helper through the BaseSafeBoxActivity injector, then a new
     * DecryptFileAdapter through the screen's own injector. The helper already holds the context
     * and the activity when the screen receives it. Returns the same instance it was given.
     */
    private DecryptFileActivity injectDecryptFileActivity(DecryptFileActivity decryptFileActivity) {
        SafeBoxFilePresenter commonHelper = CommonModule.provideFilePresenter();
        injectCommonDependencies(commonHelper);
        BaseSafeBoxActivity_MembersInjector.injectCommonHelper(decryptFileActivity, commonHelper);
        DecryptFileAdapter decryptFileAdapter = new DecryptFileAdapter();
        DecryptFileActivity_MembersInjector.injectAdapter(decryptFileActivity, decryptFileAdapter);
        return decryptFileActivity;
    }

    /**
     * The only way to obtain the component, since the constructor is private. Both activityModule
     * and appComponent must be set on the returned Builder before build succeeds.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reached only from Builder.build, after that method has checked that the module and the app
     * component are both set. Because of that check, initialize never reads a null builder field.
     */
    private ActivityComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Creates the two providers once from the module's factories; every injection below then reads
     * them through these same fields. appComponent is kept exactly as the builder held it. All
     * three fields must be assigned here before any inject method runs, or the providers and the
     * intruder-shoot adapter wiring would hit null.
     */
    private void initialize(final Builder builder) {
        contextProvider = DoubleCheck.provider(ActivityModule_ProvideContextFactory.create(builder.activityModule));
        appComponent = builder.appComponent;
        activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    }

    /**
     * Uses the same helper wiring as the decrypt screen, followed by a SafeBoxAdapter. Each call
     * constructs a new adapter with new, so two SafeBoxActivity instances never share one.
     */
    private SafeBoxActivity injectSafeBoxActivity(SafeBoxActivity safeBoxActivity) {
        SafeBoxFilePresenter commonHelper = CommonModule.provideFilePresenter();
        injectCommonDependencies(commonHelper);
        BaseSafeBoxActivity_MembersInjector.injectCommonHelper(safeBoxActivity, commonHelper);
        SafeBoxAdapter safeBoxAdapter = new SafeBoxAdapter();
        SafeBoxActivity_MembersInjector.injectAdapter(safeBoxActivity, safeBoxAdapter);
        return safeBoxActivity;
    }

    /**
     * This and every other public inject method delegate to a private method and drop its return
     * value, which is just the activity passed in.
     */
    @Override
    public void injectDecryptFileMembers(DecryptFileActivity activity) {
        injectDecryptFileActivity(activity);
    }

    @Override
    public void injectSafeBoxMembers(SafeBoxActivity activity) {
        injectSafeBoxActivity(activity);
    }

    @Override
    public void injectLocalAlbumMembers(LocalAlbumActivity activity) {
        injectLocalAlbumActivity(activity);
    }

    /**
     * Needs neither context nor activity. The adapter and the ImageBucketPresenter come from
     * no-argument constructors and are stored as they are, adapter first.
     */
    private LocalAlbumActivity injectLocalAlbumActivity(LocalAlbumActivity localAlbumActivity) {
        LocalAlbumAdapter localAlbumAdapter = new LocalAlbumAdapter();
        LocalAlbumActivity_MembersInjector.injectAdapter(localAlbumActivity, localAlbumAdapter);
        ImageBucketPresenter module = new ImageBucketPresenter();
        LocalAlbumActivity_MembersInjector.injectPresenter(localAlbumActivity, module);
        return localAlbumActivity;
    }

    @Override
    public void injectSelectEncryptFileMembers(SelectEncryptFileActivity activity) {
        injectSelectEncryptFileActivity(activity);
    }

    @Override
    public void injectDirectoryFileMembers(DirectoryFileActivity activity) {
        injectDirectoryFileActivity(activity);
    }

    /**
     * Stores only a new FileListPresenter. Unlike most presenters here, it receives no context
     * from this component.
     */
    private SelectEncryptFileActivity injectSelectEncryptFileActivity(SelectEncryptFileActivity selectEncryptFileActivity) {
        FileListPresenter module = new FileListPresenter();
        SelectEncryptFileActivity_MembersInjector.injectPresenter(selectEncryptFileActivity, module);
        return selectEncryptFileActivity;
    }

    @Override
    public void injectBaseSafeBoxMembers(BaseSafeBoxActivity activity) {
        injectBaseSafeBoxActivity(activity);
    }

    /**
     * The object from DirectoryFileModule_ProvideModuleFactory gets its context through the
     * DirectoryFilePresenter injector before it is stored as the presenter. It is therefore usable
     * as soon as the activity reads the field. The adapter that follows needs nothing injected.
     */
    private DirectoryFileActivity injectDirectoryFileActivity(DirectoryFileActivity directoryFileActivity) {
        DirectoryFileModule module = DirectoryFileModule_ProvideModuleFactory.provideModule();
        injectDirectoryDependencies(module);
        DirectoryFileActivity_MembersInjector.injectPresenter(directoryFileActivity, module);
        DirectoryFileAdapter directoryFileAdapter = new DirectoryFileAdapter();
        DirectoryFileActivity_MembersInjector.injectAdapter(directoryFileActivity, directoryFileAdapter);
        return directoryFileActivity;
    }

    @Override
    public void injectSetCoverMembers(SetCoverActivity activity) {
        injectSetCoverActivity(activity);
    }

    @Override
    public void injectSortSafeBoxMembers(SortSafeBoxActivity activity) {
        injectSortSafeBoxActivity(activity);
    }

    @Override
    public void injectIntruderShootMembers(IntruderShootActivity activity) {
        injectIntruderShootActivity(activity);
    }

    @Override
    public void injectIntruderShootDetailMembers(IntruderShootDetailActivity activity) {
        injectIntruderShootDetailActivity(activity);
    }

    /**
     * Gives the base screen only the shared file helper. The subclass methods in this class do not
     * call this one; each repeats these three steps itself before adding its own members.
     */
    private BaseSafeBoxActivity injectBaseSafeBoxActivity(BaseSafeBoxActivity baseSafeBoxActivity) {
        SafeBoxFilePresenter commonHelper = CommonModule.provideFilePresenter();
        injectCommonDependencies(commonHelper);
        BaseSafeBoxActivity_MembersInjector.injectCommonHelper(baseSafeBoxActivity, commonHelper);
        return baseSafeBoxActivity;
    }

    @Override
    public void injectVideoPlayerMembers(VideoPlayerActivity activity) {
        injectVideoPlayerActivity(activity);
    }

    @Override
    public void injectPayListMembers(PayListActivity activity) {
        injectPayListActivity(activity);
    }

    @Override
    public void injectAppRecommendMembers(AppRecommendActivity activity) {
        injectAppRecommendActivity(activity);
    }

    /**
     * Reuses DecryptFileAdapter for the cover screen and stores the helper through
     * SetCoverActivity's own injector rather than the BaseSafeBoxActivity one. Here the adapter is
     * set before the helper, the reverse of the decrypt screen's order.
     */
    private SetCoverActivity injectSetCoverActivity(SetCoverActivity setCoverActivity) {
        DecryptFileAdapter adapter = new DecryptFileAdapter();
        SetCoverActivity_MembersInjector.injectAdapter(setCoverActivity, adapter);
        SafeBoxFilePresenter commonHelper = CommonModule.provideFilePresenter();
        injectCommonDependencies(commonHelper);
        SetCoverActivity_MembersInjector.injectCommonHelper(setCoverActivity, commonHelper);
        return setCoverActivity;
    }

    @Override
    public void injectAddHideAppMembers(AddHideAppActivity activity) {
        injectAddHideAppActivity(activity);
    }

    @Override
    public void injectLostAppsMembers(LostAppsActivity activity) {
        injectLostAppsActivity(activity);
    }

    @Override
    public void injectSortAppHideMembers(SortAppHideActivity activity) {
        injectSortAppHideActivity(activity);
    }

    @Override
    public void injectPhotoDetailMembers(PhotoDetailActivity2 activity) {
        injectPhotoDetailActivity(activity);
    }

    /**
     * Sets the adapter first. It then takes the SafeBoxListPresenter from the module factory,
     * which receives its context through the SortSafeBoxPresenter injector before the activity
     * sees it.
     */
    private SortSafeBoxActivity injectSortSafeBoxActivity(SortSafeBoxActivity sortSafeBoxActivity) {
        SortSafeBoxAdapter sortSafeBoxAdapter = new SortSafeBoxAdapter();
        SortSafeBoxActivity_MembersInjector.injectAdapter(sortSafeBoxActivity, sortSafeBoxAdapter);
        SafeBoxListPresenter module = SortSafeBoxModule_ProvideModuleFactory.provideModule();
        injectSortSafeBoxDependencies(module);
        SortSafeBoxActivity_MembersInjector.injectPresenter(sortSafeBoxActivity, module);
        return sortSafeBoxActivity;
    }

    @Override
    public void injectAboutMembers(AboutActivity activity) {
        injectAboutActivity(activity);
    }

    /**
     * Shared by every screen that holds the file helper; sets the helper's context and activity
     * from the two providers. Callers ignore the returned value because it is the same object they
     * passed in, now filled.
     */
    private SafeBoxFilePresenter injectCommonDependencies(SafeBoxFilePresenter commonHelper) {
        SafeBoxFilePresenterMembersInjector.injectContext(commonHelper, contextProvider.get());
        SafeBoxFilePresenterMembersInjector.injectActivity(commonHelper, activityProvider.get());
        return commonHelper;
    }

    /**
     * The adapter receives the application context from appComponent instead of the
     * activity-module context. The presenter is a plain new IntruderShootPresenter that gets no
     * context here.
     */
    private IntruderShootActivity injectIntruderShootActivity(IntruderShootActivity intruderShootActivity) {
        IntruderShootAdapter adapter = IntruderShootAdapter_Factory.newInstance();
        injectIntruderShootAdapter(adapter);
        IntruderShootActivity_MembersInjector.injectAdapter(intruderShootActivity, adapter);
        IntruderShootPresenter module = new IntruderShootPresenter();
        IntruderShootActivity_MembersInjector.injectPresenter(intruderShootActivity, module);
        return intruderShootActivity;
    }

    /**
     * Stores the helper through the BaseSafeBoxActivity injector, then gives the detail screen its
     * own new IntruderShootPresenter. Because each screen gets a separate presenter object, the
     * detail screen and the list screen never share one.
     */
    private IntruderShootDetailActivity injectIntruderShootDetailActivity(IntruderShootDetailActivity intruderShootDetailActivity) {
        SafeBoxFilePresenter commonHelper = CommonModule.provideFilePresenter();
        injectCommonDependencies(commonHelper);
        BaseSafeBoxActivity_MembersInjector.injectCommonHelper(intruderShootDetailActivity, commonHelper);
        IntruderShootPresenter module = new IntruderShootPresenter();
        IntruderShootDetailActivity_MembersInjector.injectPresenter(intruderShootDetailActivity, module);
        return intruderShootDetailActivity;
    }

    /**
     * Gives the directory module the activity-module context through the DirectoryFilePresenter
     * injector and returns the same object.
     */
    private DirectoryFileModule injectDirectoryDependencies(DirectoryFileModule module) {
        DirectoryFilePresenter_MembersInjector.injectContext(module, contextProvider.get());
        return module;
    }

    /**
     * Gives the sort-safe-box presenter the activity-module context and returns the same object.
     */
    private SafeBoxListPresenter injectSortSafeBoxDependencies(SafeBoxListPresenter module) {
        SortSafeBoxPresenter_MembersInjector.injectContext(module, contextProvider.get());
        return module;
    }

    /**
     * The video screen gets only the shared file helper; no adapter or presenter is created for
     * it.
     */
    private VideoPlayerActivity injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity) {
        SafeBoxFilePresenter commonHelper = CommonModule.provideFilePresenter();
        injectCommonDependencies(commonHelper);
        BaseSafeBoxActivity_MembersInjector.injectCommonHelper(videoPlayerActivity, commonHelper);
        return videoPlayerActivity;
    }

    /**
     * Uses the application context rather than the one from contextProvider. If appComponent
     * returns null, checkNotNull refuses it with the message below before the adapter is touched.
     */
    private IntruderShootAdapter injectIntruderShootAdapter(IntruderShootAdapter intruderShootAdapter) {
        Context context = appComponent.applicationContext();
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
        IntruderShootAdapter_MembersInjector.injectContext(intruderShootAdapter, context);
        return intruderShootAdapter;
    }

    /**
     * The adapter gets the activity. The object from StoreProvider.provideStore is typed
     * PayListModule, receives its context through the PayListPresenter injector, and is stored as
     * the presenter.
     */
    private PayListActivity injectPayListActivity(PayListActivity payListActivity) {
        PayListAdapter adapter = PayListAdapter_Factory.newInstance();
        injectPayListAdapter(adapter);
        PayListActivity_MembersInjector.injectAdapter(payListActivity, adapter);
        PayListModule module = StoreProvider.provideStore();
        injectPayListDependencies(module);
        PayListActivity_MembersInjector.injectPresenter(payListActivity, module);
        return payListActivity;
    }

    /**
     * Injects the activity from activityProvider. Within one component, every adapter given the
     * activity this way draws it from the same provider field.
     */
    private PayListAdapter injectPayListAdapter(PayListAdapter payListAdapter) {
        PayListAdapter_MembersInjector.injectActivity(payListAdapter, activityProvider.get());
        return payListAdapter;
    }

    /**
     * Wiring identical to injectAboutActivity: a new AppRecommendAdapter holding the activity and
     * a RecommendPresenter holding the context. Both go through the same two helper methods.
     */
    private AppRecommendActivity injectAppRecommendActivity(AppRecommendActivity appRecommendActivity) {
        AppRecommendAdapter adapter = AppRecommendAdapter_Factory.newInstance();
        injectAppRecommendAdapter(adapter);
        AppRecommendActivity_MembersInjector.injectAdapter(appRecommendActivity, adapter);
        RecommendPresenter module = RecommendModule_ProvideModuleFactory.provideModule();
        injectRecommendDependencies(module);
        AppRecommendActivity_MembersInjector.injectPresenter(appRecommendActivity, module);
        return appRecommendActivity;
    }

    /**
     * Gives the store object its context through the PayListPresenter injector and returns it
     * unchanged.
     */
    private PayListModule injectPayListDependencies(PayListModule module) {
        PayListPresenter_MembersInjector.injectContext(module, contextProvider.get());
        return module;
    }

    /**
     * Shared by the recommend and about screens; sets the adapter's activity from
     * activityProvider.
     */
    private AppRecommendAdapter injectAppRecommendAdapter(AppRecommendAdapter appRecommendAdapter) {
        AppRecommendAdapter_MembersInjector.injectActivity(appRecommendAdapter, activityProvider.get());
        return appRecommendAdapter;
    }

    /**
     * Shared by the recommend and about screens; sets the presenter's context through the
     * AppRecommendPresenter injector.
     */
    private RecommendPresenter injectRecommendDependencies(RecommendPresenter module) {
        AppRecommendPresenter_MembersInjector.injectContext(module, contextProvider.get());
        return module;
    }

    /**
     * Stores only a presenter; this screen gets no adapter from this component. The
     * HideAppPresenter from the module factory receives its context through ContextInjector first.
     */
    private AddHideAppActivity injectAddHideAppActivity(AddHideAppActivity addHideAppActivity) {
        HideAppPresenter module = AddHideAppModule_ProvideModuleFactory.provideModule();
        injectAddHideDependencies(module);
        AddHideAppActivity_MembersInjector.injectPresenter(addHideAppActivity, module);
        return addHideAppActivity;
    }

    /**
     * This reuses the AddHideAppAdapter type, with the Activity injected, alongside its own
     * LostAppsModule.
     */
    private LostAppsActivity injectLostAppsActivity(LostAppsActivity lostAppsActivity) {
        // Each call builds a new adapter through the factory, so the lost-apps screen never shares
        // an adapter with another screen.
        AddHideAppAdapter adapter = AddHideAppAdapterFactory.create();
        injectAddHideAppAdapter(adapter);
        LostAppsActivity_MembersInjector.injectAdapter(lostAppsActivity, adapter);
        LostAppsModule module = LostAppsModuleFactory.create();
        injectLostAppsDependencies(module);
        LostAppsActivity_MembersInjector.injectPresenter(lostAppsActivity, module);
        return lostAppsActivity;
    }

    /**
     * Sets the context on the hide-app presenter through ContextInjector and returns the same
     * object.
     */
    private HideAppPresenter injectAddHideDependencies(HideAppPresenter module) {
        ContextInjector.injectContext(module, contextProvider.get());
        return module;
    }

    /**
     * Gives the add-hide-app adapter the activity; here the only caller is the lost-apps screen.
     */
    private AddHideAppAdapter injectAddHideAppAdapter(AddHideAppAdapter addHideAppAdapter) {
        AddHideAppAdapterMembersInjector.injectActivity(addHideAppAdapter, activityProvider.get());
        return addHideAppAdapter;
    }

    /**
     * Sets a new adapter first, then the presenter from the module factory, which receives its
     * context before the activity stores it.
     */
    private SortAppHideActivity injectSortAppHideActivity(SortAppHideActivity sortAppHideActivity) {
        SortAppHideAdapter sortAppHideAdapter = new SortAppHideAdapter();
        SortAppHideActivity_MembersInjector.injectAdapter(sortAppHideActivity, sortAppHideAdapter);
        SortAppHidePresenter module = SortAppHideModule_ProvideModuleFactory.provideModule();
        injectSortAppHideDependencies(module);
        SortAppHideActivity_MembersInjector.injectPresenter(sortAppHideActivity, module);
        return sortAppHideActivity;
    }

    /**
     * Gives the lost-apps module its context through LostAppsModuleContextInjector and returns it
     * unchanged.
     */
    private LostAppsModule injectLostAppsDependencies(LostAppsModule module) {
        LostAppsModuleContextInjector.injectContext(module, contextProvider.get());
        return module;
    }

    /**
     * Gives the sort-app-hide presenter the activity-module context and returns the same object.
     */
    private SortAppHidePresenter injectSortAppHideDependencies(SortAppHidePresenter module) {
        SortAppHidePresenter_MembersInjector.injectContext(module, contextProvider.get());
        return module;
    }

    /**
     * Stores the shared file helper through the BaseSafeBoxActivity injector, then an adapter
     * built by the factory. The adapter gets the activity before the screen stores it.
     */
    private PhotoDetailActivity2 injectPhotoDetailActivity(PhotoDetailActivity2 photoDetailActivity2) {
        SafeBoxFilePresenter commonHelper = CommonModule.provideFilePresenter();
        injectCommonDependencies(commonHelper);
        BaseSafeBoxActivity_MembersInjector.injectCommonHelper(photoDetailActivity2, commonHelper);
        PhotoDetailAdapter2 adapter = PhotoDetailAdapter2_Factory.newInstance();
        injectPhotoDetailAdapter(adapter);
        PhotoDetailActivity2_MembersInjector.injectAdapter(photoDetailActivity2, adapter);
        return photoDetailActivity2;
    }

    /**
     * Sets the photo-detail adapter's activity from activityProvider.
     */
    private PhotoDetailAdapter2 injectPhotoDetailAdapter(PhotoDetailAdapter2 photoDetailAdapter2) {
        PhotoDetailAdapter2_MembersInjector.injectActivity(photoDetailAdapter2, activityProvider.get());
        return photoDetailAdapter2;
    }

    /**
     * The about screen is wired exactly like the app-recommend screen. It gets the same adapter
     * and presenter types, each built anew and prepared by the same helper methods.
     */
    private AboutActivity injectAboutActivity(AboutActivity aboutActivity) {
        AppRecommendAdapter adapter = AppRecommendAdapter_Factory.newInstance();
        injectAppRecommendAdapter(adapter);
        AboutActivity_MembersInjector.injectAdapter(aboutActivity, adapter);
        RecommendPresenter module = RecommendModule_ProvideModuleFactory.provideModule();
        injectRecommendDependencies(module);
        AboutActivity_MembersInjector.injectPresenter(aboutActivity, module);
        return aboutActivity;
    }

    /**
     * Collects the two required inputs. Each setter replaces any value set earlier, and nothing is
     * read until build.
     */
    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Checks activityModule before appComponent, so when both are missing the exception names
         * ActivityModule. The return type is the ActivityInjector interface, so callers see only
         * the inject methods.
         */
        public ActivityInjector build() {
            if(this.activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            } else if(this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new ActivityComponent(this);
            }
        }

        /**
         * Refuses null here through checkNotNull, so a missing module shows up at this call rather
         * than later in build.
         */
        public ActivityComponent.Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            this.activityModule = activityModule;
            return this;
        }

        /**
         * Refuses null through checkNotNull. The stored component is later the only source of the
         * application context used by the intruder-shoot adapter.
         */
        public ActivityComponent.Builder appComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }
    }
}
