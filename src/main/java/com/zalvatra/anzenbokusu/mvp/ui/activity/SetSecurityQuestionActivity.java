/*
 * Lets the user pick or type a security question and its answer, then stores the pair as JSON in
 * preferences after a confirmation dialog whose confirm button stays disabled during a short
 * countdown. The "extra_alter" intent flag chooses between first setup and editing. In first
 * setup, back is blocked and the user may skip or go on to SafeBoxActivity. In editing, the saved
 * pair is loaded back into the fields and the screen just closes. Text watchers and the popup menu
 * keep question and answer in sync, and each base-class hook also runs verifyIntegrity, which ends
 * the process when the installed package differs from expected values.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.utils.AdFrequencyHelper;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import com.zalvatra.anzenbokusu.utils.AppUtils;

public class SetSecurityQuestionActivity extends BaseActivity {

    @BindView(R.id.wn)
    TextView mQuestionTitleTv;
    @BindView(R.id.wk)
    TextView mQuestionContentTv;
    @BindView(R.id.wm)
    ImageView mQuestionSelectIv;
    @BindView(R.id.wl)
    EditText mQuestionEt;
    @BindView(R.id.cm)
    TextView mAnswerTitleTv;
    @BindView(R.id.cl)
    EditText mAnswerEt;
    @BindView(R.id.ta)
    Button mNextBtn;
    @BindView(R.id.v4)
    Button mPassBtn;

    /**
     * Read once in initData from "extra_alter". True means editing an existing question and false
     * means first setup; it changes button labels, back handling, and where saving and skipping
     * lead.
     */
    private boolean alterMode;

    /**
     * Created on the first menu request and reused afterwards, so the item listener is attached
     * only once.
     */
    private PopupMenu questionMenu;

    private Handler handler = new Handler();
    /**
     * Seconds left before the save confirmation can be pressed; startCountdown resets it to 5.
     */
    private int countdown = 5;
    /**
     * Runs once per second on the main-thread handler. Because startCountdown posts it without
     * delay, the first run already drops 5 to 4, so the button shows 4, 3, 2, 1 and is enabled on
     * the fifth run, about four seconds after the dialog opens. It reaches the button through the
     * dialog field, so that field must be assigned before the first post.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown == 0) {
                // This run does not repost itself, so removing any pending run ends the loop here.
                stopCountdown();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0f);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.a9q);
            } else {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.a_7, countdown));
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void stopCountdown() {
        handler.removeCallbacks(countdownRunnable);
    }

    private void startCountdown() {
        // Removing any pending run first keeps two chains from ticking the same counter twice as
        // fast when the save dialog is opened again.
        stopCountdown();
        countdown = 5;
        handler.post(countdownRunnable);
    }

    /**
     * Used only in first setup: confirming sets "pass_security_question" to true and goes on to
     * SafeBoxActivity without storing any question.
     */
    private void showSkipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.fy);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            PreferenceUtils.putBoolean("pass_security_question", true);
            openActivity(SafeBoxActivity.class);
            finish();
        });
        builder.setNegativeButton(R.string.g2, null);
        builder.show();
    }

    /**
     * Current values mirrored from the fields and the menu by the text watchers and the menu
     * listener; onClick requires both to be nonempty before it offers to save.
     */
    private String question;
    private String answer;

    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.a7z);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            // Stored with Gson under "security_question", the same key initData reads back in edit
            // mode.
            SecurityQuestion securityQuestion = new SecurityQuestion(question, answer);
            PreferenceUtils.putString("security_question", new Gson().toJson(securityQuestion));
            // In edit mode the screen only closes, returning to whatever opened it.
            if (!alterMode) {
                KeyboardUtils.hideSoftInput(this);
                openActivity(SafeBoxActivity.class);
            }
            finish();
        });
        builder.setNegativeButton(R.string.g2, null);
        // Assigned before the button is disabled and before startCountdown, since the runnable
        // reaches the button through this field.
        dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.5f);
        startCountdown();
    }

    private AlertDialog dialog;

    // Opens a page and exits when the version, the application class or the signing certificate
    // differ from the expected values
    private void verifyIntegrity(String encodedUrl, String encodedVersionName, String encodedClassName,
                                 String encodedSignature, int exitCode) {
        // Takes the MD5 of the first signing certificate as lowercase hex, zero-padding
        // single-digit bytes so each byte gives two characters (0x0a becomes "0a"). It then
        // compares the version code with 506, and the version name, application class name and
        // digest with the decoded arguments. Any mismatch calls exitWithPage, which ends the
        // process, so the later checks do not run.
        try {
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            if (506 != packageInfo.versionCode) {
                exitWithPage(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedVersionName).equals(packageInfo.versionName)) {
                exitWithPage(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedClassName).equals(App.getAppContext().getClass().getName())) {
                exitWithPage(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedSignature).equals(builder.toString())) {
                exitWithPage(context, encodedUrl, exitCode);
            }
        } catch (Exception e) {
            // Any failure, including a decoded value with no "|" separator, is rethrown unchecked
            // through sneakyThrow instead of being swallowed.
            throw sneakyThrow(e);
        }
    }

    /**
     * Decodes the Base64 text and returns the segment between the first and second "|"; text
     * before the first separator is dropped.
     */
    private static String decodeValue(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    /**
     * Opens the decoded URI with whatever app handles ACTION_VIEW, then terminates the process
     * with the given exit code.
     */
    private static void exitWithPage(Context context, String encodedUrl, int exitCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeValue(encodedUrl)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    /**
     * The cast to the erased type parameter lets a checked exception leave without a throws
     * clause. The RuntimeException return type only lets callers write "throw sneakyThrow(e)"; the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public int getLayoutId() {
        // Runs before the layout id is returned. Each lifecycle hook passes its own argument set
        // and exit code.
        verifyIntegrity("LTEwMDk0NzY3NjJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTE1MDI5OTUyMzF8MTAuMC42",
                "OTIyMjM1OTg3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTE2MTM2NTAxNDd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                69);
        return R.layout.bg;
    }

    @Override
    public void initData() {
        // Defaults to false when the extra is absent, so a plain launch is treated as first setup.
        alterMode = getIntent().getBooleanExtra("extra_alter", false);
        if (!alterMode) showNavigationIcon = false;
        toolbar.setTitle(R.string.a76);

        // Shows the keyboard on the answer field one second after setup, outside the normal start
        // sequence.
        new Handler().postDelayed(() -> KeyboardUtils.showSoftInput(mAnswerEt), 1000L);

        mQuestionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only when both the question text and the answer field are
                // nonempty.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(mAnswerEt.getText())) {
                    mNextBtn.setEnabled(false);
                } else {
                    mNextBtn.setEnabled(true);
                }
                question = mQuestionEt.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAnswerEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because && binds tighter than ||, Next is disabled when the answer is empty, or
                // when the custom entry (label equal to R.string.ja) is selected and its text
                // field is empty.
                if (TextUtils.isEmpty(s.toString()) ||
                        mQuestionContentTv.getText().equals(getString(R.string.ja)) && TextUtils.isEmpty(mQuestionEt.getText())) {
                    mNextBtn.setEnabled(false);
                } else {
                    mNextBtn.setEnabled(true);
                }
                answer = mAnswerEt.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Preset default, so with no menu choice only an answer is needed to save.
        question = getString(R.string.x4);

        if (alterMode) {
            mPassBtn.setText(R.string.g2);
            mNextBtn.setText(R.string.a9q);
            // When nothing is stored, Gson yields null for the empty string, and the fields keep
            // their defaults.
            String keyJson = PreferenceUtils.getString("security_question", "");
            SecurityQuestion securityQuestion = new Gson().fromJson(keyJson, SecurityQuestion.class);
            if (securityQuestion != null) {
                mAnswerEt.setText(securityQuestion.getAnswer());
                // A stored question matching none of the five preset strings is treated as custom.
                // The label switches to the custom entry and the text goes into the edit field,
                // whose watcher then updates question.
                if (!getString(R.string.acp).equals(securityQuestion.getQuestion())
                        && !getString(R.string.sa).equals(securityQuestion.getQuestion())
                        && !getString(R.string.acr).equals(securityQuestion.getQuestion())
                        && !getString(R.string.aco).equals(securityQuestion.getQuestion())
                        && !getString(R.string.x4).equals(securityQuestion.getQuestion())) {
                    mQuestionContentTv.setText(getString(R.string.ja));
                    mQuestionEt.setText(securityQuestion.getQuestion());
                    mQuestionEt.setVisibility(View.VISIBLE);
                } else {
                    mQuestionContentTv.setText(securityQuestion.getQuestion());
                    question = securityQuestion.getQuestion();
                }
            }
        }

        verifyIntegrity("LTIwNzAwNzI4ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTMxOTI3Mzg1M3wxMC4wLjY=",
                "LTEzNjE1NjcwMjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTU2Mzg3MzI4N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                81);
    }

    private void showQuestionMenu() {
        // Ignores clicks that come in quick succession.
        if (AppUtils.isRapidClick()) {
            return;
        }
        if (questionMenu == null) {
            questionMenu = new PopupMenu(this, mQuestionContentTv, Gravity.CENTER);
            Menu menu = questionMenu.getMenu();
            MenuInflater menuInflater = questionMenu.getMenuInflater();
            menuInflater.inflate(R.menu.z, menu);
            questionMenu.setOnMenuItemClickListener(item -> {
                mQuestionContentTv.setText(item.getTitle());
                // R.id.hm is the custom-question item; any other item becomes the question
                // directly and hides the edit field.
                if (item.getItemId() != R.id.hm) {
                    if (TextUtils.isEmpty(mAnswerEt.getText())) {
                        mNextBtn.setEnabled(false);
                    } else {
                        mNextBtn.setEnabled(true);
                    }
                    mQuestionEt.setVisibility(View.GONE);
                    question = item.getTitle().toString();
                } else {
                    // For the custom item the question comes from the edit field. The button is
                    // only disabled here, and the text watchers re-enable it once text exists.
                    if (TextUtils.isEmpty(mQuestionEt.getText())) {
                        mNextBtn.setEnabled(false);
                    }
                    mQuestionEt.setVisibility(View.VISIBLE);
                    mQuestionEt.requestFocus();
                    question = mQuestionEt.getText().toString();
                }
                return true;
            });
            questionMenu.show();
        } else {
            questionMenu.show();
        }
    }

    @Override
    public void initListeners() {
        verifyIntegrity("LTk0OTI0NjkyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTE5ODg2MzA1MzZ8MTAuMC42",
                "LTEwMzAwOTI0OTB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "NDY4OTEwODkwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                25);
    }

    @Override
    public void setupEvents() {
        verifyIntegrity("NjAzNzM2Nzc3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "LTIyNzk5ODc5NnwxMC4wLjY=",
                "LTExMjI4MTYzMzh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "ODQ5MzMzMTM0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                23);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored in first setup, so the user must either save or skip.
        if (!alterMode) return;
        super.onBackPressed();
    }

    @OnClick({R.id.ta, R.id.wm, R.id.wk, R.id.v4})
    public void onClick(View view) {
        switch (view.getId()) {
            // The same button skips in first setup and cancels in edit mode.
            case R.id.v4:
                if (!alterMode) {
                    showSkipDialog();
                } else {
                    finish();
                }
                break;
            case R.id.wk:
            case R.id.wm:
                showQuestionMenu();
                break;
            case R.id.ta:
                // The save dialog opens only when both question and answer are nonempty; otherwise
                // the click does nothing.
                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
                    KeyboardUtils.hideSoftInput(SetSecurityQuestionActivity.this);
                    showSaveDialog();
                }
                break;
        }
    }
}
