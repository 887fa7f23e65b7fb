/*
 * Provides the shared base for pages that add files to an encrypted store and show the progress of
 * encrypt and decrypt jobs. A spring floating menu opens the capture, album, directory and
 * file-selection pages. Their batches come back through an EncryptFileEvent or onActivityResult
 * into dispatchEncrypt, which checks a size limit and SD-card write access before encryptFiles
 * picks a processing type and hands the batch to the presenter. The presenter's FileListView
 * callbacks create one progress dialog in the inherited alertDialog field, update it, and switch
 * it to a finished or error state. queuedFiles, pendingFolder and pendingTags carry a batch across
 * the SD-card permission round trip, and four lifecycle hooks also run a version,
 * application-class and certificate check that ends the process on mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.CameraUtils;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.SdCardUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.UriUtils;
import com.zalvatra.anzenbokusufake.R;
import com.tiancaicc.springfloatingactionmenu.OnMenuActionListener;
import com.tiancaicc.springfloatingactionmenu.SpringFloatingActionMenu;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CloseDialogEvent;
import unnamed.EncryptFileEvent;
import unnamed.EncryptFinishedEvent;
import unnamed.FileInfoUtils;
import unnamed.FileListView;
import unnamed.FinishShortcutEvent;
import unnamed.InterstitialShownEvent;
import unnamed.Logger;
import unnamed.SafeBoxFilePresenter;
import unnamed.SafeDataManager;
import com.zalvatra.anzenbokusu.utils.EncryptUtils;

/**
 * Subclasses supply removeCurrentFile, encryptIntoSafeBox and encryptIntoNamedSafeBox, and much of
 * the behaviour below branches on the concrete subclass through instanceof checks.
 */
public abstract class BaseSafeBoxActivity extends BaseActivity implements FileListView {
    protected TextView statusView;
    protected CircleProgressBar progressBar;
    protected TextView messageView;
    protected SpringFloatingActionMenu fabMenu;
    protected FloatingActionButton fab;
    protected SafeBox safeBox;
    protected String currentFolder;
    /**
     * Presenter that runs the jobs. initListeners attaches it as presenter, and its cancel flag
     * decides whether an empty result is reported to the user.
     */
    SafeBoxFilePresenter encryptor;
    /**
     * Files chosen for decryption. buildPathSummary, appendFolderPaths and showEncryptModeDialog
     * all read this list.
     */
    protected List<FileInfo> selectedFiles = new ArrayList<>();
    protected List<Boolean> checkedStates = new ArrayList<>();

    /**
     * Set only by checkIsSafeBox, which runs before each page launch from the menu.
     */
    protected boolean isSafeBox;
    /**
     * Capture file names are kept between starting the camera and onActivityResult, so the same
     * path can be rebuilt for request codes 2 and 3.
     */
    private String videoFileName;
    private String imageFileName;
    private ImageView iconView;
    /**
     * These three fields hold a batch that is waiting for SD-card permission. dispatchEncrypt
     * stores them, and the request code 6 result or the tip dialog resumes the batch.
     */
    private String pendingFolder;
    /**
     * Last batch given to encryptIntoFolder. It is passed to loadBoxFilesForRestore when a decrypt
     * page finishes with kind 0.
     */
    private List<FileInfo> tempFiles;
    private List<FileInfo> queuedFiles;
    private List<String> pendingTags;
    /**
     * Backs the remember checkbox of the type dialog and is reset to false each time that dialog
     * opens.
     */
    private boolean rememberChoice;
    /**
     * When true, opening the menu calls onSetupAdditional.
     */
    protected boolean pendingReset;
    /**
     * When true, showProgressDialog skips loading an interstitial.
     */
    protected boolean adsAllowed;
    /**
     * Read by the interstitial dismiss callback, which performs the deferred back navigation once
     * and then clears the flag.
     */
    protected boolean backPressEnabled;

