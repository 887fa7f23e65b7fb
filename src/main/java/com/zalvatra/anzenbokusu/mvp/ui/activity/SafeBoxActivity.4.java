package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.PromotionChina;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.ImageDownloader;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import unnamed.DrawerView;
import unnamed.DrawerViewBuilder;
import unnamed.Disposable;
import unnamed.Logger;
import unnamed.Observable;
import unnamed.ObservableOnSubscribe;
import unnamed.Observer;
import unnamed.SafeDataManager;
import unnamed.EventMessage;

public class SafeBoxActivity extends BaseSafeBoxActivity {


    /**
     * Fragments are cached by drawer position: the recycler bin sits at 1 in multi-select mode and
     * at 6 otherwise, and notes sit at 3.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public boolean isMultiSelect;
    public DrawerView dragSheet;
    private WrapContentGridLayoutManager layoutManager;
    SafeBoxAdapter adapter;
    private MyUser currentUser;
    private boolean headerInitialized;
    private boolean dialogShowing;
    private void setupSlidingLayout() {
        DrawerViewBuilder builder = new DrawerViewBuilder();
        builder.setActivity(this);
        builder.setTag(tag);
        builder.setCloseOnTouch(false);
        builder.setSwipeable(false);
        builder.setMenuItems(buildMenuItems());
        builder.setOnItemSelectedListener((view, position, object) -> {
            selectFragment(position,object);
            return true;
        });
        builder.setDrawerListener(new DrawerView.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                Logger.d();
                // Opening the drawer ends any active selection in the recycler bin and note pages,
                // so no selection stays active behind the menu.
                if (getRecyclerBinFragment()!=null&&getRecyclerBinFragment().selectMode){
                    getRecyclerBinFragment().exitSelectMode();
                }
                if (getNoteFragment()!=null&&getNoteFragment().selectMode){
                    getNoteFragment().exitSelectMode();
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Logger.d();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (frameLayout!=null){
                    // Fades the content as the drawer opens: a slideOffset of 0 gives alpha 1,
                    // 0.25 gives 0.75, and fully open gives 0.
                    frameLayout.setAlpha(1-slideOffset);
                }
            }
        });

        // The drawer header is added only outside multi-select mode.
        if (!isMultiSelect) {
            builder.setHeader(buildHeaderView());
        }
        dragSheet = builder.build();

    }

    private void checkFingerprintUnlock() {
        boolean unlockWithFingerprint = PreferenceUtils.getBoolean("allow_fingerprint_unlock_fake", false);
        if (!unlockWithFingerprint) {
            onFingerprintUnlockDisabled();
        }

    }

    private void toggleViewMode() {
        int oldSpanCount = layoutManager.getSpanCount();

        // Headers are dropped and both flags reset, so any later header setup starts from scratch.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
            headerInitialized = false;
            dialogShowing = false;
        }
        // A span of 2 is the grid and 1 is the list. Item type 1 goes with the list and 0 with the
        // grid. The choice is stored under "view_mode_safe_box".
        if (oldSpanCount==2){
            layoutManager.setSpanCount(1);
            PreferenceUtils.putInt("view_mode_safe_box",1);
            refreshViewModeHeader();
            setItemTypes(adapter.getData(),1);
        }else {
            layoutManager.setSpanCount(2);
            PreferenceUtils.putInt("view_mode_safe_box",2);
            removeDecoration();
            setItemTypes(adapter.getData(),0);
        }
        adapter.removeAllHeaderView();
        // Rebinds every item, header included. If the range update throws, a full refresh is done
        // instead.
        try {
            adapter.notifyItemRangeChanged(0,adapter.getItemCount());
        }catch (Exception e){
            adapter.notifyDataSetChanged();
        }
        // Rebuilds the options menu so it matches the new span count.
        invalidateOptionsMenu();
    }





    private void reloadFileList() {
        // The box is read on the io scheduler. Loading stays visible until onComplete or onError.
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            List<FileInfo> folders=SafeDataManager.getInstance().getFilesInBox(safeBox);
            emitter.onNext(folders);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.io()).subscribe(new Observer<List<FileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                showLoading();
            }

            @Override
            public void onNext(List<FileInfo> foldersBeans) {
                selectedFiles = foldersBeans;
                updateFileItems(false);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils3.showSnackbar(SafeBoxActivity.this, tag,e.toString());
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }





    private void showCreateFolderDialog() {
        View nameView = getLayoutInflater().inflate(R.layout.e2, null);
        TextInputEditText nameEdit = nameView.findViewById(R.id.xd);
        nameEdit.setText(safeBox.getFolderName());
        // The rename dialog opens pre-filled with the current folder name and the soft keyboard is
        // shown.
        setupRenameListener(nameEdit, buildReputationDialog(nameView), safeBox);
        KeyboardUtils.showSoftInput(nameEdit);
    }








    private void loadFolderContents() {
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            List<FileInfo> files=SafeDataManager.getInstance().getFilesInBox(safeBox);
            emitter.onNext(files);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.io()).subscribe(new Observer<List<FileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                showLoading();
            }

            @Override
            public void onNext(List<FileInfo> folders) {
                // The folder name is set before the files are shown, so the view reflects this
                // box.
                currentFolder = safeBox.getFolderName();
                selectedFiles = folders;
                showFolderFiles(true,selectedFiles,null);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils3.showSnackbar(SafeBoxActivity.this,tag,e.toString());
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });

    }

    private void verifyAccountLevel() {
        Logger.w("invalid order");
        int level = currentUser.getValidAccountLevel();
        // Levels above 5 post an EventMessage and stop. Level 5 or lower, including exactly 5,
        // sets "invalid_account" and is handled as expired.
        if (level > 5) {
            EventBus.getDefault().post(new EventMessage());
            return;
        }
        PreferenceUtils.putBoolean("invalid_account", true);
        processAccountExpired(currentUser);
    }



    private void showRecycleBinDialog() {
        // A list of one item or fewer only shows a message. If there is no adapter, the check is
        // skipped.
        if (adapter!=null&&adapter.getData().size()<=1){
            ToastUtils3.showSnackbar(this,tag,getString(R.string.zj));
            return;
        }
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            List<FileInfo> files=SafeDataManager.getInstance().getFilesInBox(safeBox);
            emitter.onNext(files);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.io()).subscribe(new Observer<List<FileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                showLoading();
            }

            @Override
            public void onNext(List<FileInfo> files) {
                selectedFiles=files;
                // An empty box is removed and the view refreshed, with no dialog shown.
                if (selectedFiles.size()==0){
                    removeItem();
                    refreshSafeBoxView();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SafeBoxActivity.this);
                builder.setTitle(R.string.k8);
                builder.setMessage(R.string.a9z);
                builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
                    boolean recyclerBin = PreferenceUtils.getBoolean("recycler_bin", true);
                    if (recyclerBin) {
                        // Counts the box's files plus what is already in the recycler bin. For
                        // example, 2500 + 600 = 3100 is over the limit and asks to open the
                        // recycle bin page instead. Exactly 3000 is allowed.
                        int count = selectedFiles.size() + SafeDataManager.getInstance().countRecyclerBinFileInfos();
                        if (count > 3000) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SafeBoxActivity.this);
                            builder1.setTitle(R.string.acd);
                            builder1.setMessage(R.string.a4t);
                            builder1.setPositiveButton(R.string.a9q, (dialog1, which1) -> {
                                openRecycleBinPage();
                            });
                            builder1.setNegativeButton(R.string.g2, null);
                            builder1.create().show();
                        } else {
                            showMessageTip("recycler_bin", true);
                        }

                    } else {
                        openRecycleBinPage();
                    }
                    // This runs after every branch, even while the second dialog is still open.
                    refreshSafeBoxView();
                });
                builder.setNegativeButton(R.string.g2, null);
                builder.create().show();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils3.showSnackbar(SafeBoxActivity.this,tag,e.toString());
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });

    }





    private String getDisplayName() {
        String displayName;
        if (currentUser != null) {
            if (currentUser.getUsername().equals(currentUser.getEmail())) {
                displayName = currentUser.getEmail().split("@")[0];
            } else {
                displayName = currentUser.getUsername();
            }
        } else {
            // With no signed-in user, a fixed string is shown.
            displayName = getString(R.string.yx);
        }
        return displayName;
    }



    private RecyclerBinFragment getRecyclerBinFragment() {
        if (isMultiSelect){
            return (RecyclerBinFragment) fragmentCache.get(1);
        } else {
            return (RecyclerBinFragment) fragmentCache.get(6);
        }
    }

    private PromotionChina fetchPromotionInfo() {
        final String SERVER_PROMOTION_URL = "https://promo.example/resources/raw/master/discount_info.md";
        Request request = new Request.Builder().url(SERVER_PROMOTION_URL).build();
        try {
            // execute() blocks the calling thread. On Android's main thread it throws, and the
            // catch below turns that into null.
            Response response = ImageDownloader.getHttpClient().newCall(request).execute();
            String json = response.body().string();
            Logger.d(json);
            PromotionChina promotionVIP = new Gson().fromJson(json, PromotionChina.class);
            return promotionVIP;
        } catch (Exception e) {
            Logger.e(e.toString());
            // Any failure returns null, including a network error or a body that is not valid
            // JSON, so callers must handle null.
            return null;
        }
    }


    private NoteFragment getNoteFragment() {
        return (NoteFragment) fragmentCache.get(3);
    }


}
