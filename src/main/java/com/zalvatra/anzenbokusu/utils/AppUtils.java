/*
 * Static helpers shared across the app, grouped around preferences, Bmob accounts, file types,
 * intents, launcher aliases and wallpapers. File names go through getFileExtension, and the
 * lowercase dotted extension is then mapped to an icon, a category number or a short code that
 * getExtensionFromCode maps back. Wallpapers follow applyWallpaper, which picks a plain colour,
 * the preset drawable from getWallpaperResId or a user image; user images are decoded in two
 * passes with a sample size and, on the blurred path, run through blurBitmap. Login failures flow
 * from autoLogin into getBmobErrorMessage, and getErrorMessageByCode can call autoLogin again. The
 * only mutable state is two click timestamps and a lazily created executor.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.BmobError;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebViewActivity;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountUpdatedEvent;
import unnamed.Logger;
import unnamed.MarketChecker;

/**
 * Has only static members, so the click timestamps and the delete executor are shared by every
 * caller in the process.
 */
public class AppUtils {

    /**
     * Set only when isRapidClick accepts a tap, so a burst of rapid taps is measured against the
     * last accepted tap rather than the previous attempt.
     */
    private static long lastTapTime;
    /**
     * Set only when isFrequentClick accepts a click. It is kept apart from lastTapTime, so the 500
     * ms and 1000 ms windows do not reset each other.
     */
    private static long lastClickTime;
    /**
     * Created by deleteDecryptedFiles on its first call. Being single threaded, it runs deletion
     * jobs one after another in the order they were submitted.
     */
    private static ExecutorService deleteExecutor;

