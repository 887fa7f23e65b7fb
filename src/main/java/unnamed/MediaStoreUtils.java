package unnamed;

import android.media.MediaScannerConnection;

import com.zalvatra.anzenbokusu.App;

/**
 * Removes the media store entry of a deleted file, so galleries no longer list it: scanning a path
 * that no longer exists drops its entry.
 */
public class MediaStoreUtils {

    public static void deleteFile(String path) {
        MediaScannerConnection.scanFile(App.getAppContext(), new String[]{path}, null, null);
    }
}
