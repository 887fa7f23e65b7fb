package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * Loads the bookmarks of the private browser for BrowserFragment.
 */
public class BookmarkPresenter extends BasePresenter<BookmarkListView, Bookmark> {

    /**
     * The first load starts before the package checks of BasePresenter.
     */
    @Override
    public void initData() {
        loadBookmarks();
        super.initData();
    }

    /**
     * The default bookmarks are written once (flag "init_bookmark"), then every bookmark is read.
     */
    public void loadBookmarks() {
        Observable.create((ObservableOnSubscribe<List<Bookmark>>) emitter -> {
            SafeDataManager.getInstance().saveDefaultBookmarks();
            emitter.onNext(SafeDataManager.getInstance().getBookmarks());
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<Bookmark>>(view, true) {
                    @Override
                    public void onNext(List<Bookmark> bookmarks) {
                        super.onNext(bookmarks);
                        view.showBookmarks(bookmarks);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }
                });
    }
}