    /**
     * Gives a 20 ms pulse through the application context. When the service is unavailable, it
     * does nothing.
     */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (null != vibrator) {
            vibrator.vibrate(20);
        }
    }
    /**
     * Mode 0, which is also the default when the key is unset, counts as no unlock mode;
     * checkVipAndExit uses this to pick the gesture screen over the number screen.
     */
    public static boolean isUnlockModeNone() {
        return PreferenceUtils.getInt("unlock_mode", 0) == 0;
    }
    /**
     * 获取夜览模式状态
     */
    public static boolean isNightModeOn() {
        return PreferenceUtils.getBoolean("night_mode", false);
    }
    /**
     * 判断是否已登录
     * @return boolean
     */
    public static boolean isLoggedIn() {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        return false;
    }
    /**
     * 双击按钮太快
     */
    public static boolean isRapidClick() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so changing the system
        // time cannot shorten or stretch the window.
        long time = SystemClock.elapsedRealtime();
        //两次点击太快（500毫秒内）,不做处理
        if (time - lastTapTime <= 500) {
            return true;
        }
        lastTapTime = time;
        return false;
    }
    /**
     * 重复点击太快(1000毫秒内)
     */
    public static boolean isFrequentClick() {
        // Same scheme as isRapidClick with a 1000 ms window: after a click accepted at 5000 ms,
        // clicks up to 6000 ms return true, and one at 6001 is accepted and stored.
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime <= 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * difference is vip level
     * @return boolean
     */
    public static boolean isVipUser() {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        // True only for a cached user whose VIP level is neither -2 nor 0 and whose valid account
        // level is below 3. For example, VIP 1 with valid level 2 gives true, while VIP 1 with
        // valid level 3 gives false; checkVipAndExitIfNeeded acts on that second case.
        return null != user && -2 != user.getVipLevel() && 0 != user.getVipLevel() && user.getValidAccountLevel() < 3;
    }
    public static void applyNightMode() {
        // Only two global modes are used, yes or no, chosen from the night_mode preference; an
        // unset preference gives day mode.
        AppCompatDelegate.setDefaultNightMode(isNightModeOn()
                ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }
    /**
     * simulate pressing the back button
     */
    public static void simulateBackPress() {
        // Runs on a fresh thread because Instrumentation's synchronous key injection refuses to
        // run on the main application thread. Any exception is logged and otherwise dropped.
        new Thread(() -> {
            try {
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
            } catch (Exception e) {
                Logger.e("mock back error:" + e.toString());
            }
        }).start();
    }
    /**
     * 判断是否是数字组成
     */
    public static boolean isNumeric(String str) {
        // parseLong accepts an optional leading sign, so "-12" and "+7" count as numeric. "1.5",
        // "", null and anything outside the long range, such as a 20-digit string, throw
        // NumberFormatException and give false.
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
    /**
     * Looks up a public static int field on R.drawable whose name is the stored wallpaper
     * name. For a static field the argument to getInt is ignored. Any failure, such as a missing
     * field or a field of another type, falls back to R.drawable.dw.
     */
    private static int getWallpaperResId() {
        int resId;
        String resName = PreferenceUtils.getString("wallpaper_name", "wallpaper_1");
        try {
            Field field = R.drawable.class.getField(resName);
            resId = field.getInt(field.getName());
        } catch (Exception e) {
            Logger.e(e.toString());
            resId = R.drawable.dw;
        }
        return resId;
    }
    /**
     * determine file is image or video or not
     */
    public static boolean isImageOrVideoFile(final String extension) {

        // Callers pass the lowercase dotted form from getFileExtension; the switch compares exact
        // strings, so "PNG" without a dot or ".tiff" does not match. Audio extensions are not
        // included here.
        if (extension == null) {
            return false;
        }
        // A string switch calls equals on the value and would throw on null, which is why null is
        // handled above.
        switch (extension) {
            case ".bmp":
            case ".gif":
            case ".jpg":
            case ".jpeg":
            case ".pic":
            case ".png":
            case ".tif":
            case ".avi":
            case ".mpg":
            case ".mpeg":
            case ".mov":
            case ".rmvb":
            case ".rm":
            case ".flash":
            case ".mp4":
            case ".wmv":
            case ".asf":
            case ".m4v":
            case ".mpc":
            case ".mpe":
            case ".flv":
                return true;
            default:
                return false;
        }
    }
    public static String getFileExtension(final String fileName) {
        // Takes everything from the last dot on and lowercases it. "Photo.JPG" gives ".jpg",
        // "a.tar.gz" gives ".gz", "name." gives ".", ".hidden" gives ".hidden", and a name without
        // a dot gives "".
        if (fileName == null || !fileName.contains(".")) {
            return "";
        } else {
            return fileName.substring(fileName.lastIndexOf(".")).toLowerCase();
        }
    }
    /**
     * Null and every unlisted extension, image types included, get the default icon f0. The groups
     * are documents, web pages, PDF, slides, word files, spreadsheets, audio, video and archives.
     */
    public static int getFileIcon(final String ext) {
        if (null == ext) {
            return R.mipmap.f0;
        }
        switch (ext) {
            case ".txt":
            case ".xml":
            case ".log":
                return R.mipmap.ey;
            case ".htm":
            case ".html":
                return R.mipmap.d7;
            case ".pdf":
                return R.mipmap.dy;
            case ".ppt":
            case ".pptx":
                return R.mipmap.e3;
            case ".wps":
            case ".doc"://word
            case ".docx":
                return R.mipmap.f7;
            case ".xls"://excel
            case ".xlsx":
                return R.mipmap.cq;
            case ".wav":
            case ".aif":
            case ".au":
            case ".ram":
            case ".wma":
            case ".mmf":
            case ".amr":
            case ".aac":
            case ".flac":
            case ".3gp":
            case ".m4a":
            case ".mp2":
            case ".mp3":
            case ".mid":
                return R.mipmap.b0;
            case ".avi":
            case ".mpg":
            case ".mpeg":
            case ".mov":
            case ".rmvb":
            case ".rm":
            case ".flash":
            case ".mp4":
            case ".wmv":
            case ".asf":
            case ".m4v":
            case ".mpc":
            case ".mpe":
            case ".flv":
                return R.mipmap.f2;
            case ".rar":
            case ".zip":
            case ".arj":
            case ".gz":
            case ".z":
            case ".apk":
                return R.mipmap.f9;
            default:
                return R.mipmap.f0;
        }
    }
    /**
     * Uses the same extension groups as getFileIcon with a parallel set of resources and ez as the
     * default. There is no null check, so a null extension makes the string switch throw
     * NullPointerException.
     */
    public static int getFileIconOrDefault(final String ext) {
        switch (ext) {
            case ".txt":
            case ".xml":
            case ".log":
                return R.mipmap.ex;
            case ".htm":
            case ".html":
                return R.mipmap.d6;
            case ".pdf":
                return R.mipmap.dx;
            case ".ppt":
            case ".pptx":
                return R.mipmap.e2;
            case ".wps":
            case ".doc"://word
            case ".docx":
                return R.mipmap.f6;
            case ".xls"://excel
            case ".xlsx":
                return R.mipmap.cp;
            case ".wav":
            case ".aif":
            case ".au":
            case ".ram":
            case ".wma":
            case ".mmf":
            case ".amr":
            case ".aac":
            case ".flac":
            case ".3gp":
            case ".m4a":
            case ".mp2":
            case ".mp3":
            case ".mid":
                return R.mipmap.az;
            case ".avi":
            case ".mpg":
            case ".mpeg":
            case ".mov":
            case ".rmvb":
            case ".rm":
            case ".flash":
            case ".mp4":
            case ".wmv":
            case ".asf":
            case ".m4v":
            case ".mpc":
            case ".mpe":
            case ".flv":
                return R.mipmap.c5;
            case ".rar":
            case ".zip":
            case ".arj":
            case ".gz":
            case ".z":
            case ".apk":
                return R.mipmap.f8;
            default:
                return R.mipmap.ez;
        }
    }
    /**
     * Returns the category number from getFileCategory (0, 1, 2, 3 or 7) for the name's extension,
     * not a drawable id.
     */
    public static int getFileIconForName(final String fileName) {
        final String ext = getFileExtension(fileName);
        return getFileCategory(ext);
    }
    /**
     * Categories are 0 for documents and web pages, 1 for images, 2 for video, 3 for audio and 7
     * for null and everything else. ".m4a" is not in the audio list here, so it gets 7 even though
     * getFileIcon treats it as audio.
     */
    public static int getFileCategory(final String ext) {
        if (null == ext) {
            return 7;
        }
        switch (ext) {
            case ".txt":
            case ".xml":
            case ".log":
            case ".htm":
            case ".html":
            case ".pdf":
            case ".ppt":
            case ".pptx":
            case ".wps":
            case ".doc":
            case ".docx":
            case ".xls":
            case ".xlsx":
                return 0;
            case ".bmp":
            case ".gif":
            case ".jpg":
            case ".jpeg":
            case ".pic":
            case ".png":
            case ".tif":
                return 1;
            case ".wav":
            case ".aif":
            case ".au":
            case ".ram":
            case ".wma":
            case ".mmf":
            case ".amr":
            case ".aac":
            case ".flac":
            case ".3gp":
            case ".mp2":
            case ".mp3":
            case ".mid":
                return 3;
            case ".avi":
            case ".mpg":
            case ".mpeg":
            case ".mov":
            case ".rmvb":
            case ".rm":
            case ".flash":
            case ".mp4":
            case ".wmv":
            case ".asf":
            case ".m4v":
            case ".mpc":
            case ".mpe":
            case ".flv":
                return 2;
            default:
                return 7;
        }
    }
    /**
     * Maps each listed extension to a short code that getExtensionFromCode reverses, for example
     * ".jpeg" to "aa" to ".jpeg". Null or empty input is returned unchanged.
     */
    public static String getExtensionCode(final String ext) {
        if (TextUtils.isEmpty(ext)) {
            return ext;
        }
        switch (ext) {
            case ".jpg":
                return "a";
            case ".jpeg":
                return "aa";
            case ".png":
                return "b";
            case ".bmp":
                return "c";
            case ".gif":
                return "d";
            case ".avi":
                return "e";
            case ".mpg":
                return "f";
            case ".mpeg":
                return "g";
            case ".mov":
                return "h";
            case ".rmvb":
                return "i";
            case ".rm":
                return "j";
            case ".flash":
                return "k";
            case ".mp4":
                return "l";
            case ".wmv":
                return "m";
            case ".asf":
                return "n";
            case ".mpc":
                return "o";
            case ".mpe":
                return "p";
            case ".flv":
                return "pp";
            case ".mp3":
                return "q";
            case ".wav":
                return "r";
            case ".amr":
                return "s";
            case ".flac":
                return "t";
            case ".txt":
                return "u";
            case ".html":
                return "v";
            case ".pdf":
                return "w";
            case ".ppt":
                return "x";
            case ".pptx":
                return "y";
            case ".doc":
                return "z";
            case ".docx":
                return "a1";
            case ".xls":
                return "b1";
            case ".xlsx":
                return "c1";
            default:
                // An unlisted extension loses only its leading character, so ".mkv" becomes "mkv",
                // and the reverse default puts the dot back.
                return ext.substring(1);
        }
    }
    /**
     * Inverse of getExtensionCode for every listed pair. Null or empty input is returned as is,
     * and any other code gets a dot prepended, so "mkv" gives ".mkv".
     */
    public static String getExtensionFromCode(final String code) {
        if (TextUtils.isEmpty(code)) {
            return code;
        }
        switch (code) {
            case "a":
                return ".jpg";
            case "aa":
                return ".jpeg";
            case "b":
                return ".png";
            case "c":
                return ".bmp";
            case "d":
                return ".gif";
            case "e":
                return ".avi";
            case "f":
                return ".mpg";
            case "g":
                return ".mpeg";
            case "h":
                return ".mov";
            case "i":
                return ".rmvb";
            case "j":
                return ".rm";
            case "k":
                return ".flash";
            case "l":
                return ".mp4";
            case "m":
                return ".wmv";
            case "n":
                return ".asf";
            case "o":
                return ".mpc";
            case "p":
                return ".mpe";
            case "pp":
                return ".flv";
            case "q":
                return ".mp3";
            case "r":
                return ".wav";
            case "s":
                return ".amr";
            case "t":
                return ".flac";
            case "u":
                return ".txt";
            case "v":
                return ".html";
            case "w":
                return ".pdf";
            case "x":
                return ".ppt";
            case "y":
                return ".pptx";
            case "z":
                return ".doc";
            case "a1":
                return ".docx";
            case "b1":
                return ".xls";
            case "c1":
                return ".xlsx";
            default:
                return "." + code;
        }
    }
    /**
     * colors every match of the pattern, widened by the given offsets
     */
    public static SpannableString highlightMatches(String text, String patternRegExp, int color, int startOffset, int endOffset) {
        SpannableString spannable = new SpannableString(text);
        Pattern pattern = Pattern.compile(patternRegExp);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Each match gets its own span object, since one span instance can be attached only
            // once to a Spannable.
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start() - startOffset, matcher.end() + endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
    /**
     * get Device Info
     * @return VersionName + ChannelCode + Model + Android Version
     */
    public static String getDeviceInfo() {
        // Joins version name, channel code, device model and OS release with single spaces. If any
        // helper throws, the whole result is "".
        try {
            return PackageUtils.getVersionName()
                    + " " + AppUtils.getChannelCode()
                    + " " + DbUtils.getDeviceModel()
                    + " " + Build.VERSION.RELEASE;
        } catch (Exception e) {
            Logger.e(e.toString());
            return "";
        }
    }
    /**
     * get Device Info in brackets
     * @return (VersionName + ChannelCode + Model + Android Version)
     */
    public static String getDeviceInfoBracketed() {
        // When getDeviceInfo fails, this gives "()".
        return "("+ getDeviceInfo() +")";
    }
    public static void setBlurWallpaper(ViewGroup rootView) {
        // Sets the preset drawable chosen by getWallpaperResId as the background directly, without
        // any blur.
        rootView.setBackgroundResource(getWallpaperResId());
    }
    /**
     * opens the lock screen unless a password screen is already on top
     */
    public static void checkVipAndExit(Context context) {
        // Compares the fully qualified class name of the top activity with both password screens,
        // so a second lock screen is not stacked on one that is already showing.
        String activityName = ActivityUtils.getTopActivityName(context);
        if (!"com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityN".equals(activityName)
                && !"com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityN".equals(activityName)) {
            // Unlock mode 0 opens the gesture screen and any other mode opens the number screen;
            // both receive extra_unlock set to true.
            Class<?> cls = isUnlockModeNone()
                    ? GesturePasswordActivityN.class
                    : NumberPasswordActivityN.class;
            Intent intent = new Intent(context, cls);
            intent.putExtra("extra_unlock", true);
            context.startActivity(intent);
        }
    }
    /**
     * Performs a blocking HTTP call with execute(), so it has to run off the main thread, where
     * Android rejects network access.
     */
    public static Version fetchLatestVersion() {

        Request request = new Request.Builder()
                .url(getLatestVersionUrl())
                .build();
        try {
            // Any failure, such as no network, an unreadable body or malformed JSON, is logged and
            // ends in the Version(0, "") fallback below.
            String result =  ImageDownloader.getHttpClient().newCall(request).execute().body().string();
            Logger.v(result);
            Version version = new Gson().fromJson(result, Version.class);
            // Gson returns null for an empty body, which also leads to the fallback.
            if (null != version) {
                return version;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return new Version(0, "");
    }

    public static void applyWallpaper(final ViewGroup root) {
        // wallpaper_type 0 uses primary_color, 1 the preset drawable, 2 the blurred user image and
        // 3 wallpaper_color. Both colours default to R.color.d5, and any other value leaves the
        // background untouched.
        final int wallpaper = PreferenceUtils.getInt("wallpaper_type", 0);
        switch (wallpaper) {
            case 0:
                root.setBackgroundColor(PreferenceUtils.getInt("primary_color", App.getAppContext().getResources().getColor(R.color.d5)));
                break;
            case 1:
                setBlurWallpaper(root);
                break;
            case 2:
                setWallpaperFromContext(root, App.getAppContext());
                break;
            case 3:
                root.setBackgroundColor(PreferenceUtils.getInt("wallpaper_color", App.getAppContext().getResources().getColor(R.color.d5)));
                break;
            default:
                break;
        }
    }
    /**
     * 生成符合规则的设备Id
     */
    private static String generateDeviceCode() {
        // Gives "UU" followed by 13 digits, each the length modulo 10 of one Build string; for
        // example a BRAND of "google" (6 characters) adds the digit 6. The seed value is returned
        // only if reading a field throws. The code is fixed for a given build, and devices whose
        // fields have equal lengths get the same code.
        String id = "1234567890123";
        try {
            id = "UU" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                    + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                    + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                    + Build.USER.length() % 10;
        } catch (Exception e) {
            return id;
        }
        return id;
    }
    public static void sendFeedbackEmail(Activity activity, View floatingActionButton) {
        // The subject carries the bracketed device info, for example "PrivacySafe Feedback("
        // followed by version, channel, model and release and ")".
        sendMail(activity, floatingActionButton, "PrivacySafe Feedback" + AppUtils.getDeviceInfoBracketed());
    }
    public static void openMarketRating(Activity activity, View floatingActionButton, boolean isPro, boolean usePremium) {
        try {
            // The package name comes from getFakePackageName, so this opens the same store entry
            // whatever the running package is.
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getFakePackageName(activity));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The preference writes follow startActivity, so they happen only when some app
            // accepted the market intent without an exception.
            PreferenceUtils.putBoolean("gave_reputation", true);
            if (usePremium) {
                PreferenceUtils.putBoolean("use_premium_feature", true);
            }
            if (isPro) {
                try {
                    PreferenceUtils.putBoolean("remove_ads", true);
                    // new Handler() binds to the calling thread's Looper, so this part needs a
                    // Looper thread such as the main thread. The AccountUpdatedEvent is posted
                    // about 3 seconds later.
                    new Handler().postDelayed(() -> EventBus.getDefault().post(new AccountUpdatedEvent()), 3000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Reached when no app can open the market URI or any later step throws; the user sees
            // snackbar text ty.
            ToastUtils.showSnackbar(activity, floatingActionButton, activity.getString(R.string.ty));
        }
    }

    public static void openAlipay(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        // getLaunchIntentForPackage returns null when that app is not installed; starting a null
        // intent then throws, and the exception is caught and logged below.
        Intent intent = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");//打开支付宝应用
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
    /**
     * 检查字符串是不是小数
     */
    public static boolean isDecimalNumber(String str) {
        // Accepts any mix of digits and dots of length one or more, so "3.14", "42" and also
        // "1.2.3" match, while "", "-1" and "1e5" do not. A null argument throws from matcher.
        Pattern pattern = Pattern.compile("[0-9.]+");
        return pattern.matcher(str).matches();
    }
    /**
     * An order id counts once the account holds one.
     */
    public static boolean isValidOrderId(String orderId) {
        // Any non-empty string passes; the value is not checked against anything else.
        return !TextUtils.isEmpty(orderId);
    }
    public static void autoLogin(final Context context) {
        MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
        // A cached user logs in again with its email, and with no cached user the stored
        // account_name is used; both paths take the stored password.
        String username = null == currentUser
                ? PreferenceUtils.getString("account_name", "")
                : currentUser.getEmail();
        String password = PreferenceUtils.getString("account_password", "");
        // Login is asynchronous, and the listener runs later with either a user or an exception.
        BmobUser.loginByAccount(username, password, new LogInListener<MyUser>() {
            @Override
            public void done(MyUser user, BmobException exception) {
                if (null != user) {
                    Logger.i("login success:" + user.toString());
                } else {
                    Logger.w("login failed: " + exception.toString());
                    // Code 101 shows R.string.xl directly. Other codes go through
                    // getBmobErrorMessage, which for code 206 calls autoLogin again, so every 206
                    // failure starts another login attempt.
                    if (101 == exception.getErrorCode()) {
                        ToastUtils.show(context.getString(R.string.xl));
                    } else {
                        ToastUtils.show(getBmobErrorMessage(context, exception));
                    }
                }
            }
        });
    }
    public static View getContentView(final Activity activity) {
        // The first child of the android.R.id.content frame is the layout given to setContentView.
        // getChildAt returns null when no content has been set.
        ViewGroup contentFrameLayout = activity.findViewById(android.R.id.content);
        return contentFrameLayout.getChildAt(0);
    }
    /**
     * Always opens the privacy statement address from getPrivacyStatementUrl. If no app handles
     * it, the exception text is shown through R.string.mh.
     */
    public static void openBrowser(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        try {
            Uri content_url = Uri.parse(getPrivacyStatementUrl());
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastHelper.show(context.getString(R.string.mh, e.toString()));
        }
    }
    public static void deleteDecryptedFiles() {
        // The null check and creation are not synchronized, so the first call is expected to come
        // from a single thread.
        if (null == deleteExecutor) {
            deleteExecutor = Executors.newSingleThreadExecutor();
        }
        deleteExecutor.execute(() -> {
            // The permission is checked inside the task on the worker thread; if it is denied,
            // nothing is deleted and only a warning is logged.
            if (PermissionUtils.isPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")) {
                Logger.w("lack write storage permission");
                return;
            }
            String dir = StoragePaths.getDefaultCategoryDir();
            // listFiles returns null when the path is not a directory or cannot be read, which is
            // why null is checked. Only top-level entries are removed, and delete returns false
            // for a non-empty subdirectory; that result is only logged.
            File[] decryptedFiles = new File(dir).listFiles();
            if (null != decryptedFiles) {
                for (File tempFile : decryptedFiles) {
                    if (tempFile.exists()) {
                        boolean result = tempFile.delete();
                        Logger.i("删除解密文件: " + tempFile.getAbsolutePath() + " ,成功： " + result);
                    }
                }
            }
        });
    }
    public static void setHiddenWallpaper(ViewGroup rootView) {
        // The preference defaults to null; setWallpaperFromPath then does nothing and the current
        // background stays.
        String path = PreferenceUtils.getString("app_hide_black_hole_wallpaper_path", null);
        AppUtils.setWallpaperFromPath(rootView, path);
    }
    public static boolean checkVipAndExitIfNeeded(Context context) {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        // VIP level 1 or more together with valid account level 3 or more; with VIP 1 and valid
        // level 3 this is true while isVipUser is false.
        boolean needExitIfNeeded = null != user
                && user.getVipLevel() >=1
                && user.getValidAccountLevel() >= 3;
        if (needExitIfNeeded) {
            // The browser intent is sent first, then System.exit(0) ends the whole process.
            openBrowser(context);
            System.exit(0);
            return true;
        } else {
            return false;
        }
    }
    private static String getCalculatorPackage() {
        // Indices 0 to 9 select the matching calculator alias name, and any other stored value
        // falls back to the one for index 0; for example 3 gives
        // "com.zalvatra.anzenbokusu.calculator3".
        final int iconPosition = PreferenceUtils.getInt("calculator_icon", 0);
        String activity;
        switch (iconPosition) {
            case 0:
                activity = "com.zalvatra.anzenbokusu.calculator";
                break;
            case 1:
                activity = "com.zalvatra.anzenbokusu.calculator1";
                break;
            case 2:
                activity = "com.zalvatra.anzenbokusu.calculator2";
                break;
            case 3:
                activity = "com.zalvatra.anzenbokusu.calculator3";
                break;
            case 4:
                activity = "com.zalvatra.anzenbokusu.calculator4";
                break;
            case 5:
                activity = "com.zalvatra.anzenbokusu.calculator5";
                break;
            case 6:
                activity = "com.zalvatra.anzenbokusu.calculator6";
                break;
            case 7:
                activity = "com.zalvatra.anzenbokusu.calculator7";
                break;
            case 8:
                activity = "com.zalvatra.anzenbokusu.calculator8";
                break;
            case 9:
                activity = "com.zalvatra.anzenbokusu.calculator9";
                break;
            default:
                activity = "com.zalvatra.anzenbokusu.calculator";
                break;
        }
        return activity;
    }
    /**
     * 返回桌面
     * @param context
     */
    public static void goToHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context; the launcher's
        // home screen comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }
    public static void openMarketRatingIfAllowed(Activity activity, View floatingActionButton, boolean umengEvent, boolean needUsePremiumFeature) {
        // With no network it returns silently. Otherwise it opens the market with isPro false, so
        // ads are never removed through this path.
        if (NetUtils.isNetworkUnavailable(activity)) {
            return;
        } else {
            openMarketRating(activity, floatingActionButton, false, needUsePremiumFeature);
        }
    }
    public static void setAppHideWallpaper(ViewGroup rootView) {
        // Reads a different preference key from setHiddenWallpaper; null or empty means no change.
        String path = PreferenceUtils.getString("app_hide_wallpaper_path", null);
        setWallpaperFromPath(rootView, path);
    }
    public static void sendMail(Activity activity, View floatingActionButton, String subject) {
        try {
            // ACTION_SENDTO with a mailto URI limits handlers to mail apps. When none is
            // installed, startActivity throws and snackbar text a7i is shown.
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            mailIntent.setData(Uri.parse("mailto:feedback@developer.example"));
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject );
            mailIntent.putExtra(Intent.EXTRA_TEXT, "");
            activity.startActivity(mailIntent);
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastUtils.showSnackbar(activity, floatingActionButton, activity.getString(R.string.a7i));
        }
    }
    public static void openCoolApk(Activity activity, View floatingActionButton) {
        try {
            // Opens the store page from getCoolApkUrl. On failure the exception text appears in a
            // toast through R.string.mh.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getCoolApkUrl())));
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastHelper.show(activity.getString(R.string.mh, e.toString()));
        }
    }
    public static void sendEnglishFeedbackEmail(Activity activity, View floatingActionButton) {
        // Same as sendFeedbackEmail, with a different subject prefix.
        sendMail(activity, floatingActionButton, "Feedback for PrivacySafe" + AppUtils.getDeviceInfoBracketed());
    }
    /**
     * 根据参数切换不同的启动图标
     */
    public static void switchAppAliases(final Activity activity, final boolean showCalculatorMode) {
        // The flag is inverted: showCalculatorMode true disables the selected calculator alias and
        // enables the blackhole alias, and false does the reverse. The fake alias is disabled
        // either way.
        setComponentState(activity, !showCalculatorMode, getCalculatorPackage());
        setComponentState(activity, false, "com.zalvatra.anzenbokusu.fake");
        setComponentState(activity, showCalculatorMode, "com.zalvatra.anzenbokusu.blackhole");
    }
    /**
     * copies the payment account and opens Alipay, or opens the Alipay website when no market app is installed
     */
    public static void openMarketOrBrowser(final Activity activity) {
        // Without a market app it shows R.string.ya, opens the Alipay website instead and returns.
        // Failure to open the site is only logged.
        if (!MarketChecker.hasMarketApp(activity)) {
            ToastHelper.show(activity, activity.getString(R.string.ya));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.alipay.com"));
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.e("no market，and no browser，can not download app...: " + e.toString());
            }
            return;
        }
        // With a market app present, the fixed payment account text goes to the clipboard before
        // the Alipay app is launched.
        copyToClipboard("account@pay.example");
        ToastUtils.show(activity.getString(R.string.it));
        openAlipay(activity);
    }
    public static void sendMailTo(Activity activity, View floatingActionButton) {
        try {
            // Same mail flow as sendMail, with a fixed "Translation" subject and R.string.r_ as
            // the body.
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            mailIntent.setData(Uri.parse("mailto:feedback@developer.example"));
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Translation");
            mailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.r_));
            activity.startActivity(mailIntent);
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastUtils.showSnackbar(activity, floatingActionButton, activity.getString(R.string.a7i));
        }
    }
    /**
     * 得到Bmob SDK的错误信息
     * @param e 异常
     * @return 错误
     */
    public static String getBmobErrorMessage(Context context, BmobException e) {
        // Every error is logged first, whichever message is chosen.
        Logger.e("bmob api error: " + e.toString());
        try {
            int errorCode = e.getErrorCode();
            // Codes 1, 500 and 502 share R.string.a5r, 202 gives R.string.abl and 211 gives
            // R.string.xl.
            if (1 == errorCode || 500 == errorCode || 502 == errorCode) {
                return context.getString(R.string.a5r);
            } else if (202 == errorCode) {
                return context.getString(R.string.abl);
            } else if (211 == errorCode) {
                return context.getString(R.string.xl);
            } else if (400 == errorCode) {
                // For code 400 the exception message is parsed as a BmobError JSON, and its inner
                // result code is mapped instead. A message that is not such JSON, or that has no
                // result, throws and falls into the catch below.
                BmobError bmobError = new Gson().fromJson(e.getMessage(), BmobError.class);
                return getErrorMessageByCode(context, bmobError.getResult().getCode(), bmobError.getResult().getMessage(), e);
            } else {
                String message = getErrorMessageByCode(context, e.getErrorCode(), e.getMessage(), e);
                return message;
            }
        } catch (Exception exception) {
            Logger.e(exception.toString());
            // On any failure in the mapping, the exception's own text becomes the message the user
            // sees.
            return exception.toString();
        }
    }
    public static void setWallpaperFromPath(ViewGroup root, String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: decode bounds only to fill outWidth and outHeight without allocating pixels.
        // The second pass then decodes at the computed sample size.
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(path)) {
            try {
                // decodeFile returns null instead of throwing for a missing or undecodable file,
                // and the outWidth and outHeight it leaves then feed the sample size.
                BitmapFactory.decodeFile(path, options);
                // The target is the screen's pixel size, so large photos are reduced toward screen
                // resolution; calculateInSampleSize shows how the factor is chosen.
                options.inSampleSize = calculateInSampleSize(App.getAppContext().getResources().getDisplayMetrics().widthPixels, App.getAppContext().getResources().getDisplayMetrics().heightPixels, options);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                root.setBackground(new BitmapDrawable(bitmap));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }
    private static String getErrorMessageByCode(Context context, int code, String message, BmobException e) {
        // Only the code picks the message; the message text itself is checked just for emptiness
        // in the default branch.
        switch (code) {
            case 100:
                return context.getString(R.string.a5r);
            case 141:
                return context.getString(R.string.a34);
            case 206:
                // Code 206 starts a new asynchronous login as a side effect before its message is
                // returned.
                autoLogin(context);
                return context.getString(R.string.a5q);
            case 211:
                return context.getString(R.string.xl);
            case 1500:
                return context.getString(R.string.a7m);
            case 9010:
                return context.getString(R.string.a5r);
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
                return context.getString(R.string.a7m);
            default:
                // Unlisted codes get R.string.a5r when the server message is empty and
                // R.string.a7m otherwise.
                return TextUtils.isEmpty(message) ? context.getString(R.string.a5r) : context.getString(R.string.a7m);
        }
    }
    public static Bitmap getHiddenWallpaperBitmap(ViewGroup rootView) {
        String path = PreferenceUtils.getString("app_hide_wallpaper_path", null);
        // Through decodeWallpaperBitmap this also sets the decoded image as rootView's background,
        // and it returns null when the path is unset or decoding fails.
        return decodeWallpaperBitmap(rootView, path);
    }
    public static boolean isSuccess(ShellUtils.CommandResult result) {
        // A zero exit value counts as success; a null result throws. It matches
        // isCommandSucceeded.
        return 0 == result.result;
    }
    public static boolean isLightColor(int color) {
        // Exact black, white and fully transparent are answered at once. Alpha is otherwise
        // ignored, so a half-transparent white still goes through the luma formula.
        if (color == Color.BLACK) {
            return false;
        } else if (color == Color.WHITE || color == Color.TRANSPARENT) {
            return true;
        }
        boolean contrast;
        // Uses the standard luma weights 0.299, 0.587 and 0.114. Pure red gives darkness 1 - 0.299
        // = 0.701, which counts as dark; yellow gives 1 - 0.886 = 0.114, which counts as light. A
        // colour is light when its luma is above 0.6 of 255, which is 153.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        Logger.d("darkness: " + darkness);
        if (darkness < 0.4) {
            contrast = true; // It's a light color
        } else {
            contrast = false; // It's a dark color
        }
        return contrast;
    }
    /**
     * @return the account name, else the gesture password, else the number password
     */
    public static String getUserIdentifier() {
        // Tries account_name first, then gesture_password, then number_password; when all three
        // are empty the result is "".
        String deviceId = PreferenceUtils.getString("account_name", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PreferenceUtils.getString("gesture_password", "");
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PreferenceUtils.getString("number_password", "");
        }
        return deviceId;
    }
    /**
     * asks the user to grant the permission in the app settings, unless asked not to remind again
     */
    public static void showPermissionDialog(final Context context, String permissionName, final String prefKey) {
        // prefKey turns true when the user presses the negative button, and from then on the
        // dialog is never shown for that key.
        if (PreferenceUtils.getBoolean(prefKey, false)) {
            return;
        }
        // AlertDialog needs a context that can host a window, such as an Activity. An application
        // context fails when show is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.a_s);
        builder.setMessage(context.getString(R.string.acf, permissionName));
        builder.setPositiveButton(R.string.qz, (dialog, which) -> {
            try {
                Uri uri = Uri.parse("package:" + context.getPackageName());
                // Opens this app's details page in system settings, falls back to the general
                // settings screen, and shows R.string.fw when both fail.
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    context.startActivity(new Intent("android.settings.SETTINGS"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ToastHelper.show(context.getString(R.string.fw));
                }
            }
        });
        builder.setNegativeButton(R.string.yq, (dialog, which) -> PreferenceUtils.putBoolean(prefKey, true));
        builder.create().show();
    }
    public static void setWallpaperFromContext(final ViewGroup root, final Context context) {
        // An unset wallpaper_path leads getBlurWallpaperDrawable to the blurred preset drawable.
        String wallpaperPath = PreferenceUtils.getString("wallpaper_path", null);
        root.setBackground(getBlurWallpaperDrawable(context, wallpaperPath));
    }
    public static Drawable getBlurWallpaperDrawable(Context context, String wallpaperPath) {
        Bitmap bitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(wallpaperPath)) {
            InputStream inputStream = null;
            try {
                // The first stream is used only for the bounds pass; a second stream is opened
                // because the first has already been read to the end.
                inputStream = new FileInputStream(new File(wallpaperPath));
                BitmapFactory.decodeStream(inputStream, null, options);
                // A fixed factor of 10 keeps one pixel in ten along each side, so a 3000x2000
                // photo decodes to about 300x200 before blurring with radius 5.
                options.inSampleSize = 10;
                options.inJustDecodeBounds = false;
                inputStream = new FileInputStream(new File(wallpaperPath));
                // A file that exists but is not an image decodes to null. blurBitmap then fails on
                // it and falls back to decoding the path again, unscaled.
                bitmap = blurBitmap(context, 0, wallpaperPath, BitmapFactory.decodeStream(inputStream, null, options), 5);
            } catch (FileNotFoundException e) {
                Logger.e("getWallPaperBlurDrawable(Context context): " + e.toString());
                bitmap = getDefaultBlurBitmap(context, options);
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            bitmap = getDefaultBlurBitmap(context, options);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
    /**
     * Uses the same bounds pass, factor 10 and radius 5 as the file path. It passes resId with a
     * null path, so a blur failure falls back to decoding the resource.
     */
    private static Bitmap getDefaultBlurBitmap(Context context, BitmapFactory.Options options) {
        Bitmap bitmap;
        final int resId = getWallpaperResId();
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = 10;
        options.inJustDecodeBounds = false;
        bitmap = blurBitmap(context, resId, null, BitmapFactory.decodeResource(context.getResources(), resId, options), 5);
        return bitmap;
    }
    /**
     * stack blur; on failure the unblurred resource or file is decoded instead
     */
    private static Bitmap blurBitmap(Context context, int resId, String path, Bitmap source, int radius) {
        try {
            // The copy is requested mutable because setPixels at the end needs a mutable bitmap. A
            // null source or null config throws and ends in the catch fallback.
            Bitmap bitmap = source.copy(source.getConfig(), true);
            // A radius below 1 returns null; all callers here pass 5.
            if (radius < 1) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixelCount = width * height;
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int widthMax = width - 1;
            int heightMax = height - 1;
            // For radius 5, div is 11, halfDiv is 6 and divSum is 36. That is the sum of the
            // triangular weights 1, 2, ..., 6, ..., 2, 1 over the 11 stack slots.
            int div = radius + radius + 1;
            int[] red = new int[pixelCount];
            int[] green = new int[pixelCount];
            int[] blue = new int[pixelCount];
            int[] offsets = new int[Math.max(width, height)];
            int halfDiv = div + 1 >> 1;
            int divSum = halfDiv * halfDiv;
            // divTable replaces a division by divSum with a lookup. With radius 5 the largest
            // weighted sum is 255 * 36 = 9180, which stays below the table size 9216.
            int tableSize = divSum * 256;
            int[] divTable = new int[tableSize];
            for (int i = 0; i < tableSize; i++) {
                divTable[i] = i / divSum;
            }
            // The stack is a ring of div entries holding the RGB values currently inside the
            // window. outSum holds the left half including the centre, and inSum holds the right
            // half.
            int[][] stack = new int[div][3];
            int radiusPlusOne = radius + 1;
            int index = 0;
            int rowStart = 0;
            // Horizontal pass: each row is blurred into the separate red, green and blue arrays,
            // and alpha is left for the vertical pass to keep.
            for (int y = 0; y < height; y++) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int redInSum = 0;
                int greenOutSum = 0;
                int greenInSum = 0;
                int blueOutSum = 0;
                int blueInSum = 0;
                for (int i = -radius; i <= radius; i++) {
                    // Indices before 0 and after widthMax are clamped, so edge pixels are repeated
                    // to fill the window.
                    int pixel = pixels[index + Math.min(widthMax, Math.max(i, 0))];
                    int[] entry = stack[i + radius];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    int weight = radiusPlusOne - Math.abs(i);
                    redSum += entry[0] * weight;
                    greenSum += entry[1] * weight;
                    blueSum += entry[2] * weight;
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                }
                int stackPointer = radius;
                for (int x = 0; x < width; x++) {
                    red[index] = divTable[redSum];
                    green[index] = divTable[greenSum];
                    blue[index] = divTable[blueSum];
                    // Sliding the window one step: every left-half value loses one unit of weight,
                    // the oldest entry leaves outSum, and its slot is refilled with the next pixel
                    // on the right.
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    // The clamped source column for each x is computed only on the first row and
                    // reused for every later row; offsets is sized max(width, height) so the
                    // vertical pass can reuse it for rows.
                    if (y == 0) {
                        offsets[x] = Math.min(x + radius + 1, widthMax);
                    }
                    int pixel = pixels[rowStart + offsets[x]];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    // After advancing, the entry that reaches the centre moves from inSum to
                    // outSum, so the two halves stay balanced for the next step.
                    stackPointer = (stackPointer + 1) % div;
                    int[] next = stack[stackPointer];
                    redOutSum += next[0];
                    greenOutSum += next[1];
                    blueOutSum += next[2];
                    redInSum -= next[0];
                    greenInSum -= next[1];
                    blueInSum -= next[2];
                    index++;
                }
                rowStart += width;
            }
            // Vertical pass: each column of the horizontal result is blurred and written back into
            // pixels.
            for (int x = 0; x < width; x++) {
                int i = -radius;
                int rowOffset = i * width;
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int redInSum = 0;
                int greenOutSum = 0;
                int greenInSum = 0;
                int blueOutSum = 0;
                int blueInSum = 0;
                for (; i <= radius; i++) {
                    // rowOffset starts radius rows above the top, and Math.max clamps those reads
                    // to row 0.
                    int position = Math.max(0, rowOffset) + x;
                    int[] entry = stack[i + radius];
                    entry[0] = red[position];
                    entry[1] = green[position];
                    entry[2] = blue[position];
                    int weight = radiusPlusOne - Math.abs(i);
                    redSum += red[position] * weight;
                    greenSum += green[position] * weight;
                    blueSum += blue[position] * weight;
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                    // Stops advancing the row once i reaches heightMax, which keeps the index
                    // inside short images.
                    if (i < heightMax) {
                        rowOffset += width;
                    }
                }
                int position = x;
                int stackPointer = radius;
                for (int y = 0; y < height; y++) {
                    // Keeps the original alpha byte and replaces only the RGB bytes with the
                    // averaged values.
                    pixels[position] = pixels[position] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    if (x == 0) {
                        // Each later row's clamped start index, a multiple of width, is computed
                        // on column 0 and reused for every other column.
                        offsets[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                    }
                    int source2 = offsets[y] + x;
                    entry[0] = red[source2];
                    entry[1] = green[source2];
                    entry[2] = blue[source2];
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    stackPointer = (stackPointer + 1) % div;
                    int[] next = stack[stackPointer];
                    redOutSum += next[0];
                    greenOutSum += next[1];
                    blueOutSum += next[2];
                    redInSum -= next[0];
                    greenInSum -= next[1];
                    blueInSum -= next[2];
                    position += width;
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            Logger.e(e.toString());
            // On any exception, the unblurred image is decoded instead: the resource when no path
            // was given, otherwise the file.
            if (path == null) {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            }
            return BitmapFactory.decodeFile(path);
        }
    }
    public static void openUrl(final Context context, final String url) {
        try {
            // Only ActivityNotFoundException is caught; a null url makes Uri.parse throw, and that
            // exception reaches the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(e.toString());
        }
    }
    /**
     * change icon, right is show, wrong is hide
     * @param activity activity
     * @param showCalculatorMode true show calculator aliases, false show fake name aliases
     * @param showHideMode true show fake aliases, fasle show app hide mode name aliases
     */
    public static void switchAliases(final Activity activity, final boolean showCalculatorMode, final boolean showHideMode) {
        // The calculator and fake aliases follow the two flags, while blackhole and splash are
        // disabled in every case.
        setComponentState(activity, showCalculatorMode, getCalculatorPackage());
        setComponentState(activity, showHideMode, "com.zalvatra.anzenbokusu.fake");
        setComponentState(activity, false, "com.zalvatra.anzenbokusu.blackhole");
        setComponentState(activity, false, "com.zalvatra.anzenbokusu.splash");
    }
    public static void switchAppAliasesWithSplash(final Activity activity, final boolean showCalculatorMode) {
        final String packageName = getCalculatorPackage();

        // Splash is enabled exactly when calculator mode is off, the selected calculator alias
        // when it is on, and fake and blackhole are always disabled.
        setComponentState(activity, !showCalculatorMode, "com.zalvatra.anzenbokusu.splash");
        setComponentState(activity, false, "com.zalvatra.anzenbokusu.fake");
        setComponentState(activity, showCalculatorMode, packageName);
        setComponentState(activity, false, "com.zalvatra.anzenbokusu.blackhole");
    }
    private static void setComponentState(final Activity activity, boolean show, String component) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            // The component is looked up in this app's package under the given class name; an
            // unknown name makes the package manager throw, which is caught and logged.
            ComponentName alias = new ComponentName(activity.getBaseContext(), component);
            int state = show ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // A component never changed reports COMPONENT_ENABLED_STATE_DEFAULT, which equals
            // neither target state, so the first call always writes. Later calls write only when
            // the state actually changes.
            if (packageManager.getComponentEnabledSetting(alias) != state) {
                // DONT_KILL_APP keeps the app process alive while the launcher entry changes.
                packageManager.setComponentEnabledSetting(alias,
                        state,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
    public static void copyToClipboard(String password) {
        try {
            ClipboardManager clipboard = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboard) {
                // The text is placed under the fixed label "data"; any failure is only logged.
                ClipData clip = ClipData.newPlainText("data", password);
                clipboard.setPrimaryClip(clip);
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
    public static Bitmap getBlackHoleWallpaperBitmap(ViewGroup rootView) {
        // Reads the same preference as setHiddenWallpaper, but also returns the decoded bitmap.
        String path = PreferenceUtils.getString("app_hide_black_hole_wallpaper_path", null);
        return decodeWallpaperBitmap(rootView, path);
    }
    /**
     * Uses the same two-pass, screen-sized decode as setWallpaperFromPath. It also sets the
     * background as a side effect and returns null for an empty path or when decoding throws.
     */
    public static Bitmap decodeWallpaperBitmap(ViewGroup root, String path) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(path)) {
            try {
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = calculateInSampleSize(App.getAppContext().getResources().getDisplayMetrics().widthPixels, App.getAppContext().getResources().getDisplayMetrics().heightPixels, options);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, options);
                root.setBackground(new BitmapDrawable(bitmap));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
        return bitmap;
    }
    public static int calculateInSampleSize(int width, int height, BitmapFactory.Options options) {
        // fix the image  probably big than the screen
        final int srcHeight = options.outHeight;
        final int srcWidth = options.outWidth;
        int inSimpleSize = 1;

        // Only images larger than the target in at least one dimension are reduced, and a zero
        // target size leaves the factor at 1.
        if (height != 0 && width != 0 && (srcHeight > height || srcWidth > width)) { // if it is bigger than the screen
            final int widthScale = srcWidth / width;
            final int heightScale = srcHeight / height;
            // Taking the smaller ratio keeps at least one side at or above the target. On a
            // 1080x1920 screen a 4000x3000 image gives min(3, 1) = 1, while a 4320x7680 image
            // gives min(4, 4) = 4. BitmapFactory rounds a factor that is not a power of two down
            // to one.
            final int scale = Math.min(widthScale, heightScale);

            inSimpleSize = 0 < scale ? scale : 1;
        }

        return inSimpleSize;
    }
    public static void openWebView(Activity activity, String title, String url, String params) {
        // Offline, it returns silently. Otherwise the title and the url as passed are put in the
        // extras for WebViewActivity.
        if (NetUtils.isNetworkUnavailable(activity)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_title", title);
        buildUrl(url, params);
        intent.putExtra("extra_url", url);
        activity.startActivity(intent);
    }
    public static void openWebViewWithPremiumFlag(Activity activity, String title, String url, String params, boolean mockSpacePremium) {
        if (NetUtils.isNetworkUnavailable(activity)) {
            return;
        }
        // Same as openWebView, with the extra boolean extra_mock_space_premium added to the
        // intent.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_title", title);
        buildUrl(url, params);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_mock_space_premium", mockSpacePremium);
        activity.startActivity(intent);
    }
    public static boolean isCommandSucceeded(ShellUtils.CommandResult result) {
        // A zero exit value counts as success, the same test as isSuccess.
        return 0 == result.result;
    }
    public static void setStatusBarColor(final Activity activity, final int colorDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window systemWindow = activity.getWindow();
            // The translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
            // because the window paints a status bar colour only with that flag. Before API 21
            // nothing happens.
            systemWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            systemWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            systemWindow.setStatusBarColor(colorDark);
        }
    }
    public static Intent buildCropIntent(final Context context, Uri originalUri, String pictureName, final int ratio) {
        int xRatio;
        int yRatio;
        // Ratio 0 uses the screen's pixel size as both aspect and output size, for example 1080 by
        // 1920. Any other value asks for an 80 dp square.
        if (ratio == 0) {
            xRatio = context.getResources().getDisplayMetrics().widthPixels;
            yRatio = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            xRatio = DbUtils.dpToPx(80.0F);
            yRatio = xRatio;
        }
        Intent cropIntent = new Intent();
        cropIntent.setAction("com.android.camera.action.CROP");
        cropIntent.setDataAndType(originalUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", xRatio);
        cropIntent.putExtra("aspectY", yRatio);
        File cropFile = new File(pictureName);
        // The cropped image is written to pictureName through this Uri, and return-data false
        // keeps the bitmap out of the result intent.
        Uri cropUri = StoragePaths.getFileUri(context, cropIntent, cropFile);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("outputX", xRatio);
        cropIntent.putExtra("outputY", yRatio);
        cropIntent.putExtra("return-data", false);
        // From API 24 every package able to handle the crop intent gets read and write grants on
        // cropUri. The grant flags on the intent itself would cover only its data, not a Uri
        // passed as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<ResolveInfo> resInfoList =context.getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        return cropIntent;
    }
    /**
     * @return a device code derived from the build properties
     */
    public static String getDeviceId(Context context) {
        // Delegates to generateDeviceCode and logs the result; the context is not used in deriving
        // it.
        String fakeId;
        fakeId = generateDeviceCode();
        Logger.i("deviceId: " + fakeId);
        return fakeId;
    }

    private static String getLatestVersionUrl() {
        return "https://gitee.com/example-dev/resources/raw/master/LatestVersionFake.json";
    }
    private static String getPrivacyStatementUrl() {
        return "https://github.com/example-dev/PrivacySafeFakeDocs/blob/master/Statement.md";
    }
    /**
     * This channel code appears in the text built by getDeviceInfo.
     */
    public static String getChannelCode() {
        return "f";
    }

    private static String getCoolApkUrl() {
        return "https://www.coolapk.com/apk/180555";
    }
    /**
     * Returns a fixed package name whatever the context; openMarketRating builds its market URI
     * from it.
     */
    public static String getFakePackageName(Context context) {
        return "com.zalvatra.anzenbokusufake";
    }
    /**
     * converts a rotation index (1, 2, 3) to degrees
     */
    public static float getRotationAngle(int rotation) {
        // Index 1 gives 90 degrees, 2 gives 180 and 3 gives -90 rather than 270; every other value
        // gives 0.
        switch (rotation) {
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return -90;
            default:
                return 0;
        }
    }
    private static String buildUrl(String url, String params) {
        return url;
    }
}
