/*
 * Lets the user pick primary and accent theme colors and toggle two switches for random skin and a
 * colored navigation bar, saving each choice through PreferenceUtils and applying colors live
 * through Aesthetic. Color picks go through ColorChooserDialog. The shared mThemeTarget field
 * records which dialog was opened so that the single onColorSelection callback knows which
 * preference to write. Four overridden BaseActivity hooks (initData, initListeners, setupEvents,
 * getLayoutId) each run the same package check. The check compares the installed version code,
 * version name, application class name and signing-certificate MD5 against embedded Base64 values.
 * On any mismatch it opens a VIEW intent and terminates the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import unnamed.Logger;

/**
 * Theme manager
 */
public class ThemeManagerActivity extends BaseActivity implements ColorChooserDialog.ColorCallback {

    /**
     * Which color the open chooser edits: 0 means primary and 1 means accent. It is written just
     * before a dialog is shown and read in onColorSelection, so only one dialog at a time can be
     * tracked correctly.
     */
    private int mThemeTarget = 0;
    /**
     * Switch to enable random skin
     */
    @BindView(R.id.wv)
    Switch mRandomSkinSwitch;

    /**
     * Circle preview of the saved primary color. Its background must be a GradientDrawable,
     * because applyPrimaryThemePreview casts it to one.
     */
    @BindView(R.id.w9)
    ImageView mPrimaryThemeIv;

    /**
     * Circle preview of the saved accent color. It has the same GradientDrawable background
     * requirement as the primary preview.
     */
    @BindView(R.id.o)
    ImageView mAccentThemeIv;

    /**
     * Mirrors the "colored_navigation_bar" preference. Its change listener both saves the value
     * and recolors the navigation bar.
     */
    @BindView(R.id.g9)
    Switch mColoredNavigationBarSwitch;

