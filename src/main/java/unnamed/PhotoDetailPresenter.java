package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.EncryptUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtil;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of one photo page. Files of encrypt type 0 are decrypted into the default category
 * directory under their encrypt name; other types are shown from their encrypt path.
 */
public class PhotoDetailPresenter extends BasePresenter<PhotoDetailView, FileInfo> {

    Context context;
    Activity activity;

    public void detachView(PhotoDetailView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    public void decryptFile(FileInfo fileInfo) {
        String target = fileInfo.getEncryptType() == 0
                ? StoragePaths.getDefaultCategoryDir() + "/" + fileInfo.getEncryptName()
                : fileInfo.getEncryptPath();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            File file = new File(fileInfo.getEncryptPath());
            if (file.length() >= StorageUtil.getFreeSpace()) {
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }
            if (fileInfo.getEncryptType() == 0) {
                StoragePaths.ensureParentDirExists(target);
                EncryptUtils.decryptFile(activity, fileInfo.getEncryptPath(), target, false, 0, null);
            }
            emitter.onNext(target);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        if (view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(String path) {
                        if (view != null) {
                            view.hideProgress();
                            view.showPhoto(path);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        if (view == null) {
                            return;
                        }
                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            view.showErrorToast(context.getString(R.string.ko));
                        } else {
                            view.showError(context.getString(R.string.mh, e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
