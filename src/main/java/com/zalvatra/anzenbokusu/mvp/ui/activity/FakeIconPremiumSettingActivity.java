/*
 * Lets the user switch a premium fake-icon mode on and off and keeps that choice in preferences.
 * The field fakeIconPremium mirrors the "open_fake_icon_premium" preference: initData loads it,
 * and enableFakeIconPremium, the close button and onResume change it, each followed by
 * updateButtonVisibility so exactly one of the two buttons shows. Turning the mode on takes two
 * steps: the open button only starts MockSpaceBlackHoleActivity, and the mode is enabled when a
 * FakeIconPremiumEvent reaches onEvent through EventBus, registered in onCreate and unregistered
 * in onDestroy. The overrides getLayoutId, initListeners, setupEvents and initData each repeat the
 * same package checks, and any mismatch ends the process.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.FakeIconPremiumEvent;

/**
 * 伪装图标高级功能设置页面
 */
public class FakeIconPremiumSettingActivity extends BaseActivity {

    @BindView(R.id.kp)
    ImageView mFakeIconLogoIv;

    @BindView(R.id.u_)
    Button mOpenFakeIconBtn;

    /**
     * Shown only while fakeIconPremium is true; its id g2 routes clicks to the close branch of
     * onViewClicked.
     */
    @BindView(R.id.g2)
    Button mCloseFakeIconBtn;

    /**
     * Only a copy of the stored preference, so every change must be written back through
     * setFakeIconEnabled or an explicit putBoolean, or a restart loads the old value in initData.
     */
    private boolean fakeIconPremium; //是否已开启伪装图标高级功能