    /**
     * Routes taps on the two color rows to the matching chooser. Any other id falls through the
     * switch and does nothing.
     */
    @OnClick({R.id.w8, R.id.n})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.w8:
                showPrimaryColorChooser();
                break;
            case R.id.n:
                showAccentColorChooser();
                break;
        }
    }

    /**
     * Repaints the preview from the stored value rather than from a dialog result, so it reflects
     * whatever was last saved. It falls back to R.color.d5, the same default the primary chooser
     * preselects.
     */
    private void applyPrimaryThemePreview() {
        ((GradientDrawable) mPrimaryThemeIv.getBackground()).setColor(PreferenceUtils.getInt("primary_color", getResources().getColor(R.color.d5)));
    }

    /**
     * Same as the primary preview, but for "accent_color", with R.color.cr as the default that
     * matches showAccentColorChooser.
     */
    private void applyAccentThemePreview() {
        ((GradientDrawable) mAccentThemeIv.getBackground()).setColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)));
    }

    /**
     * Select the main theme color
     */
    private void showPrimaryColorChooser() {
        // This must be set before show(), because the dialog result arrives later through
        // onColorSelection, which branches on this field.
        mThemeTarget = 0;
        // Builds a primary-mode chooser that allows hex input without alpha and preselects the
        // stored primary color. It offers the R.array.p palette as its custom colors.
        new ColorChooserDialog.Builder(this, R.string.a3l)
                .accentMode(false)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(false)
                .dynamicButtonColor(true)
                .titleSub(R.string.hr)
                .doneButton(R.string.a9q)
                .cancelButton(R.string.g2)
                .backButton(R.string.ed)
                .customButton(R.string.j8)
                .presetsButton(R.string.ed)
                .preselect(PreferenceUtils.getInt("primary_color", getResources().getColor(R.color.d5)))
                .customColors(R.array.p, null)
                .show();
    }

    /**
     * Select highlight theme color
     */
    private void showAccentColorChooser() {
        // Marks the accent target so that the later onColorSelection call writes "accent_color"
        // instead of "primary_color".
        mThemeTarget = 1;
        // Identical to the primary builder except for accentMode(true) and a preselect read from
        // "accent_color" with the R.color.cr default.
        new ColorChooserDialog.Builder(this, R.string.aq)
                .accentMode(true)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(false)
                .dynamicButtonColor(true)
                .titleSub(R.string.hr)
                .doneButton(R.string.a9q)
                .cancelButton(R.string.g2)
                .backButton(R.string.ed)
                .customButton(R.string.j8)
                .presetsButton(R.string.ed)
                .preselect(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .customColors(R.array.p, null)
                .show();
    }

    /**
     * Tapping a whole row flips its switch. Changing the checked state fires the listener
     * installed by the matching init method, so the preference is saved through the same path as a
     * direct tap on the switch.
     */
    @OnClick({R.id.wu, R.id.g8})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wu:
                // setChecked with the opposite value always changes the state, so the random-skin
                // listener runs and the toast appears.
                mRandomSkinSwitch.setChecked(!mRandomSkinSwitch.isChecked());
                break;
            case R.id.g8:
                mColoredNavigationBarSwitch.setChecked(!mColoredNavigationBarSwitch.isChecked());
                break;
        }
    }

    /**
     * Loads the stored flag into the switch and then attaches a listener that persists later
     * changes.
     */
    private void initRandomSkinSwitch() {
        boolean isRandomSkin = PreferenceUtils.getBoolean("RANDOM_SKIN", false);
        // The state is set before the listener is attached, so restoring the saved value neither
        // shows the toast nor writes the preference back.
        mRandomSkinSwitch.setChecked(isRandomSkin);
        mRandomSkinSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The toast fires on every user change, on or off, before the new value is stored.
            ToastUtils3.show(getString(R.string.gm));
            PreferenceUtils.putBoolean("RANDOM_SKIN", isChecked);
        });
    }

    /**
     * Restores the navigation bar switch from preferences and installs a listener that saves the
     * flag and recolors the bar at once.
     */
    private void initColoredNavigationBarSwitch() {
        boolean isColoredNavigationBar = PreferenceUtils.getBoolean("colored_navigation_bar", false);
        // As with the random-skin switch, this runs before the listener exists, so opening the
        // screen does not re-apply a navigation bar color.
        mColoredNavigationBarSwitch.setChecked(isColoredNavigationBar);
        mColoredNavigationBarSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtils.putBoolean("colored_navigation_bar", isChecked);
            // When on, Aesthetic picks the bar color automatically. onColorSelection repeats this
            // after a primary change so the bar keeps up.
            if (isChecked) {
                Aesthetic.get()
                        .colorNavigationBarAuto()
                        .apply();
            } else {
                // When off, the bar is reset to plain black instead of being left on the last
                // themed color.
                Aesthetic.get()
                        .colorNavigationBar(Color.BLACK)
                        .apply();
            }
        });
    }

    /**
     * Sets the toolbar title, paints both previews and wires both switches, and only then runs the
     * package check. The UI is therefore set up before a mismatch can end the process.
     */
    @Override
    public void initData() {
        try {
            toolbar.setTitle(R.string.a_j);
            applyPrimaryThemePreview();
            applyAccentThemePreview();
            initColoredNavigationBarSwitch();
            initRandomSkinSwitch();
            // signature of the installed package
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES fills packageInfo.signatures. Only the first certificate is hashed,
            // so any further signatures are ignored.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            // MD5 of the signature as hex
            StringBuilder signatureMd5 = new StringBuilder();
            // reset() clears the fresh digest before the single update, and digest() then returns
            // 16 bytes.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // Turns the 16 digest bytes into 32 lowercase hex characters, which is the form the
            // embedded signature value is compared against.
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF makes each byte unsigned before formatting. For example, byte
                // -1 becomes 255 and prints "ff", while byte 10 prints "a" and is padded to "0a",
                // so every byte gives exactly two characters.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    signatureMd5.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    signatureMd5.append(Integer.toHexString(0xFF & digest[i]));
                }
            }


            try {
                // installed version name and version code
                PackageInfo info = App.getAppContext().getPackageManager().
                        getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;

                int versionCode = info.versionCode;

                // version code check
                if (506 != versionCode) {
                    // Reached when the installed versionCode is anything other than 506.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each embedded string is Base64-decoded with flag 0 and split on "|", and
                    // only the second field is used. Here that field is parsed as the URI for the
                    // VIEW intent.
                    Uri data = Uri.parse(new String(Base64.decode("LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]);
                    intent.setData(data);
                    context.startActivity(intent);
                    // Ends the whole process right after requesting the activity launch. initData
                    // uses status 9, which tells its exits apart from those of the other three
                    // hooks.
                    System.exit(9);
                }

                // version name check
                if (!new String(Base64.decode("NzUwODM1MjQ0fDEwLjAuNg==",
                        0)).split("\\|")[1].equals(versionName)) {
                    // The version-name comparison uses the second "|" field of its own decoded
                    // string. A null versionName also counts as a mismatch, because equals(null)
                    // is false.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(new String(Base64.decode("LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]);
                    intent.setData(data);
                    context.startActivity(intent);
                    System.exit(9);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // This rethrow lands in the outer catch (Exception), so a missing package ends up
                // going through sneakyThrow like any other failure.
                throw e;
            }

            // application class check
            if (!new String(Base64.decode("MTM0NDE0NzM0OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                    0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                // Compares the runtime class name of the application context object against the
                // decoded name. A subclass or wrapper with a different name fails the check.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(new String(Base64.decode("LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]);
                intent.setData(data);
                context.startActivity(intent);
                System.exit(9);
            }

            // signature check
            if (!new String(Base64.decode("NjMyNzE5ODgzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                    0)).split("\\|")[1].equals(signatureMd5.toString())) {

                // Last check: the 32-character hex MD5 computed above must equal the decoded value
                // exactly, including its lowercase letters.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(new String(Base64.decode("LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]);
                intent.setData(data);
                context.startActivity(intent);
                System.exit(9);
            }


        } catch (Exception e) {
            // This rethrows the original exception unchanged, including checked exceptions such as
            // NoSuchAlgorithmException, without wrapping it or declaring it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Contains no listener wiring. It only repeats the package check from initData, using exit
     * status 74 for every mismatch.
     */
    @Override
    public void initListeners() {
        try {
            // signature of the installed package
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            // MD5 of the signature as hex
            StringBuilder signatureMd5 = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    signatureMd5.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    signatureMd5.append(Integer.toHexString(0xFF & digest[i]));
                }
            }


            try {
                // installed version name and version code
                PackageInfo info = App.getAppContext().getPackageManager().
                        getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;

                int versionCode = info.versionCode;

                // version code check
                if (506 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The same decode-and-split rule applies: the second field becomes the VIEW
                    // intent's URI.
                    Uri data = Uri.parse(new String(Base64.decode("LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]);
                    intent.setData(data);
                    context.startActivity(intent);
                    // Status 74 marks the failures detected in initListeners.
                    System.exit(74);
                }

                // version name check
                if (!new String(Base64.decode("MTIyNzgwMjA4MXwxMC4wLjY=",
                        0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(new String(Base64.decode("LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]);
                    intent.setData(data);
                    context.startActivity(intent);
                    System.exit(74);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // This rethrow is caught by the outer handler and passed on through sneakyThrow.
                throw e;
            }

            // application class check
            if (!new String(Base64.decode("MTM0MTc2MzQ0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                    0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(new String(Base64.decode("LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]);
                intent.setData(data);
                context.startActivity(intent);
                System.exit(74);
            }

            // signature check
            if (!new String(Base64.decode("LTEzNDE5Nzc3OTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                    0)).split("\\|")[1].equals(signatureMd5.toString())) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(new String(Base64.decode("LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]);
                intent.setData(data);
                context.startActivity(intent);
                System.exit(74);
            }


        } catch (Exception e) {
            // This rethrows the caught exception as it is, so callers of initListeners see the
            // original type.
            throw sneakyThrow(e);
        }
    }


    /**
     * Adds nothing beyond the superclass call. Layout and data setup happen through the
     * BaseActivity hooks overridden here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Repeats the same package check, ending the process with status 70 on any mismatch.
     */
    @Override
    public void setupEvents() {
        try {
            // signature of the installed package
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            // MD5 of the signature as hex
            StringBuilder signatureMd5 = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    signatureMd5.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    signatureMd5.append(Integer.toHexString(0xFF & digest[i]));
                }
            }


            try {
                // installed version name and version code
                PackageInfo info = App.getAppContext().getPackageManager().
                        getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;

                int versionCode = info.versionCode;

                // version code check
                if (506 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(new String(Base64.decode("Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]);
                    intent.setData(data);
                    context.startActivity(intent);
                    // Status 70 identifies the exits from setupEvents.
                    System.exit(70);
                }

                // version name check
                if (!new String(Base64.decode("MTUzMTMwMDAwMXwxMC4wLjY=",
                        0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(new String(Base64.decode("Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]);
                    intent.setData(data);
                    context.startActivity(intent);
                    System.exit(70);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // This rethrow passes a missing package on to the outer catch.
                throw e;
            }

            // application class check
            if (!new String(Base64.decode("NTgzOTc3MjZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                    0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(new String(Base64.decode("Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]);
                intent.setData(data);
                context.startActivity(intent);
                System.exit(70);
            }

            // signature check
            if (!new String(Base64.decode("Mjg0NDY0MTN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                    0)).split("\\|")[1].equals(signatureMd5.toString())) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(new String(Base64.decode("Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]);
                intent.setData(data);
                context.startActivity(intent);
                System.exit(70);
            }


        } catch (Exception e) {
            // The original exception propagates through sneakyThrow without being wrapped.
            throw sneakyThrow(e);
        }
    }


    /**
     * Runs the full package check before returning the layout id. A mismatch therefore stops the
     * process before the id is handed back.
     */
    @Override
    public int getLayoutId() {
        try {
            // signature of the installed package
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            // MD5 of the signature as hex
            StringBuilder signatureMd5 = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    signatureMd5.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    signatureMd5.append(Integer.toHexString(0xFF & digest[i]));
                }
            }


            try {
                // installed version name and version code
                PackageInfo info = App.getAppContext().getPackageManager().
                        getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;

                int versionCode = info.versionCode;

                // version code check
                if (506 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(new String(Base64.decode("MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]);
                    intent.setData(data);
                    context.startActivity(intent);
                    // Status 62 marks the failures detected in getLayoutId.
                    System.exit(62);
                }

                // version name check
                if (!new String(Base64.decode("MTY4NzY1NTA5fDEwLjAuNg==",
                        0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(new String(Base64.decode("MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]);
                    intent.setData(data);
                    context.startActivity(intent);
                    System.exit(62);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // This rethrow reaches the outer catch and then sneakyThrow.
                throw e;
            }

            // application class check
            if (!new String(Base64.decode("MTE0OTg1Mzg4OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                    0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(new String(Base64.decode("MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]);
                intent.setData(data);
                context.startActivity(intent);
                System.exit(62);
            }

            // signature check
            if (!new String(Base64.decode("LTExMDAwODgyNzF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                    0)).split("\\|")[1].equals(signatureMd5.toString())) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(new String(Base64.decode("MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]);
                intent.setData(data);
                context.startActivity(intent);
                System.exit(62);
            }


        } catch (Exception e) {
            // Because sneakyThrow is declared to return RuntimeException, "throw" here lets the
            // compiler see that this branch never reaches the return below.
            throw sneakyThrow(e);
        }
        // Returned only when all four comparisons match and no exception occurred.
        return R.layout.bn;
    }

    /**
     * Saves the chosen color under the key picked by mThemeTarget, applies it through Aesthetic,
     * and repaints the matching preview. Picks outside the nine preset colors can be rejected
     * first by isAllowedWithoutAds.
     */
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        // The cast to Object selects the Logger.d overload that takes a single object.
        Logger.d((Object) ("onColorSelection: " + selectedColor));
        // Any value other than 0 or 1 matches no case, so the selection would be dropped without
        // saving.
        switch (mThemeTarget) {
            case 0:
                // The nine preset colors are always accepted. Because && short-circuits,
                // isAllowedWithoutAds is called only for other colors. If it reports locked, the
                // method returns before anything is saved or applied.
                if (getResources().getColor(R.color.er) != selectedColor
                        && getResources().getColor(R.color.es) != selectedColor
                        && getResources().getColor(R.color.et) != selectedColor
                        && getResources().getColor(R.color.eu) != selectedColor
                        && getResources().getColor(R.color.ev) != selectedColor
                        && getResources().getColor(R.color.ew) != selectedColor
                        && getResources().getColor(R.color.ex) != selectedColor
                        && getResources().getColor(R.color.ey) != selectedColor
                        && getResources().getColor(R.color.ez) != selectedColor
                        && isAllowedWithoutAds(getString(R.string.a_k), "free_use_feature_theme_manager")) {
                    return;
                }
                // The color is stored before being applied, so applyPrimaryThemePreview, which
                // reads the preference, shows the new value.
                PreferenceUtils.putInt("primary_color", selectedColor);
                // colorStatusBarAuto is applied together with the new primary so the status bar
                // tracks it in the same apply() call.
                Aesthetic.get()
                        .colorPrimary(selectedColor)
                        .colorStatusBarAuto()
                        .apply();
                applyPrimaryThemePreview();
                // The automatic navigation bar color is re-applied only when the user enabled it.
                // Otherwise the black bar set by the switch is left alone.
                boolean isColoredNavigationBar = PreferenceUtils.getBoolean("colored_navigation_bar", false);
                if (isColoredNavigationBar) {
                    Aesthetic.get()
                            .colorNavigationBarAuto()
                            .apply();
                }
                break;
            case 1:
                // Uses the same nine-preset check and isAllowedWithoutAds gate as the primary
                // case, with the same feature key.
                if (getResources().getColor(R.color.er) != selectedColor
                        && getResources().getColor(R.color.es) != selectedColor
                        && getResources().getColor(R.color.et) != selectedColor
                        && getResources().getColor(R.color.eu) != selectedColor
                        && getResources().getColor(R.color.ev) != selectedColor
                        && getResources().getColor(R.color.ew) != selectedColor
                        && getResources().getColor(R.color.ex) != selectedColor
                        && getResources().getColor(R.color.ey) != selectedColor
                        && getResources().getColor(R.color.ez) != selectedColor
                        && isAllowedWithoutAds(getString(R.string.a_k), "free_use_feature_theme_manager")) {
                    return;
                }
                // The accent color is saved first, so the following preview refresh reads the new
                // value.
                PreferenceUtils.putInt("accent_color", selectedColor);
                // Only accent and status bar are updated here. The navigation bar is not touched
                // for accent changes.
                Aesthetic.get()
                        .colorAccent(selectedColor)
                        .colorStatusBarAuto()
                        .apply();
                applyAccentThemePreview();
                break;
        }
    }

    /**
     * Required by ColorChooserDialog.ColorCallback. Dismissing the dialog only logs and leaves
     * mThemeTarget as it was.
     */
    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {
        Logger.d();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at runtime, so this cast performs no check and throws the
        // original object. The compiler treats T as unchecked at the call sites.
        throw (T) thrown;
    }
}
