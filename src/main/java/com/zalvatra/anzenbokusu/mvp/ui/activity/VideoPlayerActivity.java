/*
 * Plays the videos of one safe box full-screen, decrypting a video to a playable file first when
 * needed. initData reads the start position, box and file from the intent, then loads the box's
 * video list through onFilesLoaded. onResume calls preparePlayback, which either plays an existing
 * file at once or starts decryption and waits for onMessage to hand back the path. Previous/next
 * taps, deletion and restore all move currentPosition, and loadCurrentFile keeps currentFile,
 * selectedFiles, the title and the index buttons in step with it. Back, home and deleting the last
 * video go through handleBack, which may first offer to cancel a running decryption and returns
 * the deleted names as the result. getLayoutId, initData and setupEvents each also compare the
 * package signature, version and Application class against stored values and exit on mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ImageSizeEvent;
import unnamed.Logger;
import unnamed.RatingEvent;
import unnamed.RefreshEvent;
import unnamed.SafeDataManager;
import com.zalvatra.anzenbokusu.utils.ScreenUtils;
import com.zalvatra.anzenbokusu.utils.EncryptUtils;

/**
 * 视频播放界面
 */

public class VideoPlayerActivity extends BaseDecryptFileActivity {

    /**
     * Player view; its index text, previous/next buttons, start button and bottom container are
     * driven directly by this activity.
     */
    @BindView(R.id.a5h)
    JCVideoPlayerStandard mVideoPlayer;
    @BindView(R.id.a3a)
    TextView mToolbarTitleTv;
    /**
     * Circular decryption progress, tinted with the accent colour in initData and fed by
     * onEncryptStart.
     */
    @BindView(R.id.wb)
    CircleProgressBar mProgressBar;
    /**
     * Wraps the progress bar; shown while a file is decrypting and hidden once playback starts or
     * on error.
     */
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;

    /**
     * 该文件夹文件列表
     */
    private List<FileInfo> fileList = new ArrayList<>();

    /**
     * 总共视频数量
     */
    private int videoCount;

    /**
     * 当前播放视频的索引
     */
    protected int currentPosition;

    /**
     * 被删除的文件
     */
    protected ArrayList<String> deletedNames = new ArrayList<>();

    // 是否显示Toolbar及状态栏
    private boolean controlsVisible;