    /**
     * Explanation dialog opened from an error dialog's relabelled negative button. Its single
     * button has no listener, so it only closes.
     */
    private void showLeaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.os);
        builder.setPositiveButton(R.string.a9q, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks the user to pick an SD-card document tree, answered in onActivityResult under request
     * code 6. If no activity handles the picker, a snackbar is shown instead. Declining leads to
     * showPermissionTipDialog, which can loop back here.
     */
    @TargetApi(21)
    protected void showSdCardPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.m3);
        builder.setMessage(R.string.m4);
        builder.setView(R.layout.e0);
        builder.setPositiveButton(R.string.a7n, (dialog, which) -> {
          try {
              Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
              startActivityForResult(intent, 6);
          } catch (ActivityNotFoundException e) {
              ToastUtils.showSnackbar(this, toolbar, getString(R.string.fw));
          }
        });

        builder.setNegativeButton(R.string.g2, (dialog, which) -> {
            showPermissionTipDialog();
        });
        builder.show();
    }

    /**
     * Second chance after declining SD access. Continuing encrypts the queued batch with no target
     * folder and no tags, while going back reopens the permission dialog.
     */
    private void showPermissionTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.g5);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            encryptFiles(queuedFiles, null, null);
        });
        builder.setNegativeButton(R.string.ed, (dialog, which) -> {
            showSdCardPermissionDialog();
        });
        builder.show();
    }

    /**
     * Replaces the progress dialog's positive button behaviour and hides the button;
     * updateProgressState shows it again when a job ends. The video player removes the current
     * file, the shortcut camera posts FinishShortcutEvent, photo detail only dismisses, and other
     * pages may also show the interstitial.
     */
    private void setupDialogButtons() {
        // Must run after createProgressDialog has shown alertDialog, because an AlertDialog's
        // buttons exist only after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (this instanceof VideoPlayerActivity) {
                removeCurrentFile();
                alertDialog.dismiss();
            } else if (this instanceof ShortCutCameraActivity) {
                alertDialog.dismiss();
                EventBus.getDefault().post(new FinishShortcutEvent());
            } else {
                alertDialog.dismiss();
                if (this instanceof PhotoDetailActivity2) {
                    return;
                }
                if (!shouldShowInterstitial()) {
                    return;
                }
                // Any exception from showing the ad is only logged; InterstitialShownEvent is
                // posted only if show() returned normally.
                try {
                    interstitialAd.show();
                    EventBus.getDefault().post(new InterstitialShownEvent());
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        });
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    /**
     * Compares the exact simple class name, so only a class named SafeBoxActivity sets the flag
     * and a subclass of it would not.
     */
    private void checkIsSafeBox() {
        isSafeBox = "SafeBoxActivity".equals(getClass().getSimpleName());
    }


    private boolean isDecryptActivity() {
        return this instanceof DecryptFileActivity;
    }

    /**
     * Confirming raises the cancel flag both on the presenter and in EncryptUtils; the running job
     * decides when to stop. The message resource comes from setCancelAction.
     */
    private void showConfirmDialog(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.g2);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.g2, null);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            encryptor.setCancelled(true);
            EncryptUtils.setCancel(true);
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The fab must exist before createFabMenu runs, because the menu is built around it.
     */
    @SuppressLint("RtlHardcoded")
    private void initViews() {
        fab = createFab();
        fabMenu = createFabMenu();
    }

    /**
     * Does nothing when no progress dialog exists. Otherwise it replaces the negative button's
     * default dismiss with a confirmation dialog that carries the given message.
     */
    private void setCancelAction(final int type) {
        if (alertDialog != null) {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> showConfirmDialog(type));
        }
    }

    private void openDirectoryPage() {
        checkIsSafeBox();
        openActivity(DirectoryFileActivity.class);
    }

    /**
     * Builds the choice list for showEncryptModeDialog. Normally item 0 is the a13 header with the
     * original folders, and item 1 is the dw option. When a selected file sits on an SD card
     * without write access, only dw is returned. Example: two files from one folder and no SD
     * files give {header plus one folder line, dw}.
     */
    private String[] buildPathSummary() {
        StringBuilder builder = new StringBuilder();
        if (!SdCardUtils.containsSdCardFile(selectedFiles)) {
            appendFolderPaths(builder);
        } else {
            if (!SdCardUtils.hasSdCardAccess(SdCardUtils.getSdCardPath(selectedFiles))) {
                builder = null;
            } else {
                appendFolderPaths(builder);
            }
        }

        if (builder == null) {
            return new String[]{getString(R.string.dw)};
        } else {
            return new String[]{builder.toString(), getString(R.string.dw)};
        }
    }

    /**
     * Builds the menu inside the container R.id.dk around the fab. Every item ignores rapid
     * repeated taps through AppUtils.isRapidClick.
     */
    @SuppressLint("RtlHardcoded")
    private SpringFloatingActionMenu createFabMenu() {
        SpringFloatingActionMenu.Builder builder = new SpringFloatingActionMenu.Builder(this);
        builder.attachTo((ViewGroup) findViewById(R.id.dk));
        builder.fab(fab);
        // Items appear in this order: photo capture, file selection of type 0, album with
        // extra_video, album, directory page, file selection of type 3, video capture.
        builder.addMenuItem(R.color.cm,
                R.mipmap.dn, getString(R.string.g7),
                R.color.q0, v -> {
                    if (AppUtils.isRapidClick()) {
                        return;
                    }
                    requestCapturePermission(true);
                });

        builder.addMenuItem( R.color.e5,
                2131624088,
                getString(R.string.kz),
                R.color.q0, v -> {
                    if (AppUtils.isRapidClick()) {
                        return;
                    }
                    startSelectFiles(0);

                });

        builder.addMenuItem(R.color.r2,
                R.mipmap.dr, getString(R.string.ac0),
                R.color.q0, v -> {
                    if (AppUtils.isRapidClick()) {
                        return;
                    }
                    // checkIsSafeBox runs before each launch so isSafeBox matches the page that
                    // opened the next one.
                    checkIsSafeBox();
                    Intent intent = new Intent(this, LocalAlbumActivity.class);
                    intent.putExtra("extra_video", true);
                    startActivity(intent);
                 });

        builder.addMenuItem(R.color.p5,
                R.mipmap.dp, getString(R.string.a35),
                R.color.q0, v -> {
                    if (AppUtils.isRapidClick()) {
                        return;
                    }
                    checkIsSafeBox();
                    openActivity(LocalAlbumActivity.class);
                });

        builder.addMenuItem(R.color.p4,
                R.mipmap.dl, getString(R.string.a14),
                R.color.q0, v -> {
                    if (AppUtils.isRapidClick()) {
                        return;
                    }
                    openDirectoryPage();
                });

        builder.addMenuItem(R.color.c2,
                R.mipmap.dm, getString(R.string.e4),
                R.color.q0, v -> {
                    if (AppUtils.isRapidClick()) {
                        return;
                    }
                    startSelectFiles(3);
                });

        builder.addMenuItem(R.color.pm,
                R.mipmap.dq, getString(R.string.a4m),
                R.color.q0, v -> {
                    if (AppUtils.isRapidClick()) {
                        return;
                    }
                    requestCapturePermission(false);
                });

        builder.animationType(1);
        builder.revealColor(R.color.b4);
        builder.gravity(85);
        builder.onMenuActionListner(new OnMenuActionListener() {
            @Override
            public void onMenuOpen() {
                // Opening rotates the fab from 0 to 45 degrees over 300 ms, and closing turns it
                // back, so the icon's angle follows the menu state.
                ObjectAnimator//
                        .ofFloat(fab, "rotation", 0f, 1f * 45)//
                        .setDuration(300)//
                        .start();
                // Lets a subclass refresh itself on the next menu open after it sets pendingReset.
                if (pendingReset) {
                    onSetupAdditional();
                }
            }

            @Override
            public void onMenuClose() {
                ObjectAnimator//
                        .ofFloat(fab, "rotation", 1f * 45, 0f)//
                        .setDuration(300)//
                        .start(); // close anim
            }
        });
        return builder.build();
    }



    /**
     * The type number travels as extra_file_type; the menu passes 0 or 3.
     */
    private void startSelectFiles(int type) {
        checkIsSafeBox();
        Intent intent = new Intent(this, SelectEncryptFileActivity.class);
        intent.putExtra("extra_file_type", type);
        startActivity(intent);
    }

    /**
     * Tints the new fab with the saved accent colour, falling back to R.color.cr when none is
     * stored.
     */
    private FloatingActionButton createFab() {
        FloatingActionButton fab = new FloatingActionButton(this);
        fab.setImageResource(R.mipmap.ct);
        fab.setBackgroundTintList(ColorStateList.valueOf(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr))));
        return fab;
    }

    /**
     * A null menu means setupEvents has not built the views, so event handlers and lifecycle
     * methods use this to skip menu work.
     */
    protected boolean isMenuMissing() {
        return fabMenu == null;
    }

    /**
     * Requests only the camera permission through HiPermission, and capture starts in onFinish.
     * isTakePhoto selects both the dialog title and, later, photo versus video capture.
     */
    private void requestCapturePermission(final boolean isTakePhoto) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA,
                getString(R.string.ft),
                R.mipmap.dz));
        HiPermission builder = HiPermission.create(this);
        builder.title(getString(isTakePhoto ? R.string.g7 : R.string.a4m));
        builder.appName(getString(R.string.app_name));
        builder.msg(getString(R.string.xk));
        builder.permissions(permissionItems);
        builder.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Logger.d();
            }

            @Override
            public void onFinish() {
                Logger.d();
                if (isTakePhoto) {
                    // The name is IMG_ followed by the current milliseconds. It stays in
                    // imageFileName so onActivityResult can rebuild the same path for request code
                    // 2.
                    imageFileName = "IMG_" + System.currentTimeMillis();
                    CameraUtils.startCaptureForResult(BaseSafeBoxActivity.this,
                            MediaStore.ACTION_IMAGE_CAPTURE,//
                            StoragePaths.getCameraPhotoPath(imageFileName),//
                            2);
                } else {
                    // Same scheme with a VIDEO_ prefix, rebuilt under request code 3.
                    videoFileName = "VIDEO_" + System.currentTimeMillis();
                    CameraUtils.startCaptureForResult(BaseSafeBoxActivity.this,
                            MediaStore.ACTION_VIDEO_CAPTURE,//
                            StoragePaths.getCameraVideoPath(videoFileName),//
                            3);
                }
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Logger.i();
            }

            @Override
            public void onDeny(String permission, int position) {
                Logger.w();
            }
        });
    }

    /**
     * Builds the fab and menu, then runs the integrity check with exit code 6. Each hook below
     * passes its own encoded values and exit code.
     */
    @Override
    public void setupEvents() {
        initViews();
        verifyIntegrity("LTIwODk2NTQzMTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTE5Nzk1NTg3Mjl8MTAuMC42",
                "Mjk1ODY0MTYyfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTExNDAzMTY5MjF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                6);
    }

    @Override
    public void initListeners() {
        // encryptor must be non-null here, because attachView is called on it right after the
        // assignment.
        presenter = encryptor;
        presenter.attachView(this);
        verifyIntegrity("OTQ2Njc1NjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "LTE4NDEwNDEyMzl8MTAuMC42",
                "MTI0OTA5MTAwOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MzY2ODAwNTcxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                54);
    }

    @Override
    public void initData() {
        // Registers this page with the app's hide controller before the check runs.
        App.getHideController().attachView(this);
        verifyIntegrity("MTQ1NTgwNTAyN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTIwODU5NDUzMjF8MTAuMC42",
                "LTE0NDE2ODU0ODR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "MjA5MTA1OTYwNHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                55);
    }

    @Override
    public int getLayoutId() {
        verifyIntegrity("LTE5NDQxNTQzODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTEwODk4NDI5NTN8MTAuMC42",
                "LTE0NzQ2ODgxNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "Mjk4MTkyMTAzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                53);
        return 0;
    }

    // Exits the process when the signing certificate's MD5, the version or the application class
    // differ from the encoded expected values.
    private void verifyIntegrity(String uriData, String versionData, String classData, String signatureData,
                                 int exitCode) {
        try {
            Context context = App.getAppContext();
            // Flag 64 makes the package manager fill in signatures; only the first certificate is
            // hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64)
                    .signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            // Each digest byte is masked to 0..255 and written as lowercase hex. A value below 16
            // gives one digit and gets a leading zero, so byte 0x0a becomes 0a and the 16-byte MD5
            // yields 32 characters.
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Checks run in order: version code 506, then version name, application class name and
            // certificate hash. The first mismatch opens the encoded URI and exits, so the later
            // checks never run.
            if (506 != packageInfo.versionCode) {
                openUriAndExit(context, uriData, exitCode);
            }
            if (!decodeValue(versionData).equals(versionName)) {
                openUriAndExit(context, uriData, exitCode);
            }
            if (!decodeValue(classData).equals(App.getAppContext().getClass().getName())) {
                openUriAndExit(context, uriData, exitCode);
            }
            if (!decodeValue(signatureData).equals(builder.toString())) {
                openUriAndExit(context, uriData, exitCode);
            }
        } catch (Throwable t) {
            // Any failure, including a malformed encoded value, is rethrown unchanged through
            // sneakyThrow rather than wrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * Decodes Base64 with default flags and returns the text between the first and second '|'. A
     * decoded abc|xyz gives xyz, and one with no '|' throws ArrayIndexOutOfBoundsException.
     */
    private static String decodeValue(String data) {
        return new String(Base64.decode(data, 0)).split("\\|")[1];
    }

    /**
     * Starts a view intent for the decoded URI from the given context, then ends the process with
     * the exit code.
     */
    private static void openUriAndExit(Context context, String uriData, int exitCode) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(decodeValue(uriData)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    @Override
    public void hideLoading() {
        // Leaves alertDialog set; encryptIntoFolder and showEncryptModeDialog null it before
        // starting a new job.
        if (alertDialog != null) alertDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shortcut camera pages handle no results here.
        if(this instanceof ShortCutCameraActivity) {
            return;
        }
        Logger.d("requestCode: " + requestCode + " ,resultCode: " + resultCode);
        // A cancelled or failed result is ignored except for request code 6, where the permission
        // dialog is shown again.
        if (resultCode != RESULT_OK) {
            if(6 == requestCode) {
                showSdCardPermissionDialog();
            }
            return;
        }
        switch (requestCode) {
            case 1:
                if (data == null) {
                    break;
                }
                Uri uri = data.getData();
                Logger.d("uri: " + uri);
                String path = UriUtils.getPathFromUri(this, uri);
                Logger.d("file path: " + path);
                // A URI that cannot be mapped to a file path ends with an explanatory dialog
                // instead of encrypting.
                if (TextUtils.isEmpty(path)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.a_s);
                    builder.setMessage(getString(R.string.fv));
                    builder.setPositiveButton(R.string.a65, null);
                    builder.show();
                    return;
                }
                // The icon type derived from the file name doubles as its process type.
                int type = AppUtils.getFileIconForName(path);
                encryptFileByPath(path, type);
                break;
            case 2: // take photo
                // Paths are rebuilt from the names saved before launching the camera; type 1 is
                // passed for a photo and 2 for a video.
                encryptFileByPath(StoragePaths.getCameraPhotoPath(imageFileName), 1);
                break;
            case 3: // take video
                encryptFileByPath(StoragePaths.getCameraVideoPath(videoFileName), 2);
                break;
            case 6: // SD card tree picked
                if(data == null) {
                    break;
                }
                Uri treeUri = data.getData();
                if(treeUri == null) {
                    ToastUtils.showSnackbar(this, toolbar, getString(R.string.z0));
                    showSdCardPermissionDialog();
                    break;
                }
                // Only a tree whose path ends with ':' is accepted, which is the root of a volume
                // rather than a folder inside it. It is stored under action_open_document_tree_url
                // and the queued batch resumes with its saved folder and tags; any other pick
                // offers to open the picker again.
                if (treeUri.getPath() != null && treeUri.getPath().endsWith(":")) {
                    PreferenceUtils.putString("action_open_document_tree_url", treeUri.toString());
                    // The result flags are masked down to the read and write grants, the only
                    // modes takePersistableUriPermission accepts, so the grant lasts across
                    // restarts.
                    int takeFlags = data.getFlags();
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    Logger.i("grant sd card permissions successfully!");
                    encryptFiles(queuedFiles, pendingFolder, pendingTags);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.r3);
                    builder.setMessage(R.string.r4);
                    builder.setPositiveButton(R.string.aa7, (dialog, which) -> {
                        try {
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent, 6);
                        } catch (Exception e) {
                            ToastUtils.show(getString(R.string.fw));
                        }
                    });
                    builder.setNegativeButton(R.string.g2, null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the activity's whole lifetime; onDestroy unregisters after
        // super.onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // A loaded interstitial is destroyed before the activity tears down.
        if(null != interstitialAd) {
            interstitialAd.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EncryptFileEvent event) {
        // Every registered page receives the event. A page without a menu ignores it, and
        // otherwise only the page whose task id matches handles the batch, so one selection is
        // encrypted once per task.
        if(isMenuMissing()) {
            return;
        }
        Logger.i("event taskId:" + event.getTaskId());
        Logger.i("taskId: " + getTaskId());
        if(event.getTaskId() == getTaskId()) {
            dispatchEncrypt(event.getFileInfos(), event.getSafeBoxName(), event.getTags());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closing an open menu on resume and on stop keeps it from staying expanded when the user
        // comes back.
        if(isMenuMissing()) {
            return;
        }
        if (fabMenu.isMenuOpen()) {
            fabMenu.hideMenu();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isMenuMissing()) {
            return;
        }
        if (fabMenu.isMenuOpen()) {
            fabMenu.hideMenu();
        }
    }

    /**
     * Creates the progress dialog only once per job and reuses it for later callbacks; the kind
     * from the first call fixes the title and hint.
     */
    private void showDialogIfAbsent(int type) {
        if (alertDialog == null) {
            showProgressDialog(type);
        }
    }

    /**
     * Maps the job kind to its cancel-confirmation message (0 a9t, 1 a9v, 2 a9u, 3 a9s). Other
     * kinds keep the negative button's default dismiss, and the positive button is always rewired.
     */
    private void onProgressUpdate(int type) {
        switch (type) {
            case 0:
                setCancelAction(R.string.a9t);
                break;
            case 1:
                setCancelAction(R.string.a9v);
                break;
            case 2:
                setCancelAction(R.string.a9u);
                break;
            case 3:
                setCancelAction(R.string.a9s);
                break;
        }
        setupDialogButtons();
    }

    /**
     * type is also used as a count. -1 and 0 are handled by showLoadingOrError with a snackbar.
     * Otherwise the message is m0 for 1 and lv formatted with the value otherwise, so 3 shows lv
     * with 3; the negative button then opens the leave explanation, and updateProgressState(0,
     * type) runs the kind-0 completion steps.
     */
    @Override
    public void showError(int type) {
        final int titleRes = R.string.lr;
        if (showLoadingOrError(type, titleRes, true))
            return;
        messageView.setText(type == 1 ?
                getString(R.string.m0) :
                getString(R.string.lv, type));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.a_s);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> {
            showLeaveDialog();
        });
        updateProgressState(0, type);
    }

    /**
     * Inflates the progress layout, tints the bar and icon with the accent colour, builds and
     * shows the dialog, then wires its buttons. An interstitial is loaded only for kinds 0 and 1,
     * outside photo detail, video player and shortcut camera pages, and only while adsAllowed is
     * false.
     */
    private void showProgressDialog(int type) {
        View view = getLayoutInflater().inflate(R.layout.dr, null);
        progressBar = view.findViewById(R.id.wb);
        int color = PreferenceUtils.getInt("accent_color",
                getResources().getColor(R.color.cr));
        progressBar.setProgressStartColor(color);
        progressBar.setProgressEndColor(color);
        statusView = view.findViewById(R.id.ji);
        iconView = view.findViewById(R.id.ge);
        iconView.setColorFilter(color);
        messageView = view.findViewById(R.id.a32);
        messageView.setText(getTypeHintRes(type));
        createProgressDialog(view, type);
        onProgressUpdate(type);
        if(0 == type || 1 == type) {
            if(this instanceof PhotoDetailActivity2
                    ||this instanceof VideoPlayerActivity || this instanceof ShortCutCameraActivity) {
                return;
            }
            if (adsAllowed) {
                return;
            }
                loadInterstitialAd(() -> {
                    Logger.d("onAdDisMissed");
                    // Its dismissal completes a back press that was deferred through
                    // backPressEnabled.
                    if (backPressEnabled) {
                        // SafeBoxActivity finishes with no transition animation; other pages take
                        // the normal path through super.onBackPressed.
                        if (this instanceof SafeBoxActivity) {
                            finish();
                            overridePendingTransition(0, 0);
                        } else {
                            super.onBackPressed();
                        }
                        backPressEnabled = false;
                    }
                });
        }
    }

    /**
     * Reached from the neutral button of the type dialog. It cannot be cancelled, and its single
     * button returns to that dialog with the same batch.
     */
    private void showSafeBoxPendingDialog(List<FileInfo> files,
                                                String pendingSafeBox,
                                                List<String> tags) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.j4);
        builder.setPositiveButton(R.string.a65, (dialog, which) -> {
            showEncryptTypeDialog(files, pendingSafeBox, tags);
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Entry point for each new batch from events and capture results. An empty list does nothing.
     * On a decrypt page with a box set, the box's current count plus the batch must not exceed
     * 3000: 2995 plus 6 gives 3001, so the batch is refused with a toast.
     */
    protected void dispatchEncrypt(final List<FileInfo> files,
                                   String pendingSafeBox,
                                   List<String> tags) {
        int count = files.size();
        if (count == 0) {
            return;
        }
        if (this instanceof DecryptFileActivity) {
            if(safeBox != null) {
                long totalSize = SafeDataManager.getInstance().countSafeBoxFileInfos(safeBox) + files.size();
                if(totalSize > 3000) {
                    ToastUtils.show(getString(R.string.yd));
                    Logger.w("totalSize: " + totalSize);
                    return;
                }
            }
        }
        Logger.d("received encrypt file infos , will start to encrypt files: class name:" + this.getClass().getSimpleName());
        // Above API 19, a batch with SD files needs write access to that card; otherwise the batch
        // is queued and the permission dialog is shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if(SdCardUtils.containsSdCardFile(files)) {
                // SD access is checked for the SD card that holds the batch's files, and the whole
                // batch follows that result.
                if(SdCardUtils.hasSdCardAccess(SdCardUtils.getSdCardPath(files))) {
                    encryptFiles(files, pendingSafeBox, tags);
                } else {
                    this.queuedFiles = files;
                    this.pendingFolder = pendingSafeBox;
                    this.pendingTags = tags;
                    showSdCardPermissionDialog();
                }
            } else {
                encryptFiles(files, pendingSafeBox, tags);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            if(SdCardUtils.containsSdCardFile(files)) {
                if(PreferenceUtils.getBoolean("show_kitcat_can_not_operate_sd_files", true)) {
                    showSdCardErrorDialog(files, (String) null);
                } else {
                    encryptFiles(files, null, tags);
                }
            } else {
                encryptFiles(files, pendingSafeBox, tags);
            }
        }
    }

    /**
     * Mode 2, the default, asks each time through showEncryptTypeDialog. A saved 0 or 1 goes
     * straight to encryptIntoFolder as the type: after the user ticks remember and picks the
     * second option, 1 is stored and later batches skip the dialog.
     */
    protected void encryptFiles(final List<FileInfo> files, String pendingSafeBox, List<String> tags) {
        int mode = PreferenceUtils.getInt("encrypt_file_process_type", 2);
        if(2 == mode) {
            showEncryptTypeDialog(files, pendingSafeBox, tags);
        } else {
            encryptIntoFolder(files, pendingSafeBox, mode, tags);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseDialogEvent event) {
        // Lets another component close this page's progress dialog, but only while it is showing.
        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Wraps one path in a fresh list and sends it through the same checks as a menu batch, with no
     * target folder or tags.
     */
    private void encryptFileByPath(String resultPath, int processType) {
        List<FileInfo> files = new ArrayList<>();
        FileInfoUtils.addFileInfo(files, resultPath, processType, null, AppUtils.getDeviceInfo());
        dispatchEncrypt(files, null, null);
    }

    /**
     * The last flag passed to decryptFiles is true only when the user picks item 0 and that item
     * is the folder list, so with the one-item list (no SD access) it is always false. alertDialog
     * is cleared first so the job opens a fresh progress dialog.
     */
    protected void showEncryptModeDialog(final boolean isMove) {
        final String[] items = buildPathSummary();
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.a5k)
                .items(items)
                .itemsCallbackSingleChoice(0, (dlg, view, which, text) -> {
                Logger.d("which: " + which + " ,text: " + text);
                alertDialog = null;
                encryptor.decryptFiles(selectedFiles, true, isMove, which == 0 && items.length > 1);
                return true;
            })
                .positiveText(getString(R.string.a9q))
                .negativeText(getString(R.string.g2))
                .positiveColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .show();
    }

    /**
     * Shows the dialog before returning it, because its buttons exist only after show(). Both
     * listeners are null here, and bindCreateSafeBoxButton replaces the positive one.
     */
    private AlertDialog showCreateSafeBoxView(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.iy);
        builder.setView(view);
        builder.setPositiveButton(R.string.a9q, null);
        builder.setNegativeButton(R.string.g2, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Offers two processing types whose indices, 0 and 1, are passed on as the type. When the box
     * is ticked, the picked index replaces the default mode 2 in encrypt_file_process_type. The
     * dialog cannot be cancelled, and its neutral button opens showSafeBoxPendingDialog.
     */
    protected void showEncryptTypeDialog(final List<FileInfo> files,
                                               String pendingSafeBox,
                                               List<String> tags) {
        final String[] typeStrings = new String[]{getString(R.string.ll), getString(R.string.rb)};
        rememberChoice = false;
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.ly)
                .items(typeStrings)
                .itemsCallbackSingleChoice(0, (dlg, view, which, text) -> {
                Logger.d("which: " + which + " ,text: " + text);
                if(rememberChoice) {
                    PreferenceUtils.putInt("encrypt_file_process_type", which);
                }
                encryptIntoFolder(files, pendingSafeBox, which, tags);
                return true;
            })
                .checkBoxPrompt(getString(R.string.a4y), rememberChoice, (button, isChecked) -> {
                    Logger.d("isChecked: " + isChecked);
                    rememberChoice = isChecked;
                })
                .positiveText(getString(R.string.a9q))
                .negativeText(getString(R.string.g2))
                .neutralText(R.string.a_s)
                .positiveColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .neutralColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .onNeutral((dlg, which) -> showSafeBoxPendingDialog(files, pendingSafeBox, tags))
                .cancelable(false)
                .show();
    }

    protected void encryptIntoFolder(final List<FileInfo> files,
                                           String pendingSafeBox, int type,
                                           List<String> tags) {
        // Keeps the batch for a later restore and clears alertDialog so the first progress
        // callback builds a new dialog.
        tempFiles = files;
        alertDialog = null;
        // The presenter gets currentFolder, the target box name, the type and the tags, with both
        // boolean options false.
        encryptor.encryptFiles(files, currentFolder, pendingSafeBox, false, type, false, tags);
    }

    /**
     * Both buttons continue with the batch and a null target. The second also stores false under
     * show_kitcat_can_not_operate_sd_files, so dispatchEncrypt stops showing this warning.
     */
    private void showSdCardErrorDialog(List<FileInfo> files, String currentFolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.tv);
        builder.setPositiveButton(R.string.a65, (dialog, which) -> encryptFiles(files, null, null));
        builder.setNegativeButton(R.string.yq, (dialog, which) -> {
            PreferenceUtils.putBoolean("show_kitcat_can_not_operate_sd_files", false);
            encryptFiles(files, null, null);
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Item 0 is always the create-new label xr, followed by folder names in the order
     * SafeDataManager returns them; with two boxes the array has three entries. force lists the
     * boxes in currentFolder instead of the normal boxes.
     */
    private String[] buildFolderNames(boolean force) {
        List<SafeBox> mSafeList;
        if(force) {
            mSafeList = SafeDataManager.getInstance().getSafeBoxesByFolder(currentFolder);
        } else {
            mSafeList = SafeDataManager.getInstance().getNormalSafeBoxes();
        }
        final String[] items = new String[mSafeList.size() + 1];
        items[0] = getString(R.string.xr);
        for (int i = 0; i < mSafeList.size(); i++) {
            items[i + 1] = mSafeList.get(i).getFolderName();
        }
        return items;
    }

    @Override
    public void onEncryptStart(int progress) {
        // Uses dialog kind 3 if no dialog exists yet, then shows the reported progress.
        showDialogIfAbsent(3);
        progressBar.setProgress(progress);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        ToastUtils.show(msg);
    }

    @Override
    public void onFileResult(String path, int processType) {
        // The second value is shown as the progress, and kind 0 is used if the dialog has to be
        // created.
        updateProgressText(path, processType, 0);
    }

    @Override
    public void onFileResultWithFlag(String path, int processType, boolean hide_on_res) {
        // hide_on_res picks kind 1 when true and kind 2 when false, which matters only for a newly
        // created dialog.
        updateProgressText(path, processType, hide_on_res ? 1 : 2);
    }

    /**
     * Picks singular or plural text by count, so count 4 uses ny or jr formatted with 4. The
     * export message goes through AppUtils.highlightMatches with PrivacySafe/Export and the accent
     * colour, and hide chooses the js/jr texts instead.
     */
    protected void onTaskFinished(int count, boolean hide) {
        int color = PreferenceUtils.getInt("accent_color",
                getResources().getColor(R.color.cr));
        CharSequence exported = AppUtils.highlightMatches(
                count == 1 ? getString(R.string.nz) : getString(R.string.ny, count),
                "PrivacySafe/Export",
                color,
                0,
                0);
        messageView.setText(
                hide ?
                        (count == 1 ?
                                getString(R.string.js) :
                                getString(R.string.jr, count)) :
                        exported);
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onSafeBoxesLoaded(List<SafeBox> safeBoxes) {
    }

    @Override
    public void onProcessFinished(int type, boolean hide) {
        // type is the finished count. -1 and 0 end through showLoadingOrError, whose dialog can
        // open FilePreventLoseActivity, and a decrypt page then also calls onSetupAdditional.
        if (showLoadingOrError(type, hide ? R.string.ju : R.string.nx, false)) {
            if(isDecryptActivity()) {
                onSetupAdditional();
            }
            return;
        }
        // Otherwise the final message is shown, the cancel button is hidden, and
        // updateProgressState runs kind 1 for hide or kind 2 otherwise.
        onTaskFinished(type, hide);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        updateProgressState(hide ? 1 : 2, type);
    }

    /**
     * Returns true when the job left nothing to show. -1 only dismisses the dialog. 0 also reports
     * the title text unless the user cancelled: as a snackbar when deal is true, or as a dialog
     * otherwise. Any other type returns false and leaves the dialog to the caller.
     */
    protected boolean showLoadingOrError(int type, int titleRes, boolean deal) {
        if(type == -1) {
            if(alertDialog != null) {
                alertDialog.dismiss();
            }
            return true;
        }
        if (type == 0) {
            if (!encryptor.isCancelled()) {
                if (deal) {
                    ToastUtils.showSnackbar(this, toolbar, getString(titleRes));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.mm);
                    builder.setMessage(getString(titleRes));
                    builder.setPositiveButton(R.string.ou, (dialog, which) ->
                            startActivity(new Intent(this, FilePreventLoseActivity.class)));
                    builder.setNegativeButton(R.string.hf, null);
                    builder.show();
                }
            }
            if(alertDialog != null) {
                alertDialog.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Switches the dialog to its finished look and reveals the positive button that
     * setupDialogButtons hid. Follow-up steps run only when count is above 0.
     */
    protected void updateProgressState(int type, int count) {
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        if (count > 0) {
            switch (type) {
                case 0:
                    // Kind 0 passes the kept batch to loadBoxFilesForRestore on decrypt pages,
                    // reselects the box and posts EncryptFinishedEvent. Kind 1 removes the current
                    // file on decrypt pages and reselects the box.
                    if(isDecryptActivity()) {
                        encryptor.loadBoxFilesForRestore(tempFiles, safeBox);
                    }
                    encryptor.postSafeBoxSelected(safeBox);
                    EventBus.getDefault().post(new EncryptFinishedEvent());
                    break;
                case 1:
                    if(isDecryptActivity()) {
                        removeCurrentFile();
                    }
                    encryptor.postSafeBoxSelected(safeBox);
                    break;
                case 2:
                    onSetupAdditional();
                    break;
            }
        }
    }

    /**
     * The file callbacks call this as (path, processType, kind), so msg becomes the status line,
     * count sets the bar, and type matters only when the dialog is first created.
     */
    private void updateProgressText(String msg, int count, int type) {
        showDialogIfAbsent(type);
        progressBar.setProgress(count);
        statusView.setText(msg);
    }

    /**
     * Stores the dialog in the inherited alertDialog field and shows it at once, so later
     * getButton calls find real buttons. It cannot be cancelled by back or an outside tap.
     */
    private void createProgressDialog(View view, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle(getTypeTitleRes(type));
        builder.setNegativeButton(R.string.g2, null);
        builder.setPositiveButton(R.string.a9q, null);
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The dialog is shown by showCreateSafeBoxView before its button is rebound, and the soft
     * keyboard is then requested for the name field.
     */
    protected void showCreateSafeBoxDialog(final List<FileInfo> files,
                                                 boolean force, List<String> tags) {
        View view = getLayoutInflater().inflate(R.layout.dy, null);
        TextInputEditText editText = view.findViewById(R.id.t8);
        bindCreateSafeBoxButton(editText, showCreateSafeBoxView(view), files, force, tags);
        KeyboardUtils.showSoftInput(editText);
    }

    /**
     * Setting the listener after show replaces AlertDialog's automatic dismiss, so an empty or
     * duplicate name keeps the dialog open and shakes the field with an error. A valid name gets
     * the next sort index and the mock-space flag, and its item type comes from view_mode_safe_box
     * (default 1 in night mode, else 2); 2 maps to item type 0 and anything else to 1.
     */
    private void bindCreateSafeBoxButton(TextInputEditText editText,
                                         AlertDialog dialog,
                                         List<FileInfo> files,
                                         boolean force,
                                         List<String> tags) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String sb = editText.getText().toString();
            if (sb.isEmpty()) {
                showFieldError(editText, getString(R.string.sk));
            } else if (SafeDataManager.getInstance().hasAccountSafeBoxFolder(sb)) {
                showFieldError(editText, getString(R.string.po));
            } else {
                int sortIndex = SafeDataManager.getInstance().getNextSafeBoxSortIndex();
                SafeBox safeBox = new SafeBox(sb, sortIndex, AppUtils.getDeviceInfo(), SafeDataManager.isMockSpace());
                int code = PreferenceUtils.getInt("view_mode_safe_box", AppUtils.isNightModeOn() ? 1 : 2);
                safeBox.setItemType(code == 2 ? 0 : 1);
                // The box is saved and the dialog closed before the batch is handed to
                // encryptIntoSafeBox.
                SafeDataManager.getInstance().saveSafeBox(safeBox);
                dialog.dismiss();
                encryptIntoSafeBox(files, safeBox, force, tags);
            }
        });
    }

    private void showFieldError(TextInputEditText edt, String error) {
        edt.setError(error);
        YoYo.with(Techniques.Shake).duration(700).playOn(edt);
    }

    /**
     * Preselects the first existing box when there is one, otherwise the create-new item. The pick
     * is matched by its text: the xr label opens the create dialog, and any other text is passed
     * on as a box folder name.
     */
    protected void showSafeBoxPicker(boolean force,
                                           final List<FileInfo> files,
                                           List<String> tags) {
        String[] items = buildFolderNames(force);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(force ? R.string.wx : R.string.a7a))
                .items(items)
                .itemsCallbackSingleChoice(items.length <= 1 ? 0 : 1, (dlg, view, which, text) -> {
                Logger.d("which: " + which + " ,text: " + text);
                if (getString(R.string.xr).equals(text.toString())) {
                    showCreateSafeBoxDialog(files, force, tags);
                } else {
                    encryptIntoNamedSafeBox(files, text.toString(), force, tags);
                }
                return true;
            })
                .positiveText(getString(R.string.a9q))
                .negativeText(getString(R.string.g2))
                .positiveColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
        .cancelable(false)
        .show();
    }

    /**
     * Empty hooks for subclasses. onSetupAdditional is called after kind 2 completion, from
     * onMenuOpen when pendingReset is set, and after empty results on decrypt pages.
     */
    public void onSetupComplete() {

    }

    /**
     * Called by the video player's positive button and by kind-1 completion on decrypt pages.
     */
    public abstract void removeCurrentFile();

    protected void onSetupAdditional() {

    }

    public void onCleared() {

    }

    /**
     * Receives a box that was just created and saved; the named variant below receives a folder
     * name picked from the list.
     */
    abstract void encryptIntoSafeBox(final List<FileInfo> files, SafeBox tmpBox, boolean hide, List<String> tags);

    abstract void encryptIntoNamedSafeBox(final List<FileInfo> files, String pendingSafeBox, boolean hide, List<String> tags);

    @Override
    public void onFilesChecked(List<FileInfo> files, List<Boolean> checkedList) {

    }

    /**
     * Appends the a13 header, then each distinct parent folder on its own line in first-seen
     * order. For .../DCIM/a.jpg and .../DCIM/b.jpg only .../DCIM is added. Each origin path must
     * contain '/', because the parent is cut at the last one.
     */
    private void appendFolderPaths(StringBuilder builder) {
        builder.append(getString(R.string.a13));
        String parent;
        Set<String> parents = new HashSet<>();
        for (FileInfo info : selectedFiles) {
            parent = info.getOriginPath().substring(0, info.getOriginPath().lastIndexOf("/"));
            if (!parents.contains(parent)) {
                builder.append("\n");
                parents.add(parent);
                builder.append(parent);
            }
        }
    }

    /**
     * Maps the kind to a title: 1 gives a5e, 2 nv, 3 jq, and 0 or any other value lq.
     */
    private int getTypeTitleRes(int type) {
        switch (type) {
            case 0:
            default:
                return R.string.lq;
            case 3:
                return R.string.jq;
            case 2:
                return R.string.nv;
            case 1:
                return R.string.a5e;
        }
    }

    /**
     * Kinds 1 to 3 share the jv hint; 0 and any other value use m6.
     */
    private int getTypeHintRes(int type) {
        switch (type) {
            case 0:
            default:
                return R.string.m6;
            case 1:
            case 2:
            case 3:
                return R.string.jv;
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown as it is.
     * The RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
