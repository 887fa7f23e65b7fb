/*
 * Lets the user browse folders, check files and folders, and send the checked set off as an
 * EncryptFileEvent. The fileOperator module loads data and calls back here: onDirectoryLoaded
 * delivers the root entries and hidden paths, and onFileListLoaded delivers one folder's contents,
 * with a back item put first when canGoUp allows it. pathNames and scrollPositions act as a shared
 * navigation stack that openDirectory pushes and handleBackPress pops. Checking items turns select
 * mode on or off, and that mode drives the toolbar title, the navigation icon and which menu is
 * inflated. The add button expands checked folders recursively, posts the collected FileInfo list
 * and finishes, and several lifecycle hooks run a package check that can open a page and exit the
 * process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.button.MaterialButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.DirectoryFileModule;
import unnamed.Logger;
import unnamed.DirectoryFileView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.PrefConstants;
import unnamed.EncryptFileEvent;
import unnamed.FileInfoUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

public class DirectoryFileActivity extends BaseActivity implements DirectoryFileView {

  @BindView(R.id.x7)
  RecyclerView mRecyclerView;
  @BindView(R.id.kk)
  MaterialButton mFabBtn;
  DirectoryFileModule fileOperator;
  DirectoryFileAdapter adapter;
  private LinearLayoutManager layoutManager;
  /**
   * Path most recently passed to loadDirectory. handleBackPress and the hidden-file toggle reuse
   * it to reload.
   */
  private String selectedPath;
  /**
   * Folder currently shown, or null while the root list is shown. handleBackPress treats null as
   * the point to leave the activity.
   */
  private String currentPath;
  private String parentPath;
  /**
   * Paths returned with the root list. When currentPath is one of them, going back redisplays the
   * root list instead of loading a parent folder.
   */
  private String[] hiddenPaths;
  /**
   * Accumulates the root entries from every onDirectoryLoaded call. It is cleared only by the
   * hidden-file toggle, and going back from a root entry redisplays it.
   */
  private ArrayList<DirectoryFile> loadedFiles = new ArrayList<>();
  private boolean allSelected;
  private MenuItem selectMenuItem;
  private Drawable checkedDrawable;
  /**
   * Checked items in the order they were checked. It may hold folders, which onClick expands into
   * their files.
   */
  private ArrayList<DirectoryFile> selectedFiles = new ArrayList<>();
  private boolean selectMode;
  private boolean isLoadingDirectory;
  /**
   * Name of each opened level; the last one is the toolbar title. scrollPositions keeps the first
   * visible position of each level that was left, with at most one entry per pathNames entry.
   */
  private ArrayList<String> pathNames = new ArrayList<>();
  private ArrayList<Integer> scrollPositions = new ArrayList<>();
  @BindString(R.string.a78)
  String mAllSelect;
  @BindString(R.string.a7b)
  String mDeselect;
  /**
   * Number of items that are neither folders nor the back item, recomputed on each folder load. It
   * is the full count for all-select while folders can't be checked.
   */
  private int fileCount;
  /**
   * Makes sure the showcase hint is attempted at most once per activity instance.
   */
  private boolean selectAllEnabled = true;
  /**
   * Read once in initData. While true, folders can't be checked and select-all only touches files.
   */
  private boolean selectAllPending;
  /**
   * Set when the progress dialog is cancelled. The collection loop and collectFiles poll it so
   * they can stop.
   */
  boolean stopRequested;

  /**
   * After a 500 ms delay, points a showcase at the icon of the second list item, using the folder
   * or file icon id to match its type. Any exception, such as a view that is not laid out yet, is
   * only printed. The showOnce key limits the hint to a single display.
   */
  private void showAddAllHint() {
    new Handler().postDelayed(() -> {
      try {
        ImageView imageView;
        //判断，如果选中第2项是目录则选中目录中的图标，否则选中文件中的图标
        if (((DirectoryFile) adapter.getData().get(1)).isDirectory()) {
            imageView = (ImageView) adapter
              .getViewByPosition(mRecyclerView, 1, R.id.m3);
        } else {
            imageView = (ImageView) adapter
              .getViewByPosition(mRecyclerView, 1, R.id.l1);
        }

        FancyShowCaseView.Builder
          builder = new FancyShowCaseView
          .Builder(this);
          builder
          .focusOn(imageView);
          builder
          .title(getString(R.string.me));
          builder
          .titleStyle(R.style.f2, Gravity.CENTER);
          builder
          .showOnce("enter_select_file_mode");
          builder
          .build()
          .show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }, 500L);
  }

  /**
   * Leaves the title unchanged when the stack is empty. The menu is invalidated so
   * onCreateOptionsMenu picks the menu again for the current mode.
   */
  private void updateToolbarTitle() {
    if (pathNames.size() > 0) {
      toolbar.setTitle(pathNames.get(pathNames.size() - 1));
    }
    invalidateOptionsMenu();
  }

  /**
   * For example, 2 checked items in a list of 6 that includes a back item give "2/5".
   */
  private void updateSelectCountTitle() {
    toolbar
      .setTitle(selectedFiles.size() + "/" + countSelectable());
    invalidateOptionsMenu();
  }

  /**
   * The top scroll position is dropped only when there is one per level. With pathNames [A, B] and
   * scrollPositions [p], leaving B keeps p, so reloading A can scroll back to it. Clearing
   * isLoadingDirectory allows that restore in onFileListLoaded.
   */
  private void popNavigationStack() {
    if (scrollPositions.size() > 0 && scrollPositions
      .size() >= pathNames.size()) {
        scrollPositions.remove(scrollPositions.size() - 1);
    }
    if (pathNames.size() > 0) {
        pathNames.remove(pathNames.size() - 1);
    }
    isLoadingDirectory = false;
  }

  /**
   * False at the first level, where pathNames has one entry, because going up from there returns
   * to the root list rather than to a parent folder.
   */
  private boolean canGoUp() {
    return parentPath != null && pathNames.size() != 1;
  }

  /**
   * True only for non-VIP users who have already used add-all once.
   */
  private boolean shouldShowAddAll() {
    return !AppUtils.isVipUser() && PreferenceUtils.getBoolean("already_used_add_all_files", false);
  }

  private void initRecyclerView() {
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.addItemDecoration(new
      DividerDecoration(
      this, LinearLayoutManager.VERTICAL, 70));

    layoutManager = new LinearLayoutManager(this,
      LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setNestedScrollingEnabled(false);
    adapter.openLoadAnimation();
    setItemListeners();
  }

  private void setItemListeners() {

    // The view types are 1 for a folder, 2 for a file and 3 for the back item. Folders open, or
    // toggle only while in select mode and not blocked by the limit. Files always toggle, and the
    // back item acts after 200 ms unless select mode is on or the activity is finishing.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      DirectoryFile file = (DirectoryFile) adapter.getItem(position);
      if (file == null) {
        return;
      }

      Logger.d(
        "position: " + position + " ,item：" + file.toString());
      switch (adapter.getItemViewType(position)) {
        // directory
        case 1:
          if (selectMode) {
              if (showSelectionLimitReached()) {
                  return;
              }
              toggleItemChecked(position, file);
            } else {
              openDirectory(file);
            }
          break;
        // file
        case 2:
          toggleItemChecked(position, file);
          break;
        // back item
        case 3:
          if (!selectMode) {
            new Handler().postDelayed(() -> {
              if (isFinishing()) {
                return;
              }
              handleBackPress();
            }, 200L);
          }
          break;
      }
    });

    // The icon child click checks or unchecks the item directly. Folders are refused while
    // selectAllPending is true.
    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      DirectoryFile file = (DirectoryFile) adapter.getItem(position);
      if (file == null) {
        return;
      }

      Logger.d(
        "position: " + position + " ,item：" + file.toString());
      if (file.isDirectory() && showSelectionLimitReached()) {
          return;
      }
      toggleItemChecked(position, file);
    });

    // A long press on the back item is consumed with no action. False is returned only for a null
    // item, so only that event is left unconsumed.
    adapter.setOnItemLongClickListener((adapter, view, position) -> {
      if (3 == adapter.getItemViewType(position)) {
          return true;
      }
      DirectoryFile file = (DirectoryFile) adapter.getItem(position);
      if (file == null) {
          return false;
      }

      Logger.d(
        "position: " + position + " ,item：" + file.toString());
      if (file.isDirectory() && showSelectionLimitReached()) {
          return true;
      }
      toggleItemChecked(position, file);
      return true;
    });
  }


  /**
   * Flips allSelected and then checks or unchecks every eligible item. Select mode and its close
   * icon are switched on only when turning the selection on.
   */
  private void toggleSelectMode() {
    allSelected = !allSelected;
    if (allSelected && !selectMode) {
      selectMode = true;
      toolbar.setNavigationIcon(R.mipmap.a6);
    }
    updateSelectAllFlag(allSelected);
    updateSelectCountTitle();
  }

  /**
   * Unchecks everything and puts the folder name back as the title.
   */
  private void exitSelectMode() {
      toolbar.setNavigationIcon(R.mipmap.a5);
      selectMode = false;
    updateSelectAllFlag(false);
    updateToolbarTitle();
  }

  /**
   * While folders can't be checked the target is fileCount. For example, with 3 files and 2
   * folders, checking all 3 files makes allSelected true.
   */
  private void updateAllSelectState() {
    int counts = selectAllPending ? fileCount : countSelectable();
    allSelected = selectedFiles.size() == counts;
  }

  /**
   * Order matters: the root list leaves the activity, select mode only exits, and a root entry
   * goes back to the root list. That list holds a single entry only when onDirectoryLoaded opened
   * it automatically, so the activity finishes instead.
   */
  private void handleBackPress() {
    if (currentPath == null) {
      super.onBackPressed();
    } else if (selectMode) {
        exitSelectMode();
    } else if (isHiddenPath(currentPath)) {
      if (loadedFiles != null && loadedFiles.size() == 1) {
          finish();
      } else {
        popNavigationStack();
        setFileList(loadedFiles);
      }
    } else {
      popNavigationStack();
      // selectedPath takes the old parentPath before parentPath and currentPath each move up one
      // level with File.getParent.
      selectedPath = parentPath;
      fileOperator.loadDirectory(selectedPath);
      parentPath = new File(parentPath).getParent();
      currentPath = new File(currentPath).getParent();
    }
  }


  private int countFiles() {
    int count = 0;
    for (DirectoryFile file : adapter.getData()) {
      if (!file.isDirectory() && !file.isBack()) {
          count++;
      }
    }
    return count;
  }

  /**
   * Subtracts one for the back item, which onFileListLoaded adds exactly when canGoUp is true.
   */
  private int countSelectable() {
    return canGoUp() ? adapter.getData().size() - 1 : adapter.getData().size();
  }

  /**
   * Tints the checked-item drawable with the accent colour stored in preferences, falling back to
   * a colour resource.
   */
  @Override
  public void initData() {
    showNavigationIcon = true;
    hideToolbarTitle = false;
    initRecyclerView();
    toolbar.setTitle("");
    int accentColor = PreferenceUtils
      .getInt("accent_color",
        App.getAppContext().getResources()
          .getColor(R.color.cr));
    checkedDrawable = App.getAppContext().getResources()
      .getDrawable(R.mipmap.d0);
    checkedDrawable
      .setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
    selectAllPending = shouldShowAddAll();
    verifyPackage(
      "MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
      "LTkwNDI2NDM3M3wxMC4wLjY=",
      "LTEyOTMyNDIyNTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
      "MTE5Nzg5NDk2NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
      49);
  }

  @Override
  public void initListeners() {
    // The module becomes the presenter and gets this activity as its view, which its load
    // callbacks report to.
    presenter = fileOperator;
    presenter.attachView(this);
    verifyPackage(
      "LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
      "NjEzMTg1ODk5fDEwLjAuNg==",
      "LTE4MTk4ODQ4NzV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
      "OTAxNzA4MzczfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
      38);
  }

  @Override
  public void setupEvents() {
    // Injects this activity's dependencies.
    injector.inject(this);
    verifyPackage(
      "MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
      "LTE4NzgxNDQ4NTF8MTAuMC42",
      "LTIxMjIwNjAzNjR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
      "MTI5MTAwOTMyMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
      81);
  }

  @Override
  public int getLayoutId() {
    verifyPackage(
      "OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
      "MTY2MTM5ODU2MXwxMC4wLjY=",
      "LTIwODg3ODI4NDl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
      "MjAzMjQxOTUxNHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
      69);
    return R.layout.al;
  }

  // Compares the installed package (version, application class, signature digest) with the
  // expected values and opens the given page and exits on any mismatch
  private static void verifyPackage(String redirectData, String versionData, String appClassData,
                                    String signatureData, int exitCode) {
    try {
      Context context = App.getAppContext();
      // Bytes of the first signing certificate. The MD5 of these bytes is turned into lowercase
      // hex.
      byte[] signature = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
        .toByteArray();
      StringBuilder builder = new StringBuilder();
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.reset();
      digest.update(signature);
      for (byte b : digest.digest()) {
        String hex = Integer.toHexString(b & 0xff);
        // Pads single-digit bytes, so 0x0a becomes "0a" rather than "a", giving a fixed-width
        // 32-character hex string.
        if (hex.length() == 1) {
          builder.append("0");
        }
        builder.append(hex);
      }
      PackageInfo packageInfo = App.getAppContext().getPackageManager()
        .getPackageInfo(App.getAppContext().getPackageName(), 0);
      String versionName = packageInfo.versionName;
      // leaveApp ends the process, so the first failing comparison stops the checks that come
      // after it.
      if (506 != packageInfo.versionCode) {
        leaveApp(context, redirectData, exitCode);
      }
      if (!decodeValue(versionData).equals(versionName)) {
        leaveApp(context, redirectData, exitCode);
      }
      if (!decodeValue(appClassData).equals(App.getAppContext().getClass().getName())) {
        leaveApp(context, redirectData, exitCode);
      }
      if (!decodeValue(signatureData).equals(builder.toString())) {
        leaveApp(context, redirectData, exitCode);
      }
    } catch (Exception e) {
      // Rethrows the original exception, such as NameNotFoundException, unchanged. The throw
      // keyword only satisfies Java's flow analysis, because rethrowUnchecked never returns.
      throw rethrowUnchecked(e);
    }
  }

  // Values are stored as Base64 of "<number>|<value>"
  private static String decodeValue(String data) {
    // Flag 0 is Base64.DEFAULT. Splitting on '|' keeps index 1, so the encoding of "7|abc" yields
    // "abc", and input with no '|' throws ArrayIndexOutOfBoundsException.
    return new String(Base64.decode(data, 0)).split("\\|")[1];
  }

  private static void leaveApp(Context context, String redirectData, int exitCode) {
    // Opens the decoded link through a VIEW intent on the given context, then ends the process
    // with the caller's exit code.
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse(decodeValue(redirectData)));
    context.startActivity(intent);
    System.exit(exitCode);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  @Override
  public void onBackPressed() {
    handleBackPress();
  }

  /**
   * Shows the alert and returns true while folders can't be selected. Callers return early on
   * true.
   */
  private boolean showSelectionLimitReached() {
    if (selectAllPending) {
      showAlert(R.string.a00);
      return true;
    }
    return false;
  }

  @OnClick(R.id.kk)
  public void onClick() {
    // An empty selection only shows a toast, and no work starts.
    if (selectedFiles.size() == 0) {
      ToastUtils.show(getString(R.string.u0));
      return;
    }
    stopRequested = false;
    // Files are collected on the schedulers from AppUtils2. Cancelling the loading dialog sets
    // stopRequested, which is checked between selected items and inside the recursion.
    Observable.create((ObservableOnSubscribe<List<FileInfo>>) e -> {
      ArrayList<FileInfo> files = new ArrayList<>();
      for (DirectoryFile file : selectedFiles) {
        if (stopRequested) {
          e.onError(new Throwable(
            "stop"));
          return;
        }
        // Folders are walked recursively. A single file gets its category from its stored suffix.
        if (file.isDirectory()) {
            collectFiles(files, file.getPath());
        } else {
          int type = AppUtils.getFileCategory(file.getSuffix());
          FileInfoUtils.addFileInfo(
            files, file.getPath(), type, null,
            AppUtils.getDeviceInfo());
        }
      }
      // A second check catches a cancel that arrived during the last item's recursion, which
      // returned early without an error.
      if (stopRequested) {
        e.onError(new Throwable(
          "stop"));
        return;
      }
      e.onNext(files);
      e.onComplete();

    }).compose(AppUtils2
      .applySchedulers())
      .subscribe(new Observer<List<FileInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
          registerListener(
            d);
          showCancelableProgress(
          getString(R.string.a40), dialog -> stopRequested = true);
        }

        @Override
        public void onNext(List<FileInfo> files) {
          // An empty result only shows a toast, and the screen stays open.
          if (files.size() == 0) {
              ToastUtils.show(getString(R.string.y2));
          } else {
            // The checked folder paths go with the expanded file list and this task id in the
            // event.
            List<String> pathList = new ArrayList<>();
            for (DirectoryFile file :
              selectedFiles) {
              if (file.isDirectory()) {
                  pathList.add(file.getPath());
              }
            }
            //确认添加
            if (!PreferenceUtils.getBoolean("already_used_add_all_files", false)) {
                // Marks add-all as used. On later visits, shouldShowAddAll then turns
                // selectAllPending on for non-VIP users, and the hint is no longer shown.
                PreferenceUtils.putBoolean("already_used_add_all_files", true);
            }
            EventBus.getDefault()
              .post(new EncryptFileEvent(
                files, getTaskId(), pathList));
            finish();
          }
        }

        @Override
        public void onError(Throwable e) {
          // Cancellation resets the flag and clears the selection. Other errors close the dialog
          // and show the error text.
          if ("stop".equals(e.getMessage())) {
            Logger.e("stop");
            stopRequested = false;
            updateSelectAllFlag(false);
            exitSelectMode();
          } else {
            dismissProgress();
            ToastUtils.show(getString(R.string.mh, e.toString()));
          }

        }

        @Override
        public void onComplete() {
          dismissProgress();
        }
      });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Select mode has its own menu. Otherwise the menu varies with the show-hidden-files
    // preference.
    if (selectMode) {
      getMenuInflater().inflate(R.menu.d, menu);
    } else if (PreferenceUtils
      .getBoolean(PrefConstants.SHOW_HIDDEN_FILE, false)) {
      getMenuInflater().inflate(R.menu.a1, menu);
    } else {
      getMenuInflater().inflate(R.menu.a0, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Outside select mode, home falls through to the superclass.
        if (selectMode) {
          exitSelectMode();
          return true;
        }
        break;
      case R.id.zc:
        toggleSelectMode();
        break;
      case R.id.zx:
        boolean showHiddenFile = !PreferenceUtils
          .getBoolean(PrefConstants.SHOW_HIDDEN_FILE,
            false);
        PreferenceUtils
          .putBoolean(PrefConstants.SHOW_HIDDEN_FILE,
            showHiddenFile);
        invalidateOptionsMenu();
        // At a root entry, the root list is rebuilt from scratch only when there is a single root,
        // since that root was opened automatically. Otherwise the current path is reloaded.
        if (isHiddenPath(currentPath)) {
          if (loadedFiles != null && loadedFiles.size() == 1) {
            loadedFiles.clear();
            pathNames.clear();
            hiddenPaths = null;
            fileOperator.loadRootDirectories();
          }
        } else {
          fileOperator
            .loadDirectory(selectedPath);
        }
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Keeps a reference to the select-all item so its title and icon follow allSelected after each
    // invalidation.
    selectMenuItem = menu.findItem(R.id.zc);
    updateSelectAllMenu(false);
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Shows the root list. Clearing both paths makes canGoUp false and makes back presses leave the
   * activity.
   */
  public void setFileList(List<DirectoryFile> files) {
      adapter.setNewData(files);
      parentPath = null;
      currentPath = null;
    refreshMenu();
  }

  private void refreshMenu() {
    invalidateOptionsMenu();
  }

  /**
   * Rebuilds selectedFiles from scratch. While folders can't be checked they are left untouched,
   * and the back item can get the flag but is never added.
   */
  private void updateSelectAllFlag(boolean select) {
      selectedFiles.clear();
    for (DirectoryFile file : adapter.getData()) {
      if (!selectAllPending || !file.isDirectory()) {
        file.setChecked(select);
        if (select && !file.isBack()) {
            selectedFiles.add(file);
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  private void openDirectory(DirectoryFile
                               file) {
    // Runs after 200 ms and does nothing if the activity is finishing. It first saves the scroll
    // position of the list being left: it appends when there are fewer positions than levels,
    // otherwise it replaces the top one.
    new Handler().postDelayed(() -> {
      if (isFinishing()) {
        return;
      }
      if (scrollPositions.size() < pathNames.size()) {
          scrollPositions.add(
          layoutManager.findFirstVisibleItemPosition());
      } else if (scrollPositions.size() >= 1) {
          scrollPositions.remove(scrollPositions.size() - 1);
          scrollPositions.add(layoutManager.findFirstVisibleItemPosition());
      }
      pathNames.add(file.getName());
      selectedPath = file.getPath();
      currentPath = selectedPath;
      parentPath = new File(currentPath).getParent();
      // Keeps the freshly opened folder at the top, because onFileListLoaded restores scroll only
      // when this flag is false.
      isLoadingDirectory = true;
      fileOperator.loadDirectory(selectedPath);
    }, 200L);
  }


  //递归遍历目录中的所有文件
  private void collectFiles(List<FileInfo> fileInfolist, String directory) {
    try {
      File dir = new File(directory);
      File[] files = dir.listFiles();
      // A folder that can't be listed makes listFiles return null. The exception that follows is
      // logged, and that folder is skipped.
      if (dir.listFiles().length > 0) {
        for (File file : files) {
          // Checked before every entry so a cancel stops deep walks quickly. The partial list is
          // then dropped by the caller's check.
          if (stopRequested) {
              return;
          }
          if (file.isDirectory()) {
            collectFiles(fileInfolist, file.getAbsolutePath());
          } else {
            String suffix = AppUtils.getFileExtension(
              file.getAbsolutePath());
            int type = AppUtils.getFileCategory(suffix);
            FileInfoUtils.addFileInfo(
              fileInfolist, file.getAbsolutePath(), type, null,
              AppUtils.getDeviceInfo());
          }
        }
      }
    } catch (Exception e) {
      Logger.e(e.toString());
    }
  }

  private boolean isHiddenPath(String path) {
    // Uses exact string equality, so a path with a trailing slash does not match.
    if (hiddenPaths != null && hiddenPaths.length > 0) {
      for (String p : hiddenPaths) {
        if (p.equals(path)) {
          return true;
        }
      }
    }
    return false;
  }

  private void updateSelectAllMenu(boolean
                                     select) {
    if (selectMenuItem != null) {
      selectMenuItem.setTitle(
        getString(allSelected ? R.string.a7b : R.string.a78));
      selectMenuItem.setIcon(allSelected ? R.mipmap.a4 : R.mipmap.ai);
    }
  }

  private void toggleItemChecked(int position, DirectoryFile
                                   file) {
    // Select mode depends only on whether anything is checked. Unchecking the last item restores
    // the normal icon and the folder title.
    file.setChecked(!file.isChecked());
    if (file.isChecked()) {
        selectedFiles.add(file);
    } else {
        selectedFiles.remove(file);
    }
    selectMode = selectedFiles.size() > 0;
    updateAllSelectState();
    updateItemIcon(file, position);

    if (selectMode) {
      updateSelectCountTitle();
      toolbar.setNavigationIcon(R.mipmap.a6);
    } else {
        toolbar.setNavigationIcon(R.mipmap.a5);
        updateToolbarTitle();
    }

  }

  private void updateItemIcon(DirectoryFile file, int
    position) {
    ImageView imageView;
    if (file.isDirectory()) {
      // getViewByPosition returns null for rows not on screen, which the guard below skips. Those
      // rows pick up the checked state when they are bound again.
      imageView = (ImageView) adapter
        .getViewByPosition(mRecyclerView, position, R.id.m3);
    } else {
      imageView = (ImageView) adapter
        .getViewByPosition(mRecyclerView, position,
          R.id.l1);
    }

    if (imageView != null) {
      if (file.isChecked()) {
          imageView.setImageDrawable(checkedDrawable);
      } else {

        if (file.isDirectory()) {
            imageView.setImageResource(R.mipmap.d4);
        } else {

          int defaultResId = AppUtils.getFileIconOrDefault(file.getSuffix());
          // Images and videos get a circle-cropped thumbnail from the file path, with a
          // placeholder that depends on night mode. Other types get the icon for their suffix.
          if (AppUtils.isImageOrVideoFile(file.getSuffix())) {
            boolean isNightModeOn = AppUtils.isNightModeOn();
            ImageLoader.with(this)
              .load(
                "file://" + file.getPath())
              .placeholder(
                isNightModeOn ? R.color.fc : R.color.fb)
              .apply(
                RequestOptions
                  .bitmapTransform(
                    new CircleCrop()))
              .into(imageView);
          } else {
              imageView.setImageResource(defaultResId);
          }
        }
      }
    }

  }

  @Override
  public void onDirectoryLoaded(List<DirectoryFile> files,
                                String[] hiddenPaths) {
      // hiddenPaths is replaced on each call while loadedFiles keeps growing. A single root is
      // opened automatically, so the user starts inside it.
      loadedFiles.addAll(files);
      this.hiddenPaths = hiddenPaths;
    if (files != null && files.size() == 1) {
      openDirectory(files.get(0));
    } else {
      setFileList(files);
    }
  }

  @Override
  public void onFileListLoaded(List files) {
    if (canGoUp()) {
      // The back item has view type 3 and carries the current path. It is added in front only when
      // going up is possible.
      DirectoryFile backItem = new DirectoryFile(
        3);
      backItem.setBack(true);
      backItem.setPath(currentPath);
      files.add(0, backItem);
    }
    adapter.setNewData(files);
    adapter.setEmptyView(R.layout.e9,
      (ViewGroup) mRecyclerView.getParent());
    refreshMenu();
    updateToolbarTitle();
    // Scroll is restored only when returning to a level, because openDirectory sets
    // isLoadingDirectory and popNavigationStack clears it.
    if (scrollPositions.size() >= 1 && !isLoadingDirectory) {
      mRecyclerView.scrollToPosition(
        scrollPositions.get(scrollPositions.size() - 1));
    }
    // The hint needs more than three items, which guarantees that the second row targeted by
    // showAddAllHint exists.
    if (selectAllEnabled && adapter.getData().size() > 3 && !PreferenceUtils
      .getBoolean("already_used_add_all_files", false)) {
      selectAllEnabled = false;
      showAddAllHint();
    }
    fileCount = countFiles();
  }


  @Override
  public void showProgress() {

  }


  @Override
  public void onMessage(String message) {

  }

  @Override
  public void dismissProgress() {
    super.dismissProgress();
  }
}
