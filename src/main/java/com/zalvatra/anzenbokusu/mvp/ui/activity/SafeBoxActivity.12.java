package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.RxUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import com.mopub.mobileads.MoPubView;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.Observable;
import unnamed.ObservableOnSubscribe;
import unnamed.AdHideEvent;
import unnamed.Logger;
import unnamed.Observer;
import unnamed.DrawerView;
import unnamed.Disposable;
import unnamed.TabSelectListener;
import unnamed.SafeDataManager;
import unnamed.AppListChangedEvent;
import unnamed.DrawerNameItem;
import unnamed.PasswordChangedEvent;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.x7)
    RecyclerView mRecyclerView;


    public boolean isMultiSelect;
    private WrapContentGridLayoutManager layoutManager;
    private boolean isSearching;
    private boolean boxesChanged;
    private boolean needsRefresh;
    public DrawerView dragSheet;
    SafeBoxAdapter adapter;
    MoPubView adView;
    private int selectedPosition;
    private Class currentFragmentClass;
    private MyUser currentUser;
    private boolean autoRefresh = true;


    /**
     * Only acts when the intent carries "extra_file_infos"; without it the intent is ignored. The
     * folder paths list may be null.
     */
    private void handleShareIntent(Intent intent) {
        ArrayList fileInfoList = intent.getParcelableArrayListExtra("extra_file_infos");
        if (fileInfoList != null) {
            Logger.i(" start process share files");
            encryptFilesToBox(fileInfoList, null, intent.getStringArrayListExtra("extra_folder_paths"));
        }
    }

    /**
     * 广告关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdHideEvent adEvent) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void onEvent(AppListChangedEvent event) {
        // Marked before loading so the change is recorded even if loading returns early.
        boxesChanged = true;
        onSafeBoxesLoaded(event.getFiles());
    }

    /**
     * Sends a fresh MyUser holding only the fields to change, so the update writes just the VIP
     * level, end time and incremented account level.
     */
    private void processAccountExpired(MyUser myUser) {
        checkReputationPrompt();
        MyUser temp = new MyUser(null);
        temp.setVipLevel(0);
        temp.setValidAccountLevel(myUser.getValidAccountLevel() + 1);
        temp.setVipEndTime(0L);
        temp.update(myUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Logger.i("Process account expired success");
                    PreferenceUtils.putBoolean("invalid_account", false);
                    showConfirmDialog();
                    EventBus.getDefault().post(new PasswordChangedEvent());
                } else {
                    Logger.e("Process account expired failed:" + e.toString());
                    // Other failure codes are only logged.
                    if (206 == e.getErrorCode()) {
                        showMessageDialog(getString(R.string.xl));
                    }
                }
                // Runs on success and failure alike, so the local user always gets VIP level 0 and
                // the incremented account level.
                currentUser = BmobUser.getCurrentUser(MyUser.class);
                myUser.setVipLevel(0);
                myUser.setValidAccountLevel(temp.getValidAccountLevel());
            }
        });

    }


    private void showInputError(final TextInputEditText editText, String error) {
        editText.setError(error);
        YoYo.with(Techniques.Shake)
                .duration(700)
                .playOn(editText);
    }

    /**
     * Show correct content fragment
     *
     * @param position Position of the item clicked
     */
    private void selectFragment(int position, TabSelectListener iDrawerItem) {
        dragSheet.hide();
        // The fragment swap waits 500 ms after hiding the drawer. The activity may finish in that
        // time, hence the isFinishing check.
        new Handler().postDelayed(() -> {
            try {
                if (isFinishing()) return;
                if (iDrawerItem != null && iDrawerItem instanceof DrawerNameItem) {
                    String title = ((DrawerNameItem) iDrawerItem).getName().getTitle(this);
                    toolbar.setTitle(title);
                    Logger.d("selected drawer title: " + title);
                }
                showFragment(position, currentFragmentClass);
                supportInvalidateOptionsMenu();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }, 500);
    }


    @Override
    public void onError(String error) {
        super.onError(error);
        // Retries only once. The first error triggers a reload, and later errors just set
        // needsRefresh.
        if (autoRefresh) {
            autoRefresh = false;
            presenter.reload();
            Logger.w("reload data");
        } else {
            needsRefresh = true;
        }
    }

    private boolean onItemClicked(BaseQuickAdapter adapter, int position) {

        // Always returns true, so the click counts as handled even when the item is null.
        removeDecoration();
        isSearching = false;
        SafeBox safeBox = (SafeBox) adapter.getItem(position);
        if (safeBox == null) return true;
        if (fab != null && fab.getVisibility() != View.VISIBLE && !isMultiSelect) {
            fab.show();
        }
        Logger.d("position: " + position + "  ,item：" + safeBox.toString());

        // These must be set before showFolderOptions, which takes its dialog title from
        // currentSafeBox.
        selectedPosition = position;
        currentSafeBox = safeBox;
        boolean hasFiles = safeBox.getFileCount() > 0;
        showFolderOptions(safeBox, hasFiles);

        return true;
    }

    private void countFilesInFolder(String path, boolean needRemove) {
        // Counting runs on the io thread and results arrive on the main thread. It emits the size
        // of selectedFiles after counting.
        Observable.create((ObservableOnSubscribe<Object>)
                bs1 -> {
                    presenter.countFiles(path, selectedFiles, needRemove);
                    // Without removal the box is refreshed and no toast is shown.
                    if (!needRemove)
                        presenter.refresh(currentSafeBox);
                    bs1.onNext(selectedFiles.size());
                    bs1.onComplete();
                })
                .compose(RxUtils.ioToMain())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(final Integer size) {
                        if (needRemove) {
                            removeItem();
                            // Picks the singular string for exactly one file and the plural one
                            // otherwise, with the count as argument.
                            ToastUtils3.show(getString(size == 1 ? R.string.ww : R.string.wv, size));
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideHeader();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        // The header is hidden on error as well as on completion.
                        hideHeader();
                        ToastUtils.show(getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        trackDisposable(disposable);
                        // Tracked so the work can be disposed with the activity. The progress
                        // dialog appears before counting starts.
                        showProgressDialog(getString(R.string.a40));

                    }
                });
    }

    private void openDecryptFiles(View view, SafeBox safeBox) {
        Intent intent = new Intent(this, DecryptFileActivity.class);
        intent.putExtra("extra_safe_box", safeBox);
        startActivityWithTransition(view, intent);
    }

    @Override
    public void onSafeBoxesLoaded(List<SafeBox> list) {
        if (isFinishing()) return;
        // An empty or null list triggers one reload while autoRefresh is set. After that, an empty
        // list is shown with the empty view.
        if (list == null || list.size() == 0) {
            if (autoRefresh) {
                autoRefresh = false;
                presenter.reload();
                Logger.w("reload data");
                return;
            }
        }
        stopRefreshing();

        // A single column uses item type 1 and the app-lock header. Any other column count uses
        // type 0.
        if (1 == layoutManager.getColumnCount()) {
            checkAppLockHeader();
            setItemTypes(list, 1);
        } else {
            setItemTypes(list, 0);
        }

        adapter.setNewData(list);


        // The empty view is attached to the RecyclerView's parent.
        adapter.setEmptyView(R.layout.e9, ((ViewGroup) mRecyclerView.getParent()));
    }

    private void startActivityWithTransition(View view, Intent intent) {
        ImageView imageView = view.findViewById(R.id.m3);
        // From Lollipop the icon is used as a shared element with the transition name
        // R.string.aa3. Older versions scale up from the view's centre, e.g. a 200x100 view starts
        // at (100, 50) with zero size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, imageView, getString(R.string.aa3));
            startActivity(intent, activityOptions.toBundle());
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                    view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            ContextCompat.startActivity(this, intent, options.toBundle());
        }
    }

    protected void showFolderOptions(final SafeBox safeBox, final boolean hasFiles) {
        new MaterialDialog.Builder(this)
                .title(currentSafeBox.getFolderName())
                .items(hasFiles ? getResources().getStringArray(R.array.g) : getResources().getStringArray(R.array.h))
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    switch (which) {
                        case 0:

                            addUpdatePromptView();
                            if (adView != null) adView.setVisibility(View.GONE);
                            break;
                        case 1:
                            showRecycleBinDialog();
                            break;
                        case 2:
                            reloadFileList();
                            break;
                        case 3:
                            checkColorfulThemePrompt();
                            break;
                        case 4:
                            openSetCover(safeBox);
                            break;

                    }
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .negativeText(getString(R.string.g2))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    private void openSetCover(SafeBox safeBox) {
        Intent intent = new Intent(this, SetCoverActivity.class);
        intent.putExtra("extra_safe_box", safeBox);
        startActivity(intent);
    }

    private void setRenameButtonListener(final TextInputEditText editText, AlertDialog dialog, final SafeBox safeBox) {

        // This replaces the positive button's listener so the dialog stays open while the input is
        // empty or the name is taken. Only a valid name reaches dismiss.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String title = editText.getText().toString();
            if (title.isEmpty()) {
                showInputError(editText, getString(R.string.sk));
                return;
            }
            if (SafeDataManager.getInstance().hasFileWithOriginName(title)) {
                showInputError(editText, getString(R.string.po));
                return;
            }
            // The old name is captured before the box is renamed, because the file rename needs
            // both names.
            String oldName = safeBox.getFolderName();
            safeBox.setFolderName(title);
            // Files are renamed and the box saved off the main thread. The title is updated at
            // once, without waiting for that work.
            new Thread(() -> {
                SafeDataManager.getInstance().renameFolderFiles(oldName, title);
                SafeDataManager.getInstance().saveSafeBox(safeBox);
            }).start();
            updateFolderTitle(safeBox, title);
            dialog.dismiss();
        });
    }
}