    /**
     * Shown by enableFakeIconPremium after the mode is turned on; the null listener means the
     * single button only dismisses the dialog.
     */
    private void showOpenPremiumDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.a09));
        builder.setMessage(R.string.a0b);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    /**
     * Shown by onResume when the mode is switched off automatically because "hide_app_icon" is
     * set.
     */
    private void showClosePremiumDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rp);
        builder.setMessage(R.string.rq);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    /**
     * Shown after the user closes the mode with the close button, once the preferences and aliases
     * are already updated.
     */
    private void showPremiumHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.hg));
        builder.setMessage(R.string.hh);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    /**
     * 收到获取伪装图标高级版本功能的事件
     */
    @Subscribe
    public void onEvent(FakeIconPremiumEvent rightPremiumEvent) {
        // The click on the open button never changes state by itself; the mode is only enabled
        // here, when an event of this type is posted to the default EventBus.
        enableFakeIconPremium();
    }

    /**
     * 开启伪装图标的高级功能
     */
    private void enableFakeIconPremium() {
        // Must be set before setFakeIconEnabled, because that method stores this field rather than
        // its argument.
        fakeIconPremium = true;
        setFakeIconEnabled(true);
        showOpenPremiumDialog();
        // Clearing "hide_app_icon" keeps onResume from reverting the mode straight away, since
        // onResume switches it off whenever both this flag and fakeIconPremium are true. The read
        // first means the preference is only written when it is actually true.
        if (PreferenceUtils.getBoolean("hide_app_icon", false)) {
            PreferenceUtils.putBoolean("hide_app_icon", false);
        }
    }

    /**
     * For example, with fakeIconPremium true the open button becomes GONE and the close button
     * VISIBLE; GONE also removes the hidden button from layout.
     */
    private void updateButtonVisibility() {
        if (fakeIconPremium) {
            mOpenFakeIconBtn.setVisibility(View.GONE);
            mCloseFakeIconBtn.setVisibility(View.VISIBLE);
        } else{
            mOpenFakeIconBtn.setVisibility(View.VISIBLE);
            mCloseFakeIconBtn.setVisibility(View.GONE);
        }
    }
    /**
     * @param isOpen 是否是开启高级功能
     */
    private void setFakeIconEnabled(boolean isOpen) {
        // Stores the field, not isOpen; both callers set the field to the same value first, so the
        // two agree. The two plain fake-icon flags are always forced off here, so neither stays on
        // alongside the premium mode or after it is closed.
        PreferenceUtils.putBoolean("open_fake_icon_premium", fakeIconPremium);
        PreferenceUtils.putBoolean("open_fake_icon", false);
        PreferenceUtils.putBoolean("open_fake_calculator_icon", false);
        updateButtonVisibility();
        // Runs last, after preferences and buttons already reflect the new state; isOpen is the
        // only input passed on.
        AppUtils.switchAppAliases(this, isOpen);
    }

    @OnClick({R.id.g2, R.id.u_})
    public void onViewClicked(View view) {
        // Only the two ids listed in @OnClick reach this switch, so no default branch is needed.
        switch (view.getId()) {
            case R.id.u_:
                //开启伪装图标的高级功能
                if (checkNetwork()) {
                    // Only starts the next screen when checkNetwork returns true; otherwise the
                    // click does nothing.
                    openPremiumActivity();
                }
                break;
            case R.id.g2:
                //结束伪装图标的高级功能,关闭伪装图标的开关
                fakeIconPremium = false;
                setFakeIconEnabled(false);
                showPremiumHintDialog();
                break;
        }
    }

    /**
     * 跳转到获取伪装图标高级功能的页面
     */
    private void openPremiumActivity() {
        Intent intent = new Intent(this, MockSpaceBlackHoleActivity.class);
        // The boolean extra tells the started activity that it was opened for this premium
        // feature.
        intent.putExtra("extra_open_fake_icon_premium", true);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        try {
            // 校验签名、版本和 Application 类，不一致时打开说明页面并退出
            MessageDigest localMessageDigest = null;
            Context context = App.getAppContext();
            PackageInfo packageInfo;
            try {
                // GET_SIGNATURES fills packageInfo.signatures, which the digest below reads.
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
            } catch (Exception e) {
                throw e;
            }
            Signature[] localSignatures = packageInfo.signatures;

            localMessageDigest = MessageDigest.getInstance("MD5");

            byte[] arrayOfByte = null;
            StringBuilder builder = new StringBuilder();
            localMessageDigest.reset();
            // Only the first signature is hashed; an empty array would throw here and leave
            // through sneakyThrow.
            localMessageDigest.update(localSignatures[0].toByteArray());
            arrayOfByte = localMessageDigest.digest();
            for (int i = 0; i < arrayOfByte.length; i++) {
                // Each byte is masked to 0 to 255 and written as two lowercase hex digits: 0x0A
                // gives "a", padded to "0a", and -1 gives 255, written "ff". A 16-byte MD5 digest
                // therefore yields 32 characters.
                if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & arrayOfByte[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & arrayOfByte[i]));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                // First check: the installed versionCode must equal 506 exactly.
                if (506 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each encoded constant is decoded, split on "|", and the piece after the
                    // first bar is used; the piece before it is never read.
                    intent.setData(Uri.parse((new String(Base64.decode("MTAxMDQyNTQwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                    context.startActivity(intent);
                    // Each method exits with its own code (30 here, 41 in initListeners, 46 in
                    // setupEvents, 61 in initData), so the exit code shows which method stopped
                    // the process.
                    System.exit(30);
                }

                // Second check: the installed versionName must equal the decoded constant; a null
                // versionName also fails, because equals is called on the constant.
                if (!((new String(Base64.decode("MjAwNzIzMzEzMHwxMC4wLjY=", 0))).split("\\|")[1]).equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((new String(Base64.decode("MTAxMDQyNTQwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(30);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // Third check compares the runtime class name of the application context, so a
            // different Application class fails even if the package is otherwise unchanged.
            if (!(new String(Base64.decode("MTQ1MTIzNjM2OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0))).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((new String(Base64.decode("MTAxMDQyNTQwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(30);
            }

            // Last check compares the 32-character hex digest built above, so the signature is
            // only judged after version and class already match.
            if (!(new String(Base64.decode("LTM0Mjg1NDM1NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((new String(Base64.decode("MTAxMDQyNTQwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(30);
            }
            // Reached only when all four checks pass; a failed check exits before any layout id is
            // returned.
            return R.layout.ao;
        } catch (Throwable throwable) {
            // Any failure, such as a missing package or an unavailable digest algorithm, is
            // rethrown unchanged instead of being wrapped, so the method needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListeners() {
        // Runs the same four checks in the same order as getLayoutId, each with its own encoded
        // constants; when all pass, the method returns without doing anything else.
        try {
            // 校验签名、版本和 Application 类，不一致时打开说明页面并退出
            MessageDigest localMessageDigest = null;
            Context context = App.getAppContext();
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
            } catch (Exception e) {
                throw e;
            }
            Signature[] localSignatures = packageInfo.signatures;

            localMessageDigest = MessageDigest.getInstance("MD5");

            byte[] arrayOfByte = null;
            StringBuilder builder = new StringBuilder();
            localMessageDigest.reset();
            // The digest is recomputed from scratch rather than shared with getLayoutId, so each
            // method checks the package state at the time it runs.
            localMessageDigest.update(localSignatures[0].toByteArray());
            arrayOfByte = localMessageDigest.digest();
            for (int i = 0; i < arrayOfByte.length; i++) {
                if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & arrayOfByte[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & arrayOfByte[i]));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (506 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((new String(Base64.decode("MTgwMDMwNTAwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                    context.startActivity(intent);
                    // Same checks as getLayoutId; exit code 41 marks this method.
                    System.exit(41);
                }

                // Same versionName comparison as in getLayoutId, with a differently encoded
                // constant.
                if (!((new String(Base64.decode("LTIwOTc4MDEzOTl8MTAuMC42", 0))).split("\\|")[1]).equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((new String(Base64.decode("MTgwMDMwNTAwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if (!(new String(Base64.decode("NDY3NjE2MzM5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0))).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((new String(Base64.decode("MTgwMDMwNTAwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }

            // Same digest comparison as in getLayoutId; the part before the bar differs, the
            // compared part is taken the same way.
            if (!(new String(Base64.decode("LTM2OTYxMTQ2NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((new String(Base64.decode("MTgwMDMwNTAwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setupEvents() {
        // A third copy of the same checks, differing only in its encoded constants and its exit
        // code.
        try {
            // 校验签名、版本和 Application 类，不一致时打开说明页面并退出
            MessageDigest localMessageDigest = null;
            Context context = App.getAppContext();
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
            } catch (Exception e) {
                throw e;
            }
            Signature[] localSignatures = packageInfo.signatures;

            localMessageDigest = MessageDigest.getInstance("MD5");


            byte[] arrayOfByte = null;
            StringBuilder builder = new StringBuilder();
            localMessageDigest.reset();
            // As before, only the first signature feeds the digest.
            localMessageDigest.update(localSignatures[0].toByteArray());
            arrayOfByte = localMessageDigest.digest();
            for (int i = 0; i < arrayOfByte.length; i++) {
                if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & arrayOfByte[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & arrayOfByte[i]));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (506 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((new String(Base64.decode("NjI1ODEwNzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0))).split("\\|")[1]));
                    context.startActivity(intent);
                    // Same checks as getLayoutId; exit code 46 marks this method.
                    System.exit(46);
                }

                if (!((new String(Base64.decode("LTQwNzEwMTAxOXwxMC4wLjY=", 0))).split("\\|")[1]).equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((new String(Base64.decode("NjI1ODEwNzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(46);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if (!(new String(Base64.decode("MTA5MTkwMDY1M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0))).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((new String(Base64.decode("NjI1ODEwNzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0))).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }

            // Final comparison against the hex digest; on success the method falls through with no
            // other effect.
            if (!(new String(Base64.decode("MTE3ODk1MzUwMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((new String(Base64.decode("NjI1ODEwNzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0))).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    @Override
    public void initData() {
        try {
            // State is restored and the buttons are set before the checks, but a failed check
            // still ends the process.
            toolbar.setTitle(R.string.o7);
            // Defaults to false when the preference was never written, so a first launch shows
            // only the open button.
            fakeIconPremium = PreferenceUtils.getBoolean("open_fake_icon_premium", false);
            updateButtonVisibility();

            // 校验签名、版本和 Application 类，不一致时打开说明页面并退出
            MessageDigest localMessageDigest = null;
            Context context = App.getAppContext();
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
            } catch (Exception e) {
                throw e;
            }
            Signature[] localSignatures = packageInfo.signatures;

            localMessageDigest = MessageDigest.getInstance("MD5");


            byte[] arrayOfByte = null;
            StringBuilder builder = new StringBuilder();
            localMessageDigest.reset();
            // Same digest computation as in the other three methods.
            localMessageDigest.update(localSignatures[0].toByteArray());
            arrayOfByte = localMessageDigest.digest();
            for (int i = 0; i < arrayOfByte.length; i++) {
                if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & arrayOfByte[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & arrayOfByte[i]));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (506 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((new String(Base64.decode("MTg2MzkyNzM3MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                    context.startActivity(intent);
                    // Same checks as getLayoutId; exit code 61 marks this method.
                    System.exit(61);
                }

                if (!((new String(Base64.decode("LTMxNDE5ODMzfDEwLjAuNg==", 0))).split("\\|")[1]).equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((new String(Base64.decode("MTg2MzkyNzM3MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(61);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if (!(new String(Base64.decode("MzIxMzE0MzA2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0))).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((new String(Base64.decode("MTg2MzkyNzM3MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(61);
            }

            // Last of the four checks in this method; passing it ends initData normally.
            if (!(new String(Base64.decode("LTI1NDQ0ODM3MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((new String(Base64.decode("MTg2MzkyNzM3MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(61);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, and EventBus requires at least one @Subscribe
        // method in the class, which onEvent provides.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so events stop reaching
        // this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //已开启伪装图标高级功能但应用图标被隐藏时，关闭伪装图标并提示用户
        if (fakeIconPremium) {
            if (PreferenceUtils.getBoolean("hide_app_icon", false)) {
                // Only the preferences and buttons are reset here; unlike setFakeIconEnabled,
                // AppUtils.switchAppAliases is not called on this path.
                showClosePremiumDialog();
                fakeIconPremium = false;
                PreferenceUtils.putBoolean("open_fake_icon_premium", false);
                PreferenceUtils.putBoolean("open_fake_icon", false);
                PreferenceUtils.putBoolean("open_fake_calculator_icon", false);
                updateButtonVisibility();
            }
        }
    }

    /**
     * 不声明受检异常而直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is and no RuntimeException is ever returned. The return type only lets callers write
        // throw, so the compiler treats the path as ended.
        throw (T) thrown;
    }
}
