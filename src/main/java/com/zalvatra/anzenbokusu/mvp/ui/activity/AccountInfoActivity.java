/*
 * Shows the signed-in user's account screen and handles its actions. The screen displays name,
 * email, avatar and membership level with its end date, and offers logout, password and name
 * changes, releasing bound devices, picking an avatar and redeeming an activation code. The cached
 * currentUser is reloaded from the Bmob session and pushed into the views by refreshAccountInfo,
 * which runs whenever an AccountUpdatedEvent arrives on the main thread; each successful server
 * update here posts that event. Code redemption is a chain: queryActivateCode finds the code,
 * activateCode applies cooldowns and marks it used, and updateVipAccount writes the new level
 * built by applyVipLevel. Four overridden setup methods also run the same package integrity check
 * before doing their own work.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.ActivateCode;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountExpiredEvent;
import unnamed.AccountUpdatedEvent;
import unnamed.AvatarUpdatedEvent;
import io.reactivex.disposables.Disposable;
import unnamed.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

/**
 * 账户信息界面
 */
public class AccountInfoActivity extends BaseActivity {

    @BindView(R.id.g7)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.aq)
    ImageView mAccountAvatarIv;
    @BindView(R.id.as)
    TextView mAccountEmailTv;
    /**
     * Shown only while AppUtils.isVipUser() is true; initData can only hide it, and
     * refreshAccountInfo can hide or show it again.
     */
    @BindView(R.id.a4j)
    RelativeLayout mUnbindGroup;
    @BindView(R.id.a4i)
    TextView mUnbindDetailTv;
    @BindView(R.id.a4k)
    View mUnbindGroupLine;
    /**
     * Hidden by onResume for level 3 accounts whose validAccountLevel is below 3, and never shown
     * again by this class.
     */
    @BindView(R.id.a51)
    RelativeLayout mUpdateAccountGroup;
    @BindView(R.id.a53)
    View mUpdateAccountLine;
    @BindView(R.id.b1)
    TextView mAccountNameTv;
    @BindView(R.id.a5q)
    ImageView mVipMarkIv;
    @BindView(R.id.b3)
    TextView mAccountStatusTv;
    /**
     * Holds either a formatted end date (levels -1 and 1) or a fixed text (levels 2 and 3); it is
     * hidden for levels 0 and -2 and on AccountExpiredEvent.
     */
    @BindView(R.id.a5p)
    TextView mVipEndTimeTv;
    @BindView(R.id.oh)
    LinearLayout mJoinQqGroup;
    /**
     * Starts in whatever state the layout gives it; initData makes it visible only when the level
     * is neither 2 nor 3.
     */
    @BindView(R.id.bt)
    LinearLayout mActiveCodeGroup;

    /**
     * Cached copy of the session user, re-read from BmobUser at each refresh; most view updates
     * read it, so it must be set before they run.
     */
    private MyUser currentUser;
    /**
     * Guards the refresh menu action against a second concurrent login and keeps the toolbar spin
     * animation looping until the login callback clears it.
     */
    private boolean loggingIn;//is logging in?
    /**
     * Set by queryActivateCode when a matching code is found, then read by activateCode,
     * applyVipLevel, updateVipAccount and showVipDialog; those steps run only after a successful
     * lookup.
     */
    private ActivateCode activeCode;

    /**
     * Re-reads the session user and redraws mark, status and name; email and avatar are left as
     * they are.
     */
    private void refreshAccountInfo() {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        Logger.d((Object) ("updated account info: " + currentUser));
        updateVipMark();
        updateVipStatus();
        updateAccountName();
        // Unlike initData, this branch also makes the unbind row visible again, so a user who
        // gains VIP status sees it after the event.
        if (!AppUtils.isVipUser()) {
            mUnbindGroup.setVisibility(View.GONE);
            mUnbindGroupLine.setVisibility(View.GONE);
        } else {
            mUnbindGroup.setVisibility(View.VISIBLE);
            mUnbindGroupLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spins the toolbar's last child one full turn per 2000 ms while a login is running.
     */
    private void startSpinAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolbar.getChildAt(toolbar.getChildCount() - 1), "rotation", 0.0F, 360.0F);
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> {
            // When a turn reaches 360 degrees and the login is still pending, a new animator is
            // started, so spinning continues one full turn at a time; once the login callback
            // clears loggingIn, the current turn finishes and no new one begins.
            if ((float) animation.getAnimatedValue() == 360 && loggingIn) {
                startSpinAnimation();
            }
        });
        animator.start();
        // Set after start so the flag is true for every turn, including restarts from the
        // listener.
        loggingIn = true;
    }

    /**
     * Announces a successful activation; codes of type 2 or higher get one message and lower types
     * another, matching the level split in applyVipLevel.
     */
    private void showVipDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.a_s);
        alertDialogBuilder.setMessage(activeCode.getType() >= 2 ? getString(R.string.b9) : getString(R.string.q5));
        alertDialogBuilder.setPositiveButton(R.string.a65, null);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    private void updateVipMark() {
        // Levels -2 and 0 get one mark image; every other level, including 1, 2, 3 and -1, gets
        // the other.
        if (-2 == currentUser.getVipLevel() || 0 == currentUser.getVipLevel()) {
            mVipMarkIv.setImageResource(R.mipmap.f5);
        } else {
            mVipMarkIv.setImageResource(R.mipmap.f4);
        }
    }

    private void updateAccountName() {
        // When the username equals the email, only the part before the first '@' is shown; for an
        // email whose local part is abc the label reads abc. Otherwise the username is shown
        // unchanged.
        mAccountNameTv.setText(currentUser.getUsername().equals(currentUser.getEmail()) ? currentUser.getEmail().split("@")[0] : currentUser.getUsername());
    }

    /**
     * Decodes the stored avatar file and shows it cropped; when no bitmap results, the image view
     * keeps whatever it already shows.
     */
    private void loadAvatar() {
        Bitmap originalBitmap = BitmapFactory.decodeFile(StoragePaths.getAvatarPath());
        Bitmap bitmap = DbUtils.cropBitmap(originalBitmap);
        if (bitmap != null) {
            mAccountAvatarIv.setImageBitmap(bitmap);
        }
    }

    /**
     * Writes status text and end-date line for the current level, then, for timed levels only,
     * checks whether the membership has run out.
     */
    private void updateVipStatus() {
        switch (currentUser.getVipLevel()) {
            // Levels -1 and 1 both carry an end time, so both show the formatted date; they differ
            // only in the status text.
            case -1:
                mVipEndTimeTv.setVisibility(View.VISIBLE);
                mVipEndTimeTv.setText(getString(R.string.abm, TimeUtils.formatDate(currentUser.getVipEndTime())));
                mAccountStatusTv.setText(R.string.a3u);
                break;
            case 1:
                mVipEndTimeTv.setVisibility(View.VISIBLE);
                mVipEndTimeTv.setText(getString(R.string.abm, TimeUtils.formatDate(currentUser.getVipEndTime())));
                mAccountStatusTv.setText(R.string.bo);
                break;
            // Levels 3 and 2 have no end date; each shows its own fixed text in place of a date.
            case 3:
                mVipEndTimeTv.setVisibility(View.VISIBLE);
                mVipEndTimeTv.setText(R.string.vh);
                mAccountStatusTv.setText(R.string.bo);
                break;
            case 2:
                mVipEndTimeTv.setVisibility(View.VISIBLE);
                mVipEndTimeTv.setText(R.string.vg);
                mAccountStatusTv.setText(R.string.bo);
                break;
            // Levels 0 and -2 share the same status and hide the end-date line.
            case 0:
                mVipEndTimeTv.setVisibility(View.GONE);
                mAccountStatusTv.setText(R.string.q1);
                break;
            case -2:
                mVipEndTimeTv.setVisibility(View.GONE);
                mAccountStatusTv.setText(R.string.q1);
                break;
            // Any other level leaves both views as they were.
            default:
                break;
        }

        // Only timed levels (-1 and 1) go on to the expiry check.
        if (-1 != currentUser.getVipLevel() && 1 != currentUser.getVipLevel()) {
            return;
        }
        // The expired flag is sticky: once stored as true, every later call goes straight to
        // checkAccountStatus without asking checkExpireTime again.
        boolean isExpired = PreferenceUtils.getBoolean("account_process_expired", false);
        if (isExpired) {
            checkAccountStatus();
            return;
        }
        // Without a network the expiry check is skipped for this call and tried again on the next
        // onResume.
        if (!NetUtils.isNetworkAvailable()) {
            return;
        }
        // checkExpireTime runs on the scheduler chosen by applySchedulers, and the result is
        // handled in the observer below; the disposable is handed to registerListener.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(TimeUtils.checkExpireTime(currentUser.getVipEndTime()));
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        registerListener(disposable);
                    }

                    @Override
                    public void onNext(String timeStr) {
                        switch (timeStr) {
                            // Only the result "-1" counts as expired; it stores the sticky flag
                            // first, then calls checkAccountStatus. Any other string is ignored.
                            case "-1":
                                PreferenceUtils.putBoolean("account_process_expired", true);
                                checkAccountStatus();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * True only for a level 3 user whose device id list holds more than one entry, for example
     * "A,B" but not "A" or an empty string.
     */
    private boolean isMultiDeviceVip() {
        return currentUser != null &&
                3 == currentUser.getVipLevel() &&
                !TextUtils.isEmpty(currentUser.getImei()) &&
                currentUser.getImei().contains(",");
    }

    /**
     * Level 3 users skip this check entirely.
     */
    private void checkPayOrder() {
        if (currentUser != null && 3 == currentUser.getVipLevel()) {
            return;
        }
        String prePayOrderId = PreferenceUtils.getString("last_pay_order_id", "");
        boolean isPayedOrder = PreferenceUtils.getBoolean("already_payed", false);
        // A stored last order id together with the paid flag shows the unbind notice; an empty
        // order id never triggers it, whatever the flag says.
        if (!TextUtils.isEmpty(prePayOrderId) && isPayedOrder) {
            showUnbindDialog();
        }
        // Checked separately from the order-id test above, so both dialogs can be shown when both
        // conditions hold.
        boolean isInvalidOrder = PreferenceUtils.getBoolean("consumed_order", false);
        if (isInvalidOrder) {
            showUnbindDialog();
        }
    }

    /**
     * Colours the collapsing toolbar, fills the header from the session user, sets row visibility
     * and loads the avatar, then runs the integrity check.
     */
    @Override
    public void initData() {
        // Falls back to the theme colour resource when no primary colour has been stored; the same
        // value is used for both scrims and the background so collapsing does not change colour.
        int toolbarColor = PreferenceUtils.getInt("primary_color", getResources().getColor(R.color.d5));
        mCollapsingToolbar.setContentScrimColor(toolbarColor);
        mCollapsingToolbar.setStatusBarScrimColor(toolbarColor);
        mCollapsingToolbar.setBackgroundColor(toolbarColor);
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        Logger.i("user info： " + currentUser);

        updateAccountName();
        // The email is set only here, not in refreshAccountInfo, so it stays as first shown until
        // the activity is recreated.
        mAccountEmailTv.setText(currentUser.getEmail());
        updateVipMark();
        if (!AppUtils.isVipUser()) {
            mUnbindGroup.setVisibility(View.GONE);
            mUnbindGroupLine.setVisibility(View.GONE);
        }
        loadAvatar();
        mJoinQqGroup.setVisibility(View.GONE);
        // Only levels other than 2 and 3 get the activation-code row made visible; for 2 and 3 it
        // stays in the layout's state, and onViewClicked still refuses redemption for them.
        if (2 != currentUser.getVipLevel() && 3 != currentUser.getVipLevel()) {
            mActiveCodeGroup.setVisibility(View.VISIBLE);
        }

        // The integrity check below compares the package's version code, version name, application
        // class name and signing-certificate MD5 with fixed values; any mismatch opens a view
        // intent and exits the process with this method's own exit code.
        Context context = App.getAppContext();
        try {
            // Only the first signature of the package is hashed.
            byte[] bytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            byte[] result = md.digest();
            // Each of the 16 digest bytes becomes two lowercase hex digits; 0xFF & turns a
            // negative byte into 0 to 255, so -1 gives "ff", and a value below 16 such as 10 gives
            // "a", which gets a leading "0" to make "0a". The result is always 32 characters.
            for (byte aResult : result) {
                if (Integer.toHexString(0xFF & aResult).length() == 1) {
                    sb.append("0");
                    sb.append(Integer.toHexString(0xFF & aResult));
                } else {
                    sb.append(Integer.toHexString(0xFF & aResult));
                }
            }
            try {
                PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo2.versionName;
                // A version code other than 506 fails the check.
                if (506 != packageInfo2.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The target URI is the part after the '|' separator of a Base64-decoded
                    // constant; the activity is started from the application context before the
                    // exit.
                    intent.setData(Uri.parse(new String(Base64.decode("MTA5NDI1Mzc1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Exit status 2 marks a failure raised from initData; the other methods use 7,
                    // 25 and 41.
                    System.exit(2);
                }
                // The expected version name is likewise the part after '|' of a decoded constant
                // and must match exactly.
                String versionNameCheck = new String(Base64.decode("MTkxNjMzMTM3OHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1];
                if (versionNameCheck.equals(versionName)) {
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTA5NDI1Mzc1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(2);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package entry is rethrown, so it reaches the outer catch and
                // propagates through sneakyThrow.
                throw e;
            }
            // Compares the runtime class name of the application context object with the decoded
            // expected name.
            String className = new String(Base64.decode("LTE4MTY0MDUyMzh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1];
            if (className.equals(App.getAppContext().getClass().getName())) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTA5NDI1Mzc1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(2);
            }

            // The expected hex digest must equal the 32-character string built from the signature
            // above.
            String md5Check = new String(Base64.decode("MTE1OTEyMjIxNHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1];
            if (md5Check.equals(sb.toString())) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTA5NDI1Mzc1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(2);
            }
        } catch (Exception e) {
            // Any failure, including NoSuchAlgorithmException and the rethrown lookup failure,
            // propagates unchecked through sneakyThrow, so setup does not continue silently.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same integrity check as initData and adds no listeners of its own; a failure exits
     * with status 7.
     */
    @Override
    public void initListeners() {
        Context context = App.getAppContext();
        try {
            byte[] bytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            byte[] result = md.digest();
            for (byte aResult : result) {
                if (Integer.toHexString(0xFF & aResult).length() == 1) {
                    sb.append("0");
                    sb.append(Integer.toHexString(0xFF & aResult));
                } else {
                    sb.append(Integer.toHexString(0xFF & aResult));
                }
            }
            try {
                PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo2.versionName;
                if (506 != packageInfo2.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTM0NTU5ODU5MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(7);
                }
                String versionNameCheck = new String(Base64.decode("LTI2MjI5NTEwN3wxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1];
                if (versionNameCheck.equals(versionName)) {
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTM0NTU5ODU5MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(7);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String className = new String(Base64.decode("MjAxMDgxMzEwMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
            if (className.equals(App.getAppContext().getClass().getName())) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTM0NTU5ODU5MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(7);
            }

            String md5Check = new String(Base64.decode("LTEwMTkxMzIwODV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1];
            if (md5Check.equals(sb.toString())) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTM0NTU5ODU5MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(7);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same integrity check as initData; a failure exits with status 25.
     */
    @Override
    public void setupEvents() {
        Context context = App.getAppContext();
        try {
            byte[] bytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            byte[] result = md.digest();
            for (byte aResult : result) {
                if (Integer.toHexString(0xFF & aResult).length() == 1) {
                    sb.append("0");
                    sb.append(Integer.toHexString(0xFF & aResult));
                } else {
                    sb.append(Integer.toHexString(0xFF & aResult));
                }
            }
            try {
                PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo2.versionName;
                if (506 != packageInfo2.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTExNjc1NjE2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(25);
                }
                String versionNameCheck = new String(Base64.decode("LTE3ODM5MzUzOXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1];
                if (versionNameCheck.equals(versionName)) {
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTExNjc1NjE2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(25);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String className = new String(Base64.decode("LTExNzk3NjY1MzJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1];
            if (className.equals(App.getAppContext().getClass().getName())) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTExNjc1NjE2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(25);
            }

            String md5Check = new String(Base64.decode("LTE2MzY5NjM2NjJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1];
            if (md5Check.equals(sb.toString())) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTExNjc1NjE2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(25);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same integrity check before returning the layout id; a failure exits with status 41
     * and the id is never returned.
     */
    @Override
    public int getLayoutId() {
        Context context = App.getAppContext();
        try {
            byte[] bytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            byte[] result = md.digest();
            for (byte aResult : result) {
                if (Integer.toHexString(0xFF & aResult).length() == 1) {
                    sb.append("0");
                    sb.append(Integer.toHexString(0xFF & aResult));
                } else {
                    sb.append(Integer.toHexString(0xFF & aResult));
                }
            }
            try {
                PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo2.versionName;
                if (506 != packageInfo2.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTY1Njc5NjQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }
                String versionNameCheck = new String(Base64.decode("MTY5OTk1NzQxMnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1];
                if (versionNameCheck.equals(versionName)) {
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTY1Njc5NjQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String className = new String(Base64.decode("LTc0NDE0MTg2Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
            if (className.equals(App.getAppContext().getClass().getName())) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTY1Njc5NjQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }

            String md5Check = new String(Base64.decode("NjIyMzM3MDExfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1];
            if (md5Check.equals(sb.toString())) {
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTY1Njc5NjQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return R.layout.a5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so the three @Subscribe handlers receive events for the
        // life of the activity; it must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.b, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister, the bus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views; posted after login refresh, username
     * change and successful activation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountUpdatedEvent event) {
        refreshAccountInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of the superclass call is ignored; this method always reports the item as
        // handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.a4z:
                // An unavailable network or a login already in progress both end the action at
                // once, so two requests never overlap.
                if (NetUtils.isNetworkUnavailable(this)) {
                    return true;
                }
                if (loggingIn) {
                    return true;
                }
                startSpinAnimation();
                // Logs in again with the credentials stored in preferences; an empty string is
                // used for any value that was never stored.
                BmobUser.loginByAccount(PreferenceUtils.getString("account_name", ""),
                       PreferenceUtils.getString("account_password", ""),
                        new LogInListener<MyUser>() {
                            @Override
                            public void done(final MyUser bmobUser, BmobException e) {
                                // Cleared before the finishing check so the spin animation stops
                                // even when the activity is closing.
                                loggingIn = false;
                                // No event or snackbar is shown once the activity is finishing.
                                if (isFinishing()) {
                                    return;
                                }
                                // A returned user means success, and the views are refreshed
                                // through the AccountUpdatedEvent handler; a null user shows the
                                // Bmob error message instead.
                                if (bmobUser != null) {
                                    EventBus.getDefault().post(new AccountUpdatedEvent());
                                } else {
                                    Logger.w("login validate failed: " + e.toString());
                                    ToastUtils3.showSnackbar(AccountInfoActivity.this, toolbar,
                                            AppUtils.getBmobErrorMessage(AccountInfoActivity.this, e));
                                }
                            }
                        });
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Re-checks membership status and pending payment notices on every return to the screen;
     * currentUser must already be set, or the level reads below fail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateVipStatus();
        checkPayOrder();
        // For level 3 accounts with validAccountLevel below 3, the update-account row and its
        // divider are hidden and the unbind row gets its alternate detail text.
        if (3 == currentUser.getVipLevel() &&
                currentUser.getValidAccountLevel() < 3) {
            mUpdateAccountGroup.setVisibility(View.GONE);
            mUpdateAccountLine.setVisibility(View.GONE);
            mUnbindDetailTv.setText(R.string.aai);
        }
    }

    /**
     * One handler for every clickable row; each id listed here must be one of the cases below, or
     * the click falls to default and does nothing.
     */
    @OnClick({R.id.pr, R.id.a4j, R.id.cc, R.id.oh, R.id.bt, R.id.a51, R.id.aq, R.id.b1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pr:
                showLogoutDialog();
                break;
            case R.id.a4j:
                // Both branches open the same options dialog; the dialog itself decides between a
                // partial and a full unbind.
                if (isMultiDeviceVip()) {
                    showUnbindOptionsDialog();
                } else {
                    showUnbindOptionsDialog();
                }
                break;
            case R.id.cc:
                // Request code 0 marks the password change, which onActivityResult answers with a
                // success snackbar.
                startActivityForResult(new Intent(this, AlterPasswordActivity.class), 0);
                break;
            case R.id.oh:
                joinQqGroup("io2MkO0qM93IYovMoVJ8rT8rTKPnIpbH");
                break;
            case R.id.bt:
                // Levels 2 and 3 cannot redeem a code; they get a snackbar instead of the input
                // dialog.
                if (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel()) {
                    ToastUtils3.showSnackbar(this, toolbar, getString(R.string.cg));
                } else {
                    showBindCodeDialog();
                }
                break;
            case R.id.a51:
                openActivity(UpdateAccountActivity.class);
                break;
            case R.id.aq:
                // Opens the album screen in avatar-choosing mode with request code 1;
                // onActivityResult does nothing for that code, and the avatar view is refreshed
                // through AvatarUpdatedEvent.
                Intent intent2 = new Intent(this, LocalAlbumActivity.class);
                intent2.putExtra("extra_choose_avatar", true);
                startActivityForResult(intent2, 1);
                break;
            case R.id.b1:
                showChangeUsernameDialog();
                break;
            default:
                break;
        }
    }

    /**
     * A non-cancelable notice with a single button that only dismisses it.
     */
    protected void showUnbindDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.a_s);
        alertDialogBuilder.setMessage(R.string.gv);
        alertDialogBuilder.setPositiveButton(R.string.a65, null);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    /**
     * Asks for confirmation and then clears bound device ids on the server; the message differs
     * for VIP and non-VIP users.
     */
    protected void showUnbindOptionsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.aae);
        alertDialogBuilder.setMessage(AppUtils.isVipUser() ? getString(R.string.aag) : getString(R.string.aaf));
        alertDialogBuilder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            showProgressWithMessage(getString(R.string.a40));
            MyUser newUser = new MyUser(null);
            // The session user is read again so the device list used below is the latest one, not
            // the copy cached when the screen opened.
            currentUser = BmobUser.getCurrentUser(MyUser.class);
            // A multi-device VIP keeps every bound id except this device's; for example "A,B,C"
            // with B as the current device becomes "A,C".
            if (isMultiDeviceVip()) {
                String[] imeiArr = currentUser.getImei().split(",");
                String newImeiStr = "";
                // If getDeviceId throws, the exception is logged and that entry is kept, so a
                // failed lookup never drops an id.
                for (String imei : imeiArr) {
                    try {
                        //不能解绑当前机器码
                        if (imei.equals(AppUtils.getDeviceId((Context) this))) {
                            continue;
                        }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }

                    // The first kept id starts the list and later ones are joined with a comma, so
                    // the result has no leading or trailing comma.
                    if ("".equals(newImeiStr)) {
                        newImeiStr = imei;
                    } else {
                        newImeiStr += "," + imei;
                    }
                }
                newUser.setImei(newImeiStr);
            } else {
                // Every other user has the whole device list cleared.
                newUser.setImei("");
            }

            // Only the id field set on newUser is sent in the update of the current object; the
            // result goes to UnbindDeviceListener, which gets this activity.
            newUser.update(currentUser.getObjectId(), new UnbindDeviceListener(this));
        });
        alertDialogBuilder.setNegativeButton(R.string.g2, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Confirms logout; a VIP user's settings are reset first, then logoutAndExit runs for
     * everyone.
     */
    protected void showLogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.w0);
        alertDialogBuilder.setMessage(AppUtils.isVipUser() ? R.string.w2 : R.string.w1);
        alertDialogBuilder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            if (AppUtils.isVipUser()) {
                resetSettings();
            }
            logoutAndExit();
        });
        alertDialogBuilder.setNegativeButton(R.string.g2, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Opens a dialog prefilled with the current username; its save button is wired afterwards by
     * setUsernameSaveAction.
     */
    protected void showChangeUsernameDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dp, null);
        TextInputEditText nameInputView = dialogView.findViewById(R.id.jr);
        nameInputView.setText(currentUser.getUsername());
        // The dialog must already be shown before its positive button is fetched, since
        // AlertDialog has no buttons until it is shown; createCustomDialog does both steps in that
        // order.
        setUsernameSaveAction(nameInputView, createCustomDialog(dialogView));
        // Opens the soft keyboard on the name field at once.
        KeyboardUtils.showSoftInput(nameInputView);
    }

    /**
     * Opens the empty activation-code input dialog and wires its confirm button in the same way as
     * the username dialog.
     */
    protected void showBindCodeDialog() {
        @SuppressLint("InflateParams")
        View dialogView = getLayoutInflater().inflate(R.layout.dk, null);
        TextInputEditText nameInputView = dialogView.findViewById(R.id.jr);
        setCodeSaveAction(nameInputView, createInfoDialog(dialogView));
        KeyboardUtils.showSoftInput(nameInputView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the password-change request (code 0) shows a success snackbar.
        if (requestCode == 0) {
            ToastUtils3.showSnackbar(AccountInfoActivity.this, toolbar, getString(R.string.a1k));
        }
    }

    /**
     * Same non-cancelable, single-button dialog as showUnbindDialog, but with a caller-supplied
     * message; used for the activation cooldown notices.
     */
    private void showMessageDialog2(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.a_s);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(R.string.a65, null);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    /**
     * Sends the new username for the session user; the progress dialog opened by the caller is
     * dismissed in the callback on both success and failure.
     */
    private void updateUsername(String name) {
        MyUser newUser = BmobUser.getCurrentUser(MyUser.class);
        // Builds the update object from the session user and then changes only its name; the
        // update is sent against the session user's object id.
        MyUser currentUser = new MyUser(newUser);
        currentUser.setUsername(name);
        currentUser.update(newUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                dismissProgress();
                if (e == null) {
                    Logger.i("update advanced account success!");
                    // Success posts AccountUpdatedEvent, which redraws the name through
                    // refreshAccountInfo.
                    EventBus.getDefault().post(new AccountUpdatedEvent());
                } else {
                    Logger.e("update advanced account failed:" + e.toString());
                    ToastUtils3.showSnackbar(AccountInfoActivity.this,
                            toolbar, AppUtils.getBmobErrorMessage(AccountInfoActivity.this, e));
                }
            }
        });
    }

    /**
     * Looks up one activation code with exactly this value (callers upper-case it first) and, if
     * it exists and is unused, fetches the network time and passes it to activateCode.
     */
    public void queryActivateCode(String code) {
        BmobQuery<ActivateCode> query = new BmobQuery<>();
        query.setLimit(1)
                .addWhereEqualTo("code", code)
                .findObjects(new FindListener<ActivateCode>() {
                    @Override
                    public void done(List<ActivateCode> object, BmobException e) {
                        if (e == null) {
                            if (object != null && object.size() > 0) {
                                activeCode = object.get(0);
                                Logger.i("query active code is success: " + activeCode.toString());
                                // A code already marked used stops here with a snackbar and is not
                                // stored for any later step.
                                if (activeCode.isUsed()) {
                                    dismissProgress();
                                    ToastUtils3.showSnackbar(AccountInfoActivity.this, toolbar, getString(R.string.cc));
                                } else {
                                    // getNetworkTime is a network call, so it runs on the
                                    // scheduler chosen by applySchedulers and its result is
                                    // delivered to the observer.
                                    Observable.create((ObservableOnSubscribe<Long>) emitter -> {
                                        emitter.onNext(NetUtils.getNetworkTime());
                                        emitter.onComplete();
                                    }).compose(AppUtils2.applySchedulers())
                                            .subscribe(new Observer<Long>() {
                                                @Override
                                                public void onSubscribe(Disposable disposable) {
                                                    registerListener(disposable);
                                                }

                                                @Override
                                                public void onNext(Long currentTime) {
                                                    // Hands the fetched time to activateCode, which
                                                    // falls back to the device clock when it is zero or
                                                    // negative.
                                                    activateCode(currentTime);
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    Logger.e(throwable.toString());
                                                    ToastUtils.show(getString(R.string.mh, throwable.toString()));
                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });

                                }
                            } else {
                                // An empty result means no code with this value exists.
                                dismissProgress();
                                ToastUtils3.showSnackbar(AccountInfoActivity.this, toolbar, getString(R.string.tl));
                            }
                        } else {
                            // A query error ends the flow with the Bmob error message; the
                            // progress dialog is closed first.
                            dismissProgress();
                            Logger.e("query active code is failed: " + e.getMessage() + "," + e.getErrorCode());
                            ToastUtils3.showSnackbar(AccountInfoActivity.this, toolbar, AppUtils.getBmobErrorMessage(AccountInfoActivity.this, e));
                        }
                    }
                });
    }

    /**
     * Opens an app link built from the fixed prefix plus the key and returns whether an activity
     * could be started.
     */
    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles the link; the catch turns that
            // into a snackbar and a false result.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils3.showSnackbar(this, toolbar, getString(R.string.yb));
            return false;
        }
    }

    /**
     * Reloads the session user and shows the expired state: the mark is redrawn from the new
     * level, the end-date line is hidden and the status text is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountExpiredEvent event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        Logger.i("Expired account info： " + currentUser);
        updateVipMark();
        mVipEndTimeTv.setVisibility(View.GONE);
        mAccountStatusTv.setText(R.string.ce);
    }

    /**
     * Builds and shows a dialog with null button listeners; callers replace the positive button's
     * click handler so invalid input does not close the dialog.
     */
    @SuppressWarnings("SameParameterValue")
    private AlertDialog createCustomDialog(View customView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.gk);
        builder.setView(customView);
        builder.setPositiveButton(R.string.a9q, null);
        builder.setNegativeButton(R.string.g2, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarUpdatedEvent event) {
        loadAvatar();
    }

    /**
     * Same as createCustomDialog with its own title and confirm label; used for the
     * activation-code input.
     */
    @SuppressWarnings("SameParameterValue")
    private AlertDialog createInfoDialog(View customView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ba);
        builder.setView(customView);
        builder.setPositiveButton(R.string.b_, null);
        builder.setNegativeButton(R.string.g2, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Replaces the positive button's default handler, so the dialog stays open on validation
     * errors and is dismissed only after the update has been sent.
     */
    private void setUsernameSaveAction(TextInputEditText nameView, AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    String name = nameView.getText().toString();
                    // An empty name and a name equal to the current one are both rejected with a
                    // shaking error on the field.
                    if (name.isEmpty()) {
                        showInputError(nameView, getString(R.string.sl));
                    } else if (currentUser.getUsername().equals(name)) {
                        showInputError(nameView, getString(R.string.xb));
                    } else {
                        // With no network, the click does nothing and the dialog stays open so the
                        // user can try again.
                        if (NetUtils.isNetworkUnavailable(this)) {
                            return;
                        }

                        showProgressWithMessage(getString(R.string.a40));
                        updateUsername(name);
                        // Dismissed after updateUsername starts; the progress dialog stays up
                        // until the server callback.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Confirm handler for the code dialog; it follows the same rules as the username one, without
     * the same-value check.
     */
    private void setCodeSaveAction(TextInputEditText nameView, AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    // Input is upper-cased before the query, so a lower-case entry still matches
                    // an upper-case stored code.
                    String code = nameView.getText().toString().toUpperCase();
                    if (code.isEmpty()) {
                        showInputError(nameView, getString(R.string.sh));
                    } else {
                        if (NetUtils.isNetworkUnavailable(this)) {
                            return;
                        }

                        showProgressWithMessage(getString(R.string.a40));
                        queryActivateCode(code);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Marks the field with an error and shakes it for 700 ms; the dialog stays open.
     */
    private void showInputError(TextInputEditText edit, String message) {
        edit.setError(message);
        YoYo.with(Techniques.Shake)
                .duration(700)
                .playOn(edit);
    }

    /**
     * Applies the seven-day cooldowns to codes of type below 2, marks the code used on the server,
     * then hands off to updateVipAccount.
     */
    private void activateCode(long currentTime) {
        // A zero or negative network time means the time is unknown, so the device clock is used
        // instead.
        if (currentTime <= 0) {
            currentTime = System.currentTimeMillis();
        }
        MyUser newUser = BmobUser.getCurrentUser(MyUser.class);
        // The local preference records the last activation on this device, while
        // getLatestActivateTime on the user records it for the account; both are checked.
        long preActivateTime = PreferenceUtils.getLong("latest_activate_time", 0);

        long preActivateDuration = currentTime - newUser.getLatestActivateTime();
        // Days left before the account may activate again: for a last activation 2 days and 5
        // hours ago, integer division gives 2, so 7 - 2 = 5. Values below zero are clamped to 0.
        int preDays = 7 - (int) (preActivateDuration / (24 * 60 * 60 * 1000));
        if (preDays < 0) {
            preDays = 0;
        }
        Logger.d((Object) ("next activate days: " + preDays));

        // Same count for this device, using the stored preference time; with no stored time (0)
        // the duration is the whole clock value and the result clamps to 0.
        long preActivateDuration2 = currentTime - preActivateTime;
        int preDays2 = 7 - (int) (preActivateDuration2 / (24 * 60 * 60 * 1000));
        if (preDays2 < 0) {
            preDays2 = 0;
        }
        Logger.d((Object) ("next device activate days: " + preDays2));

        // Only codes of type below 2 are rate-limited; types 2 and 3 skip both cooldowns.
        if (activeCode.getType() < 2) {
            // 604800000 ms is seven days; an account activation within that window is refused and
            // the message shows the days left, for example 5.
            if (newUser.getLatestActivateTime() != 0 && currentTime - newUser.getLatestActivateTime() <= 604800000L) {
                dismissProgress();
                showMessageDialog2(getString(R.string.a6g, preDays));
                return;
            }

            // The per-device window uses the same seven days; a stored time of 0 means this device
            // has never activated and is not limited.
            if (preActivateTime != 0 && preActivateDuration2 <= 604800000L) {
                dismissProgress();
                showMessageDialog2(getString(R.string.a6h, preDays2));
                return;
            }
        }

        showProgressWithMessage(getString(R.string.abg));
        // The code is marked used before the account is upgraded; if the later account update
        // fails, updateVipAccount sets it back to unused.
        activeCode.setUsed(true);

        // Copied to an effectively final local so the callback can pass it on.
        long finalCurrentTime = currentTime;
        activeCode.update(activeCode.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Logger.i("activate code update success:");
                    updateVipAccount(finalCurrentTime);
                } else {
                    dismissProgress();
                    Logger.e("activate code update failed: " + e.getMessage() + "," + e.getErrorCode());
                    ToastUtils3.showSnackbar(AccountInfoActivity.this, toolbar, AppUtils.getBmobErrorMessage(AccountInfoActivity.this, e));
                }
            }
        });
    }

    /**
     * Writes the new membership fields for the session user and, on success, stores the activation
     * time locally for the per-device cooldown.
     */
    private void updateVipAccount(Long modifyTime) {
        MyUser newUser = BmobUser.getCurrentUser(MyUser.class);
        // Repeats the device-clock fallback, so a zero or negative time never reaches the stored
        // fields.
        if (modifyTime <= 0) {
            modifyTime = System.currentTimeMillis();
        }

        long finalCurrentTime = modifyTime;
        // The update object starts from the session user; applyVipLevel reads the old end time
        // from the session user and writes only to the copy.
        MyUser updateUser = new MyUser(newUser);
        applyVipLevel(modifyTime, newUser, updateUser);

        updateUser.update(newUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                dismissProgress();
                if (e == null) {
                    Logger.i("update advanced account success!");
                    EventBus.getDefault().post(new AccountUpdatedEvent());
                    showVipDialog();
                    // The local activation time is stored only after the server accepted the
                    // upgrade, so a failed upgrade does not start the per-device cooldown.
                    PreferenceUtils.putLong("latest_activate_time", finalCurrentTime);
                } else {
                    Logger.e("update advanced account failed:" + e.toString());
                    ToastUtils3.showSnackbar(AccountInfoActivity.this,
                            toolbar, AppUtils.getBmobErrorMessage(AccountInfoActivity.this, e));
                    // On failure the code is set back to unused so it can be redeemed again; the
                    // outcome of that rollback is only logged.
                    try {
                        activeCode.setUsed(false);
                        activeCode.update(activeCode.getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    Logger.i("activate code update success:");
                                } else {
                                    Logger.e("activate code update failed: " + e.getMessage() + "," + e.getErrorCode());
                                }
                            }
                        });
                    } catch (Exception ex) {
                        Logger.e(ex.toString());
                    }
                }
            }
        });
    }

    /**
     * Sets level and dates on newUser from the code type, reading the previous end time from
     * oldUser, then records activation time, order id and counter resets.
     */
    private void applyVipLevel(Long modifyTime, MyUser oldUser, MyUser newUser) {
        // Type 3 gives level 3 and type 2 gives level 2; both get a start time and no end time is
        // written here.
        if (2 == activeCode.getType() ||
                3 == activeCode.getType()) {
            newUser.setVipLevel(3 == activeCode.getType() ? 3 : 2);
            newUser.setVipStartTime(modifyTime);
        } else {
            // Every other type gives level 1 with a 30-day period.
            newUser.setVipLevel(1);
            // With no previous end time (0), the period starts now, and the start time is set as
            // well.
            if (oldUser.getVipEndTime() == 0) {
                newUser.setVipStartTime(modifyTime);
                extendVipEndTime(modifyTime, newUser);
            } else {
                // Renewing early extends from the later of the old end and now, so unused days
                // carry over: an old end 10 days ahead gives a new end 40 days ahead, while a past
                // end counts from now.
                extendVipEndTime(oldUser.getVipEndTime() > modifyTime ? oldUser.getVipEndTime() : modifyTime, newUser);//在到期之前续费的剩余时间并入新周期
            }
        }

        // The activation time is what the next account cooldown in activateCode measures from; the
        // code value is stored as the order id.
        newUser.setLatestActivateTime(modifyTime);
        newUser.setOrderId(activeCode.getCode());
        newUser.setUnbindTimes(0);
        newUser.setValidAccountLevel(0);
    }

    /**
     * Adds 30 days, 2592000000 ms, to the given time; the L suffix keeps the product in long
     * arithmetic, since it exceeds the int range.
     */
    private void extendVipEndTime(Long modifyTime, MyUser newUser) {
        newUser.setVipEndTime(modifyTime + 30 * 24 * 60 * 60 * 1000L);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave methods that do not declare it;
        // callers write throw sneakyThrow(e) so the compiler sees the path end, although this
        // method always throws and never returns.
        throw (T) thrown;
    }
}
