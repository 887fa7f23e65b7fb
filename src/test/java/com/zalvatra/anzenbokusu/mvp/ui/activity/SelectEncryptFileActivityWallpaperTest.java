package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.FakeIconSettingsActivityTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SelectEncryptFileActivityWallpaperTest {

    /** a picture in the device's storage: left half one colour, right half the other */
    static File picture(String path, int left, int right) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) b.setPixel(x, y, x < 100 ? left : right);
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** other threads run in real time: waits for them */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** opens the album screen's choice of album "Holiday" and taps the picture with that name */
    static SelectEncryptFileActivity choose(Intent albums, String name) throws Exception {
        LocalAlbumActivity album = Screens.open(LocalAlbumActivity.class, albums).get();
        await(() -> album.adapter.getData().size() > 0);
        RecyclerView list = album.findViewById(R.id.x7);
        for (int i = 0; i < album.adapter.getData().size(); i++) {
            if ("Holiday".equals(album.adapter.getItem(i).getBucketName())) list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        SelectEncryptFileActivity files = Screens.open(SelectEncryptFileActivity.class, shadowOf(album).getNextStartedActivity()).get();
        await(() -> files.adapter.getData().size() == 2);
        RecyclerView grid = files.findViewById(R.id.x7);
        for (int i = 0; i < 2; i++) {
            if (((FileInfo) files.adapter.getItem(i)).getOriginPath().endsWith(name)) grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertTrue(files.isFinishing());
        assertTrue("the album closes with it", album.isFinishing());
        return files;
    }

    @Test
    public void theHideAppsScreenTakesAPictureFromAnAlbum() throws Exception {
        File sand = picture("Pictures/Holiday/sand.png", 0xFFF0E0A0, 0xFFF0E0A0);
        picture("Pictures/Holiday/sea.png", 0xFF2060C0, 0xFF2060C0);
        picture("DCIM/Camera/night.png", Color.BLACK, Color.BLACK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SafeBoxActivity box = Screens.open(SafeBoxActivity.class, new Intent()).get();
        ((View) byText((View) box.dragSheet.getHeaderView().getParent(), box.getString(R.string.d3)).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(box).clickMenuItem(R.id.hn);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent albums = shadowOf(box).getNextStartedActivity();
        assertTrue(albums.getBooleanExtra("extra_choose_app_hide_wallpaper", false));

        choose(albums, "sand.png");
        assertEquals(2, PreferenceUtils.getInt("app_hide_wallpaper_type", 0));
        assertEquals(StoragePaths.getHiddenWallpaperPath(), PreferenceUtils.getString("app_hide_wallpaper_path", null));
        assertArrayEquals(Files.readAllBytes(sand.toPath()), Files.readAllBytes(new File(StoragePaths.getHiddenWallpaperPath()).toPath()));
        // the hide apps page wears it, and a light picture gets dark text
        await(() -> PreferenceUtils.getBoolean("color_light", false));
        assertTrue(hasPictureBackground(box.findViewById(android.R.id.content)));

        choose(albums, "sea.png");
        await(() -> !PreferenceUtils.getBoolean("color_light", true));
    }

    /** the drawer's rows are laid out while it is closed, though not shown */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && ((View) v.getParent()).isClickable()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean hasPictureBackground(View v) {
        if (v.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) v.getBackground()).getBitmap().getWidth() == 200) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasPictureBackground(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void theBlackHoleWallpaper() throws Exception {
        picture("Pictures/Holiday/sand.png", 0xFFF0E0A0, 0xFFF0E0A0);
        picture("Pictures/Holiday/sea.png", 0xFF2060C0, 0xFF2060C0);
        Intent albums = new Intent().putExtra("extra_choose_app_hide_black_hole_wallpaper", true);
        choose(albums, "sand.png");
        assertEquals(2, PreferenceUtils.getInt("app_hide_black_hole_wallpaper_type", 0));
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        AppUtils.setHiddenWallpaper(root);
        assertEquals(0xFFF0E0A0, ((BitmapDrawable) root.getBackground()).getBitmap().getPixel(10, 10));
        // the app-hide wallpaper was never chosen: its background stays as it is
        root = new FrameLayout(RuntimeEnvironment.getApplication());
        AppUtils.setAppHideWallpaper(root);
        assertNull(root.getBackground());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAppWallpaperIsShownBlurred() throws Exception {
        picture("Pictures/Holiday/sand.png", 0xFFF0E0A0, 0xFFF0E0A0);
        picture("Pictures/Holiday/half.png", Color.BLACK, Color.WHITE);
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        choose(new Intent().putExtra("extra_choose_wallpaper", true), "half.png");
        assertEquals(2, PreferenceUtils.getInt("wallpaper_type", 0));
        assertEquals(StoragePaths.getCustomWallpaperPath(), PreferenceUtils.getString("wallpaper_path", null));
        AppUtils.applyWallpaper(root);
        Bitmap blurred = ((BitmapDrawable) root.getBackground()).getBitmap();
        int w = blurred.getWidth(), h = blurred.getHeight();
        assertEquals(Color.BLACK, blurred.getPixel(0, h / 2));
        assertEquals(Color.WHITE, blurred.getPixel(w - 1, h / 2));
        int middle = Color.red(blurred.getPixel(w / 2, h / 2));
        assertTrue(middle > 40 && middle < 215);

        // the picture is gone: the built-in wallpaper, blurred, takes its place
        assertTrue(new File(StoragePaths.getCustomWallpaperPath()).delete());
        root = new FrameLayout(RuntimeEnvironment.getApplication());
        AppUtils.applyWallpaper(root);
        assertTrue(((BitmapDrawable) root.getBackground()).getBitmap() != null);
    }
}
