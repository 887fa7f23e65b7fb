package unnamed;

import android.media.MediaScannerConnection;

import com.zalvatra.anzenbokusu.App;

/**
 * Adds a new file to the media store so that galleries show it.
 */
public class MediaScanUtil {

    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(App.getAppContext(), new String[]{path}, null, null);
    }
}
