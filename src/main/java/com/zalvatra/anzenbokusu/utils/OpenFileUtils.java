package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;

public class OpenFileUtils {

    /**
     * Opens the file in another app chosen by its suffix (".pdf"), read access granted. isUndo is
     * passed by the caller and not used here.
     */
    public static void openFile(Context context, String path, String suffix, boolean isUndo) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.replace(".", "").toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(StoragePaths.getFileUri(context, intent, new File(path)), mimeType == null ? "*/*" : mimeType);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
