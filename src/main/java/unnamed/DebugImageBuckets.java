package unnamed;

import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;

import java.util.List;

/**
 * The video albums of the external storage, built like ImageBuckets. ImageBucketPresenter reads
 * these while its debugMode flag is set, which LocalAlbumActivity does for "extra_video".
 */
public class DebugImageBuckets extends ImageBuckets {

    private static final DebugImageBuckets INSTANCE = new DebugImageBuckets();

    public static DebugImageBuckets getInstance() {
        return INSTANCE;
    }

    @Override
    public List<ImageBucket> getBuckets() {
        return getBuckets(2);
    }
}
