/*
 * Wires dependencies into eight fragment types. Each public inject overload delegates to a private
 * method that fills the given fragment in place, mostly with freshly built adapters and presenters
 * whose activity or context fields are set first. A Builder must be given a FragmentModule and an
 * AppComponent; build() hands itself to the constructor, whose initialize() turns them into four
 * providers. Activity and application context for adapters and presenters come from the
 * FragmentModule, while the PhotoDetailPresenter's context comes from the AppComponent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapterMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragmentMembersInjector;

public final class FragmentComponent implements FragmentInjector {
  /**
   * Reads the application context from the AppComponent; its only use is building
   * PhotoDetailPresenter instances.
   */
  private Provider<Context> contextProvider;

  /**
   * Comes from the FragmentModule; every adapter and the SafeBoxFilePresenter take their activity
   * from here.
   */
  private Provider<Activity> activityProvider;

  /**
   * Consumed only as a lazy wrapper when injecting PhotoDetailFragment.
   */
  private Provider<PhotoDetailPresenter> filePresenterProvider;

  /**
   * Application context from the FragmentModule, fed to SafeBoxFilePresenter, LostAppsModule,
   * HideAppPresenter and HideAppPresenter2.
   */
  private Provider<Context> applicationContextProvider;

  /**
   * The DecryptFileAdapter gets no member injection. The presenter's context and activity are
   * filled before the fragment receives it, so the fragment never holds a presenter with those
   * fields unset.
   */
  private RecyclerBinFragment injectRecyclerBinFragment(RecyclerBinFragment instance) {
    RecyclerBinFragmentMembersInjector.injectAdapter(
        instance, new DecryptFileAdapter());


    SafeBoxFilePresenter presenter = CommonModule.provideFilePresenter();
    injectSafeBoxFilePresenter(presenter);
    RecyclerBinFragmentMembersInjector.injectPresenter(
        instance, presenter);
    return instance;
  }



  /**
   * Entry point for creating the component; both setters must be called, in any order, before
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Private, so instances come only from Builder.build() after its null checks.
   */
  private FragmentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Order matters: the factory call on the last line receives the current values of
   * contextProvider and activityProvider, so assigning filePresenterProvider before them would
   * hand it null providers.
   */
  private void initialize(final Builder builder) {
    this.applicationContextProvider =
        DoubleCheck.provider(ContextProvider2.create(builder.fragmentModule));
    AppComponent appComponent = builder.appComponent;
    this.activityProvider =
        DoubleCheck.provider(ActivityProvider.create(builder.fragmentModule));
    this.contextProvider = new ContextProvider(builder.appComponent);
    // Not cached: each get builds a new PhotoDetailPresenter.
    this.filePresenterProvider =
        PhotoDetailPresenterFactory.create(contextProvider, activityProvider);
  }

  /**
   * Passes a lazy wrapper over filePresenterProvider instead of calling get() here, so injection
   * itself does not request a presenter.
   */
  private PhotoDetailFragment injectPhotoDetailFragment(PhotoDetailFragment instance) {
    com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragmentMembersInjector.injectFilePresenter(
        instance, DoubleCheck.lazy(filePresenterProvider));
    return instance;
  }

  /**
   * Two distinct LostAppsModule objects result: one made inside injectAppLockAdapter as the
   * adapter's lock helper, and another made here as the fragment's presenter; each receives the
   * application context separately.
   */
  private AppLockSubFragment injectAppLockSubFragment(AppLockSubFragment instance) {
    AppLockAdapter adapter =
        com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapterFactory.create();
    injectAppLockAdapter(adapter);
    AppLockSubFragmentMembersInjector.injectAdapter(
        instance, adapter);

    LostAppsModule module =
        LostAppsModuleFactory.create();
    injectLostAppsModule(module);
    AppLockSubFragmentMembersInjector.injectPresenter(
        instance, module);
    return instance;
  }

  /**
   * Overloads are picked by the argument's static type; each discards the helper's return value
   * because injection mutates the fragment passed in.
   */
  @Override
  public void inject(RecyclerBinFragment recyclerBinFragment) {
    injectRecyclerBinFragment(recyclerBinFragment);
  }

  @Override
  public void inject(PhotoDetailFragment photoDetailFragment) {
    injectPhotoDetailFragment(photoDetailFragment);
  }

  /**
   * BookmarkPresenter is created with new and receives no injected members, unlike the adapter,
   * which gets the activity.
   */
  private BrowserFragment injectBrowserFragment(BrowserFragment instance) {
    BookmarkAdapter adapter =
        com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapterFactory.create();
    injectBookmarkAdapter(adapter);
    BrowserFragmentMembersInjector.injectAdapter(
        instance, adapter);
    BrowserFragmentMembersInjector.injectPresenter(
        instance, new BookmarkPresenter());
    return instance;
  }

  @Override
  public void inject(AppLockSubFragment appLockSubFragment) {
    injectAppLockSubFragment(appLockSubFragment);
  }

  @Override
  public void inject(BrowserFragment browserFragment) {
    injectBrowserFragment(browserFragment);
  }

  @Override
  public void inject(AppHideFragment appHideFragment) {
    injectAppHideFragment(appHideFragment);
  }

  /**
   * Adapter gets the activity and the presenter gets the application context, each before being
   * handed to the fragment.
   */
  private AppHideFragment injectAppHideFragment(AppHideFragment instance) {
    AppHideAdapter adapter =
        com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapterFactory.create();
    injectAppHideAdapter(adapter);
    AppHideFragmentMembersInjector.injectAdapter(
        instance, adapter);

    HideAppPresenter presenter =
        HideAppPresenterFactory.create();
    injectHideAppPresenter(presenter);
    AppHideFragmentMembersInjector.injectPresenter(
        instance, presenter);
    return instance;
  }

  @Override
  public void inject(AddHideAppSubFragment addHideAppSubFragment) {
    injectAddHideAppSubFragment(addHideAppSubFragment);
  }

  @Override
  public void inject(NoteFragment noteFragment) {
    injectNoteFragment(noteFragment);
  }

  @Override
  public void inject(AppHideSortModeFragment appHideSortModeFragment) {
    injectAppHideSortModeFragment(appHideSortModeFragment);
  }

  /**
   * Context comes from the FragmentModule's provider, not from the AppComponent as for
   * PhotoDetailPresenter.
   */
  private SafeBoxFilePresenter injectSafeBoxFilePresenter(SafeBoxFilePresenter instance) {
    SafeBoxFilePresenterMembersInjector.injectContext(
        instance, applicationContextProvider.get());
    SafeBoxFilePresenterMembersInjector.injectActivity(
        instance, activityProvider.get());
    return instance;
  }

  /**
   * Follows the AppLockSubFragment pattern: a fresh adapter with the activity, and a new
   * LostAppsModule with the application context as presenter.
   */
  private AddHideAppSubFragment injectAddHideAppSubFragment(AddHideAppSubFragment instance) {
    AddHideAppAdapter adapter =
        com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterFactory.create();
    injectAddHideAppAdapter(adapter);
    AddHideAppSubFragmentMembersInjector.injectAdapter(
        instance, adapter);

    LostAppsModule module =
        LostAppsModuleFactory.create();
    injectLostAppsModule(module);
    AddHideAppSubFragmentMembersInjector.injectPresenter(
        instance, module);
    return instance;
  }

  /**
   * NoteListPresenter is constructed directly with no injection; only the adapter receives the
   * activity.
   */
  private NoteFragment injectNoteFragment(NoteFragment instance) {
    NoteAdapter adapter =
        com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapterFactory.create();
    injectNoteAdapter(adapter);
    NoteFragmentMembersInjector.injectAdapter(
        instance, adapter);
    NoteFragmentMembersInjector.injectPresenter(
        instance, new NoteListPresenter());
    return instance;
  }

  /**
   * Shared by three callers (AppLockSubFragment, AddHideAppSubFragment and AppLockAdapter), each
   * passing its own newly created module.
   */
  private LostAppsModule injectLostAppsModule(LostAppsModule instance) {
    LostAppsModuleContextInjector.injectContext(
        instance, applicationContextProvider.get());
    return instance;
  }

  /**
   * Uses HideAppPresenter2 with its own context injector rather than HideAppPresenter, though both
   * receive the same application context.
   */
  private AppHideSortModeFragment injectAppHideSortModeFragment(
      AppHideSortModeFragment instance) {
    AppHideSortModeAdapter adapter =
        com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapterFactory.create();
    injectAppHideSortModeAdapter(adapter);
    AppHideSortModeFragmentMembersInjector.injectAdapter(
        instance, adapter);

    HideAppPresenter2 presenter2 =
        HideAppPresenter2Factory.create();
    injectHideAppPresenter2(presenter2);
    AppHideSortModeFragmentMembersInjector.injectPresenter(
        instance, presenter2);
    return instance;
  }

  /**
   * Creates its own LostAppsModule per call, so each adapter gets a lock helper separate from the
   * fragment's presenter.
   */
  private AppLockAdapter injectAppLockAdapter(AppLockAdapter instance) {
    LostAppsModule module = LostAppsModuleFactory.create();
    injectLostAppsModule(module);
    com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapterMembersInjector.injectLockHelper(
        instance, module);
    com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapterMembersInjector.injectActivity(
        instance, activityProvider.get());
    return instance;
  }

  private BookmarkAdapter injectBookmarkAdapter(BookmarkAdapter instance) {
    com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapterMembersInjector.injectActivity(
        instance, activityProvider.get());
    return instance;
  }

  private AppHideAdapter injectAppHideAdapter(AppHideAdapter instance) {
    com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapterMembersInjector.injectActivity(
        instance, activityProvider.get());
    return instance;
  }

  private HideAppPresenter injectHideAppPresenter(HideAppPresenter instance) {
    ContextInjector.injectContext(
        instance, applicationContextProvider.get());
    return instance;
  }

  private AddHideAppAdapter injectAddHideAppAdapter(AddHideAppAdapter instance) {
    com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterMembersInjector.injectActivity(
        instance, activityProvider.get());
    return instance;
  }

  private NoteAdapter injectNoteAdapter(NoteAdapter instance) {
    com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapterMembersInjector.injectActivity(
        instance, activityProvider.get());
    return instance;
  }

  private AppHideSortModeAdapter injectAppHideSortModeAdapter(
      AppHideSortModeAdapter instance) {
    AppHideSortModeAdapterMembersInjector.injectActivity(
        instance, activityProvider.get());
    return instance;
  }

  private HideAppPresenter2 injectHideAppPresenter2(HideAppPresenter2 instance) {
    HideAppPresenter2ContextInjector.injectContext(
        instance, applicationContextProvider.get());
    return instance;
  }

  /**
   * Wraps the AppComponent so its application context can be passed where a Provider is expected.
   * get() queries the component on every call and, through Preconditions.checkNotNull, refuses a
   * null result with the message shown.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      Context provided = appComponent.applicationContext();
      Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Collects the two required inputs; nothing is built until build() is called.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks fragmentModule first, then appComponent; a missing one raises IllegalStateException
     * whose message is that class's canonical name followed by " must be set".
     */
    public FragmentInjector build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(
            FragmentModule.class.getCanonicalName()
                + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName()
                + " must be set");
      }
      return new FragmentComponent(this);
    }

    /**
     * Null is rejected here at once, so build()'s checks only catch setters never called; a second
     * call replaces the earlier module.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Same rule as fragmentModule: null is refused immediately and a later call overwrites the
     * earlier component.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
