/*
 * Shows intruder-shoot photos in a pager, one fragment per shoot, with a menu action that deletes
 * the shown shoot after the user confirms. The presenter delivers the list through setShoots,
 * which stores it and builds the pager, and it can later remove the current page through
 * removeCurrentFile. The lifecycle hooks initData, initListeners, setupEvents and getLayoutId each
 * also run the same package check. That check hashes the first signing certificate with MD5, reads
 * the version code and name, and reads the application class name, then compares them with fixed
 * values. On any mismatch it opens a page and ends the process with a status code that differs per
 * method.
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.IntruderShootPhotoFragment;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

import unnamed.IntruderShootPresenter;
import unnamed.IntruderShootView;
import unnamed.SafeDataManager;
import unnamed.ShootDeletedEvent;

public class IntruderShootDetailActivity extends BasePhotoDetailActivity<IntruderShoot> implements IntruderShootView {
    /**
     * Progress container, made visible by showLoading and hidden by hideProgress.
     */
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;
    /**
     * Must be non-null before initData and initListeners run, since both dereference it directly;
     * initListeners also copies it into the base class presenter field.
     */
    IntruderShootPresenter shootPresenter;

    /**
     * Builds a confirm dialog for the shoot on the current page; confirming removes the stored
     * record, its image file and the page.
     */
    protected void showDeleteDialog() {
        // The shoot is read when the dialog is built, so confirming deletes this shoot even if
        // currentPosition changes meanwhile; an empty list or an out-of-range position throws
        // here.
        final IntruderShoot item = sourceItems.get(currentPosition);
        AlertDialog.Builder alerdialog = new AlertDialog.Builder(this);
        alerdialog.setTitle(R.string.ke);
        alerdialog.setMessage(R.string.kf);
        // Order matters: the record and image file are removed first, then subscribers on the
        // default EventBus are told a shoot was deleted, and only then is the page dropped from
        // the pager.
        alerdialog.setPositiveButton(R.string.a9q, (dialog, which) -> {
            SafeDataManager.getInstance().deleteIntruderShoot(item);
            DbUtils.deleteFile(item.getImagePath());
            EventBus.getDefault().post(new ShootDeletedEvent());
            deleteCurrentPhoto();
        });
        // A null listener means the negative button only dismisses the dialog.
        alerdialog.setNegativeButton(R.string.g2, null);
        alerdialog.create().show();
    }


    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * Replaces the items field with a new list holding one photo fragment per shoot, in input
     * order, so fragment i shows shoots.get(i); an empty input gives an empty list.
     */
    @Override
    public List<LoadingView> buildItems(List<IntruderShoot> shoots) {
        items = new ArrayList<>();
        for (IntruderShoot shoot : shoots) {
            IntruderShootPhotoFragment loadingView = new IntruderShootPhotoFragment();
            Bundle bundle = new Bundle();
            // Each fragment carries its shoot as a parcelable argument; a change to this key must
            // be matched wherever the fragment reads its arguments.
            bundle.putParcelable("extra_item", shoot);
            loadingView.setArguments(bundle);
            items.add(loadingView);
        }
        return items;
    }

    /**
     * Removes the current page only, without touching the stored record or the image file, unlike
     * the confirm path in showDeleteDialog.
     */
    @Override
    public void removeCurrentFile() {
        deleteCurrentPhoto();
    }

    @Override
    public void showLoading() {
        mProgressGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onFilesLoaded(List<FileInfo> patternInfoBeans) {

    }

    /**
     * Passing 0 as the enter animation means the screen below gets no enter animation, and
     * R.anim.y plays as this screen leaves; the call has to follow finish to apply to this exit.
     */
    private void exitWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.y);
    }

    /**
     * Back takes the same animated exit as the toolbar home button.
     */
    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }


    /**
     * Returning true makes the menu inflated from R.menu.o visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.o, menu);
        return true;
    }


    /**
     * Home exits with the animation and still falls through to the superclass, whose result is
     * returned; R.id.i0 opens the delete dialog and consumes the event; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitWithAnimation();
                break;
            case R.id.i0:
                showDeleteDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * sourceItems and itemCount are set before updateTitle so the title reflects the new list, and
     * the pager is built last; a null list throws at size().
     */
    @Override
    public void setShoots(List<IntruderShoot> shoots) {
        sourceItems = shoots;
        itemCount = shoots.size();
        updateTitle();
        setupViewPager(shoots);
    }

    @SneakyThrows
    @Override
    public void initData() {
        try {
            super.initData();

            shootPresenter.initPresenter();

            // Check signature digest, version and application class; on mismatch open a page and exit
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] s = packageInfo.signatures;
            // Only the first signer's certificate is hashed; any further signatures are ignored.
            byte[] b = s[0].toByteArray();

            final StringBuilder md5 = new StringBuilder();

            // MD5 yields 16 bytes, so the hex string built below is 32 characters long.
            final MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.reset();
            digest.update(b);
            final byte[] hash = digest.digest();

            // Masking with 0xFF turns each signed byte into 0 to 255 before hex conversion; byte
            // -16 becomes 0xF0 and gives "f0", byte 10 gives "a", which is padded to "0a" so every
            // byte adds exactly two lowercase characters.
            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    md5.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    md5.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
            // Both the integer version code and the version name string must match; a failure on
            // either one opens the page and exits.
            try {
                PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String vst = pi.versionName;
                if (506 != pi.versionCode) {
                    // Each encoded constant is Base64-decoded into text, split on the pipe
                    // character, and only the part after the first pipe is used; the part before
                    // it is discarded. Here that part is parsed as the URI of the view intent.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("MTU0OTYxNzUxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent2);
                    // System.exit ends the whole process immediately after the view intent is
                    // sent. Status 63 marks this method; initListeners uses 20, setupEvents 91 and
                    // getLayoutId 24.
                    System.exit(63);
                }
                if (!new String(Base64.decode("MTM0NzIzMDY1MHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(vst)) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("MTU0OTYxNzUxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent2);
                    System.exit(63);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Compares the runtime class name of the application context object with the decoded
            // expected name.
            if (!new String(Base64.decode("MTYyODMwMTIwfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("MTU0OTYxNzUxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent2);
                System.exit(63);
            }
            // Compares the lowercase hex MD5 of the signing certificate with the decoded expected
            // digest.
            if (!new String(Base64.decode("NTg0ODQ3NDgxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(md5.toString())) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("MTU0OTYxNzUxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent2);
                System.exit(63);
            }
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Copies shootPresenter into the base class presenter field and attaches this activity as its
     * view, then runs the same check with exit status 20.
     */
    @SneakyThrows
    @Override
    public void initListeners() {
        try {
            presenter = shootPresenter;
            presenter.attachView(this);

            // Check signature digest, version and application class; on mismatch open a page and exit
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] s = packageInfo.signatures;
            byte[] b = s[0].toByteArray();

            final StringBuilder md5 = new StringBuilder();

            final MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.reset();
            digest.update(b);
            final byte[] hash = digest.digest();

            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    md5.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    md5.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String vst = pi.versionName;
                if (506 != pi.versionCode) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("MTEyMTIxNzQwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent2);
                    System.exit(20);

                }
                if (!new String(Base64.decode("NjY0OTE4MDk2fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(vst)) {

                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("MTEyMTIxNzQwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent2);

                    System.exit(20);

                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTE1MDIxMTAzMTB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {

                Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("MTEyMTIxNzQwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent2);
                System.exit(20);
            }
            if (!new String(Base64.decode("MTczNzI0OTExNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(md5.toString())) {

                Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("MTEyMTIxNzQwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent2);

                System.exit(20);

            }

        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Detaches this activity from shootPresenter, then runs the same check with exit status 91.
     */
    @SneakyThrows
    @Override
    public void setupEvents() {
        try {
            shootPresenter.detachView(this);

            // Check signature digest, version and application class; on mismatch open a page and exit
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] s = packageInfo.signatures;
            byte[] b = s[0].toByteArray();

            final StringBuilder md5 = new StringBuilder();

            final MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.reset();
            digest.update(b);
            final byte[] hash = digest.digest();

            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    md5.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    md5.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String vst = pi.versionName;
                if (506 != pi.versionCode) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("LTY4MjA4MjU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent2);
                    System.exit(91);
                }
                if (!new String(Base64.decode("Njc5NzUwODkzfDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(vst)) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("LTY4MjA4MjU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent2);
                    System.exit(91);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("MTA5NTUwOTU1OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("LTY4MjA4MjU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent2);
                System.exit(91);
            }
            if (!new String(Base64.decode("LTIwMzMxMzI4NDF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(md5.toString())) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("LTY4MjA4MjU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent2);
                System.exit(91);
            }
        }catch (Exception e){
            throw e;
        }

    }

    /**
     * Runs the check with exit status 24 before returning the layout, so the layout id is returned
     * only when every comparison matches.
     */
    @SneakyThrows
    @Override
    public int getLayoutId() {
        try {
            // Check signature digest, version and application class; on mismatch open a page and exit
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] s = packageInfo.signatures;
            byte[] b = s[0].toByteArray();

            final StringBuilder md5 = new StringBuilder();

            final MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.reset();
            digest.update(b);
            final byte[] hash = digest.digest();

            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    md5.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    md5.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String vst = pi.versionName;
                if (506 != pi.versionCode) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("LTUzODE1MDQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent2);
                    System.exit(24);
                }
                if (!new String(Base64.decode("LTU3NjU3NTE4NXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(vst)) {

                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("LTUzODE1MDQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent2);

                    System.exit(24);

                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("MTcwNjQzNzMyOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {

                Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("LTUzODE1MDQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent2);
                System.exit(24);
            }
            if (!new String(Base64.decode("LTU3MDQxMTAzMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(md5.toString())) {

                Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(new String(Base64.decode("LTUzODE1MDQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent2);

                System.exit(24);

            }
        }catch (Exception e){
            throw e;
        }

        // Reached only if no check ended the process and no exception was thrown.
        return R.layout.b8;
    }

}
