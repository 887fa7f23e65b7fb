package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one device album. An album is a folder, and its bucket id is the folder path (see
 * DebugImageBuckets).
 */
public class AllFileInfoDao {

    private static final AllFileInfoDao INSTANCE = new AllFileInfoDao();

    public static AllFileInfoDao getInstance() {
        return INSTANCE;
    }

    public List<FileInfo> search(String bucketId) {
        List<FileInfo> fileInfos = new ArrayList<>();
        if (bucketId == null) {
            return fileInfos;
        }
        for (File file : FileInfoRepository.findFiles(new File(bucketId), 2, false)) {
            FileInfoUtils.addFileInfo(fileInfos, file.getAbsolutePath(), 2, null, AppUtils.getDeviceInfo());
        }
        return fileInfos;
    }
}
