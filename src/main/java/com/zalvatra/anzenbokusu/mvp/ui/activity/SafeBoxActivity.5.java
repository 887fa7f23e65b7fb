package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import cn.bmob.v3.BmobUser;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.Domain;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.FileFragment;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.ImageDownloader;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;

import okhttp3.Request;
import unnamed.DialogBuilder;
import unnamed.DialogHeaderItem;
import unnamed.DialogItem;
import unnamed.AccountDialog;
import unnamed.RxDisposable;
import unnamed.Logger;
import unnamed.RxObservable;
import unnamed.RxOnSubscribe;
import unnamed.RxObserver;
import unnamed.SafeDataManager;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    private MyUser currentUser;
    private boolean hideSortModeDrag;

    // Downloads the domain configuration and parses it; returns null on any failure
    private Domain fetchDomain() {
        String url = "https://gitee.com/example-owner/resources/raw/master/domain.md";
        Request request = new Request.Builder().url(url).build();
        try {
            // A blocking call, so this must run off the Android main thread. A missing body, an
            // I/O failure or malformed JSON all end in the catch block below.
            String domainStr = ImageDownloader.getHttpClient().newCall(request)
                    .execute().body().string();
            Logger.d(domainStr);
            Gson gson = new Gson();
            // Gson returns null for empty input, so callers must null-check either way.
            return gson.fromJson(domainStr, Domain.class);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
    }

    private Class getDefaultFragmentClass() {
        // Values 0 to 4 select a fragment; any other stored value falls back to the file view.
        int fragment = PreferenceUtils.getInt("default_fragment", 0);
        return fragment == 0 ? FileFragment.class
                : fragment == 1 ? BrowserFragment.class
                : fragment == 2 ? NoteFragment.class
                : fragment == 3 ? getHideAppFragmentClass()
                : fragment == 4 ? AppLockFragment.class
                : FileFragment.class;
    }

    private Bitmap loadCoverBitmap() {
        // decodeFile yields null when the file is missing or unreadable.
        Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getHiddenDataBackupPath());
        bitmap = DbUtils.cropBitmap(bitmap);
        // Any null result falls back to the bundled image, so the caller always gets a bitmap
        // here.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dc);
        }
        return bitmap;
    }

    private Class getHideAppFragmentClass() {
        if (hideSortModeDrag) {
            return AppHideSortModeFragment.class;
        } else {
            return AppHideFragment.class;
        }
    }

    private String getVipLabel() {
        if (currentUser == null) {
            return getString(R.string.hb);
        }
        int vipLevel = currentUser.getVipLevel();
        switch (vipLevel) {
            case -2:
            case 0:
            // Levels -2, 0 and any unlisted level share one label.
            default:
                return getString(R.string.q1);
            case 1:
                return getString(R.string.bo);
            case 2:
                return getString(R.string.vg);
            case 3:
                return getString(R.string.vh);
            case -1:
                return getString(R.string.a3u);
        }
    }

    private void deleteSelectedFiles() {
        // Emits exactly one count and then completes, even when a deletion throws, so the progress
        // dialog shown in onSubscribe is always closed by onComplete.
        RxObservable.create((RxOnSubscribe<Integer>) emitter -> {
            int deletedCount = 0;
            try {
                for (FileInfo file : selectedFiles) {
                    File encryptFile = new File(file.getEncryptPath());
                    if (encryptFile.exists()) {
                        boolean delete = encryptFile.delete();
                        Logger.d("delete encrypt file" + encryptFile.getName()
                                + " is success: " + delete);
                    }
                    SafeDataManager.getInstance().getFileInfoById(file.getId());
                    // Counts every processed entry, including ones whose encrypted file was
                    // already gone; an exception stops the loop and keeps the count reached so
                    // far.
                    deletedCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.onNext(deletedCount);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler())
                .subscribe(new RxObserver<Integer>() {
                    @Override
                    public void onSubscribe(RxDisposable disposable) {
                        addSubscription(disposable);
                        createProgressDialog(getString(R.string.a40));
                    }

                    @Override
                    public void onNext(Integer count) {
                        removeItem();
                        // A count of exactly 1 gets its own message; any other count, including 0,
                        // is formatted into the plural string.
                        ToastUtils3.show(count == 1
                                ? getString(R.string.kj)
                                : getString(R.string.kg, count));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        hideLoading();
                        ToastUtils.show(getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private AccountDialog createAccountDialog() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        DialogItem[] items = new DialogItem[1];
        // Loaded even for a signed-out user, whose header uses the default avatar instead.
        Bitmap coverBitmap = loadCoverBitmap();
        Drawable defaultAvatar = getResources().getDrawable(R.mipmap.dc);
        if (currentUser == null) {
            DialogHeaderItem item = new DialogHeaderItem();
            items[0] = item;
            item.setTitle(R.string.yx);
            item.setSubtitle(R.string.hb);
            item.setIcon(defaultAvatar);
        } else {
            DialogHeaderItem item = new DialogHeaderItem();
            items[0] = item;
            item.setTitle(getDisplayName());
            item.setSubtitle(getVipLabel());
            item.setIcon(coverBitmap);
        }

        DialogBuilder builder = new DialogBuilder();
        builder.setActivity(this);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.setHeaderBackground(new ColorDrawable(
                PreferenceUtils.getInt("primary_color",
                        getResources().getColor(R.color.d5))));
        builder.setItems(items);
        builder.setOnItemClickListener((view, item, isLongClick) -> {
            Logger.d();
            // Re-reads the signed-in user on each click, because login state may have changed
            // since the dialog was built.
            currentUser = BmobUser.getCurrentUser(MyUser.class);
            if (currentUser != null) {
                openActivity(AccountInfoActivity.class);
            } else {
                openActivity(WelcomeActivityN.class);
            }
            return true;
        });
        return builder.build();
    }

}
