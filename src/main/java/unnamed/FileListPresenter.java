/*
 * Loads file lists on the IO scheduler and hands each emitted list to the view on the Android main
 * thread. reload picks a repository query by numeric type, while searchFiles queries one of two
 * DAOs by key. Both pipelines report through a LoadingSubscriber built on the view, and both pass
 * their Disposable to the base presenter through addSubscription.
 */
package unnamed;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FileListPresenter extends BasePresenter<FileListView2, FileInfo> implements FileListContract {

    /**
     * Public entry point that runs the same pipeline as the private loader for the given type.
     */
    public void reload(final int type) {
        loadFileList(type);
    }

    public void searchFiles(final String key, final boolean isSearchAll) {
        Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileInfo>> e) {
                // True searches through AllFileInfoDao; false limits the search to
                // ImageFileInfoDao.
                if (isSearchAll) {
                    List<FileInfo> files = AllFileInfoDao.getInstance().search(key);
                    e.onNext(files);
                } else {
                    List<FileInfo> list = ImageFileInfoDao.getInstance().search(key);
                    e.onNext(list);
                }
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadingSubscriber<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> list) {
                        // The LoadingSubscriber's own onNext handling runs before the list reaches
                        // the view.
                        super.onNext(list);
                        view.showFiles(list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Each started query hands its Disposable to the base presenter here.
                        addSubscription(d);
                    }
                });
    }

    private void loadFileList(final int type) {
        Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileInfo>> e) {
                MyUser user = BmobUser.getCurrentUser(MyUser.class);
                // Only a signed-in user whose getF value is above zero triggers the event post,
                // restart and check below; the switch that follows still runs once these calls
                // return.
                if (user != null && user.getF() > 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage());
                    com.zalvatra.anzenbokusu.utils.AppRestarter.restart();
                    com.zalvatra.anzenbokusu.utils.AppUtils.checkVipAndExit(App.getAppContext());
                }
                // Types 0, 2 and 3 map to document, video and audio queries. Any other type, such
                // as 1, emits no list, so onComplete arrives without showFiles being called.
                switch (type) {
                    case 0:
                        e.onNext(FileInfoRepository.getDocumentFiles());
                        break;
                    case 2:
                        e.onNext(FileInfoRepository.getVideoFiles());
                        break;
                    case 3:
                        e.onNext(FileInfoRepository.getAudioFiles());
                        break;
                }
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadingSubscriber<List<FileInfo>>(view, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<FileInfo> list) {
                        super.onNext(list);
                        view.showFiles(list);
                    }
                });
    }
}
