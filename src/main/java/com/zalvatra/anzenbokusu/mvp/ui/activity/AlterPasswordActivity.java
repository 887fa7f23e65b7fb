/*
 * Lets the user change either the account password or the four-digit numeric unlock PIN, with the
 * mode chosen by an intent extra read in initData. Submitting runs the three field checks in
 * order, and each check stops the chain at its first failure. A PIN change is saved locally
 * straight away when an account name is stored. Otherwise the user must confirm, and every local
 * record tagged with the old PIN is re-tagged in the background before the new PIN is saved. An
 * account password change goes to the Bmob server first and is saved locally only when the server
 * call succeeds. Each lifecycle hook also runs verifyPackage, which can open a page and end the
 * process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.DataChangedEvent;
import unnamed.ButtonAnimator;
import unnamed.SafeDataManager;
import io.reactivex.disposables.Disposable;
import unnamed.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

/**
 * 修改密码界面
 */
public class AlterPasswordActivity extends BaseActivity {
  @BindView(R.id.gf) MaterialEditText mConfirmNewPasswordEt;
  @BindView(R.id.zw) ImageView mShowConfirmNewPasswordIv;
  @BindView(R.id.t_) MaterialEditText mNewPasswordEt;
  @BindView(R.id.zy) ImageView mShowNewPasswordIv;
  @BindView(R.id.uk) MaterialEditText mOriginPasswordEt;
  @BindView(R.id.zz) ImageView mShowPasswordIv;
  @BindView(R.id.a1i) Button mSureBtn;
  @BindView(R.id.a1j) ProgressBar mSurePb;
  /**
   * Read from preferences in initData and used later by togglePasswordVisibility to tint the eye
   * icon.
   */
  private int accentColor;
  /**
   * Password the origin field must match, and the account value that migrateAccountData looks for
   * when re-tagging records.
   */
  private String savedPassword;
  /**
   * These three flags track whether each field shows plain text, and each click on an eye icon
   * flips one of them.
   */
  private boolean showOriginPassword;
  private boolean showNewPassword;
  private boolean showConfirmPassword;
  /**
   * Set only by checkNewPassword, then read by checkConfirmPassword, the remote update and the
   * migration.
   */
  private String newPassword;
  private boolean numberMode;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initData() {
    // True means the screen edits the numeric unlock PIN, and false means it edits the account
    // password.
    numberMode = getIntent().getBooleanExtra("extra_alter_number_unlock_password", false);
    toolbar.setTitle(getString(numberMode ? R.string.cs : R.string.co));
    // The mode picks which preference key holds the current password, so both the origin check and
    // the migration compare against that value.
    savedPassword = PreferenceUtils.getString(numberMode ? "number_password" : "account_password", "");
    if (numberMode) {
      mOriginPasswordEt.setInputType(getNumberInputType());
      mNewPasswordEt.setInputType(getNumberInputType());
      mConfirmNewPasswordEt.setInputType(getNumberInputType());
      // The length filter caps each field at 4 characters, and checkNewPassword rejects fewer than
      // 4, so a new PIN is always exactly 4 digits.
      limitPinLength(mOriginPasswordEt);
      limitPinLength(mNewPasswordEt);
          limitPinLength(mConfirmNewPasswordEt);
    }

    accentColor = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
    mOriginPasswordEt.setPrimaryColor(accentColor);
    mOriginPasswordEt.setFloatingLabelTextColor(accentColor);
    mNewPasswordEt.setPrimaryColor(accentColor);
    mNewPasswordEt.setFloatingLabelTextColor(accentColor);
    mConfirmNewPasswordEt.setPrimaryColor(accentColor);
    mConfirmNewPasswordEt.setFloatingLabelTextColor(accentColor);
    // Runs the package check with exit code 7, and the other hooks repeat it with their own codes.
    verifyPackage(
        "LTE4MTY1MTM4NTd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
        "MTYxODc0MDIyN3wxMC4wLjY=",
        "LTIyNzIwMjkwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
        "LTE5MTg5Nzc4MTZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
        7);
  }

  @Override
  public void initListeners() {
    verifyPackage(
        "LTQ0Nzk4MDYyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
        "LTE3MzI1ODYwNDN8MTAuMC42",
        "LTY2MjgyODcwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
        "LTc3ODkxOTc2MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
        78);
  }

  @Override
  public void setupEvents() {
    verifyPackage(
        "MTIzNTA1OTU1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
        "MTcwMzg3OTg0fDEwLjAuNg==",
        "MjYwODgzOTI1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
        "LTgxNzU4MzczNXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
        23);
  }

