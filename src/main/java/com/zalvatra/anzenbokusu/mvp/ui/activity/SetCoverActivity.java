/*
 * Lets the user choose which file of a safe box acts as its cover, showing the box's files in a
 * three-column grid and marking the current cover. The box comes in as a parcelable intent extra.
 * The presenter loads the first files, and the FileListView callback onFilesLoaded puts them into
 * the adapter. A box with more than 1000 files also gets a load-more hook that fetches further
 * pages through SafeDataManager. Tapping a file, or turning the switch on, goes through setCover,
 * which updates the marks, stores the cover and posts a RefreshEvent. Each of the four lifecycle
 * overrides also checks the package signature digest, the version and the application class, and
 * ends the process if any of them differs.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusu.widgets.GridSpacingDecoration;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import unnamed.SafeBoxFilePresenter;
import unnamed.RefreshEvent;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger;
import unnamed.FileListView;
import unnamed.SafeDataManager;

public class SetCoverActivity extends BaseActivity implements FileListView {

    /**
     * 用于读取数据的保险箱
     */
    private SafeBox safeBox;

    /**
     * 保险箱文件总数，用于分页判断
     */
    private long totalCount;

    /**
     * 当前保险箱文件页数，用于分页读取数据
     */
    private int pageIndex;
    /**
     * 加密文件列表适配器
     */
    DecryptFileAdapter fileAdapter;

    /**
     * Shows whether the cover always follows the first file of the box. It is seeded from
     * isCoverAlwaysFirst in initCoverSwitch, and a tap on any item turns it off.
     */
    @BindView(R.id.zk)
    Switch mSetCoverSwitch;
    /**
     * Progress area; hideLoading hides it with GONE.
     */
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;
    /**
     * Grid of the box's files. It is configured once in initRecyclerView, which only runs when the
     * box extra is present.
     */
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;

    /**
     * Encrypt name of the current cover file. initRecyclerView takes it from the box, and setCover
     * replaces it; the adapter gets the same value so it can draw the mark.
     */
    private String coverFileName;
    /**
     * Nothing in this class assigns it directly; injector.inject in setupEvents is the only call
     * here that can fill it. initData calls loadBoxFiles on it, and initListeners hands it to
     * presenter.
     */
    SafeBoxFilePresenter filePresenter;

    @Override
    public int getLayoutId() {
        // Runs the integrity check before handing back R.layout.bf, so a failed check ends the
        // process instead of returning a layout.
        try {
            try {
                // Compare package signature, version and application class; exit on mismatch
                Context ctx = App.getAppContext();
                // GET_SIGNATURES returns the signing certificates. Only the first one is hashed.
                byte[] signature = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).
                        signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] messageDigest = md5.digest();
                // Builds a lowercase hex string two characters per byte. The 0xFF mask turns a
                // negative byte such as -1 into 255, giving "ff". A byte of 0x0A gives "a", which
                // is padded to "0a", so the result is always 32 characters.
                for(int m=0;m<messageDigest.length;m++) {
                    String shaHex = Integer.toHexString(messageDigest[m] & 0xFF);
                    if(shaHex.length() == 1) { hexString.append("0").append(Integer.toHexString(messageDigest[m] & 0xFF)); }
                    else { hexString.append(Integer.toHexString(messageDigest[m] & 0xFF)); }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pi.versionName;
                    // The installed versionCode must equal 506 exactly; any other value opens the
                    // view intent and exits.
                    if (506 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The target of the view intent is the part after the '|' in a
                        // Base64-decoded value. The activity is started before System.exit, so the
                        // launch request is already made when the process ends.
                        intent.setData(Uri.parse(new String(Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        // Each method exits with its own code: 87 here, 96 in initData, 22 in
                        // initListeners and 52 in setupEvents.
                        System.exit(87);
                    }
                    // Compares the part after '|' of a decoded value with versionName. A null
                    // versionName makes equals return false, so it counts as a mismatch and exits.
                    if (!new String(Base64.decode("MTIxMTg1MTY3OHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(87);
                    }
                } catch (PackageManager.NameNotFoundException ey) {
                    // NameNotFoundException is passed up unchanged. The outer catches then hand it
                    // to rethrow, which keeps its original type.
                    throw ey;
                }
                // Compares the runtime class name of the application context with the part after
                // '|' of a decoded value.
                if (!new String(Base64.decode("MTc1OTEwODUwN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(87);
                }
                // Compares the hex digest built above with the part after '|' of a decoded value.
                // Because the digest is lowercase hex, the comparison is case-sensitive.
                if (!new String(Base64.decode("MTU4NTUyNDU0MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5MzQ2ODk3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(87);
                }
                // Reached only when all four comparisons match.
                return R.layout.bf;
            } catch (Exception ex) {
                // Rethrows as is, so checked exceptions such as NoSuchAlgorithmException reach the
                // outer Throwable catch.
                throw ex;
            }
        } catch (java.lang.Throwable thrown) {
            // rethrow never returns. The throw keyword is only there so the compiler accepts a
            // method with no return on this path.
            throw rethrow(thrown);
        }
    }

    @Override
    public void initData() {
        try {

            // The box is taken from the "extra_safe_box" extra.
            safeBox = getIntent().getParcelableExtra("extra_safe_box");

            if (safeBox == null) {
                // finish() does not leave this method, so the integrity check below still runs
                // even when the extra is missing.
                finish();
            } else {

                toolbar.setTitle(getString(R.string.a7q));
                // Asks the presenter for the box's files; onFilesLoaded is the callback that fills
                // the adapter and resets paging.
                filePresenter.loadBoxFiles(safeBox);

                // Must come after the null check because it reads safeBox for the cover name and
                // the file count.
                initRecyclerView();
                // Also reads safeBox, for the initial state of the switch.
                initCoverSwitch();
            }
            // Same check as in getLayoutId, but with its own decoded values and exit code 96.
            try {
                // Compare package signature, version and application class; exit on mismatch
                Context ctx = App.getAppContext();
                byte[] signature = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).
                        signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] messageDigest = md5.digest();
                for(int u=0;u<messageDigest.length;u++) {
                    String shaHex = Integer.toHexString(messageDigest[u] & 0xFF);
                    if(shaHex.length() == 1) { hexString.append("0").append(Integer.toHexString(messageDigest[u] & 0xFF)); }
                    else { hexString.append(Integer.toHexString(messageDigest[u] & 0xFF)); }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pi.versionName;
                    if (506 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(96);
                    }
                    if (!new String(Base64.decode("NDY4MjQ5ODQ0fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(96);
                    }
                } catch (PackageManager.NameNotFoundException ey) {
                    throw ey;
                }
                if (!new String(Base64.decode("LTEzNTczNzUzODR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(96);
                }
                if (!new String(Base64.decode("LTQxMTQ3NTQ5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                        .split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjM1NTM1ODIxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(96);
                }
            } catch (Exception ex) {
                throw ex;
            }

        } catch (java.lang.Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void initListeners() {
        try {
            // presenter takes whatever filePresenter holds at this point and attaches this view
            // to it.
            presenter = filePresenter;
            // attachView is called on the object just copied from filePresenter, so the value
            // filePresenter holds at this moment decides which presenter drives this view.
            presenter.attachView(this);
            // Same check again, exiting with 22.
            try {
                // Compare package signature, version and application class; exit on mismatch
                Context ctx = App.getAppContext();
                byte[] signature = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).
                        signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] messageDigest = md5.digest();
                for(int m=0;m<messageDigest.length;m++) {
                    String shaHex = Integer.toHexString(messageDigest[m] & 0xFF);
                    if(shaHex.length() == 1) { hexString.append("0").append(Integer.toHexString(messageDigest[m] & 0xFF)); }
                    else { hexString.append(Integer.toHexString(messageDigest[m] & 0xFF)); }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pi.versionName;
                    if (506 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(22);
                    }
                    if (!new String(Base64.decode("MTk5ODYyNjc1OXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(22);
                    }
                } catch (PackageManager.NameNotFoundException ey) {
                    throw ey;
                }
                if (!new String(Base64.decode("LTIwNzE1NDkxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(22);
                }
                if (!new String(Base64.decode("MTQ5NzM2NTQ1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEyMzg2NjYxOTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(22);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (java.lang.Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void setupEvents() {
        try {
            // Injection runs before this method's integrity check, and it is the only place in
            // this class where injected fields such as filePresenter can be set.
            injector.inject(this);
            try {
                // Compare package signature, version and application class; exit on mismatch
                Context ctx = App.getAppContext();
                byte[] signature = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).
                        signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] messageDigest = md5.digest();
                for(int m=0;m<messageDigest.length;m++) {
                    String shaHex = Integer.toHexString(messageDigest[m] & 0xFF);
                    if(shaHex.length() == 1) { hexString.append("0").append(Integer.toHexString(messageDigest[m] & 0xFF)); }
                    else { hexString.append(Integer.toHexString(messageDigest[m] & 0xFF)); }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pi.versionName;
                    if (506 != pi.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(52);
                    }
                    if (!new String(Base64.decode("MTc1MzI0MTc0NHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(52);
                    }
                } catch (PackageManager.NameNotFoundException ey) {
                    throw ey;
                }
                if (!new String(Base64.decode("MTExOTgzMDQ2Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(52);
                }
                if (!new String(Base64.decode("LTIxMDUwNzUzMzB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                        .split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTk5NjE1MzMxNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(52);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (java.lang.Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void initRecyclerView() {
        // The grid's size does not depend on its contents, so the RecyclerView can skip
        // re-measuring when items change.
        mRecyclerView.setHasFixedSize(true);

        // Three columns. This must match the span count of 3 passed to GridSpacingDecoration, or
        // the spacing would be laid out for the wrong number of columns.
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The 1 dp gap between cells is converted to pixels before it is used.
        mRecyclerView.addItemDecoration(
                new GridSpacingDecoration(DbUtils.dpToPx(1.0F), 3));

        // The cover name is given to the adapter before setAdapter, so the first binding of the
        // items already shows the mark.
        coverFileName = safeBox.getCoverFileName();
        fileAdapter.setCoverFileName(coverFileName);
        mRecyclerView.setAdapter(fileAdapter);
        initItemClickListener();

        // The paging hook is only installed when SafeDataManager counts more than 1000 files in
        // the box. A box with 1000 files or fewer never triggers load-more.
        if (SafeDataManager.getInstance().countSafeBoxFileInfos(safeBox) > 1000L) {
            fileAdapter.setOnLoadMoreListener(() -> {

                    Logger.d();

                    // Once isAllLoaded holds, the adapter is told loading has ended and no more
                    // queries run.
                    if (isAllLoaded()) {
                        fileAdapter.loadMoreEnd();
                        return;
                    }

                    // The page query runs inside Observable.create. No subscribeOn is applied, so
                    // it runs on the thread that subscribes, and results are delivered on
                    // AppUtils2.mainThread() to a CoverLoadObserver.
                    Observable.create((ObservableOnSubscribe<List<FileInfo>>) e -> {
                        List<FileInfo> fileInfos = SafeDataManager.getInstance()
                                .getFileInfoPageInBox(safeBox, ++pageIndex);
                        e.onNext(fileInfos);
                        e.onComplete();
                    })
                            .observeOn(AppUtils2.mainThread())
                            .subscribe(new CoverLoadObserver(this));

            }, mRecyclerView);

            // Supplies the load-more footer layout together with the view ids for the load-end,
            // load-fail and loading states.
            fileAdapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.is;
                }

                @Override
                protected int getLoadEndViewId() {
                    return R.id.p8;
                }

                @Override
                protected int getLoadFailViewId() {
                    return R.id.p9;
                }

                @Override
                protected int getLoadingViewId() {
                    return R.id.p_;
                }
            });
        }
    }

    /**
     * Treats the first load as covering 1000 files and each later page as 500. For example, with
     * totalCount 2300: pageIndex 2 gives 2000 < 2300, so loading continues, while pageIndex 3
     * gives 2500 >= 2300, so everything counts as loaded.
     */
    final boolean isAllLoaded() {
        return pageIndex * 500 + 1000 >= totalCount;
    }

    private void initItemClickListener() {
        fileAdapter.setOnItemClickListener(
                (adapter, view, position) -> {

                        FileInfo fileInfo;

                        // If the cast or the lookup throws, the error is logged and the click is
                        // ignored.
                        try {fileInfo = (FileInfo) adapter.getItem(position);}
                        catch (Exception e) {Logger.e(e.toString()); return;}

                        // A null item at the clicked position is ignored as well.
                        if (fileInfo == null) return;

                        Logger.d((Object) ("position: " + position + " ,item：" + fileInfo.toString()));

                        // A manual pick turns the switch off first. If it was on, its listener
                        // fires and stores alwaysFirst false. setCover then stores the tapped
                        // file, also with alwaysFirst false.
                        mSetCoverSwitch.setChecked(false);
                        setCover(fileInfo, false);


                }
        );
    }

    private void initCoverSwitch() {
        // The initial state is set before the listener is attached, so restoring it does not call
        // setCover.
        mSetCoverSwitch.setChecked(safeBox.isCoverAlwaysFirst());
        mSetCoverSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    Logger.d(isChecked);
                    if (isChecked) {

                        // With no files loaded, turning the switch on saves nothing, but the
                        // switch stays checked.
                        if (fileAdapter.getData().size() == 0) return;
                        // The first entry in the adapter's data becomes the cover, with
                        // alwaysFirst true.
                        setCover(fileAdapter.getData().get(0), true);


                    } else {
                        // Turning the switch off only clears the always-first flag; the current
                        // cover file is kept.
                        SafeDataManager.getInstance().updateSafeBoxCoverAlwaysFirst(safeBox, false);
                    }
                }
        );
    }

    @Override
    public void onFilesLoaded(List<FileInfo> fileInfos) {
        // A fresh load resets paging to page 0 and recounts the files, so isAllLoaded works from
        // the current total.
        pageIndex = 0;
        totalCount = SafeDataManager.getInstance().countSafeBoxFileInfos(safeBox);

        // Replaces whatever the adapter held. All loaded items are then set to item type 0.
        fileAdapter.setNewData(fileInfos);
        setItemTypes(fileInfos, 0);
    }

    private void setCover(FileInfo fileInfo, boolean alwaysFirst) {
        // Files are matched by encrypt name, both here and in the visibility loop below.
        coverFileName = fileInfo.getEncryptName();
        fileAdapter.setCoverFileName(coverFileName);

        // getViewByPosition can return null for a row that has no view at this moment; such rows
        // are skipped here and get their mark when the adapter binds them with the new cover name.
        for (int i = 0; i < fileAdapter.getData().size(); ++i) {
            ImageView ivCover = (ImageView)
                    fileAdapter.getViewByPosition(mRecyclerView, i, R.id.gu);
            if (ivCover != null) {
                if (coverFileName.equals(fileAdapter.getData().get(i).getEncryptName())) {
                    ivCover.setVisibility(View.VISIBLE);
                } else {
                    ivCover.setVisibility(View.GONE);
                }
            }

        }

        // Stores the cover file and the always-first flag for the box.
        SafeDataManager.getInstance().updateSafeBoxCover(safeBox, fileInfo, alwaysFirst);

        // The RefreshEvent carries this activity's task id.
        EventBus.getDefault().post(new RefreshEvent(getTaskId()));
    }

    /**
     * Sets the given type on every item in the list; an empty list changes nothing.
     */
    private void setItemTypes(List<FileInfo> fileInfos, int type) {
        for (FileInfo fileInfo : fileInfos) {
            fileInfo.setItemType(type);
        }
    }



    @Override
    public void onFilesChecked(List<FileInfo> fileInfos, List<Boolean> results) {

    }

    /**
     * This callback and the other FileListView callbacks with empty bodies have no effect on this
     * screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void onEncryptStart(int messageRes) {

    }

    @Override
    public void showError(int progress) {

    }

    @Override
    public void hideLoading() {
        // Only hides the progress area; nothing in this class shows it again.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // Any open progress dialog is dismissed before the message is shown as a toast.
        dismissProgress();
        ToastUtils.show(message);
    }

    @Override
    public void onMessage(final String message) {

    }

    @Override
    public void onSafeBoxesLoaded(List<SafeBox> safeBoxes) {

    }

    public void showEmpty() {
    }

    @Override
    public void onProcessFinished(int isCheckedNum, boolean shouldBlockScreen) {

    }

    @Override
    public void onFileResult(String fileName, int progress) {

    }

    @Override
    public void onFileResultWithFlag(String fileName, int result, boolean fromDecrypt) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defers entirely to BaseActivity, which is where the getLayoutId and init overrides above
        // are called from.
        super.onCreate(savedInstanceState);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown with its own type. The
        // declared RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
