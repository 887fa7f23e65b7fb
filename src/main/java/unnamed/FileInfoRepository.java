package unnamed;

import android.os.Environment;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the files of one category (the codes of AppUtils.getFileCategory: 0 documents, 1 images,
 * 2 videos, 3 audio) on the external storage, for the file picker. Folders whose name starts with
 * "." are skipped, so the vault's own hidden folder is never offered.
 */
public class FileInfoRepository {

    public static List<FileInfo> getDocumentFiles() {
        return getFiles(0);
    }

    public static List<FileInfo> getVideoFiles() {
        return getFiles(2);
    }

    public static List<FileInfo> getAudioFiles() {
        return getFiles(3);
    }

    private static List<FileInfo> getFiles(int category) {
        List<FileInfo> fileInfos = new ArrayList<>();
        for (File file : findFiles(Environment.getExternalStorageDirectory(), category, true)) {
            FileInfoUtils.addFileInfo(fileInfos, file.getAbsolutePath(), category, null, AppUtils.getDeviceInfo());
        }
        return fileInfos;
    }

    /**
     * The files of the category in dir, in name order, and with recursive set also those of its
     * subfolders, each folder's files before its subfolders' files.
     */
    static List<File> findFiles(File dir, int category, boolean recursive) {
        List<File> found = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return found;
        }
        Arrays.sort(files);
        List<File> subDirs = new ArrayList<>();
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                subDirs.add(file);
            } else if (AppUtils.getFileCategory(AppUtils.getFileExtension(file.getName())) == category) {
                found.add(file);
            }
        }
        if (recursive) {
            for (File subDir : subDirs) {
                found.addAll(findFiles(subDir, category, true));
            }
        }
        return found;
    }
}
