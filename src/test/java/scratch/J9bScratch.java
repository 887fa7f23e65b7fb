package scratch;

import com.zalvatra.anzenbokusu.AppScript;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import org.junit.Before;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** SCRATCH (j9b, not for git): try mode with the first run done (no password) and some files on the storage */
public class J9bScratch extends AppScript.Try {
    @Before public void prefs() throws Exception {
        if (System.getenv("J9B_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        if (System.getenv("J9B_NEW") == null) {
            PreferenceUtils.putBoolean("open_unlock", false);
            PreferenceUtils.putBoolean("read_use_instructions", true);
        }
        java.io.File ext = android.os.Environment.getExternalStorageDirectory();
        for (String n : new String[]{"Documents/notes.txt", "Documents/plan.pdf", "Pictures/Trip/a.png", "Pictures/Trip/b.png", "Movies/clip.mp4", "Movies/clip2.mp4"}) {
            java.io.File f = new java.io.File(ext, n); f.getParentFile().mkdirs();
            if (n.endsWith(".png")) {
                android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
                b.eraseColor(n.contains("a.") ? 0xffff0000 : 0xff00ff00);
                try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
            } else try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { o.write(("content of " + n).getBytes()); }
        }
        if (System.getenv("J9B_LOST") != null) {   // records lost: defaults were made once, the files stay
            PreferenceUtils.putBoolean("init_safe_box", true);
            String hidden = com.zalvatra.anzenbokusu.utils.StoragePaths.getHiddenDataDir();
            java.io.File plain = new java.io.File(ext, "tmp-lost.txt");
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(plain)) { o.write("lost text".getBytes()); }
            new java.io.File(hidden + "document").mkdirs();
            com.zalvatra.anzenbokusu.utils.EncryptUtils.encryptFile(null, plain.getPath(), hidden + "document/e-1111+" + com.zalvatra.anzenbokusu.utils.AppUtils.getExtensionCode(".txt"), false, 0, null);
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(hidden + "document/stray.bin")) { o.write(1); }
            new java.io.File(ext, "LostFile").mkdirs();
            com.zalvatra.anzenbokusu.utils.EncryptUtils.encryptFile(null, plain.getPath(), ext + "/LostFile/e-2222", true, 0, null);
        }
        String extra = System.getenv("J9B_DIR");
        if (extra != null) System.out.println("EXT=" + ext);
    }
    public static void main(String[] args) {
        System.setProperty("app.script", args[0]);
        Result r = new JUnitCore().run(J9bScratch.class);
        r.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
