package unnamed;

import android.os.Environment;

import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The image albums of the external storage: one bucket per folder that holds images, in folder
 * order. Folders whose name starts with "." are skipped.
 */
public class ImageBuckets {

    private static final ImageBuckets INSTANCE = new ImageBuckets();

    public static ImageBuckets getInstance() {
        return INSTANCE;
    }

    public List<ImageBucket> getBuckets() {
        return getBuckets(1);
    }

    /**
     * Groups the files of the category (AppUtils.getFileCategory) by folder.
     */
    protected List<ImageBucket> getBuckets(int category) {
        Map<File, List<File>> folders = new LinkedHashMap<>();
        for (File file : FileInfoRepository.findFiles(Environment.getExternalStorageDirectory(), category, true)) {
            List<File> files = folders.get(file.getParentFile());
            if (files == null) {
                files = new ArrayList<>();
                folders.put(file.getParentFile(), files);
            }
            files.add(file);
        }
        List<ImageBucket> buckets = new ArrayList<>();
        for (Map.Entry<File, List<File>> folder : folders.entrySet()) {
            buckets.add(new ImageBucket(folder.getKey().getAbsolutePath(), folder.getKey().getName(),
                    folder.getValue().get(0).getAbsolutePath(), folder.getValue().size()));
        }
        return buckets;
    }
}
