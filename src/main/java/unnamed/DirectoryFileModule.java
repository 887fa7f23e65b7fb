package unnamed;

import android.content.Context;
import android.os.Environment;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of the directory browser: it lists the storage roots on init and the rows of a
 * directory on request. Hidden files (names starting with ".") are listed only while the
 * PrefConstants.SHOW_HIDDEN_FILE preference is set.
 */
public class DirectoryFileModule extends BasePresenter<DirectoryFileView, DirectoryFile> {

    Context context;

    /**
     * The first load comes from here; the integrity check of BasePresenter follows it.
     */
    @Override
    public void initData() {
        loadRootDirectories();
        super.initData();
    }

    public void loadRootDirectories() {
        Observable.create((ObservableOnSubscribe<List<DirectoryFile>>) emitter -> {
            List<DirectoryFile> roots = new ArrayList<>();
            String[] volumePaths = StorageUtil.getVolumePaths();
            if (volumePaths != null) {
                for (String path : volumePaths) {
                    File volume = new File(path);
                    if (volume.canRead()) {
                        roots.add(createDirectoryFile(volume));
                    }
                }
            }
            if (roots.isEmpty()) {
                roots.add(createDirectoryFile(Environment.getExternalStorageDirectory()));
            }
            emitter.onNext(roots);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<DirectoryFile>>(view, true) {
                    @Override
                    public void onNext(List<DirectoryFile> roots) {
                        super.onNext(roots);
                        String[] rootPaths = new String[roots.size()];
                        for (int i = 0; i < roots.size(); i++) {
                            rootPaths[i] = roots.get(i).getPath();
                        }
                        view.onDirectoryLoaded(roots, rootPaths);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }
                });
    }

    public void loadDirectory(String path) {
        Observable.create((ObservableOnSubscribe<List<DirectoryFile>>) emitter -> {
            boolean showHiddenFile = PreferenceUtils.getBoolean(PrefConstants.SHOW_HIDDEN_FILE, false);
            List<DirectoryFile> dirs = new ArrayList<>();
            List<DirectoryFile> files = new ArrayList<>();
            File[] children = new File(path).listFiles();
            if (children != null) {
                Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
                for (File child : children) {
                    if (!showHiddenFile && child.getName().startsWith(".")) {
                        continue;
                    }
                    if (child.isDirectory()) {
                        dirs.add(createDirectoryFile(child));
                    } else {
                        DirectoryFile file = new DirectoryFile(2);
                        file.setName(child.getName());
                        file.setPath(child.getAbsolutePath());
                        file.setSuffix(AppUtils.getFileExtension(child.getName()));
                        files.add(file);
                    }
                }
            }
            dirs.addAll(files);
            emitter.onNext(dirs);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<DirectoryFile>>(view, true) {
                    @Override
                    public void onNext(List<DirectoryFile> rows) {
                        super.onNext(rows);
                        view.onFileListLoaded(rows);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }
                });
    }

    private DirectoryFile createDirectoryFile(File dir) {
        DirectoryFile file = new DirectoryFile(1);
        file.setDirectory(true);
        file.setName(dir.getName());
        file.setPath(dir.getAbsolutePath());
        return file;
    }
}
