/*
 * Lets the user pick files from a three-column media grid (file types 1 and 2) or a plain list
 * (other types). It works in one of two ways. With no choose flag set, taps build a
 * multi-selection that the floating button posts as an EncryptFileEvent. With a choose flag set,
 * one tap makes the picked image the wallpaper, hidden wallpaper or black-hole wallpaper, or sends
 * it to a crop screen to become the avatar. The injected FileListPresenter loads the data and
 * calls showFiles back; selection state lives in selectedFiles, each FileInfo's checked flag and
 * allSelected, and these must agree. setupEvents must inject the presenter before initListeners
 * attaches it and initData loads through it. Four lifecycle methods also run a package integrity
 * check that ends the process on a mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SelectEncryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppRestarter;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusu.widgets.GridSpacingDecoration;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusu.widgets.SelectionHelper;
import com.zalvatra.anzenbokusu.widgets.MultiSelectHelper;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

import unnamed.FileListPresenter;
import unnamed.FileListView2;
import unnamed.Logger;
import unnamed.AvatarUpdatedEvent;
import unnamed.BlackHoleWallpaperEvent;
import unnamed.BlurWallpaperEvent;
import unnamed.EncryptFileEvent;
import unnamed.FileListRefreshEvent;
import unnamed.WallpaperSetEvent;

public class SelectEncryptFileActivity extends BaseActivity implements FileListView2 {

    /**
     * Posts the current selection for encryption; it is hidden in choose modes and when the loaded
     * list is empty.
     */
    @BindView(R.id.kk)
    MaterialButton mFabBtn;
    /**
     * Shown by showLoading and hidden by hideProgress, hideLoading and showMessageDialog.
     */
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    /**
     * Filled by injector.inject in setupEvents, handed to the base presenter field in
     * initListeners, and asked to load files in initRecyclerView.
     */
    FileListPresenter presenter7;
    SelectEncryptFileAdapter adapter;
    /**
     * Comes from the "extra_file_type" extra and defaults to 1; types 1 and 2 are laid out as a
     * grid and searched by bucket id, all others are reloaded by type.
     */
    private int fileType;
    /**
     * Assigned only in onPrepareOptionsMenu, and only in the no-choose mode where the menu holding
     * that item is inflated.
     */
    private MenuItem selectAllMenuItem;
    /**
     * True when selectedFiles holds as many entries as the adapter data; it picks the select-all
     * icon and toggleSelectAll flips it.
     */
    private boolean allSelected;
    /**
     * The choose flags are checked in the order hidden wallpaper, black-hole wallpaper, wallpaper,
     * avatar, so if several extras are true the first one in that order decides what a tap does.
     */
    private boolean chooseWallpaper;
    private boolean chooseBlackHoleWallpaper;
    private boolean chooseAppHideWallpaper;

    /**
     * Exact negation of isChooseMode; true only when all four choose flags are false, which is the
     * encryption multi-select mode.
     */
    private boolean isNoChooseMode() {
        return !chooseWallpaper && !chooseAppHideWallpaper && !chooseBlackHoleWallpaper && !chooseAvatar;
    }

    private boolean isMediaType() {
        return 1 == fileType || 2 == fileType;
    }

    private boolean isChooseMode() {
        return chooseWallpaper || chooseAppHideWallpaper || chooseBlackHoleWallpaper || chooseAvatar;
    }

    /**
     * Needs fileType, isVideo and the choose flags to be read from the intent first, since the
     * layout, adapter modes and load call all depend on them.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Media types get a 3-column grid with 1dp spacing; every other type gets a vertical list
        // with a divider decoration.
        if (1 == fileType || 2 == fileType) {
            mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(DbUtils.dpToPx(1.0F), 3));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new DividerDecoration(this, 1, 70));
        }
        adapter = new SelectEncryptFileAdapter(fileType);
        // Select mode is on only for media grids, and choose mode mirrors the activity's choose
        // flags so rows can render the right check widgets.
        adapter.setSelectMode(isMediaType());
        adapter.setChooseMode(isChooseMode());
        // The load animation is applied only to list layouts, never to the media grid.
        if (1 != fileType && 2 != fileType) {
            adapter.openLoadAnimation(3);
        }
        mRecyclerView.setAdapter(adapter);
        // In encryption mode the title is cleared here and later replaced by showFiles with a
        // "selected/total" count.
        if (isNoChooseMode()) {
            toolbar.setTitle("");
        }
        // Media lists are searched by the "extra_bucket_id" extra plus the video flag; the
        // presenter later delivers results through showFiles.
        if (isMediaType()) {
            presenter7.searchFiles(this.getIntent().getStringExtra("extra_bucket_id"), isVideo);
        } else {
            presenter7.reload(fileType);
        }
        setItemListeners();
    }

    /**
     * Plain and child clicks both go to handleItemClick; the plain click then also redraws that
     * row's check widget, and only when a FileInfo came back. Long presses begin a drag-range
     * selection, and returning true consumes the event.
     */
    private void setItemListeners() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> handleItemClick(adapter, position));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            FileInfo fileInfo = handleItemClick(adapter, position);
            if (null == fileInfo) {
                return;
            }
            updateItemCheckState(position, fileInfo, fileInfo.isChecked());
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            startSelection(adapter, position);
            return true;
        });

        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            startSelection(adapter, position);
            return true;
        });
    }

    /**
     * Runs the same per-item logic as handleItemClick and then redraws the row; it is used by the
     * drag-range callback. Each call toggles, so a position processed twice ends where it started.
     * A failing getItem is logged and yields null.
     */
    private FileInfo processItem(int position) {
        FileInfo fileInfo;
        try {
            fileInfo = (FileInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (fileInfo == null) {
            return null;
        } else {
            Logger.d((Object) ("position: " + position + "  ,item：" + fileInfo.toString()));
        }
        // Each wallpaper branch deletes the old copy at its fixed destination, copies the file's
        // original path there, stores type 2 and the destination path in preferences, posts its
        // event plus a list refresh, and closes the screen.
        if (chooseAppHideWallpaper) {//set app hide wallpaper
            DbUtils.deleteFile(StoragePaths.getHiddenWallpaperPath());
            DbUtils.copyFile(fileInfo.getOriginPath(), StoragePaths.getHiddenWallpaperPath());
            PreferenceUtils.putInt("app_hide_wallpaper_type", 2);
            PreferenceUtils.putString("app_hide_wallpaper_path", StoragePaths.getHiddenWallpaperPath());

            EventBus.getDefault().post(new BlurWallpaperEvent());
            EventBus.getDefault().post(new FileListRefreshEvent());

            finish();
        } else if (chooseBlackHoleWallpaper) {
            DbUtils.deleteFile(StoragePaths.getBlackHoleWallpaperPath());
            DbUtils.copyFile(fileInfo.getOriginPath(), StoragePaths.getBlackHoleWallpaperPath());
            PreferenceUtils.putInt("app_hide_black_hole_wallpaper_type", 2);
            PreferenceUtils.putString("app_hide_black_hole_wallpaper_path", StoragePaths.getBlackHoleWallpaperPath());

            EventBus.getDefault().post(new BlackHoleWallpaperEvent());
            EventBus.getDefault().post(new FileListRefreshEvent());

            finish();
        } else if (chooseWallpaper) {//set app wallpaper
            DbUtils.deleteFile(StoragePaths.getCustomWallpaperPath());
            DbUtils.copyFile(fileInfo.getOriginPath(), StoragePaths.getCustomWallpaperPath());
            PreferenceUtils.putInt("wallpaper_type", 2);
            PreferenceUtils.putString("wallpaper_path", StoragePaths.getCustomWallpaperPath());

            EventBus.getDefault().post(new WallpaperSetEvent());
            EventBus.getDefault().post(new FileListRefreshEvent());

            finish();
        } else if (chooseAvatar) {//set avatar
            // Avatar images go through a crop screen first; the stored path is written only when
            // onActivityResult sees request 1001 succeed.
            startPickerForResult(1001, StoragePaths.getFileUri(this, new File(fileInfo.getOriginPath())), StoragePaths.getAvatarPath());
        } else {
            // Flips the checked flag and keeps selectedFiles in step. For example, with 3 items
            // and 2 selected, selecting the third gives size 3 == 3, so allSelected becomes true
            // and the title reads "3/3".
            fileInfo.setChecked(!fileInfo.isChecked());
            if (fileInfo.isChecked()) {
                selectedFiles.add(fileInfo);
            } else {
                selectedFiles.remove(fileInfo);
            }
            allSelected = selectedFiles.size() == adapter.getData().size();
            updateSelectionUi();
        }
        // Runs for every branch, including right after finish() in the wallpaper branches.
        updateItemCheckState(position, fileInfo, fileInfo.isChecked());
        return fileInfo;
    }

    /**
     * Holds the checked FileInfo objects in tap order; onClick hands this list to the
     * EncryptFileEvent, so it must match the items' checked flags.
     */
    private List<FileInfo> selectedFiles = new ArrayList<>();

    /**
     * Flips the flag first, so selectAll receives the new state; the icon and title are then
     * refreshed from it.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;

        selectAll(allSelected);

        updateSelectionUi();
    }

    /**
     * Clears the list before the loop so selecting all again cannot add duplicates; with false the
     * list ends empty and every row is unchecked. Each row is redrawn by its index in adapter
     * data.
     */
    private void selectAll(boolean isSelected) {
        selectedFiles.clear();
        List<FileInfo> fileInfos = adapter.getData();
        for (int i1 = 0; i1 < fileInfos.size(); i1++) {
            FileInfo fileInfo = fileInfos.get(i1);
            fileInfo.setChecked(isSelected);
            if (isSelected) {
                selectedFiles.add(fileInfo);
            }
            updateItemCheckState(i1, fileInfo, isSelected);
        }
    }

    /**
     * update the drawable of the selection menu item and show the items number that will be encrypted
     */
    private void updateSelectionUi() {
        // Both the icon and the title assume selectAllMenuItem was set by onPrepareOptionsMenu. A
        // title of "2/5" means 2 of 5 loaded items are selected.
        selectAllMenuItem.setIcon(allSelected ? R.mipmap.a4 : R.mipmap.ai);

        if (isNoChooseMode()) {
            toolbar.setTitle(selectedFiles.size() + "/" + adapter.getData().size());
        }
    }

    /**
     * Read from "extra_video" before initRecyclerView, which passes it to the presenter's media
     * search.
     */
    private boolean isVideo;

    @SneakyThrows
    @Override
    public void initData() {
        // All extras are read before initRecyclerView because the adapter modes and the load call
        // depend on them.
        isVideo = getIntent().getBooleanExtra("extra_video", false);
        chooseWallpaper = getIntent().getBooleanExtra("extra_choose_wallpaper", false);
        chooseAppHideWallpaper = getIntent().getBooleanExtra("extra_choose_app_hide_wallpaper", false);
        chooseBlackHoleWallpaper = getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false);
        chooseAvatar = getIntent().getBooleanExtra("extra_choose_avatar", false);
        // Choose modes show the album name from the intent and hide the encrypt button, since a
        // single tap already completes them.
        if (isChooseMode()) {
            toolbar.setTitle(getIntent().getStringExtra("extra_album_name"));
            mFabBtn.setVisibility(View.GONE);
        }
        // Defaults to 1, so an intent with no type opens the media grid.
        fileType = getIntent().getIntExtra("extra_file_type", 1);
        Logger.d((Object) ("file type: " + fileType));
        initRecyclerView();

        // set up the multi select helper.
        selectionHelper = new SelectionHelper(new SelectionHelper.Callback() {
            @Override
            public Set<Integer> getSelectedPositions() {
                return adapter.getSelectedIds();
            }

            @Override
            public boolean isPositionSelected(int id) {
                return adapter.getSelectedIds().contains(id);
            }

            @Override
            public void onRangeChanged(int start, int end, boolean isSelected, boolean isUnSelectForce) {
                Logger.d((Object) "start $start end $end isSelected $isSelected");
                if (start == end) {
                    processItem(start);
                } else {
                    for (int i = start; i < end + 1; i++) {
                        processItem(i);
                    }
                }
            }
        });
        selectionHelper.setMode(selectionMode);
        // The helper gets a spacing of 32 and is wired to the selection helper, then added as a
        // touch listener so a drag after startAt can extend the range.
        multiSelectHelper = new MultiSelectHelper();
        multiSelectHelper.setSpacing(32);
        multiSelectHelper.setSelectionHelper(selectionHelper);
        selectionHelper.setMode(selectionMode);
        mRecyclerView.addOnItemTouchListener(multiSelectHelper);
        // Integrity check: the first signing certificate is MD5-hashed and turned into lowercase
        // hex, then compared with the version code, version name, application class name and that
        // hash. Any mismatch opens a view intent and exits with status 21.
        try {
            Context context = App.getAppContext();
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            String signStr;
            {
                // Only the first entry of the signatures array is hashed.
                Signature sign = signs[0];
                byte[] bytes = sign.toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                algorithm.reset();
                algorithm.update(bytes);
                byte[] binary = algorithm.digest();
                for (int i = 0; i < binary.length; i++) {
                    // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes "ff". A
                    // single-digit result is left-padded, so byte 0x0A becomes "0a" and every byte
                    // gives exactly two characters.
                    if (Integer.toHexString(0xFF & binary[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & binary[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & binary[i]));
                    }
                }
                signStr = hexString.toString();
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                // A version code other than 506 fails the check before the decoded constants are
                // compared.
                if (506 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The view intent's URI is the second "|"-separated part of a Base64-decoded
                    // constant; System.exit follows at once, so nothing after it in this method
                    // runs.
                    intent.setData(Uri.parse(new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(21);
                }

                // Each decoded constant is split on "|" and only its second part is compared with
                // the live value.
                if (!new String(Base64.decode("LTU0OTk3MTEwMXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(packageInfo.versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(21);
                }
            } catch (PackageManager.NameNotFoundException e2) {
                throw e2;
            }
            // Compares the runtime class name of the application context with the decoded
            // constant.
            if (!new String(Base64.decode("LTE5NzA3NzU0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(21);
            }
            if (!new String(Base64.decode("LTU4MjEyMTgzOHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(signStr)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(21);
            }
        } catch (Exception e) {

            // Rethrown as-is; @SneakyThrows lets checked exceptions such as NameNotFoundException
            // leave without being declared.
            throw e;
        }
    }

    /**
     * Created in initData after initRecyclerView; the long-press listeners read it only later, at
     * touch time.
     */
    private MultiSelectHelper multiSelectHelper = null;
    private SelectionHelper selectionHelper = null;
    /**
     * Simple mode is applied both before and after the helper is wired to the multi-select helper.
     */
    private SelectionHelper.Mode selectionMode = SelectionHelper.Mode.Simple;

    @SneakyThrows
    @Override
    public void initListeners() {
        // Relies on presenter7 already being filled by setupEvents; the view must be attached
        // before initData triggers the first load.
        presenter = presenter7;
        presenter.attachView(this);
        // Repeats the integrity check from initData, exiting with status 32 on a mismatch.
        try {
            Context context = App.getAppContext();
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            String signStr;
            {
                Signature sign = signs[0];
                byte[] bytes = sign.toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                algorithm.reset();
                algorithm.update(bytes);
                byte[] binary = algorithm.digest();
                for (int i = 0; i < binary.length; i++) {
                    if (Integer.toHexString(0xFF & binary[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & binary[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & binary[i]));
                    }
                }
                signStr = hexString.toString();
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                if (506 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(32);
                }

                if (!new String(Base64.decode("LTE1ODc5MzY3Mjd8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(packageInfo.versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(32);
                }
            } catch (PackageManager.NameNotFoundException e2) {
                throw e2;
            }
            if (!new String(Base64.decode("MTkzMTA3MzA4MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(32);
            }
            if (!new String(Base64.decode("LTQ2MjE5ODc2M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(signStr)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(32);
            }
        } catch (Exception e) {

            throw e;
        }
    }

    @SneakyThrows
    @Override
    public void setupEvents() {
        // Fills presenter7, which initListeners and initRecyclerView then use.
        injector.inject(this);
        // Repeats the integrity check, exiting with status 85 on a mismatch.
        try {
            Context context = App.getAppContext();
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            String signStr;
            {
                Signature sign = signs[0];
                byte[] bytes = sign.toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                algorithm.reset();
                algorithm.update(bytes);
                byte[] binary = algorithm.digest();
                for (int i = 0; i < binary.length; i++) {
                    if (Integer.toHexString(0xFF & binary[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & binary[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & binary[i]));
                    }
                }
                signStr = hexString.toString();
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                if (506 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }

                if (!new String(Base64.decode("MjEzOTUwNDcwMnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(packageInfo.versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }
            } catch (PackageManager.NameNotFoundException e2) {
                throw e2;
            }
            if (!new String(Base64.decode("ODMwODI3NTM3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(85);
            }
            if (!new String(Base64.decode("MTc5NTQxNTA3MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(signStr)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(85);
            }
        } catch (Exception e) {

            throw e;
        }
    }

    @SneakyThrows
    @Override
    public int getLayoutId() {
        // The layout id is returned only after the integrity check passes; a mismatch exits with
        // status 29.
        try {
            Context context = App.getAppContext();
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            String signStr;
            {
                Signature sign = signs[0];
                byte[] bytes = sign.toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                algorithm.reset();
                algorithm.update(bytes);
                byte[] binary = algorithm.digest();
                for (int i = 0; i < binary.length; i++) {
                    if (Integer.toHexString(0xFF & binary[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & binary[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & binary[i]));
                    }
                }
                signStr = hexString.toString();
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                if (506 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(29);
                }

                if (!new String(Base64.decode("MTM0MDAzODc2OXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(packageInfo.versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(29);
                }
            } catch (PackageManager.NameNotFoundException e2) {
                throw e2;
            }
            if (!new String(Base64.decode("LTEzMTA4MzUyMTd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(29);
            }
            if (!new String(Base64.decode("LTc2MTkwODk0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(signStr)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(29);
            }
            return R.layout.b1;
        } catch (Exception e) {

            throw e;
        }
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mProgressGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates to hideProgress so both names hide the same progress group.
     */
    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Errors appear as a toast through showMessageDialog, which also hides the progress group.
     */
    @Override
    public void showError(String msg) {
        showMessageDialog(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1001) {
            //set user avatar

            PreferenceUtils.putString("account_avatar_path", StoragePaths.getAvatarPath());

            EventBus.getDefault().post(new FileListRefreshEvent());
            EventBus.getDefault().post(new AvatarUpdatedEvent());

            finish();
        }
    }

    /**
     * Lets onStop tell a back or home-button exit apart from the screen merely going to the
     * background.
     */
    private boolean backPressed;

    @Override
    public void onBackPressed() {
        // Set after super, which may already be finishing; onStop runs later and still sees the
        // flag.
        super.onBackPressed();

        backPressed = true;
    }

    /**
     * With nothing selected it only shows a toast. Otherwise it unregisters the restarter, posts
     * the selection together with this task's id, and closes.
     */
    @OnClick(R.id.kk)
    public void onClick() {
        if (selectedFiles.size() == 0) {
            ToastUtils.show(getString(R.string.u0));
            return;
        }
        AppRestarter.unregister(this);

        EventBus.getDefault().post(new EncryptFileEvent(selectedFiles, getTaskId()));

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The select-all menu is inflated only in encryption mode; choose modes show no menu from this
     * method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isNoChooseMode()) {
            getMenuInflater().inflate(R.menu.d, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home sets backPressed before finishing so onStop does not treat it as leaving the screen
        // in the background.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                backPressed = true;
                finish();
                break;
            // The select-all item toggles between checking and unchecking every loaded item.
            case R.id.zc:
                toggleSelectAll();
                break;
        }
        return true;
    }

    /**
     * Choose modes skip the lookup, so selectAllMenuItem stays unset there. Otherwise the item is
     * hidden while the adapter has no data; showFiles invalidates the menu so this runs again
     * after each load.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isChooseMode()) {
            return super.onPrepareOptionsMenu(menu);
        }
        selectAllMenuItem = menu.findItem(R.id.zc);
        if (adapter != null && selectAllMenuItem != null) {
            if (adapter.getData().size() == 0) {
                selectAllMenuItem.setVisible(false);
            } else {
                selectAllMenuItem.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // in wallpaper mode, leaving this screen other than by back also closes it
        if (chooseWallpaper && !backPressed) {
            // Posts a list refresh before closing, as the wallpaper branches do after a choice.
            EventBus.getDefault().post(new FileListRefreshEvent());
            finish();
        }
    }

    /**
     * Returns false when the position has no item or getItem throws; otherwise it anchors the
     * drag-range selection at that position. The listeners ignore the return value.
     */
    private Boolean startSelection(BaseQuickAdapter adapter, int position) {
        FileInfo fileInfo;
        try {
            fileInfo = (FileInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return false;
        }
        if (null == fileInfo) {
            return false;
        }
        Logger.d((Object) ("position: " + position + " ,item：" + fileInfo.toString()));
        multiSelectHelper.startAt(position);
        return true;
    }

    /**
     * Redraws in place when the row is on screen; otherwise it calls notifyItemChanged so the row
     * rebinds from the item's state. Encryption mode uses the row's checkbox, and choose modes use
     * two image views updated by the adapter.
     */
    private void updateItemCheckState(int position, FileInfo fileInfo, boolean isSelected) {
        if (isNoChooseMode()) {
            CheckBox checkBox = (CheckBox) adapter.getViewByPosition(mRecyclerView, position, R.id.fs);
            if (null != checkBox) {
                checkBox.setChecked(isSelected);
            } else {
                adapter.notifyItemChanged(position);
            }
        } else {
            ImageView view = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.l1);
            ImageView view2 = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.ld);
            if (null != view) {
                adapter.updateCheckState(view, view2, fileInfo, true);

            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void showMessageDialog(String message) {
        hideLoading();
        ToastUtils.show(message);
    }

    /**
     * The same selection or choose logic as processItem, without the row redraw, which the
     * plain-click listener does itself. Returns null for a bad position, and then the caller does
     * nothing more.
     */
    private FileInfo handleItemClick(BaseQuickAdapter adapter, int position) {
        FileInfo fileInfo;
        try {
            fileInfo = (FileInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (fileInfo == null) {
            return null;
        } else {
            Logger.d((Object) ("position: " + position + "  ,item：" + fileInfo.toString()));
        }
        if (chooseAppHideWallpaper) {//set app hide wallpaper
            DbUtils.deleteFile(StoragePaths.getHiddenWallpaperPath());
            DbUtils.copyFile(fileInfo.getOriginPath(), StoragePaths.getHiddenWallpaperPath());
            PreferenceUtils.putInt("app_hide_wallpaper_type", 2);
            PreferenceUtils.putString("app_hide_wallpaper_path", StoragePaths.getHiddenWallpaperPath());

            EventBus.getDefault().post(new BlurWallpaperEvent());
            EventBus.getDefault().post(new FileListRefreshEvent());

            finish();
        } else if (chooseBlackHoleWallpaper) {
            DbUtils.deleteFile(StoragePaths.getBlackHoleWallpaperPath());
            DbUtils.copyFile(fileInfo.getOriginPath(), StoragePaths.getBlackHoleWallpaperPath());
            PreferenceUtils.putInt("app_hide_black_hole_wallpaper_type", 2);
            PreferenceUtils.putString("app_hide_black_hole_wallpaper_path", StoragePaths.getBlackHoleWallpaperPath());

            EventBus.getDefault().post(new BlackHoleWallpaperEvent());
            EventBus.getDefault().post(new FileListRefreshEvent());

            finish();
        } else if (chooseWallpaper) {//set app wallpaper
            DbUtils.deleteFile(StoragePaths.getCustomWallpaperPath());
            DbUtils.copyFile(fileInfo.getOriginPath(), StoragePaths.getCustomWallpaperPath());
            PreferenceUtils.putInt("wallpaper_type", 2);
            PreferenceUtils.putString("wallpaper_path", StoragePaths.getCustomWallpaperPath());

            EventBus.getDefault().post(new WallpaperSetEvent());
            EventBus.getDefault().post(new FileListRefreshEvent());

            finish();
        } else if (chooseAvatar) {//set avatar
            startPickerForResult(1001, StoragePaths.getFileUri(this, new File(fileInfo.getOriginPath())), StoragePaths.getAvatarPath());
        } else {
            fileInfo.setChecked(!fileInfo.isChecked());
            if (fileInfo.isChecked()) {
                selectedFiles.add(fileInfo);
            } else {
                selectedFiles.remove(fileInfo);
            }
            allSelected = selectedFiles.size() == this.adapter.getData().size();
            updateSelectionUi();
        }
        return fileInfo;
    }

    /**
     * Set from "extra_choose_avatar"; it has the lowest priority among the choose flags.
     */
    private boolean chooseAvatar;

    /**
     * Builds a crop intent writing to destPath; when no activity can handle it, a toast replaces
     * the launch so startActivityForResult does not throw.
     */
    private void startPickerForResult(int requestCode, Uri sourceUri, String destPath) {
        Intent cropIntent = AppUtils.buildCropIntent(this, sourceUri, destPath, 1);

        if (cropIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cropIntent, requestCode);
        } else {
            ToastUtils.show(this, getString(R.string.kp));
        }
    }


    /**
     * Replaces the adapter data. Only a non-null empty list sets the empty view and hides the
     * encrypt button. In encryption mode the title becomes "0/N", for example "0/12" after 12
     * files load.
     */
    @Override
    public void showFiles(List<FileInfo> fileInfos) {
        adapter.setNewData(fileInfos);
        if (null != fileInfos && fileInfos.size() == 0) {
            adapter.setEmptyView(R.layout.e9, (ViewGroup) mRecyclerView.getParent());
            mFabBtn.setVisibility(View.GONE);
        }
        if (isNoChooseMode()) {
            toolbar.setTitle("0/" + adapter.getData().size());
        }
        // Reruns onPrepareOptionsMenu so select-all visibility matches the new data.
        supportInvalidateOptionsMenu();
    }
}
