/*
 * Shows the safe box's recycle bin as a list of files, with a select mode for deleting or
 * restoring several entries at once. The presenter loads the rows and calls back into
 * onFilesLoaded, which resets paging and builds selectedPositions with one false flag per row.
 * Taps, long presses and drag gestures through SelectionHelper and MultiSelectHelper all go
 * through toggleItemAt. toggleItemAt keeps selectedFiles, selectedPositions and the item's checked
 * flag in step, then rebuilds the toolbar menu. Deletes and restores run on an IO scheduler and
 * report a count back on the main thread, which updates the list and leaves select mode.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.aesthetic.Aesthetic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusu.widgets.MultiSelectHelper;
import com.zalvatra.anzenbokusu.widgets.SelectionHelper;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;
import unnamed.FileListView;
import unnamed.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import unnamed.PasswordChangedEvent;
import unnamed.SafeBoxFilePresenter;
import unnamed.SafeDataManager;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

public class RecyclerBinFragment extends BaseFragment<SafeBoxFilePresenter> implements FileListView {

    /**
     * List adapter; also holds the selected-position set that the drag-selection callback reads.
     */
    DecryptFileAdapter mAdapter;

    /**
     * Copied into the base class's presenter field in prepareArguments, which also attaches this
     * view.
     */
    SafeBoxFilePresenter mPresenter;

    @BindView(R.id.x7)
    RecyclerView mRecyclerView;

    @BindView(R.id.wd)
    LinearLayout mProgressGroup;

    /**
     * Number of extra pages fetched by load-more since the last full load; onFilesLoaded resets it
     * to 0.
     */
    private int page;
    /**
     * Row count of the recycle bin in the database, read at each full load and used by
     * hasMoreData.
     */
    private long totalCount;
    private Toolbar mToolbar;
    /**
     * One-shot flag set by a long press outside select mode; updateMenuTitle reads it once to show
     * "1/N", then clears it.
     */
    private boolean allSelected;
    /**
     * True when every loaded row is selected; drives the select-all icon and is flipped by the
     * select-all menu item.
     */
    boolean selectAllChecked;
    /**
     * Lets the toolbar entrance animation play once per entry into select mode; enterSelectMode
     * sets it again.
     */
    private boolean firstLoad = true;
    protected List<FileInfo> selectedFiles = new ArrayList<>();
    /**
     * Parallel to the adapter's data: index i holds whether row i is selected, so it must have an
     * entry for every loaded row before set(i, ...) is called.
     */
    protected List<Boolean> selectedPositions = new ArrayList<>();
    public boolean selectMode;
    private SafeBoxActivity activity;
    /**
     * Written on the IO thread by deleteFiles and read back in deleteFilesInBackground's emitter.
     */
    private int deleteCount;
    private MultiSelectHelper multiSelectHelper = null;
    private SelectionHelper selectionHelper = null;
    /**
     * Starting mode for the drag-selection helper, applied in initRecyclerView.
     */
    private SelectionHelper.Mode selectionMode = SelectionHelper.Mode.Simple;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Subscribes to PasswordChangedEvent; onDestroy unregisters it so the bus stops holding
        // this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.f0;
    }

    @Override
    public void initViews(View view) {
        // Runs before the toolbar and activity fields are set, so the recycler setup must not
        // depend on them.
        initRecyclerView();
        mToolbar = ((BaseActivity) getActivity()).findViewById(R.id.a37);
        activity = (SafeBoxActivity) getActivity();

        // Each accent-colour emission makes the adapter redraw with the new colour; the
        // subscription is handed to the base fragment.
        addSubscription(Aesthetic.get()
                .colorAccent()
                .subscribe(color -> {
                    Logger.i("Aesthetic.get() colorAccent");
                    mAdapter.refreshAccentColor();
                }));

        // Runs the package checks on every view setup; any mismatch ends the process before the
        // screen is used.
        check();
    }

    // integrity check: on any mismatch a link is opened and the process exits
    @SneakyThrows
    private void check() {
        try {
            Context context = App.getAppContext();

            // Bytes of the first signing certificate, which are hashed below.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

            StringBuilder hexString = new StringBuilder();

            // The certificate bytes are hashed with MD5 and turned into lowercase hex.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);

            byte[] md5 = md.digest();
            for (int i = 0; i < md5.length; i++) {
                // A byte below 0x10 gives one hex digit, so a zero is added in front; the 16-byte
                // digest always yields 32 characters.
                if (Integer.toHexString(0xFF & md5[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & md5[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & md5[i]));
                }
            }


            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                // Compares the integer versionCode, as a string, with a fixed literal.
                if (!"506".equals(String.valueOf(info.versionCode))) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Each encoded literal holds two parts split by '|'; only the second is used,
                    // here as the URI that is opened.
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3ODIwMTQxNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Exits with status 6 right after starting the view intent, so the later
                    // checks are not reached.
                    System.exit(6);
                }
                // Same pattern as above, this time against the installed versionName.
                if (!new String(Base64.decode("MTAyNzQwMzQwNnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3ODIwMTQxNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(6);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchanged; @SneakyThrows lets checked exceptions leave without a throws
                // clause.
                throw e;
            }


            // Compares the runtime class name of the application context with a decoded literal.
            if (!new String(Base64.decode("OTI1NDI1MzA3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE3ODIwMTQxNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(6);
            }

            // Compares the certificate hash built above with a decoded literal.
            if (!new String(Base64.decode("NjYyMjk1MzcyfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE3ODIwMTQxNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(6);
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The menu is built and updated only while the drawer selection sits at position 6 in normal
     * mode or position 1 in simple mode. At any other position this fragment leaves the shared
     * toolbar menu alone.
     */
    private boolean isMenuReady() {
        return (!activity.isMultiSelect && activity.dragSheet.getCurrentSelectedPosition() == 6)
                || (activity.isMultiSelect && activity.dragSheet.getCurrentSelectedPosition() == 1);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Keeps this fragment from changing the shared toolbar when another drawer page is
        // showing.
        if (!isMenuReady()) {
            return;
        }
        Logger.d();
        // In select mode the title shows the selection count; otherwise the items are visible and
        // enabled only while the bin has rows.
        if (selectMode) {
            mToolbar.setNavigationIcon(R.mipmap.a6);
            updateMenuTitle(menu);
            playEntranceAnimation();
        } else {
            mToolbar.setNavigationIcon(R.mipmap.ac);
            mToolbar.setTitle(R.string.a4q);
            if (mAdapter.getData().size() > 0) {
                setMenuItemsEnabled(menu, true);
            } else {
                setMenuItemsEnabled(menu, false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Only clears and inflates when this page owns the toolbar, so other pages' menus are left
        // in place.
        if (isMenuReady()) {
            Logger.d();
            menu.clear();
            if (selectMode) {
                inflater.inflate(R.menu.v, menu);
            } else {
                inflater.inflate(R.menu.w, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each handled item returns true; an unknown id falls through to the base class.
        switch (item.getItemId()) {
            case R.id.fz:
                confirmEmptyBin();
                break;
            case R.id.hx:
                confirmDeleteSelected();
                break;
            case R.id.it:
                // Select mode is not entered when there is nothing to select.
                if (mAdapter.getData().size() == 0) {
                    return true;
                }
                enterSelectMode();
                break;
            case R.id.xi:
                // Restores the selected files through emptyRecycleBin rather than deleting them.
                emptyRecycleBin();
                break;
            case R.id.zc:
                toggleSelectAll();
                break;
            case android.R.id.home:
                // Up/home is consumed even outside select mode, where it does nothing here.
                if (selectMode) {
                    exitSelectMode();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEvent(PasswordChangedEvent event) {
        // A password change reloads the whole bin from the presenter.
        mPresenter.loadRecyclerBin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null adapter here means the view is being rebuilt: the old rows are cleared, a
        // loading empty view and the progress group are shown, and a reload starts.
        if (mAdapter != null) {
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.ef, (ViewGroup) mRecyclerView.getParent());
            mProgressGroup.setVisibility(View.VISIBLE);
            mPresenter.loadRecyclerBin();
        }
        return rootView;
    }

    /**
     * True when page*500+1000 reaches totalCount. Example: page 0 and totalCount 1200 gives 1000
     * >= 1200, false, so load-more fetches a page. After page becomes 1, 1500 >= 1200 is true, and
     * the load-more footer is ended.
     */
    final boolean hasMoreData() {
        return page * 500 + 1000 >= totalCount;
    }

    private void initRecyclerView() {
        // Divider decoration, load animation and item listeners are set before the drag-selection
        // helpers are attached.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1, 70));
        mAdapter.setAnimationEnabled(true);
        setItemListeners();

        SelectionHelper selectionHelper1 = new SelectionHelper(new com.zalvatra.anzenbokusu.widgets.SelectionHelper.Callback() {
            @Override
            public boolean isPositionSelected(int i) {
                // Selection state for drag gestures is read from the adapter's set, not from
                // selectedPositions.
                return mAdapter.getSelectedPositions().contains(i);
            }

            @Override
            public Set<Integer> getSelectedPositions() {
                return mAdapter.getSelectedPositions();
            }

            @Override
            public void onRangeChanged(int start, int end, boolean isSelected, boolean isCanceling) {
                Logger.d("start $start end $end isSelected $isSelected");
                // A range with one position toggles that row once.
                if (start == end) {
                    toggleItemSelectionAt(start);
                    return;
                }
                // The end is inclusive, and every row in the range is toggled rather than set, so
                // a row that was already selected becomes deselected.
                for (int i = start; i < end + 1; i++) {
                    toggleItemSelectionAt(i);
                }
            }
        });
        selectionHelper1.setMode(selectionMode);
        selectionHelper = selectionHelper1;

        // The touch helper turns drag gestures into range callbacks on the SelectionHelper, using
        // a spacing of 32.
        MultiSelectHelper multiSelectHelper1 = new MultiSelectHelper();
        multiSelectHelper1.setSpacing(32);
        multiSelectHelper1.setSelectionHelper(selectionHelper);
        multiSelectHelper = multiSelectHelper1;
        selectionHelper.setMode(selectionMode);

        // Added as an item touch listener so drags are seen before the rows handle them.
        mRecyclerView.addOnItemTouchListener(multiSelectHelper);
    }

    private void setItemListeners() {
        // getFileItemFromAdapter flips the item's checked flag only in select mode but calls
        // toggleItemAt in either mode; outside select mode toggleItemAt opens the file.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            FileInfo item = getFileItemFromAdapter(adapter, i);
            if (selectMode) {
                // The row is only redrawn in select mode; outside it the tap has already started
                // decrypting the file.
                refreshItemView(i, item);
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, i) -> {
            FileInfo item;
            try {
                // getItem may throw for a position outside the data; the long press is then
                // reported as not handled.
                item = (FileInfo) adapter.getItem(i);
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (item == null) {
                return false;
            }
            Logger.d("position: " + i + " ,item：" + item.toString());
            // In select mode the long press starts a drag selection at this row. Otherwise select
            // mode is entered first and the one-shot allSelected flag makes the next title read
            // "1/N".
            if (selectMode) {
                multiSelectHelper.startAt(i);
            } else {
                allSelected = true;
                enterSelectMode();
                multiSelectHelper.startAt(i);
            }
            return true;
        });
    }

    private void initLoadMore() {
        // Load-more is set up only when the bin holds more than 1000 rows; it is set again on
        // every full load.
        if (SafeDataManager.getInstance().countRecyclerBinFileInfos() > 1000) {
            mAdapter.setOnLoadMoreListener(() -> {
                Logger.d();
                // See hasMoreData: a true result ends the footer instead of fetching.
                if (hasMoreData()) {
                    mAdapter.loadMoreEnd();
                } else {
                    Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
                        // page is increased on the IO thread before the fetch, so the request asks
                        // for the next page.
                        page++;
                        final List<FileInfo> fileInfoPage = SafeDataManager.getInstance().getRecyclerBinPage(page);
                        // The fetched page is written back through the data manager before it is
                        // emitted.
                        SafeDataManager.getInstance().updateFileInfos(fileInfoPage);
                        emitter.onNext(fileInfoPage);
                        emitter.onComplete();
                    }).subscribeOn(AppUtils2.getIoScheduler())
                            .observeOn(AppUtils2.mainThread())
                            .subscribe(new LoadMoreObserver(this));
                }
            }, mRecyclerView);
            // Custom footer layout; the three ids map its loading, failed and ended states.
            mAdapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.is;
                }

                @Override
                protected int getLoadingViewId() {
                    return R.id.p_;
                }

                @Override
                protected int getLoadFailViewId() {
                    return R.id.p9;
                }

                @Override
                protected int getLoadEndViewId() {
                    return R.id.p8;
                }
            });
        }
    }

    private void enterSelectMode() {
        selectMode = true;
        // Resetting firstLoad makes the next menu prepare replay the toolbar animation.
        firstLoad = true;
        mAdapter.setSelectMode(true);
        // Rebuilds the menu so onCreateOptionsMenu inflates the select-mode menu.
        getActivity().supportInvalidateOptionsMenu();
    }


    public void exitSelectMode() {
        selectMode = false;
        mAdapter.setSelectMode(false);
        // Rows are redrawn while selectMode is already false, so any row still checked loses its
        // selected look. This has to happen before the selection lists are cleared below.
        refreshAllItems();
        mAdapter.clearSelectedPositions();
        selectAllChecked = false;
        selectedFiles.clear();
        clearSelection();
        getActivity().supportInvalidateOptionsMenu();
    }


    private void refreshAllItems() {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            refreshItemView(i, mAdapter.getData().get(i));
        }
    }

    private void toggleSelectAll() {
        selectAllChecked = !selectAllChecked;
        // The menu is refreshed so the select-all icon and count title match the new state.
        getActivity().supportInvalidateOptionsMenu();
        setAllItemsChecked(selectAllChecked);
    }

    private void emptyRecycleBin() {
        // Stops with a toast when nothing is selected.
        if (isEmpty()) {
            return;
        }
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Restores the selected files on the IO thread and emits how many there were.
            mPresenter.restoreRecycled(selectedFiles);
            emitter.onNext(selectedFiles.size());
            emitter.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler())
                .observeOn(AppUtils2.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is handed to the base fragment, and a progress dialog is
                        // shown while the work runs.
                        addSubscription(d);
                        showProgress(getString(R.string.a5l));
                    }

                    @Override
                    public void onNext(Integer integer) {
                        final String deleteCount;
                        // One file gets its own singular message; other counts use a formatted
                        // message.
                        if (integer == 1) {
                            deleteCount = getString(R.string.a5i);
                        } else {
                            deleteCount = getString(R.string.a5g, integer);
                        }
                        // false means the restored rows are removed from the list in place instead
                        // of reloading it.
                        showMessageAndRefresh(deleteCount, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissProgress();
                        ToastUtils.show(getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        Logger.d();
                        dismissProgress();
                    }
                });
    }

    private void confirmDeleteSelected() {
        // Deleting needs at least one selected file; otherwise a toast is shown.
        if (isEmpty()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.k8)
                .setMessage(R.string.a9y)
                .setPositiveButton(R.string.a9q, (di, i) -> {
                    // Only the selected rows are deleted, and afterwards they are removed in
                    // place.
                    deleteFilesInBackground(selectedFiles, false);
                })
                .setNegativeButton(R.string.g2, null)
                .create()
                .show();
    }

    private void confirmEmptyBin() {
        // Does nothing on an empty list, so no dialog appears.
        if (mAdapter.getData().size() == 0) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.k8)
                .setMessage(R.string.a9w)
                .setPositiveButton(R.string.a9q, (di, i) -> {
                    // Passes every loaded row with removeExpired true, which also clears the
                    // remaining bin rows from the database and then reloads.
                    deleteFilesInBackground(mAdapter.getData(), true);
                })
                .setNegativeButton(R.string.g2, null)
                .create()
                .show();
    }

    /**
     * Used by the drag-range callback. It flips the row's checked flag, updates the selection
     * lists and redraws the row, and returns null for a bad position or a null item.
     */
    private FileInfo toggleItemSelectionAt(int i) {
        FileInfo item;
        try {
            item = (FileInfo) mAdapter.getItem(i);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (item == null) {
            return null;
        }
        Logger.d("position: " + i + " ,item：" + item.toString());
        item.setChecked(!item.isChecked());
        toggleItemAt(item, i);
        refreshItemView(i, item);
        return item;
    }

    private void playEntranceAnimation() {
        // Runs only once per entry into select mode because firstLoad is cleared at once.
        if (firstLoad) {
            firstLoad = false;
            for (int i = 0; i < mToolbar.getChildCount(); i++) {
                // Toolbar child 1 slides in from the left over 300 ms; every other child fades in
                // over 500 ms.
                if (i == 1) {
                    YoYo.with(Techniques.SlideInLeft).duration(300).playOn(mToolbar.getChildAt(i));
                } else {
                    YoYo.with(Techniques.FadeIn).duration(500).playOn(mToolbar.getChildAt(i));
                }
            }
        }
    }

    private void clearSelection() {
        // Keeps the list size and only resets the flags, so indices stay aligned with the adapter
        // rows.
        for (int i = 0; i < selectedPositions.size(); i++) {
            selectedPositions.set(i, false);
        }
    }

    private void removeSelectedItems() {
        // Goes from the end backwards so each removal leaves lower indices valid for the rest of
        // the loop.
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            if (selectedPositions.get(i)) {
                mAdapter.getData().remove(i);
                selectedPositions.remove(i);
                mAdapter.notifyItemRemoved(i);
            }
        }

        // If the visible list became empty while hasMoreData is false (e.g. totalCount 1500 at
        // page 0 gives 1000 >= 1500, false), the bin is reloaded to fetch the rows not yet shown.
        if (mAdapter.getData().size() == 0 && !hasMoreData()) {
            mProgressGroup.setVisibility(View.VISIBLE);
            mPresenter.loadRecyclerBin();
        }
    }

    @Override
    public void onEncryptStart(int position) {

    }

    @Override
    public void showError(int position) {

    }

    public void onRefreshed() {

    }

    @Override
    public void showLoading() {
        mProgressGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * Hides any progress dialog before showing the presenter's error message.
     */
    @Override
    public void showError(String msg) {
        dismissProgress();
        ToastUtils.show(msg);
    }

    @Override
    public void onMessage(String message) {

    }

    private void toggleItemAt(final FileInfo fileInfo, final int position) {
        // Outside select mode a tap starts a single-file decrypt through the presenter.
        if (!selectMode) {
            mPresenter.decryptSingle(fileInfo, false, true, false);
        } else {
            // The item's checked flag has already been flipped by the caller; this mirrors it into
            // selectedFiles and selectedPositions.
            if (fileInfo.isChecked()) {
                selectedFiles.add(fileInfo);
                selectedPositions.set(position, true);
            } else {
                selectedFiles.remove(fileInfo);
                selectedPositions.set(position, false);
            }
            // selectAllChecked becomes true exactly when the selected count equals the number of
            // loaded rows.
            if (selectedFiles.size() == getItemCount()) {
                selectAllChecked = true;
            } else if (selectedFiles.size() != getItemCount()) {
                selectAllChecked = false;
            }
            // Rebuilds the menu so the count title and select-all icon update.
            getActivity().supportInvalidateOptionsMenu();
        }
    }


    public int getItemCount() {
        return mAdapter.getData().size();
    }

    @Override
    public void prepareArguments() {
        // Must run before any presenter call, because the base class and the view callbacks depend
        // on this attachment.
        presenter = mPresenter;
        presenter.attachView(this);
    }

    public void detachView() {
        mPresenter.attachView(null);
    }

    @Override
    public void onFilesChecked(List<FileInfo> dataList, List<Boolean> selectedPos) {

    }

    private void setMenuItemsEnabled(final Menu menu, final boolean toEnable) {
        for (int i = 0; i < menu.size(); i++) {
            // Items are hidden as well as disabled.
            menu.getItem(i).setVisible(toEnable);
            menu.getItem(i).setEnabled(toEnable);
        }
    }

    /**
     * Sets the select-all icon and a "selected/loaded" title, with a "+" added when hasMoreData is
     * false. Example: 3 selected of 40 loaded with totalCount 40 gives 1000 >= 40, true, so the
     * title is "3/40".
     */
    private void updateMenuTitle(Menu menu) {
        final MenuItem selectAllItem = menu.findItem(R.id.zc);
        if (selectAllChecked) {
            selectAllItem.setIcon(R.mipmap.a4);
            if (hasMoreData()) {
                mToolbar.setTitle(selectedFiles.size() + "/" + mAdapter.getData().size());
            } else {
                mToolbar.setTitle(selectedFiles.size() + "/" + mAdapter.getData().size() + "+");
            }
        } else {
            selectAllItem.setIcon(R.mipmap.ai);
            // Set by a long press outside select mode: shows "1/N" once, then clears the flag so
            // later updates show the real count.
            if (allSelected) {
                if (hasMoreData()) {
                    mToolbar.setTitle("1" + "/" + mAdapter.getData().size());
                } else {
                    mToolbar.setTitle("1" + "/" + mAdapter.getData().size() + "+");
                }
                allSelected = false;
            } else {
                if (hasMoreData()) {
                    mToolbar.setTitle(selectedFiles.size() + "/" + mAdapter.getData().size());
                } else {
                    mToolbar.setTitle(selectedFiles.size() + "/" + mAdapter.getData().size() + "+");
                }
            }
        }
    }

    /**
     * reload asks the presenter for the whole bin; otherwise the rows marked in selectedPositions
     * are removed in place. exitSelectMode runs last because it clears those marks.
     */
    private void showMessageAndRefresh(final String message, final boolean reload) {
        ToastUtils.show(message);
        if (reload) {
            mPresenter.loadRecyclerBin();
        } else {
            removeSelectedItems();
        }
        exitSelectMode();
    }

    private void deleteFilesInBackground(List<FileInfo> fileInfos, boolean removeExpired) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Counter is reset on the IO thread; deleteFiles adds to it, including rows removed by
            // the recursive pass.
            deleteCount = 0;
            deleteFiles(fileInfos, removeExpired);
            emitter.onNext(deleteCount);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler())
                .observeOn(AppUtils2.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        showProgress(getString(R.string.a40));
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // This local variable hides the field of the same name; only the message
                        // text is built here.
                        final String deleteCount;
                        if (integer == 1) {
                            deleteCount = getString(R.string.kj);
                        } else {
                            deleteCount = getString(R.string.kg, integer);
                        }
                        // removeExpired decides between a full reload (empty bin) and local
                        // removal (selected rows).
                        showMessageAndRefresh(deleteCount, removeExpired);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissProgress();
                        ToastUtils.show(getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    private void deleteFiles(List<FileInfo> fileInfos, boolean removeExpired) {
        for (FileInfo fileInfo : fileInfos) {
            // The encrypted file is deleted if it exists and the result is only logged; the
            // database row is removed and counted either way.
            final File encryptedFile = new File(fileInfo.getEncryptPath());
            if (encryptedFile.exists()) {
                final boolean isSuccess = encryptedFile.delete();
                Logger.d("delete encrypt file" + encryptedFile.getName() + " is success: " + isSuccess);
            }
            SafeDataManager.getInstance().deleteFileInfo(fileInfo.getId());
            deleteCount++;
        }
        // When removeExpired is set, whatever the database still returns from
        // getRecentlyDeletedFiles is deleted too. This repeats until that query comes back empty,
        // so it relies on deleteFileInfo removing each row.
        if (removeExpired) {
            final List<FileInfo> fileInfos1 = SafeDataManager.getInstance().getRecentlyDeletedFiles();
            if (fileInfos1.size() > 0) {
                deleteFiles(fileInfos1, removeExpired);
            }
        }
    }

    @Override
    public void onFilesLoaded(List<FileInfo> dataList) {
        // A full load resets paging and rereads the total, so hasMoreData starts from page 0.
        page = 0;
        totalCount = SafeDataManager.getInstance().countRecyclerBinFileInfos();
        // Every row gets item type 1 before it is handed to the adapter.
        setItemType(dataList, 1);
        mAdapter.setNewData(dataList);
        // After the data arrives, a different empty view replaces the loading one set in
        // onCreateView.
        mAdapter.setEmptyView(R.layout.e9, (ViewGroup) mRecyclerView.getParent());
        getActivity().invalidateOptionsMenu();
        // Rebuilt with one false per row so its indices match the new adapter data.
        selectedPositions.clear();
        for (int i = 0; i < dataList.size(); i++) {
            selectedPositions.add(false);
        }
        // Load-more is configured after the total is known, because it checks the database count.
        initLoadMore();
    }

    @Override
    public void onSafeBoxesLoaded(List<SafeBox> dataList) {

    }

    private void setItemType(List<FileInfo> dataList, int itemType) {
        for (FileInfo fileInfo : dataList) {
            fileInfo.setItemType(itemType);
        }
    }

    @Override
    public void onProcessFinished(int sortType, boolean sortOrderAscend) {

    }

    @Override
    public void onFileResult(String file, int mode) {

    }

    @Override
    public void onFileResultWithFlag(String file, int mode, boolean flag) {

    }

    /**
     * Returns true only when nothing is selected, and shows a toast as a side effect.
     */
    private boolean isEmpty() {
        if (selectedFiles.size() == 0) {
            ToastUtils.show(getString(R.string.u0));
            return true;
        }
        return false;
    }

    private FileInfo getFileItemFromAdapter(BaseQuickAdapter adapter, int position) {
        FileInfo item;
        try {
            // Click path: on a bad position or null item it returns null and nothing is toggled.
            item = (FileInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (item == null) {
            return null;
        }
        Logger.d("position: " + position + " ,item：" + item.toString());
        // The checked flag flips only in select mode, but toggleItemAt runs in both modes.
        if (selectMode) {
            item.setChecked(!item.isChecked());
        }
        toggleItemAt(item, position);
        return item;
    }

    private void setAllItemsChecked(boolean checked) {
        // selectedFiles is rebuilt from scratch, so calling this twice adds no duplicates.
        selectedFiles.clear();
        final List<FileInfo> fileList = mAdapter.getData();
        for (int i = 0; i < fileList.size(); i++) {
            FileInfo fileInfo = fileList.get(i);
            fileInfo.setChecked(checked);
            if (checked) {
                selectedFiles.add(fileInfo);
            }
            // Needs selectedPositions to have an entry for every loaded row.
            selectedPositions.set(i, checked);
            refreshItemView(i, fileInfo);
        }
    }

    private void refreshItemView(int position, FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        // A found checkbox means the row's view is bound, so it can be redrawn directly; otherwise
        // the adapter is told to rebind that position.
        final ImageView checkBoxIV = (ImageView) mAdapter.getViewByPosition(mRecyclerView, position, R.id.l1);
        if (checkBoxIV != null) {
            final ViewGroup container = (ViewGroup) mAdapter.getViewByPosition(mRecyclerView, position, R.id.dk);
            if (selectMode) {
                // Outside select mode, only rows still checked are redrawn as unselected.
                mAdapter.onBindSelected(container, fileInfo);
            } else {
                if (fileInfo.isChecked()) {
                    mAdapter.onUnbindSelected(container);
                }
            }
        } else {
            mAdapter.notifyItemChanged(position);
        }
    }
}
