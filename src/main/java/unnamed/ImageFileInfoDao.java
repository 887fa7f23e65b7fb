package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The images of one device album. An album is a folder, and its bucket id is the folder path (see
 * ImageBuckets).
 */
public class ImageFileInfoDao {

    private static final ImageFileInfoDao INSTANCE = new ImageFileInfoDao();

    public static ImageFileInfoDao getInstance() {
        return INSTANCE;
    }

    public List<FileInfo> search(String bucketId) {
        List<FileInfo> fileInfos = new ArrayList<>();
        if (bucketId == null) {
            return fileInfos;
        }
        for (File file : FileInfoRepository.findFiles(new File(bucketId), 1, false)) {
            FileInfoUtils.addFileInfo(fileInfos, file.getAbsolutePath(), 1, null, AppUtils.getDeviceInfo());
        }
        return fileInfos;
    }
}
