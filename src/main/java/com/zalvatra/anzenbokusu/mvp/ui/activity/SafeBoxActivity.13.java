package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.FileFragment;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.GridSpacingItemDecoration;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import java.util.List;

import unnamed.Logger;
import unnamed.TabSelectListener;
import unnamed.SafeDataManager;

/**
 * Safe box screen: a grid of boxes, plus drawer tabs that swap in cached fragments over the grid.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {

    /**
     * Preference key for the view mode. A stored value of 2 gives item type 0; any other value
     * gives item type 1.
     */
    private static final String KEY_VIEW_MODE = "view_mode_safe_box";

    private WrapContentGridLayoutManager layoutManager;
    private GridSpacingItemDecoration expandableBar;

    @BindView(R.id.x8)
    FrameLayout mRecyclerViewGroup;
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.z5)
    MaterialSearchView mSearchView;
    private boolean adsReady;
    /**
     * Only this drawer position shows the box grid and the floating buttons.
     */
    private int currentTab = 1;
    /**
     * Fragments are keyed by drawer position, not by class, and each one is created only once.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    private Class currentFragmentClass;
    private int selectedPosition;

    public boolean isMultiSelect;

    SafeBoxAdapter adapter;

    /**
     * Item type 0 shows the name and file count in one title; type 1 shows the name, and the count
     * in a separate subtitle.
     */
    private void updateFolderTitle(SafeBox safeBox, String newTitle) {
        final TextView tvTitle = (TextView) adapter.getViewByPosition(mRecyclerView, selectedPosition, R.id.m5);
        switch (safeBox.getItemType()) {
            case 0:
                if (tvTitle != null) {
                    tvTitle.setText(getString(R.string.ps, newTitle, safeBox.getFileCount()));
                } else {
                    try {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                       // When the row is not bound, it is refreshed only if it lies from the first
                       // visible row up to six rows past the last. For example, with rows 10 to 20
                       // visible, position 24 is refreshed and 27 is not.
                       if (selectedPosition - first >= 0 && selectedPosition <= last + 6) {
                           adapter.removeAllHeaderView();
                           adapter.notifyItemChanged(selectedPosition);
                       }
                    } catch (Exception e) {
                        // If the visible range cannot be read, the whole list is refreshed
                        // instead.
                        Logger.e(e.toString());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                if (tvTitle != null) {
                    tvTitle.setText(newTitle);
                } else {
                    try {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                       if (selectedPosition - first >= 0 && selectedPosition <= last + 6) {
                           adapter.removeAllHeaderView();
                           adapter.notifyItemChanged(selectedPosition);
                       }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                        adapter.notifyDataSetChanged();
                    }
                }
                final TextView tvSubtitle = (TextView) adapter.getViewByPosition(mRecyclerView, selectedPosition, R.id.ky);
                if (tvSubtitle != null)
                    tvSubtitle.setText(getString(R.string.oj, safeBox.getFileCount()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void encryptFiles(List<FileInfo> selectedFiles, String safeBoxName, List<String> invalidFiles) {
        if (TextUtils.isEmpty(safeBoxName)) {
            // With no box name, the user picks a destination folder instead.
            showFolderPicker(false, selectedFiles, invalidFiles);
        } else {
            if (!SafeDataManager.getInstance().hasSafeBoxNamed(safeBoxName)) {
                int sortIndex = SafeDataManager.getInstance().getNextSafeBoxSortIndex();
                SafeBox safeBox = new SafeBox(safeBoxName, sortIndex, AppUtils.getDeviceInfo(), SafeDataManager.isMockSpace());
                // The default view mode is 1 in night mode and 2 otherwise, so a new box with no
                // stored preference gets item type 0 only outside night mode.
                int defaultViewMode = AppUtils.isNightModeOn() ? 1 : 2;
                int itemType = PreferenceUtils.getInt(KEY_VIEW_MODE, defaultViewMode) != 2 ? 1 : 0;
                safeBox.setItemType(itemType);
                SafeDataManager.getInstance().saveSafeBox(safeBox);
            }
            // Point the current folder and box at the named box, whether it was just created or
            // already existed, before handing off.
            currentFolder = safeBoxName;
            safeBox = SafeDataManager.getInstance().getSafeBoxByName(currentFolder);
            super.encryptFiles(selectedFiles, safeBoxName, invalidFiles);
        }
    }

    /**
     * The same position number means different entries in the multi-select, ads-ready and default
     * drawer layouts, so renumbering one layout does not move the others.
     */
    private void onDrawerItemSelected(int position, TabSelectListener tabSelectListener) {
        Logger.d((Object) ("position: " + position));

        if (isMultiSelect) {
            switch (position) {
                case 0://Files
                    currentFragmentClass = FileFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 1://Recycle Bin
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 3:
                    openActivity(AboutActivity.class);
                    break;
                // Unknown positions only reset the class to the file list; no fragment is
                // selected.
                default:
                    currentFragmentClass = FileFragment.class;
            }
        } else if (adsReady) {
            switch (position) {
                case 1://Files
                    currentFragmentClass = FileFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 2://Browsers
                    currentFragmentClass = BrowserFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 3://Notes
                    currentFragmentClass = NoteFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 4:
                    currentFragmentClass = resolveFragmentClass();
                    selectFragment(position, tabSelectListener);
                    break;
                case 5://Applock
                    currentFragmentClass = AppLockFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 6://Recycle Bin
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 8:
                    openActivity(SettingsActivity.class);
                    break;
                case 9:
                    openActivity(AboutActivity.class);
                    break;
                case 12:
                    openActivity(UpdateAccountActivity.class);
                    break;
                case 13:
                    showVipDialog();
                    break;
                default:
                    currentFragmentClass = FileFragment.class;
            }
        } else {
            switch (position) {
                case 1://Files
                    currentFragmentClass = FileFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 2://Browsers
                    currentFragmentClass = BrowserFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 3://Notes
                    currentFragmentClass = NoteFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 4:
                    currentFragmentClass = resolveFragmentClass();
                    selectFragment(position, tabSelectListener);
                    break;
                case 5://App Lock
                    currentFragmentClass = AppLockFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 6://Recycle Bin
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 8:
                    openActivity(MyAppsActivity.class);
                    break;
                case 9:
                    openActivity(SettingsActivity.class);
                    break;
                case 10:
                    openActivity(AboutActivity.class);
                    break;
                case 13:
                    openActivity(UpdateAccountActivity.class);
                    break;
                case 14:
                    showVipDialog();
                    break;
                default:
                    currentFragmentClass = FileFragment.class;
            }
        }
    }

    private void onResumeHook() {
    }

    private void showFragment(int position, Class fragmentClass) {
        // The grid and the floating buttons only show on the grid tab, and the buttons stay hidden
        // during multi-select.
        if (position != currentTab) {
            mRecyclerViewGroup.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            fabMenu.setVisibility(View.GONE);
        } else {
            mRecyclerViewGroup.setVisibility(View.VISIBLE);
            if (!isMultiSelect) {
                fab.setVisibility(View.VISIBLE);
                fabMenu.setVisibility(View.VISIBLE);
            }
        }

        // Search is available on positions 2 to 4, or whenever isLockExempt is set.
        if (position == 2 || position == 3 || position == 4 || isLockExempt)
            mSearchView.setVisibility(View.VISIBLE);
        else
            mSearchView.setVisibility(View.GONE);

        Fragment fragment = fragmentCache.get(position);

        // The class is only used the first time a position is shown, so later calls for that
        // position reuse the cached fragment even if a different class is passed. The class needs
        // a public no-argument constructor.
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
                fragmentCache.put(position, fragment);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.m9, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Sets the same item type on every box in the list.
     */
    private void setItemTypes(List<SafeBox> safeBoxes, int type) {
        for (SafeBox safeBox : safeBoxes)
            safeBox.setItemType(type);
    }

    @Override
    protected void encryptIntoSafeBox(List<FileInfo> selectedFiles, SafeBox safeBox, boolean shouldCheckSize, List<String> invalidFiles) {
       // When sizes need checking, the folder is counted first and nothing is encrypted in this
       // call.
       if (shouldCheckSize) {
            countFilesInFolder(safeBox.getFolderName(), false);
        } else if (selectedFiles == null) { // Empty safe box.
            adapter.addData(safeBox);
            new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(adapter.getItemCount() - 1), 500);
        } else if (selectedFiles.size() > 3000L) {
            ToastUtils3.show(getString(R.string.yd));
            Logger.i("totalSize: " + selectedFiles.size());
        } else {
            encryptFilesToBox(selectedFiles, safeBox.getFolderName(), invalidFiles);
        }
    }

    @Override
    protected void encryptIntoFolder(List<FileInfo> selectedFiles, String folderName, boolean shouldCheckSize, List<String> invalidFiles) {
        try {
            // The limit counts incoming files plus files already in the box. For example, 2600
            // stored plus 500 new gives 3100, which is rejected.
            long totalSize = selectedFiles.size() + SafeDataManager.getInstance().countFileInfosInBox(SafeDataManager.getInstance().getSafeBoxByName(folderName));

            if (totalSize > 3000L) {
                ToastUtils3.show(getString(R.string.yd));
                Logger.i("totalSize: " + totalSize);
                return;
            }
        } catch (Exception e) {
            // If the count fails, the limit check is skipped and the flow continues.
            Logger.e(e.toString());
        }

        if (shouldCheckSize) {
            countFilesInFolder(folderName, false);
        } else {
            encryptFilesToBox(selectedFiles, folderName, invalidFiles);
        }
    }

    @Override
    public void performAction() {
    }

    @Override
    public void onFilesLoaded(List<FileInfo> list) {
    }

    @Override
    protected void openFolderAtPosition(List<FileInfo> selectedFiles, String folderName, int position, List<String> invalidFiles) {
        safeBox = SafeDataManager.getInstance().getSafeBoxByName(folderName);

        // A missing box shows a message and stops before any encryption starts.
        if (safeBox == null) {
            try {
                ToastUtils3.show(getString(R.string.a5q));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return;
        }
        currentFolder = safeBox.getFolderName();
        // Clear the pending box so the encryption targets only the box just looked up.
        pendingSafeBox = null;
        encryptor.encryptToFolder(selectedFiles, currentFolder, null, false, position, false, invalidFiles);
    }

    private void onPlaceholderClick() {

    }
}