  @Override
  public int getLayoutId() {
    // Runs the package check before the layout id is returned, so a failed check ends the process
    // before anything is shown.
    verifyPackage(
        "NDczODE5MjU2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
        "NzM4OTA0NTkyfDEwLjAuNg==",
        "LTExNjMzMzM5ODh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
        "ODI2MTkwMDM5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
        81);
    return R.layout.a9;
  }

  @OnClick({ R.id.zw, R.id.zy, R.id.zz, R.id.a1i }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.zw:
        showConfirmPassword = !showConfirmPassword;
        togglePasswordVisibility(mConfirmNewPasswordEt, mShowConfirmNewPasswordIv, showConfirmPassword);
        break;
      case R.id.zy:
        showNewPassword = !showNewPassword;
        togglePasswordVisibility(mNewPasswordEt, mShowNewPasswordIv, showNewPassword);
        break;
      case R.id.zz:
        showOriginPassword = !showOriginPassword;
        togglePasswordVisibility(mOriginPasswordEt, mShowPasswordIv, showOriginPassword);
        break;
      case R.id.a1i:
        submitPasswordChange();
        break;
    }
  }

  private void submitPasswordChange() {
    // Each check returns true on error, so the body runs only when all three pass. The order
    // matters: checkNewPassword assigns newPassword, which checkConfirmPassword then reads, and
    // the short-circuit skips the later checks once one fails.
    if (!checkOriginPassword() && !checkNewPassword() && !checkConfirmPassword()) {
      if (numberMode) {
        Logger.d("数字解锁密码修改成功");
        // With an account name stored, the new PIN is written directly. Without one, the records
        // tagged with the old PIN are migrated first.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("account_name", ""))) {
          PreferenceUtils.putString("number_password", newPassword);
          setResult(RESULT_OK);
          finish();
        } else {
          showMigrateDialog();
        }
      } else {
        // Returns without starting the animation or the request when no network is available.
        if (NetUtils.isNetworkUnavailable(this)) {
          return;
        }
        // Blocks back presses until the Bmob callback clears this flag, on success or on failure.
        backPressBlocked = true;
        ButtonAnimator.Controller animator = ButtonAnimator.of(mSureBtn);
        // Half the progress bar height gives the morphing button the bar's rounded size, and the
        // bar appears and the request starts only after the animation ends.
        animator.setRadius(mSurePb.getHeight() / 2);
        animator.startAnimation(() -> {
          mSurePb.setVisibility(View.VISIBLE);
          updateRemotePassword();
        });
      }
    }
  }

  private void limitPinLength(MaterialEditText editText) {
    editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
  }

  private int getNumberInputType() {
    // Number input with the password variation shows a numeric keypad and masks the digits.
    return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
  }

  private void showMigrateDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.s_);
    builder.setMessage(R.string.a4z);
    builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
      migrateAccountData();
    });
    // Without a cancel path, dismissing the dialog is only possible through the positive button
    // that starts the migration.
    builder.setCancelable(false);
    builder.show();
  }

  private void migrateAccountData() {
    Observable.create((ObservableOnSubscribe<Object>) emitter -> {
      // Records move to the stored gesture password when one exists, and otherwise to the new PIN.
      String toAccount = PreferenceUtils.getString("gesture_password", "");
      if (TextUtils.isEmpty(toAccount)) {
        toAccount = newPassword;
      }
      for (SafeBox safeBox : SafeDataManager.getInstance().getSafeBoxes()) {
        if (savedPassword.equals(safeBox.getAccount())) {
          safeBox.setAccount(toAccount);
          SafeDataManager.getInstance().updateSafeBox(safeBox);
        }
      }
      // Up to 1000 file records are loaded in one list, and larger sets go through
      // migrateFileInfos page by page.
      if (SafeDataManager.getInstance().countAccountFileInfos() <= 1000) {
        for (FileInfo fileInfo : SafeDataManager.getInstance().getAccountFileInfos()) {
          if (savedPassword.equals(fileInfo.getAccount())) {
            fileInfo.setAccount(toAccount);
            SafeDataManager.getInstance().updateFileInfo(fileInfo);
          }
        }
      } else {
        migrateFileInfos(toAccount, 0);
      }
      for (IntruderShoot intruderShoot : SafeDataManager.getInstance().getIntruderShoots()) {
        if (savedPassword.equals(intruderShoot.getAccount())) {
          intruderShoot.setAccount(toAccount);
          SafeDataManager.getInstance().updateIntruderShoot(intruderShoot);
        }
      }

      for (HideApp hideApp : SafeDataManager.getInstance().getHideApps()) {
        if (savedPassword.equals(hideApp.getAccount())) {
          hideApp.setAccount(toAccount);
          SafeDataManager.getInstance().updateHideApp(hideApp);
        }
      }

      for (Note note : SafeDataManager.getInstance().getNotes()) {
        if (savedPassword.equals(note.getAccount())) {
          note.setAccount(toAccount);
          SafeDataManager.getInstance().updateNote(note);
        }
      }
      // Completes only after every record type has been re-tagged, and an exception before this
      // point goes to onError instead.
      emitter.onComplete();
    }).compose(AppUtils2.applySchedulers()).subscribe(new Observer<Object>() {
      @Override public void onSubscribe(Disposable d) {
        // Hands the subscription to registerListener and shows a progress dialog while the work
        // runs.
        registerListener(d);
        showProgressWithMessage(getString(R.string.gn));
      }

      @Override public void onNext(Object value) {

      }

      // On failure number_password is left unchanged, and the activity stays open with the error
      // shown in a toast.
      @Override public void onError(Throwable e) {
        Logger.e(e.toString());
        dismissProgress();
        ToastUtils.show(getString(R.string.mh, e.toString()));
      }

      @Override public void onComplete() {
        dismissProgress();
        // The new PIN is saved only after the migration finishes. Mock space is then turned off
        // and a DataChangedEvent tells other screens to reload.
        PreferenceUtils.putString("number_password", newPassword);
        SafeDataManager.setMockSpace(false);
        EventBus.getDefault().post(new DataChangedEvent());
        setResult(RESULT_OK);
        finish();
      }
    });
  }

  /**
   * Re-tags one page of file records whose account equals savedPassword, then calls itself again.
   */
  private void migrateFileInfos(String toAccount, int page) {
    List<FileInfo> fileInfos = SafeDataManager.getInstance().getFileInfoPage(page);
    int updatedCount = 0;
    for (FileInfo fileInfo : fileInfos) {
      if (savedPassword.equals(fileInfo.getAccount())) {
        fileInfo.setAccount(toAccount);
        SafeDataManager.getInstance().updateFileInfo(fileInfo);
        updatedCount++;
      }
    }
    Logger.d("fileinfos size: " + fileInfos.size());
    // A page of 1000 or more rows means more may follow. If any row changed, the same page index
    // is fetched again, and otherwise the next index is fetched. A page with fewer than 1000 rows
    // ends the recursion.
    if (fileInfos.size() >= 1000) {
      if (updatedCount > 0) {
        // 仍然需要重新获取fileinfo
        migrateFileInfos(toAccount, page);
      } else {
        migrateFileInfos(toAccount, page + 1);
      }
    }
  }

  /**
   * Returns true and flags the field when the confirmation differs from newPassword, so it must
   * run after checkNewPassword.
   */
  private boolean checkConfirmPassword() {
    String passwordConfirm = mConfirmNewPasswordEt.getText().toString();
    if (!newPassword.equals(passwordConfirm)) {
      mConfirmNewPasswordEt.setError(getString(R.string.ic));
      return true;
    }
    return false;
  }

  private boolean checkNewPassword() {
    // Rules in order: not empty, at least 4 characters in PIN mode or 6 in account mode, different
    // from the saved password, and in PIN mode different from the mock space PIN. For example,
    // "abc12" in account mode has 5 characters and fails the minimum of 6.
    newPassword = mNewPasswordEt.getText().toString();
    if (TextUtils.isEmpty(newPassword)) {
      mNewPasswordEt.setError(getString(R.string.sm));
      return true;
    } else if (numberMode && newPassword.length() < 4) {
      mNewPasswordEt.setError(getString(R.string.so));
      return true;
    } else if (!numberMode && newPassword.length() < 6) {
      mNewPasswordEt.setError(getString(R.string.a1n));
      return true;
    } else if (savedPassword.equals(newPassword)) {
      mNewPasswordEt.setError(getString(R.string.xt));
      return true;
    } else if (numberMode && newPassword.equals(PreferenceUtils.getString("mock_space_number_password", ""))) {
      mNewPasswordEt.setError(getString(R.string.zc));
      return true;
    }
    return false;
  }

  /**
   * Returns true and flags the field when the input is empty or differs from savedPassword.
   */
  private boolean checkOriginPassword() {
    String originPassword = mOriginPasswordEt.getText().toString();
    if (TextUtils.isEmpty(originPassword)) {
      mOriginPasswordEt.setError(getString(R.string.su));
      return true;
    } else if (!savedPassword.equals(originPassword)) {
      mOriginPasswordEt.setError(getString(R.string.a1m));
      return true;
    }
    return false;
  }

  private void updateRemotePassword() {
    // Sends the old and new passwords to Bmob, and the callback decides what happens to the
    // screen.
    BmobUser.updateCurrentUserPassword(savedPassword, newPassword, new UpdateListener() {
      @Override public void done(BmobException e) {
        backPressBlocked = false;
        if (e == null) {
          Logger.d("密码修改成功");
          // The local copy changes only after the server accepts the change, so a failed call
          // leaves both the local and the remote password as they were.
          PreferenceUtils.putString("account_password", newPassword);
          setResult(RESULT_OK);
          finish();
        } else {
          Logger.e("密码修改失败:" + e.toString());
          ToastUtils3.showSnackbar(AlterPasswordActivity.this, toolbar,
              AppUtils.getBmobErrorMessage(AlterPasswordActivity.this, e));
          // Hides the progress bar and restores the button so the user can try again.
          mSurePb.setVisibility(View.GONE);
          ButtonAnimator.of(mSureBtn).reset();
        }
      }
    });
  }

  private void togglePasswordVisibility(MaterialEditText editText, ImageView imageView,
                                        boolean display) {
    imageView.setImageResource(display ? R.mipmap.es : R.mipmap.d5);
    if (display) {
      editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      imageView.setColorFilter(accentColor);
    } else {
      editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
      imageView.clearColorFilter();
    }
    // Moves the caret to the end of the text after the masking changes.
    editText.setSelection(editText.getText().length());
  }

  /**
   * Opens the given page and exits with the given code when the version code, version name,
   * application class or signing certificate MD5 differ from the expected values.
   */
  private static void verifyPackage(String pageData, String versionNameData, String appClassData,
                                    String signatureData, int exitCode) {
    try {
      Context context = App.getAppContext();
      // Takes the first signing certificate and builds a lowercase hex string of its MD5 digest.
      byte[] signature = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      StringBuilder builder = new StringBuilder();
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.reset();
      digest.update(signature);
      for (byte b : digest.digest()) {
        // The mask turns a signed byte into the range 0 to 255, and a zero is added before single
        // digits. For example, byte -5 becomes 251, giving "fb", and byte 10 gives "a", written as
        // "0a".
        String hex = Integer.toHexString(b & 0xff);
        if (hex.length() == 1) {
          builder.append("0");
        }
        builder.append(hex);
      }
      PackageInfo packageInfo = App.getAppContext().getPackageManager()
          .getPackageInfo(App.getAppContext().getPackageName(), 0);
      String versionName = packageInfo.versionName;
      // The checks run in a fixed order: version code against 506, version name, application class
      // name, then signature digest. openPageAndExit ends the process, so the first mismatch stops
      // the rest.
      if (506 != packageInfo.versionCode) {
        openPageAndExit(context, pageData, exitCode);
      }
      if (!decodeField(versionNameData).equals(versionName)) {
        openPageAndExit(context, pageData, exitCode);
      }
      if (!decodeField(appClassData).equals(App.getAppContext().getClass().getName())) {
        openPageAndExit(context, pageData, exitCode);
      }
      if (!decodeField(signatureData).equals(builder.toString())) {
        openPageAndExit(context, pageData, exitCode);
      }
    } catch (Exception e) {
      // Any failure, including a malformed field value, is rethrown unchecked through sneakyThrow.
      throw sneakyThrow(e);
    }
  }

  private static void openPageAndExit(Context context, String pageData, int exitCode) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(decodeField(pageData)));
    context.startActivity(intent);
    // Starts the view intent for the decoded page, then exits the process with the caller's code.
    System.exit(exitCode);
  }

  // Base64-decodes the value and keeps the part after the first "|"
  private static String decodeField(String data) {
    // A value with no "|" after decoding makes index 1 throw ArrayIndexOutOfBoundsException.
    return new String(Base64.decode(data, Base64.DEFAULT)).split("\\|")[1];
  }

  /**
   * T is inferred as RuntimeException at the call site, so a checked exception passes without a
   * throws clause. The declared return type lets callers write "throw sneakyThrow(e)".
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
