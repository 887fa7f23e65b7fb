package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

/**
 * View of the safe box file presenter: the box and file lists, and the progress of encrypting,
 * decrypting and opening files.
 */
public interface FileListView extends LoadingView {

    void onSafeBoxesLoaded(List<SafeBox> safeBoxes);

    void onFilesLoaded(List<FileInfo> files);

    /**
     * checkedList runs parallel to files: true for a file that is among the ones just handled.
     */
    void onFilesChecked(List<FileInfo> files, List<Boolean> checkedList);

    /**
     * Percent of one file opened or shared.
     */
    void onEncryptStart(int progress);

    /**
     * Encryption: "index/total" and the percent done.
     */
    void onFileResult(String path, int processType);

    /**
     * Decryption: "index/total", the percent done, and whether the files go back to their origin.
     */
    void onFileResultWithFlag(String path, int processType, boolean hide_on_res);

    /**
     * Decryption ended: the count done (-1 when it stopped for lack of storage).
     */
    void onProcessFinished(int type, boolean hide);

    /**
     * Encryption ended: the count done.
     */
    void showError(int type);

    /**
     * Path of a file decrypted to be shown in the app.
     */
    void onMessage(String msg);
}