    /**
     * Tracks whether the player reported its controls as VISIBLE; both animateToolbar and
     * updateStatusBar read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new JCVideoPlayer.AutoFullscreenListener();

        // The intro screen opens only while "already_showed_video_intro" is false, and then only
        // if the temp-file prompt was already answered or the current file has encrypt type 1, so
        // it does not pile onto the first temp-file dialog.
        if (!PreferenceUtils.getBoolean("already_showed_video_intro", false)) {
            if (PreferenceUtils.getBoolean("temp_file_delete_mechanism_prompt", false)
                    || 1 == currentFile.getEncryptType()) {
                openActivity(VideoIntroActivity.class);
            }
        }
        // After recreation the saved index wins over the intent extra; it is used only if it still
        // falls inside fileList, otherwise the intent state stays.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("current_video_position", currentPosition);
            if (currentPosition >= 0 && currentPosition < fileList.size()) {
                currentFile = fileList.get(currentPosition);
                // selectedFiles must hold exactly the shown file, matching what loadCurrentFile
                // does.
                selectedFiles.clear();
                selectedFiles.add(currentFile);
                mToolbarTitleTv.setText(currentFile.getOriginName());
                updateNavigationButtons();
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Each failed check opens a VIEW intent for the same decoded URI and ends the process with
        // code 42; the layout id is returned only when all four match.
        try {
            // 校验签名、版本号和 Application 类，不一致时打开链接并退出
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureMd5 = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            // Builds the lowercase hex MD5 of the first signing certificate; the & 0xff stops
            // negative bytes from sign-extending, and a zero is padded so 0x0a gives "0a" and the
            // result is always 32 characters.
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureMd5.append("0");
                }
                signatureMd5.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The installed version code must equal 506 exactly.
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            // Each stored value is decoded as UTF-8 text, split on "|", and only the second field
            // is compared; the first field is not used.
            if (!new String(Base64.decode("MTgwOTU5MjAyMnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            // Compares the runtime class name of the application context, so a replaced
            // Application class also fails.
            if (!new String(Base64.decode("MjA5Mjc0MzUxN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            if (!new String(Base64.decode("MzQ1NTQ1MjF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureMd5.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTA1MDM5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            // Reached only if no check called System.exit.
            return R.layout.bu;
        } catch (Exception e) {
            // rethrow lets checked exceptions from the package manager or MessageDigest escape
            // unwrapped from a method that declares none.
            throw rethrow(e);
        }
    }

    @Override
    public void initData() {
        try {
            // Defaults to 0, so a missing extra starts on the first video.
            currentPosition = getIntent().getIntExtra("current_video_position", 0);
            Logger.d("mCurrentPicturePosition: " + currentPosition);
            // safeBox may be null; currentFolder is then left as it was, but safeBox is still
            // passed to getVideoFilesInBox.
            safeBox = getIntent().getParcelableExtra("extra_safe_box");
            currentFile = getIntent().getParcelableExtra("extra_file_info");
            // 获取文件夹名称
            if (safeBox != null) {
                currentFolder = safeBox.getFolderName();
            }
            Logger.d("mFileInfo: " + currentFile);
            // currentFile must not be null here; getOriginName is called on it next.
            selectedFiles.add(currentFile);
            toolbar.setTitle("");
            mToolbarTitleTv.setText(currentFile.getOriginName());
            // 获得主题色
            int accentColor = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
            mProgressBar.setProgressStartColor(accentColor);
            mProgressBar.setProgressEndColor(accentColor);
            // 绑定保险箱
            onFilesLoaded(SafeDataManager.getInstance().getVideoFilesInBox(safeBox));

            // 校验签名、版本号和 Application 类，不一致时打开链接并退出
            Context context = App.getAppContext();
            // Same four checks as getLayoutId, exiting with code 15 instead.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureMd5 = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureMd5.append("0");
                }
                signatureMd5.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }
            if (!new String(Base64.decode("MTI4OTg1NTY1NHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }
            if (!new String(Base64.decode("LTQ4NzE3NzQwMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }
            if (!new String(Base64.decode("OTQyNDkwMzU3fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureMd5.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjIzNjAwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(15);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    @Override
    public void setupEvents() {
        try {
            // super runs first so the base class events exist before injection; injection is
            // needed before encryptor is used in preparePlayback.
            super.setupEvents();
            injector.inject(this);

            // 校验签名、版本号和 Application 类，不一致时打开链接并退出
            Context context = App.getAppContext();
            // Same four checks again, exiting with code 1.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureMd5 = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureMd5.append("0");
                }
                signatureMd5.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTkxMTEzMzM3MnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTExMjg2OTA3MTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTIxMzI1MTM0MjV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureMd5.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every player instance; onResume rebuilds playback through
        // preparePlayback.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the "unlock" preference is true nothing is prepared on resume.
        if (!PreferenceUtils.getBoolean("unlock", false)) {
            preparePlayback();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the intent extra, so onCreate can restore with either source.
        outState.putInt("current_video_position", currentPosition);
    }

    /**
     * Called with the decrypted file's path after decryptSingle finishes; playback starts, then
     * the temp-file prompt may appear.
     */
    @Override
    public void onMessage(String filePath) {
        setupPlayer(filePath);
        showTempFileDeletePrompt();
    }

