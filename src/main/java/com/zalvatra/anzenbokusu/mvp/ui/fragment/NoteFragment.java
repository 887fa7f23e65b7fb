/*
 * Shows the safe box's notes in a staggered grid, with search filtering, a multi-select mode for
 * deleting, toggles for column count and sort order, and event-bus updates for added or edited
 * notes. The presenter delivers notes through showNotes, which stores them as allNotes and resets
 * checkStates to one false flag per note, while search switches the adapter between allNotes and
 * searchResults. A long press enters select mode; after that each tap flips a note's checked flag,
 * and updateCheckState keeps selectedNotes, checkStates and allSelected in step before the options
 * menu is rebuilt. Menu contents depend on selectMode and on the host's drag sheet sitting at
 * position 3. initViews must run before the menu callbacks because it sets toolbar and searchView,
 * and it also runs a package check that can end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.Aesthetic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddNoteActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentStaggeredGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import unnamed.Logger;
import unnamed.NoteHolder;
import unnamed.NoteListView;
import unnamed.NoteItem;
import unnamed.NoteListPresenter;
import unnamed.AccentColorEvent;
import unnamed.PasswordChangedEvent;

public class NoteFragment extends BaseFragment<NoteListPresenter> implements NoteListView {

    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.kk)
    FloatingActionButton mFabBtn;
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;

    NoteListPresenter presenter;
    NoteAdapter noteAdapter;

    /**
     * Public so the host activity can read it. While it is true, taps toggle checks, scrolling
     * leaves the FAB alone and the menu shows select-mode actions.
     */
    public boolean selectMode;
    private SafeBoxActivity safeBoxActivity;
    private Toolbar toolbar;
    private int sortMode;
    private MaterialSearchView searchView;
    private MaterialSearchView.OnQueryTextListener queryTextListener;
    private MaterialSearchView.SearchViewListener searchViewListener;
    /**
     * Reused buffer that the query listener fills; the adapter shows it while a non-empty query is
     * active.
     */
    private List<Note> searchResults = new ArrayList<>();
    /**
     * Replaced by reference in showNotes, and onSearchViewClosed compares the adapter data against
     * it by identity to decide whether to restore the full list.
     */
    private List<Note> allNotes = new ArrayList<>();
    /**
     * Set by a long press so the first select-mode title reads "1/n" even before the delayed
     * updateCheckState has added the pressed note to selectedNotes.
     */
    private boolean showFirstTitle;
    private boolean allSelected;
    private boolean animationPending = true; // 进入选择模式时播放一次标题栏动画
    /**
     * Adapter position of the note opened for editing. The NoteItem event replaces or moves the
     * note at this position, so the list must not shift while the editor is open.
     */
    private int clickedPosition;
    protected List<Note> selectedNotes = new ArrayList<>();
    /**
     * One flag per adapter position, kept parallel to the adapter data; updateCheckState,
     * setAllChecked and deleteCheckedNotes index it by position, so its size must follow every
     * insert or reload.
     */
    protected List<Boolean> checkStates = new ArrayList<>();
    private WrapContentStaggeredGridLayoutManager layoutManager;



    /*===== 方法区 =====*/

    // 如果选择列表为空，就给出提示
    private boolean warnIfEmpty() {
        // Shows the toast and returns true so the caller can stop before acting on an empty
        // selection.
        if (selectedNotes.size() == 0) {
            ToastUtils.show(getString(R.string.u0));
            return true;
        }
        return false;
    }

    /**
     * Takes the search view from the host activity and builds both listeners; they are attached
     * later by bindSearchListeners.
     */
    private void initSearchView() {
        safeBoxActivity = (SafeBoxActivity) getActivity();
        searchView = safeBoxActivity.findViewById(R.id.z5);
        queryTextListener = new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.d((Object) ("query: " + query));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.d((Object) ("newText: " + newText));
                if (TextUtils.isEmpty(newText)) {
                    // 搜索文本为空，显示全部笔记
                    noteAdapter.setNewData(allNotes);
                    return false;
                }
                // Matching uses case-sensitive substring search on content or label, so the query
                // "abc" matches the label "xabcx" but not "ABC". Returning false leaves the
                // default search-view handling in place.
                searchResults.clear();
                for (Note note : allNotes) {
                    if (note != null) {
                        if (note.getContent().contains(newText) || note.getLabel().contains(newText)) {
                            searchResults.add(note);
                        }
                    }
                }
                noteAdapter.setNewData(searchResults);
                return false;
            }
        };
        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed() {
                Logger.d();
                mFabBtn.show();
                // 如果搜索控件打开，笔记列表有变更就显示全部笔记
                if (noteAdapter.getData() != allNotes) {
                    noteAdapter.setNewData(allNotes);
                }
            }

            @Override
            public void onSearchViewShown() {
                Logger.d();
                mFabBtn.hide();
            }
        };
    }

    // recyclerview 滚动监听
    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // In select mode the FAB stays hidden, so the scroll direction is ignored.
                if (selectMode) return;
                // A positive dy scrolls toward later items and hides the FAB; a negative dy shows
                // it again unless the search box is open.
                if (dy > 0 && mFabBtn.getVisibility() == View.VISIBLE) {
                    mFabBtn.hide();
                } else if (dy < 0 && mFabBtn.getVisibility() != View.VISIBLE) {
                    // 搜索框打开时不显示
                    if (searchView.isSearchOpen()) return;
                    mFabBtn.show();
                }
            }
        });
    }


    // 初始化笔记列表
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // The column count is persisted, defaulting to 2 columns; toggleGridMode writes back 1 or
        // 2.
        int spanCount = PreferenceUtils.getInt("view_mode_note", 2);
        layoutManager = new WrapContentStaggeredGridLayoutManager(spanCount, LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(noteAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 初始化笔记条目的点击和长按监听
        initItemListeners();
        // 初始化笔记列表的滚动监听
        initScrollListener();
    }


    private void initItemListeners() {
        // 笔记条目点击监听
        BaseQuickAdapter.OnItemClickListener onItemClickListener = (adapter, view, position) -> {
            Note item;
            // Any exception while fetching the item is logged and the tap is dropped.
            try {
                item = (Note) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            if (item == null) return;
            Logger.d((Object) ("position: " + position + " ,item：" + item.toString()));
            // In select mode a tap flips the check and syncs the tracking lists and icon.
            // Otherwise the position is remembered for the later NoteItem event, and the editor is
            // opened with the note and the alter flag.
            if (selectMode) {
                item.setChecked(!item.isChecked()); // 翻转勾选状态
                updateCheckState(item, position);
                refreshItemCheck(position, item);
            } else {
                clickedPosition = position;
                Intent intent = new Intent(getActivity(), AddNoteActivity.class);
                intent.putExtra("extra_alter_note", true);
                intent.putExtra("extra_note", item);
                startActivity(intent);
            }
        };
        noteAdapter.setOnItemClickListener(onItemClickListener); // 普通类型事件
        // 笔记条目长按监听
        BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = (adapter, view, position) -> {
            Note item;
            try {
                // Same guarded lookup as the click listener; a failure returns false, so the long
                // press is not consumed.
                item = (Note) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (item == null) return false;
            boolean result = false;
            Logger.d((Object) ("position: " + position + " ,item：" + item.toString()));
            // The long press only starts select mode outside select mode and with search closed;
            // otherwise result stays false.
            if (!selectMode && !searchView.isSearchOpen()) {
                // 非选择模式且搜索框未打开时进入选择模式，200毫秒后更新勾选状态
                new Handler().postDelayed(() -> updateCheckState(item, position), 200);
                result = true;
                showFirstTitle = true;
                mFabBtn.hide();
                enterSelectMode();
                adapter.notifyDataSetChanged(); // 切换选择模式
                showCheckIcon(adapter, position, item);
            }
            return result;
        };

        noteAdapter.setOnItemLongClickListener(onItemLongClickListener);
    }

    /**
     * Resetting animationPending makes the next onPrepareOptionsMenu play the toolbar animation
     * once; the adapter is told to switch its item layout.
     */
    private void enterSelectMode() {
        selectMode = true;
        animationPending = true;
        noteAdapter.setSelectMode(true);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * selectMode is cleared before refreshAllItemStates so that refreshItemCheck hides the check
     * icons instead of updating them. Selection lists and flags are then reset, and the menu is
     * rebuilt for normal mode.
     */
    public void exitSelectMode() {
        selectMode = false;
        noteAdapter.setSelectMode(false);
        refreshAllItemStates();
        noteAdapter.resetCheckedState();
        allSelected = false;
        selectedNotes.clear();
        clearCheckStates();
        mFabBtn.show();
        getActivity().invalidateOptionsMenu();
    }

    private void refreshAllItemStates() {
        // Visits every adapter position, visible or not; positions without a bound view fall back
        // to notifyItemChanged.
        for (int i = 0; i < noteAdapter.getData().size(); i++) {
            refreshItemCheck(i, (Note) noteAdapter.getData().get(i));
        }
    }

    // 刷新选中框
    private void refreshItemCheck(int position, Note item) {
        // If a view for the check icon is found it is updated directly; otherwise
        // notifyItemChanged asks the adapter to rebind that position later.
        if (item == null) return;
        ImageView checkIv = (ImageView) noteAdapter.getViewByPosition(mRecyclerView, position, R.id.zi);
        if (checkIv != null) {
            if (selectMode) {
                noteAdapter.updateCheckIcon(checkIv, item);
            } else {
                checkIv.setVisibility(View.GONE);
            }
        } else {
            // 取不到条目视图时刷新该项
            noteAdapter.notifyItemChanged(position);
        }
    }

    private void clearCheckStates() {
        // Sets each flag to false in place instead of clearing, so the list keeps one entry per
        // note and stays indexable by position.
        for (int i = 0; i < checkStates.size(); i++) {
            checkStates.set(i, false);
        }
    }

    // 切换选择全部笔记选项
    private void toggleSelectAll() {
        // allSelected flips before setAllChecked, so the whole list is checked when it was not
        // fully selected and unchecked when it was.
        allSelected = !allSelected;
        getActivity().invalidateOptionsMenu(); // 界面更新后刷新菜单
        setAllChecked(allSelected);
    }

    // 更改用户对笔记项的选择
    private void updateCheckState(Note note, int i) {
        // The note's checked flag decides the action: add and flag, or remove and unflag at
        // position i.
        if (note.isChecked()) {
            // 选中操作
            selectedNotes.add(note);
            checkStates.set(i, true);
        } else {
            selectedNotes.remove(note);
            checkStates.set(i, false);
        }
        // allSelected tracks whether the selection count equals the note count, so 3 selected out
        // of 3 sets it and 2 out of 3 clears it.
        if (selectedNotes.size() == getNoteCount()) {
            // 选中全部笔记
            allSelected = true;
        } else if (selectedNotes.size() != getNoteCount()) {
            allSelected = false;
        }
        getActivity().invalidateOptionsMenu();
    }

    // 一键全选和全不选笔记
    private void setAllChecked(boolean checked) {
        // selectedNotes is rebuilt from scratch, so selecting all in a 4-note list gives 4 entries
        // and flags 0 to 3 set to true.
        selectedNotes.clear();
        List<Note> data = noteAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Note note = data.get(i);
            note.setChecked(checked);
            if (checked) {
                selectedNotes.add(note);
            }
            checkStates.set(i, checked);
            refreshItemCheck(i, note);
        }
    }

    // 切换View布局模式
    private void toggleGridMode() {
        // Header views are removed before the span change.
        if (noteAdapter.getHeaderLayoutCount() > 0) {
            noteAdapter.removeAllHeaderView();
        }
        // Flips between 1 and 2 columns, where any count other than 2 becomes 2, and persists the
        // choice for initRecyclerView.
        if (layoutManager.getSpanCount() == 2) {
            layoutManager.setSpanCount(1);
            PreferenceUtils.putInt("view_mode_note", 1);
        } else {
            layoutManager.setSpanCount(2);
            PreferenceUtils.putInt("view_mode_note", 2);
        }
        // Every item is rebound so it is laid out for the new column count.
        noteAdapter.notifyItemRangeChanged(0, noteAdapter.getItemCount());
    }

    // 删除勾选的笔记
    public void deleteCheckedNotes() {
        // Removal is driven by checkStates, not selectedNotes, so the flags must line up with
        // adapter positions.
        selectMode = false;
        int selectedSize = checkStates.size();
        if (selectedSize > 0) {
            // Walks from the end so removing index i does not shift positions still to be visited;
            // flags [true, false, true] remove 2 and then 0, leaving the middle note.
            for (int i = selectedSize - 1; i >= 0; i--) {
                if (checkStates.get(i)) {
                    noteAdapter.getData().remove(i);
                    checkStates.remove(i);
                    noteAdapter.notifyItemRemoved(i);
                }
            }
            // exitSelectMode is posted 100 ms later; showDeleteDialog also calls it directly, so
            // on that path it runs twice.
            new Handler().postDelayed(this::exitSelectMode, 100);
        }
        if (noteAdapter.getData().size() == 0) {
            // An empty list rebuilds the menu right away.
            getActivity().invalidateOptionsMenu();
        }
    }

    public int getNoteCount() { return noteAdapter.getData().size(); }

    /**
     * 显示删除笔记的确认对话框
     */
    private void showDeleteDialog() {
        if (warnIfEmpty()) return;
        AlertDialog deleteDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.kh)
                .setMessage(R.string.ki)
                .setPositiveButton(R.string.a9q, (dialog, which) -> {
                    // The presenter deletes the selected notes first, then the list is trimmed by
                    // its flags and select mode ends.
                    presenter.deleteNotes(selectedNotes);
                    deleteCheckedNotes();
                    exitSelectMode();
                })
                .setNegativeButton(R.string.g2, null).create();
        deleteDialog.show();
    }

    //进入选择模式动画
    private void animateChildren() {
        // Runs once per entry into select mode: toolbar child index 1 slides in from the left for
        // 300 ms and every other child fades in over 500 ms.
        if (animationPending) {
            animationPending = false;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (i == 1) {
                    YoYo.with(Techniques.SlideInLeft).duration(300).playOn(toolbar.getChildAt(i));
                } else {
                    YoYo.with(Techniques.FadeIn).duration(500).playOn(toolbar.getChildAt(i));
                }
            }
        }
    }

    // 绑定搜索控件的监听器
    private void bindSearchListeners() {
        // Creates the search view and listeners if they are missing, then attaches both; this runs
        // on every onResume.
        if (searchView == null) initSearchView();
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }


    /*===== 生命周期区 =====*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so this fragment receives the onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected callbacks.
        setHasOptionsMenu(true); // 可以响应菜单事件
        // 注册事件总线
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is only replaced while the drag sheet is at position 3. Select mode inflates
        // one menu; normal mode inflates another whose search item is bound to the search view.
        if (isSafeBoxState()) {
            Logger.d();
            menu.clear();
            if (selectMode) {
                inflater.inflate(R.menu.r, menu);
            } else {
                inflater.inflate(R.menu.q, menu);
                MenuItem item = menu.findItem(R.id.bo);
                searchView.setMenuItem(item);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // 应用主题色
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr))));
        // The null check skips the refresh when no presenter is set yet.
        if (presenter != null) presenter.refreshNotes(); //创建界面后刷新笔记
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, paired with the registration in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    // 接受强调色更改通知
    @Subscribe
    public void onEvent(AccentColorEvent event) {
        // mFabBtn is checked because an event may arrive when no view is bound.
        if (mFabBtn != null) mFabBtn.setBackgroundTintList(ColorStateList.valueOf(event.getColor()));
    }


    // 菜单点击
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.hz:
                showDeleteDialog();
                break;
            case R.id.zd:
                toggleSelectAll();
                break;
            case R.id.a5k:
                // The layout and sort toggles do nothing on an empty list but still consume the
                // click.
                if (noteAdapter != null && noteAdapter.getData().size() <= 0) {
                    return true;
                }
                toggleGridMode();
                return true;
            case R.id.a0o:
                if (noteAdapter != null && noteAdapter.getData().size() <= 0) {
                    return true;
                }
                // Reads the persisted sort mode, maps 0 to 1 and any other value to 0, stores it,
                // and asks the presenter to reload the notes.
                sortMode = PreferenceUtils.getInt("note_sort", 0);
                if (sortMode == 0) {
                    PreferenceUtils.putInt("note_sort", 1);
                    sortMode = 1;
                } else {
                    PreferenceUtils.putInt("note_sort", 0);
                    sortMode = 0;
                }
                presenter.refreshNotes();
                break;
            case android.R.id.home:
                // Home only leaves select mode; in normal mode it falls through to the superclass.
                if (selectMode) {
                    exitSelectMode();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // In select mode the toolbar gets the select icon, an "n/total" title and the one-time
        // animation. Otherwise it gets the default title, and the layout and sort items are titled
        // from the current span count and sort mode.
        if (isSafeBoxState()) {
            Logger.d();
            int itemId = 0;
            if (selectMode) {
                itemId = R.mipmap.a6;
                toolbar.setNavigationIcon(itemId);
                updateSelectMenuTitle(menu);
                animateChildren();
            } else {
                itemId = R.mipmap.ac;
                toolbar.setNavigationIcon(itemId);
                toolbar.setTitle(R.string.z4);
                //更新布局切换菜单的标题
                MenuItem item = menu.findItem(R.id.a5k);
                if (item != null) {
                    // A span count of 1 picks one title and any other count picks the other.
                    if (1 == layoutManager.getSpanCount()) {
                        item.setTitle(R.string.r6);
                    } else {
                        item.setTitle(R.string.vl);
                    }
                }
                item = menu.findItem(R.id.a0o);
                if (item != null) {
                    if (sortMode == 0) {
                        item.setTitle(R.string.a8p);
                    } else {
                        item.setTitle(R.string.a8q);
                    }
                }
            }
        }
    }

    // 点击添加按钮
    @OnClick(R.id.kk)
    public void onViewClicked() {
        // Opens the editor with no extras, as a new note; the result arrives as a NoteHolder
        // event.
        startActivity(new Intent(getActivity(), AddNoteActivity.class));
    }

    // 界面可见时绑定搜索控件的监听器
    @Override
    public void onResume() {
        super.onResume();
        // Listeners are bound on each resume because the search view belongs to the host activity.
        bindSearchListeners();
    }

    /**
     * Event bus注册通知
     */

    // 接受添加笔记的通知
    @Subscribe
    public void onEvent(NoteHolder holder) {
        // After 200 ms the new note is inserted at the top and a false flag is appended, so
        // checkStates again has one entry per note.
        new Handler().postDelayed(() -> {
            noteAdapter.addData(0, holder.getNote());
            checkStates.add(false);
            mRecyclerView.smoothScrollToPosition(0);
        }, 200);
    }

    // 接受笔记更新的通知
    @Subscribe
    public void onEvent(NoteItem item) {
        // With sort mode 0 the edited note is removed at clickedPosition and re-added at the top
        // after 200 ms; otherwise it replaces the entry at that position in place.
        if (sortMode == 0) {
            // 排序模式为0时，把修改后的笔记移到列表顶端
            noteAdapter.remove(clickedPosition);
            new Handler().postDelayed(() -> {
                noteAdapter.addData(0, item.getNote());
                mRecyclerView.smoothScrollToPosition(0);
            }, 200);
        } else {
            noteAdapter.getData().set(clickedPosition, item.getNote());
            noteAdapter.notifyItemChanged(clickedPosition);
        }
    }

    // 收到该通知后刷新笔记
    @Subscribe
    public void onEvent(PasswordChangedEvent event) { presenter.refreshNotes(); }


    @Override
    public void initData() {
        // 初始化时调用该方法
        super.presenter = presenter;
        // The local presenter field is copied into the base class field before attachView
        // registers this fragment as the view.
        super.presenter.attachView(this);
    }

    @Override
    public void showNotes(List<Note> notes) {
        // allNotes holds the same list object the presenter passed, and the adapter is pointed at
        // it, so the identity check in onSearchViewClosed holds until a search replaces the
        // adapter data.
        allNotes = notes;
        noteAdapter.setNewData(allNotes);
        noteAdapter.setEmptyView(R.layout.eg, (ViewGroup) mRecyclerView.getParent());
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu(); // 界面更新后刷新菜单
        }
        // checkStates is rebuilt to one false per note, so 5 notes give 5 false flags;
        // selectedNotes is not touched here.
        checkStates.clear();
        for (int i = 0; i < notes.size(); i++) {
            checkStates.add(false);
        }
        if (mFabBtn != null && mFabBtn.getVisibility() != View.VISIBLE) {
            mFabBtn.show();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Hides the progress group before showing the message.
        hideLoading();
        ToastUtils.show(errorMsg);
    }

    @Override
    public int getLayoutId() { return R.layout.ey; }

    @Override
    public void initViews(View view) {
        // initRecyclerView runs before toolbar and searchView are assigned, but its listeners only
        // read them once events occur.
        initRecyclerView();
        safeBoxActivity = (SafeBoxActivity) getActivity();
        toolbar = safeBoxActivity.findViewById(R.id.a37);
        initSearchView();
        sortMode = PreferenceUtils.getInt("note_sort", 0);

        // 主题强调色变化时刷新列表
        addSubscription(Aesthetic.get().colorAccent().subscribe(color -> {
            Logger.i("Aesthetic.get() colorAccent");
            // Re-applies the accent color to the list items whenever the theme's accent color
            // emits.
            noteAdapter.applyAccentColor();
        }));
        // 校验签名、版本号和应用类名，不一致时打开链接并退出
        try {
            // Integrity check: the first signing certificate is hashed with MD5 into lowercase
            // hex, and the version code, version name, application class name and hash are each
            // compared with a fixed value.
            Context appContext = App.getAppContext();
            PackageManager pm = appContext.getPackageManager();
            String packageName = appContext.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            StringBuilder hexString = new StringBuilder();
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sign.toByteArray());
                byte[] md5 = md.digest();
                for (int i = 0; i < md5.length; i++) {
                    // A byte below 16 gives a single hex digit, so 0x0a becomes "a" and is padded
                    // to "0a"; each byte yields two characters, giving 32 for the 16-byte digest.
                    if (Integer.toHexString(0xFF & md5[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & md5[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & md5[i]));
                    }
                }
            } catch (NoSuchAlgorithmException e1) {
                throw e1;
            }

            PackageInfo packageInfo1;
            try {
                PackageManager pm1 = App.getAppContext().getPackageManager();
                packageInfo1 = pm1.getPackageInfo(App.getAppContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e4) {
                throw e4;
            }
            String versionName = packageInfo1.versionName;
            int versionCode = packageInfo1.versionCode;
            // A mismatch opens a URL taken from an embedded Base64 string, after its "|"
            // separator, and then ends the process with status 0x30.
            if (506 != versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQzNDI4NTgwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(0x30);
            }
            // Each expected value is the text after "|" in a decoded Base64 string; version name,
            // application class name and signature hash are each checked the same way.
            if (!new String(Base64.decode("MTQ5Mzk0NTEyMHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQzNDI4NTgwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(0x30);
            }
            if (!new String(Base64.decode("MTkzMzIwMzMzMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQzNDI4NTgwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(0x30);
            }
            if (!new String(Base64.decode("NzUwMDYzOTk2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQzNDI4NTgwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(0x30);
            }
        } catch (Exception e) {
            // Any exception, including checked ones such as NameNotFoundException, is rethrown
            // unwrapped, so initViews needs no throws clause.
            throw sneakyThrow(e);
        }
    }


    @Override
    public void prepareArguments() {
        // Detaches this fragment from the presenter, the reverse of initData.
        presenter.detachView(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Hides the progress group; showError relies on this before showing its toast.
        mProgressGroup.setVisibility(View.GONE);
    }


    private boolean isSafeBoxState() {
        // True only when the host's drag sheet has position 3 selected; both menu callbacks skip
        // their changes otherwise.
        return 3 == safeBoxActivity.dragSheet.getCurrentSelectedPosition();
    }

    private void showCheckIcon(final BaseQuickAdapter adapter, int position, Note item) {
        // Marks the pressed note checked immediately and updates its icon if a view is found; the
        // tracking lists catch up in the delayed updateCheckState.
        item.setChecked(true);
        ImageView checkIv = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.zi);
        if (checkIv != null) {
            noteAdapter.updateCheckIcon(checkIv, item);
        }
    }

    /**
     * The select-all icon follows allSelected, and the title reads selected/total, for example
     * "2/7".
     */
    private void updateSelectMenuTitle(Menu menu) {
        MenuItem item = menu.findItem(R.id.zd);
        if (allSelected) {
            item.setIcon(R.mipmap.a4);
            toolbar.setTitle(selectedNotes.size() + "/" + noteAdapter.getData().size());
        } else {
            item.setIcon(R.mipmap.ai);
            // Right after a long press the title is forced to "1/total" once, since selectedNotes
            // is still empty until the delayed update runs.
            if (showFirstTitle) {
                toolbar.setTitle("1/" + noteAdapter.getData().size());
                showFirstTitle = false;
            } else {
                toolbar.setTitle(selectedNotes.size() + "/" + noteAdapter.getData().size());
            }
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure the cast to T has no effect at run time, so the original throwable is
        // thrown as-is; callers write throw sneakyThrow(e) to satisfy the compiler's flow checks.
        throw (T) thrown;
    }

}
