package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;

import java.util.List;

public interface ImageBucketView extends LoadingView {
    /**
     * Receives the albums of the device, one bucket per folder that holds media.
     */
    void showImageBuckets(List<ImageBucket> imageBuckets);

}
