package unnamed;

import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.App;

/**
 * Removes the media store entry of a deleted file, so galleries no longer list it.
 */
public class MediaStoreUtils {

    public static void deleteFile(String path) {
        App.getAppContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }
}