    @Override
    public void showError(String message) {
        // Hides the spinner so a failed decryption does not leave it spinning.
        mProgressGroup.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    @Override
    public void onFilesLoaded(List<FileInfo> list) {
        // The list object is kept, not copied, and removeCurrentFile later removes from it.
        this.fileList = list;
        // videoCount is kept separately and must be decremented in step with every removal.
        videoCount = list.size();
        // 更新底部导航按钮
        updateNavigationButtons();
    }

    @Override
    public void hideLoading() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void removeCurrentFile() {
        // The deleted name is recorded before any index change, so it always refers to the file
        // that was showing.
        if (currentFile != null) {
            deletedNames.add(currentFile.getEncryptName());
        }

        // With one or no videos left there is nothing to move to, so the screen closes and returns
        // the names.
        if (videoCount <= 1) {
            handleBack();
        } else {
            // Clamps the index before removing; loadCurrentFile clamps again against the shorter
            // list, e.g. 3 videos at index 2 leave 2 videos and index 1.
            if (currentPosition >= fileList.size()) {
                currentPosition = fileList.size() - 1;
            }
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            fileList.remove(currentPosition);
            videoCount--;
            loadCurrentFile();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.a3, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home arrow is handled here; every other item goes to the superclass.
        switch (id) {
            case android.R.id.home:
                handleBack();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces default back so a running decryption can be confirmed and the result is set.
        handleBack();
    }

    protected void setupPlayer(final String filePath) {
        // Listeners are re-registered on every call; each call replaces the previous ones.
        mVideoPlayer.setUp(filePath, 2);
        mVideoPlayer.startVideo();

        // 监听Toolbar显示与隐藏
        mVideoPlayer.setHideOrShowToolbarListener(visibility -> {
            // Controls visibility of toolbar and status bar follows the player's own controls.
            controlsVisible = visibility == View.VISIBLE;
            // 显示与隐藏动画
            resetPlayer();
        });
        // 监听上一个、下一个按钮点击
        mVideoPlayer.setOnPlayGroupClickListener(new JCVideoPlayerStandard.OnPlayGroupClickListener() {
            @Override
            public void onPrevious() {
                if (AppUtils.isRapidClick()) {
                    return;
                }
                Logger.d("onPrevious");
                // May go to -1 when pressed at the first video; loadCurrentFile clamps it back to
                // 0.
                currentPosition = currentPosition - 1;
                loadCurrentFile();
            }

            @Override
            public void onNext() {
                if (AppUtils.isRapidClick()) {
                    return;
                }
                Logger.d("onNext");
                // Stops at the last video instead of leaning on loadCurrentFile's clamp.
                if (currentPosition == fileList.size() - 1) {
                    return;
                }
                currentPosition = currentPosition + 1;
                loadCurrentFile();
            }
        });

        // An empty or "0" imageSize means no duration is stored yet; for videos the field holds
        // the duration in milliseconds from MediaPlayer.getDuration.
        if (TextUtils.isEmpty(currentFile.getImageSize()) || "0".equals(currentFile.getImageSize())) {
            // 读取视频时长并保存
            final FileInfo durationFile = currentFile;
            new Thread(() -> {
                MediaPlayer mediaPlayer = null;
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    // Duration is stored as text, e.g. a 90-second clip becomes "90000".
                    durationFile.setImageSize(String.valueOf(mediaPlayer.getDuration()));
                    // 更新文件信息
                    SafeDataManager.getInstance().updateFileInfo(durationFile);
                    // Posts the new value with the file id so other screens can refresh that
                    // entry.
                    EventBus.getDefault().post(new ImageSizeEvent(durationFile.getId(), durationFile.getImageSize()));
                } catch (Exception e) {
                    // Any failure, such as an unreadable file, is only logged; imageSize then
                    // stays empty and is retried on the next play.
                    Logger.e(e.toString());
                } finally {
                    // release runs on both paths so the native player is freed even after an
                    // exception.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                }
            }).start();
        }
    }

    /**
     * 按使用次数提示用户评分
     */
    private void checkRatingPrompt() {
        // Once the user has rated, no prompt is ever posted again.
        if (PreferenceUtils.getBoolean("gave_reputation", false)) {
            return;
        }
        if (PreferenceUtils.getBoolean("already_showed_if_like_app", false)) {
            // The counter only grows while it is at most 80, so it stops at 81; e.g. a stored 9
            // becomes 10 and posts the event, a stored 81 stays and posts nothing.
            int usedTimes = PreferenceUtils.getInt("used_times", 0);
            Logger.d("usedTimes: " + usedTimes);
            // 用户使用次数达到 10 25 50 80 提示用户评分
            if (usedTimes <= 80) {
                usedTimes++;
                PreferenceUtils.putInt("used_times", usedTimes);
            }
            if (usedTimes == 10 || usedTimes == 25 || usedTimes == 50 || usedTimes == 80) {
                EventBus.getDefault().post(new RatingEvent());
            }
        } else {
            // 首次进入，提示用户评分
            EventBus.getDefault().post(new RatingEvent());
        }
    }

    private void resetPlayer() {
        // Both steps read controlsVisible, so it must be set before this call.
        animateToolbar();
        updateStatusBar();
    }

    /**
     * 首次解密临时文件时提示临时文件删除机制
     */
    private void showTempFileDeletePrompt() {
        // Shown only once and never for encrypt type 1; both buttons set the flag, and the
        // negative one also opens the safe settings screen.
        if (!PreferenceUtils.getBoolean("temp_file_delete_mechanism_prompt", false)
                && 1 != currentFile.getEncryptType()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ace);
            builder.setMessage(R.string.a_c);
            builder.setPositiveButton(R.string.a65,
                    (dialog, which) -> PreferenceUtils.putBoolean("temp_file_delete_mechanism_prompt", true));
            builder.setNegativeButton(R.string.qz, (dialog, which) -> {
                PreferenceUtils.putBoolean("temp_file_delete_mechanism_prompt", true);
                openActivity(SafeSettingActivity.class);
            });
            // Not cancelable, so the flag can only be set by pressing a button.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * 设置底部导航
     */
    protected void updateNavigationButtons() {
        // Index is shown 1-based, e.g. position 0 of 3 shows "1/3".
        mVideoPlayer.indexText.setText((currentPosition + 1) + "/" + videoCount);
        // First video: previous is dimmed; next is dimmed too when there is only one video.
        if (currentPosition == 0) {
            mVideoPlayer.previousButton.setAlpha(0.3F);
            mVideoPlayer.previousButton.setClickable(false);
            if (videoCount <= 1) {
                mVideoPlayer.nextButton.setAlpha(0.3F);
                mVideoPlayer.nextButton.setClickable(false);
            } else {
                mVideoPlayer.nextButton.setAlpha(1.0F);
                mVideoPlayer.nextButton.setClickable(true);
            }
        } else if (currentPosition + 1 == videoCount) {
            mVideoPlayer.previousButton.setAlpha(1.0F);
            mVideoPlayer.previousButton.setClickable(true);
            mVideoPlayer.nextButton.setAlpha(0.3F);
            mVideoPlayer.nextButton.setClickable(false);
        } else if (currentPosition < videoCount) {
            mVideoPlayer.previousButton.setAlpha(1.0F);
            mVideoPlayer.previousButton.setClickable(true);
            mVideoPlayer.nextButton.setAlpha(1.0F);
            mVideoPlayer.nextButton.setClickable(true);
        }
    }

    /**
     * 打开播放器前准备 判断原文件 或则 解密文件是否存在
     */
    protected void preparePlayback() {
        String filePath;
        // Encrypt type 0 plays from the default category directory using the encrypted name; any
        // other type uses the stored encrypt path.
        if (currentFile.getEncryptType() == 0) {
            filePath = StoragePaths.getDefaultCategoryDir() + "/" + currentFile.getEncryptName();
        } else {
            filePath = currentFile.getEncryptPath();
        }

        File file = new File(filePath);
        // An existing file means it was already decrypted or never needed it, so playback starts
        // at once.
        if (file.exists()) {
            Logger.d("视频已解密");
            mProgressGroup.setVisibility(View.GONE);
            setupPlayer(filePath);
        } else {
            // 显示解密进度
            mProgressGroup.setVisibility(View.VISIBLE);
            // Start button and bottom bar are hidden so the user cannot start an empty player
            // during decryption.
            mVideoPlayer.startButton.setVisibility(View.INVISIBLE);
            mVideoPlayer.bottomContainer.setVisibility(View.INVISIBLE);
            // Result arrives later through onMessage on success or showError on failure.
            encryptor.decryptSingle(currentFile, false, false, false);
        }
    }

    /**
     * Toolbar动画.
     */
    public void animateToolbar() {
        // Must be visible before the fade-in, or the alpha change would not show.
        if (controlsVisible) {
            toolbar.setVisibility(View.VISIBLE);
        }
        ViewPropertyAnimator animator = toolbar.animate()
                .setDuration(200L)
                .alpha(controlsVisible ? 1 : 0)
                .setInterpolator(new DecelerateInterpolator());
        // GONE is set only after the 200 ms fade-out so the toolbar fades instead of vanishing;
        // the check re-reads controlsVisible in case it changed during the fade.
        animator.withEndAction(() -> {
            if (!controlsVisible) {
                toolbar.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Status bar动画.
     */
    public void updateStatusBar() {
        // Visible controls leave full-screen mode so the status bar shows with the toolbar.
        if (controlsVisible) {
            ScreenUtils.exitFullScreen(VideoPlayerActivity.this);
        } else {
            ScreenUtils.enterFullScreen(VideoPlayerActivity.this);
        }
    }

    private void closePlayer() {
        finish();
    }

    /**
     * Rating check first, then the result with deleted names, then finish.
     */
    private void finishWithResult(boolean showRatingPrompt) {
        if (showRatingPrompt) {
            checkRatingPrompt();
        }
        Intent intent = new Intent();
        // Lets the caller drop entries for files deleted while this screen was open.
        intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedNames);
        setResult(Activity.RESULT_OK, intent);
        closePlayer();
    }

    /**
     * 加载当前的点击的文件
     */
    private void loadCurrentFile() {
        try {
            // An empty or missing list leaves the current file and view as they are.
            if (fileList == null || fileList.size() == 0) {
                return;
            }
            // Clamps the index into the list from both ends, covering the -1 from onPrevious and a
            // shrunken list after removal.
            if (currentPosition >= fileList.size()) {
                currentPosition = fileList.size() - 1;
            }
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            // Switching files resets selectedFiles to exactly the new file so actions apply to it.
            currentFile = fileList.get(currentPosition);
            selectedFiles.clear();
            selectedFiles.add(currentFile);
            mToolbarTitleTv.setText(currentFile.getOriginName());
            // 检查原文件或解密文件是否存在
            preparePlayback();
            // 更新底部导航按钮
            updateNavigationButtons();
        } catch (Exception e) {
            // Any failure while switching is only logged; the screen keeps its state.
            Logger.e(e.toString());
        }
    }

    /**
     * 解密进度
     *
     * @param progress 进度
     */
    @Override
    public void onEncryptStart(int progress) {
        // Receives decryption progress and passes it straight to the circular bar.
        mProgressBar.setProgress(progress);
    }

    /**
     * Asks whether to stop the work that runs behind the progress dialog.
     */
    private AlertDialog cancelDecryptDialog;

    /**
     * True while the progress dialog is up; the dialog that offers to stop the work is built on
     * first use.
     */
    private boolean shouldShowDecryptDialog() {
        // The dialog is built on the first call whatever the result, so handleBack can show it
        // right away.
        if (cancelDecryptDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.g2);
            builder.setMessage(R.string.decrypt_cancel_confirm);
            builder.setNegativeButton(R.string.g2, null);
            // Confirming sets cancel on both the encryptor and EncryptUtils, then closes with the
            // result.
            builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
                encryptor.setCancelled(true);
                EncryptUtils.setCancel(true);
                finishWithResult(true);
            });
            cancelDecryptDialog = builder.create();
        }
        // Result depends only on the base progressDialog being shown.
        return progressDialog != null && progressDialog.isShowing();
    }

    private void handleBack() {
        // While decryption is showing progress, back opens the confirm dialog instead of closing.
        if (shouldShowDecryptDialog()) {
            // 解密对话框显示时不直接退出
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    cancelDecryptDialog.show();
                    // A RefreshEvent is posted when the confirm dialog opens.
                    EventBus.getDefault().post(new RefreshEvent());
                } catch (Exception e) {
                    // If the dialog cannot be shown, the screen closes normally rather than stay
                    // stuck.
                    Logger.e(e.toString());
                    finishWithResult(true);
                }
                return;
            }
        }
        // Without a running decryption, back closes at once with the rating check.
        finishWithResult(true);
    }

    /**
     * Generic cast lets the compiler treat any Throwable as unchecked; the method never returns,
     * so callers write throw rethrow(e) only to end the branch.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
