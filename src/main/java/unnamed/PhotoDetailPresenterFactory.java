package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Builds a new PhotoDetailPresenter on every get(), with the context and activity of the
 * providers.
 */
public final class PhotoDetailPresenterFactory implements Provider<PhotoDetailPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<Activity> activityProvider;

    public PhotoDetailPresenterFactory(Provider<Context> contextProvider, Provider<Activity> activityProvider) {
        this.contextProvider = contextProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public PhotoDetailPresenter get() {
        PhotoDetailPresenter presenter = new PhotoDetailPresenter();
        presenter.context = contextProvider.get();
        presenter.activity = activityProvider.get();
        return presenter;
    }

    public static PhotoDetailPresenterFactory create(Provider<Context> contextProvider, Provider<Activity> activityProvider) {
        return new PhotoDetailPresenterFactory(contextProvider, activityProvider);
    }
}
