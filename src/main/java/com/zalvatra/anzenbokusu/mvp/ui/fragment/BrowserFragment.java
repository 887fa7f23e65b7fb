/*
 * Shows bookmarks in a four-column grid and opens a tapped bookmark or a typed search query in
 * WebActivity. It also lets the user delete a bookmark on long press or clear the web disk cache
 * from the menu. The search box belongs to the host SafeBoxActivity: initSearchView builds its
 * listeners, and onResume attaches them each time. The presenter delivers lists through
 * showBookmarks, and every BookmarkSavedEvent on the default EventBus asks it to reload. initViews
 * also checks the signing digest, version and application class against decoded constants, and on
 * any mismatch opens a decoded URL and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.mvp.ui.activity.EmptyActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import com.just.library.AgentWebConfig;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.BookmarkListView;
import unnamed.BookmarkSavedEvent;
import unnamed.BookmarkPresenter;
import unnamed.Logger;
import unnamed.SafeDataManager;

public class BrowserFragment extends BaseFragment<BookmarkPresenter> implements BookmarkListView {
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;
    /**
     * Set only by initSearchView, which casts the host activity, so a host that is not a
     * SafeBoxActivity fails there with ClassCastException.
     */
    private SafeBoxActivity safeBoxActivity;
    com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter bookmarkAdapter;
    private MaterialSearchView searchView;
    /**
     * initData copies this field into BaseFragment's presenter, so both refer to the same object.
     */
    BookmarkPresenter presenter;
    private MaterialSearchView.OnQueryTextListener queryTextListener;
    private MaterialSearchView.SearchViewListener searchViewListener;
    // Nothing in this code sets it, so EmptyActivity is not opened.
    private Object emptyScreenTrigger;

    /**
     * The positive button clears AgentWeb's disk cache. The null negative listener only dismisses
     * the dialog.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.h5);
        builder.setMessage(R.string.h6);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> AgentWebConfig.clearDiskCache(getContext()));
        builder.setNegativeButton(R.string.g2, null);
        builder.show();
    }

    /**
     * Runs on every onResume and sets both listeners again on the activity's search view. It
     * builds them first if no earlier call has.
     */
    private void attachSearchListeners() {
        // 给搜索框添加事件
        if (searchView == null) {
            initSearchView();
        }
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    /**
     * Only drawer position 2 counts. safeBoxActivity must already be set by initSearchView, or
     * this throws a NullPointerException.
     */
    private boolean isSafeModeEnabled() {
        return 2 == safeBoxActivity.dragSheet.getCurrentSelectedPosition();
    }

    /**
     * Builds the listeners but does not attach them; attachSearchListeners does that.
     */
    private void initSearchView() {
        safeBoxActivity = (SafeBoxActivity) getActivity();
        searchView = (MaterialSearchView) safeBoxActivity.findViewById(R.id.z5);
        // 搜索框相关事件监听
        queryTextListener = new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Always returns false, whether the page was opened, a check failed or an
                // exception was caught. A caught exception is logged and shown as a toast.
                try {
                    Logger.d("query: " + query);
                    if (NetUtils.isNetworkUnavailable(BrowserFragment.this.getActivity())) {
                        return false;
                    }
                    if (BrowserFragment.this.getActivity() == null) {
                        return false;
                    }
                    if (BrowserFragment.this.getActivity().isFinishing()) {
                        return false;     // 可防止Activity正在退出时开启新的Activity
                    }
                    // Start the Intent
                    Intent intent = new Intent(BrowserFragment.this.getActivity(), WebActivity.class);
                    intent.putExtra("extra_title", "");
                    intent.putExtra("extra_url", buildSearchUrl(query));
                    // Request code 0; onActivityResult only passes the result to the superclass.
                    BrowserFragment.this.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    Logger.e(e.toString());
                    ToastUtils3.show(getString(R.string.mf));
                }
                return false;
            }

            private String buildSearchUrl(String query) {
                String result = query;
                if (!TextUtils.isEmpty(query)) {
                    if (!query.contains(".")) {
                        result = "https://www.baidu.com/s?wd=" + Uri.encode(query);
                    } else if (!query.startsWith("http")) {
                        result = "http://" + query;
                    }
                }
                return result;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.d("newText: " + newText);
                return false;
            }
        };

        // 搜索框状态事件监听
        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Logger.d();
            }

            @Override
            public void onSearchViewClosed() {
                Logger.d();
            }
        };
    }

    private void initRecyclerView() {
        // mRecyclerView is filled by view binding and bookmarkAdapter must already be set, so this
        // has to run after both.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(bookmarkAdapter);

        // 书签列表事件监听
        attachItemListeners();
    }

    private void attachItemListeners() {
        // A failed or null getItem is logged or ignored, so a bad position opens nothing.
        // Otherwise the bookmark's name and URL go to WebActivity, and no result is requested.
        bookmarkAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bookmark item = null;
            try {
                item = (Bookmark) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            if (item == null) {
                return;
            }
            Logger.d("position: " + position + " ,item：" + item.toString());
            // Start the Intent
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("extra_title", item.getName());
            intent.putExtra("extra_url", item.getUrl());
            startActivity(intent);
        });

        // Returns true, consuming the long press, only when the delete dialog is actually shown.
        bookmarkAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            Bookmark item = null;
            try {
                item = (Bookmark) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (item == null) {
                return false;
            }
            Logger.d("position: " + position + " ,item：" + item.toString());

            showDeleteBookmarkDialog(position, item);
            return true;
        });
    }

    @Override
    public void initData() {
        super.presenter = presenter;
        super.presenter.attachView(this);
    }

    @Override
    public void prepareArguments() {
        presenter.attachView(this);
    }

    @Override
    public void hideLoading() {
        // showLoading is empty, so this fragment only ever hides the progress group and never
        // shows it.
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * Lets checked exceptions such as NameNotFoundException and NoSuchAlgorithmException leave
     * without a throws clause.
     */
    @SneakyThrows
    @Override
    public void initViews(View rootView) {
        initRecyclerView();
        initSearchView();

        try {
            Context context = App.getAppContext();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate is hashed.
            Signature sign = signatures[0];
            byte[] sig = sign.toByteArray();
            StringBuilder buffer = new StringBuilder();
            //使用MD5算法，并输出为32字符长度
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            byte[] digestData = digest.digest(sig);
            // Each byte becomes two lowercase hex digits. For example 0x0A gives "a", which is
            // padded to "0a", while -1 masked to 255 gives "ff". The 16-byte MD5 therefore yields
            // 32 characters.
            for (int i = 0; i < digestData.length; i++) {
                if (Integer.toHexString(digestData[i] & 0xFF).length() == 1)
                    buffer.append("0").append(Integer.toHexString(digestData[i] & 0xFF));
                else
                    buffer.append(Integer.toHexString(digestData[i] & 0xFF));
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                // Each constant below is Base64-decoded with default flags and split on "|", and
                // only the second field is used. On any mismatch the decoded URL is opened and the
                // process exits with status 69.
                if (506 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjEyNzk1NjgyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(69);
                }
                // The comparison is called on the decoded text, so a null versionName counts as a
                // mismatch rather than throwing.
                if (false == new String(Base64.decode("LTE1NTkyODY1MzB8MTAuMC42", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjEyNzk1NjgyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(69);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // Compares the runtime class name of the application context object.
            if (false == new String(Base64.decode("MTA2NzA5NDcwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MjEyNzk1NjgyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(69);
            }

            // Compares the hex digest built above.
            if (false == new String(Base64.decode("LTEzMjM0OTM4NTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(buffer.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MjEyNzk1NjgyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(69);
            }

        } catch (Exception e) {
            // Thanks to @SneakyThrows, the exception reaches the caller unchanged.
            throw e;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus lets onEvent receive events. setHasOptionsMenu makes the
        // framework call onCreateOptionsMenu and onOptionsItemSelected.
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Registration enables onEvent for BookmarkSavedEvent.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // isSafeModeEnabled needs safeBoxActivity, so initSearchView must have run before the menu
        // is built. Only then is the search view tied to the bo menu item.
        if (isSafeModeEnabled()) {
            inflater.inflate(R.menu.f, menu);
            MenuItem item = menu.findItem(R.id.bo);
            searchView.setMenuItem(item);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (emptyScreenTrigger != null) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            startActivity(intent);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the x7 and wd views that the binding requires.
        return R.layout.ev;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events after destruction and releases the default bus's reference to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so the reload starts on
     * whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(BookmarkSavedEvent event) {
        // Every BookmarkSavedEvent reloads the full bookmark list through the presenter.
        presenter.loadBookmarks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only bd is handled here; every item, including bd, is still passed to the superclass.
        if (item.getItemId() == R.id.bd) {
            showClearCacheDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        attachSearchListeners();
    }

    @Override
    public void showError(String message) {
        // Hides the progress group before showing the message as a toast.
        hideLoading();
        ToastUtils.show(message);
    }

    @Override
    public void showLoading() {
    }

    /**
     * The position is captured when the long press happens, so it must still index the same
     * bookmark when the user confirms.
     */
    private void showDeleteBookmarkDialog(int position, Bookmark bookmark) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.k6);
        builder.setMessage(R.string.k7);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            // Deletes from storage first, then removes the entry from the adapter list and
            // animates only that one item away.
            SafeDataManager.getInstance().deleteBookmark(bookmark);
            bookmarkAdapter.getData().remove(position);
            bookmarkAdapter.notifyItemRemoved(position);
        });
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        // Replaces the whole list. Layout ec, attached to the RecyclerView's parent, is set as the
        // view the adapter shows when the list is empty.
        bookmarkAdapter.setNewData(bookmarks);
        bookmarkAdapter.setEmptyView(R.layout.ec, (ViewGroup) mRecyclerView.getParent());
    }
}
