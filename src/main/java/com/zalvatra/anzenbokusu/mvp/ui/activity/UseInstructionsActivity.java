/*
 * Shows an instructions screen whose bound views are first offset and hidden by initAnimators,
 * then slid back with spring animations and faded in on a staggered timer by startAnimations.
 * Clicking the main button records that the instructions were read and moves to
 * GesturePasswordActivityN, with a reveal below API 24 and a shared-element transition from API
 * 24. Two text links open document pages in a web view. Four lifecycle overrides each call
 * checkIntegrity, which compares the signing certificate's MD5, version code, version name and
 * application class with Base64-packed expected values, and on any mismatch opens an address and
 * ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import androidx.dynamicanimation.animation.SpringAnimation;
import unnamed.ButtonAnimator;
import unnamed.Logger;
import unnamed.SharedElements;

public class UseInstructionsActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields from the layout ids, so they stay null until binding and
     * nothing here may use them earlier.
     */
    @BindView(R.id.pq)
    ImageView mLogoOuterIv;

    @BindView(R.id.po)
    ImageView mLogoInnerIv;

    @BindView(R.id.a5_)
    TextView mUserAgreementTv;

    @BindView(R.id.wa)
    TextView mPrivacyPolicyTv;

    @BindView(R.id.pn)
    LinearLayout mLogoGroup;

    @BindView(R.id.pi)
    Button mLoginOrRegisterBtn;

    @BindView(R.id.pk)
    FrameLayout mLoginOrRegisterGroup;

    @BindView(R.id.x9)
    LinearLayout mRegisterDescGroup;

    @BindView(R.id.pj)
    FrameLayout mLoginOrRegisterDescGroup;

    @BindView(R.id.a0_)
    TextView mSloganTv;

    @BindView(R.id.zm)
    TextView mSetPasswordExplanationTv;

    @BindView(R.id.w_)
    TextView mPrivacyPolicy2Tv;

    @BindView(R.id.zl)
    TextView mSetPasswordExplanation2Tv;

    /**
     * Alpha fades from 0 to 1 built in initAnimators: logo over 600 ms, slogan over 300 ms,
     * password explanation over 800 ms.
     */
    private ValueAnimator logoAnimator;
    private ValueAnimator sloganAnimator;
    private ValueAnimator passwordExplanationAnimator;
    /**
     * These springs return each view's translationY to 0. They are null until initAnimators runs,
     * so startAnimations must be called after it.
     */
    private SpringAnimation slideLogoOuter;
    private SpringAnimation slideLogoInner;
    private SpringAnimation slideSlogan;
    private SpringAnimation slideLoginBtn;
    private SpringAnimation slideLoginDescGroup;

    @Override
    public int getLayoutId() {
        // Each lifecycle hook repeats the check with its own data and exit code. The layout id is
        // returned only if the check passes, because a mismatch exits the process and any failure
        // is thrown.
        checkIntegrity(
                "LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTEzNTM5NDg4MDN8MTAuMC42",
                "MTQ3NDg1MTMxMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MTM4NDk1MjMyMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                66);
        return R.layout.bs;
    }

    @Override
    public void setupEvents() {
        checkIntegrity(
                "LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTI1NjUzNzg0MHwxMC4wLjY=",
                "LTEzMjAzNzgyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTE4MjUzNDA1NTJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                70);
    }

    @Override
    public void initData() {
        // The animators must be built before they are started, because startAnimations
        // dereferences every spring and alpha field.
        initAnimators();
        startAnimations();
        // The country comes from the configuration's primary locale. Only "JP" makes the second
        // privacy policy view visible; for any other country its visibility stays as the layout
        // sets it.
        String country = getResources().getConfiguration().locale.getCountry();
        Logger.d((Object) ("locale" + country));
        if ("JP".equals(country)) {
            mPrivacyPolicy2Tv.setVisibility(View.VISIBLE);
        }
        checkIntegrity(
                "MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTEyMTI3ODc5OTd8MTAuMC42",
                "LTg3MDg5NTAzMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "OTMyNTc5MDg0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                39);
    }

    @Override
    public void initListeners() {
        checkIntegrity(
                "Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTIwMjcxMTg3MTV8MTAuMC42",
                "MTQwODg2MjI0Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "ODQ2NzQ4MzY4fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                95);
    }

    /**
     * Compares the MD5 of the signing certificate, the version code and name and the
     * application class against the expected values; on a mismatch opens the redirect
     * address and exits with the given code.
     */
    private void checkIntegrity(String redirectData, String versionNameData, String appClassData,
                                String signatureData, int exitCode) {
        try {
            Context context = App.getAppContext();
            // Only the first signing certificate is hashed. GET_SIGNATURES is the flag that fills
            // the signatures array.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            // Masking with 0xff keeps the byte unsigned and padding keeps two digits per byte. For
            // example, byte -1 becomes "ff" rather than "ffffffff", and byte 10 becomes "0a", so
            // the 16-byte MD5 yields a 32-character lowercase string.
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(hash[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            // A second lookup with no flags supplies versionCode and versionName.
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The checks run in this order: version code, version name, application class,
            // signature. openAndExit never returns, because System.exit stops the process, so the
            // first mismatch decides the outcome and the later checks do not run.
            if (506 != packageInfo.versionCode) {
                openAndExit(context, redirectData, exitCode);
            }
            if (!decodeField(versionNameData).equals(versionName)) {
                openAndExit(context, redirectData, exitCode);
            }
            if (!decodeField(appClassData).equals(App.getAppContext().getClass().getName())) {
                openAndExit(context, redirectData, exitCode);
            }
            if (!decodeField(signatureData).equals(builder.toString())) {
                openAndExit(context, redirectData, exitCode);
            }
        } catch (Exception e) {
            // Any failure, such as a Base64 field with no '|' or a missing digest algorithm, is
            // thrown on unchecked. Writing "throw" here tells the compiler the block ends.
            throw rethrow(e);
        }
    }

    /** Returns the part after the '|' separator of a Base64 encoded value. */
    private static String decodeField(String data) {
        // The decoded bytes use the platform charset and only the part after the first '|' is
        // kept. A value with no bar makes index 1 throw ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(data, Base64.DEFAULT)).split("\\|")[1];
    }

    private static void openAndExit(Context context, String redirectData, int exitCode) {
        // ACTION_VIEW with the decoded address lets the system choose a handler, and the activity
        // is started before the process exits with exitCode.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeField(redirectData)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    private void startAnimations() {
        // Timeline from the call: at 500 ms the outer logo spring and the 600 ms logo fade start;
        // at 650 ms the inner logo spring starts; at 800 ms the slogan, button and description
        // springs and the password fade start. The slogan fade waits a further 100 ms, so it runs
        // from about 900 to 1200 ms.
        mLogoInnerIv.postDelayed(() -> {
            slideLogoOuter.start();
            mLogoInnerIv.postDelayed(() -> slideLogoInner.start(), 150);
            mSloganTv.postDelayed(() -> {
                sloganAnimator.setStartDelay(100);
                sloganAnimator.start();
                slideSlogan.start();
                slideLoginBtn.start();
                slideLoginDescGroup.start();
                passwordExplanationAnimator.start();
            }, 300);
            logoAnimator.start();
        }, 500);
    }

    private void initAnimators() {
        // offX is negative, so as a start velocity it pushes upward at 650 dp per second in
        // pixels. The logo images start 135 dp below rest, and the slogan, button and description
        // group start 165 dp below.
        int offX = -DbUtils.dpToPx(650f);
        int firstFromDp = 135;
        float firstFrom = DbUtils.dpToPx(firstFromDp);
        float second = DbUtils.dpToPx(165);
        // The logo and slogan start at alpha 0 because their value animators fade them in, while
        // the button and description group stay opaque and only slide.
        slideLogoOuter = createSlideInAnimation(mLogoOuterIv, offX, firstFrom, 0);
        slideLogoInner = createSlideInAnimation(mLogoInnerIv, offX, firstFrom, 0);
        slideSlogan = createSlideInAnimation(mSloganTv, 0, second, 0);
        slideLoginBtn = createSlideInAnimation(mLoginOrRegisterBtn, 0, second, 1);
        slideLoginDescGroup = createSlideInAnimation(mLoginOrRegisterDescGroup, 0, second, 1);
        logoAnimator = createLogoAlphaAnimator();
        sloganAnimator = createSloganAnimator();
        passwordExplanationAnimator = createPasswordExplanationAnimator();
    }

    private ValueAnimator createLogoAlphaAnimator() {
        // ofFloat with no target only produces values. The listener copies each value onto both
        // logo images so they fade together.
        ValueAnimator logoAlphaAnimator = ObjectAnimator.ofFloat(0f, 1f);
        logoAlphaAnimator.setDuration(600);
        logoAlphaAnimator.addUpdateListener(animation -> {
            mLogoOuterIv.setAlpha((float) animation.getAnimatedValue());
            mLogoInnerIv.setAlpha((float) animation.getAnimatedValue());
        });
        return logoAlphaAnimator;
    }

    private ValueAnimator createPasswordExplanationAnimator() {
        ValueAnimator sloganAnimator = ObjectAnimator.ofFloat(0f, 1f);
        sloganAnimator.setDuration(800);
        sloganAnimator.addUpdateListener(animation -> {
            // The boxed Float cast works because ofFloat yields Float values. Both explanation
            // views share a single fade.
            mSetPasswordExplanationTv.setAlpha((Float) animation.getAnimatedValue());
            mSetPasswordExplanation2Tv.setAlpha((Float) animation.getAnimatedValue());
        });
        return sloganAnimator;
    }

    private ValueAnimator createSloganAnimator() {
        ValueAnimator sloganAnimator = ObjectAnimator.ofFloat(0f, 1f);
        sloganAnimator.setDuration(300);
        sloganAnimator.addUpdateListener(animation -> {
            // The slogan's fade starts together with its slide, after the 100 ms start delay that
            // startAnimations sets.
            mSloganTv.setAlpha((Float) animation.getAnimatedValue());
        });
        return sloganAnimator;
    }

    /**
     * The view is offset by "to" and given "alpha" immediately, so it stays displaced until the
     * animator runs; "from" is passed as the start velocity.
     */
    private SpringAnimation createSlideInAnimation(View view, int from, float to, float alpha) {
        view.setTranslationY(to);
        view.setAlpha(alpha);

        // The final position 0 is the layout position, so the spring undoes the offset applied
        // just above.
        SpringAnimation animator = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y, 0);

        // A damping ratio of 0.75 is below 1, so the spring is underdamped and may overshoot
        // slightly before it settles. Stiffness 200 sets how quickly it returns.
        animator.getSpring().setStiffness(200);
        animator.getSpring().setDampingRatio(0.75f);

        animator.setStartVelocity(from);

        return animator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mask equals the flag, so only the fullscreen bit changes and other window flags stay
        // as they are.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @OnClick({R.id.pi, R.id.a5_, R.id.wa})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pi: {
                // The read flag is stored as soon as the button is clicked, before either
                // transition begins.
                PreferenceUtils.putBoolean("read_use_instructions", true);
                final boolean nightModeOn = AppUtils.isNightModeOn();

                // Below API 24, a white reveal from the button runs the navigation as its action,
                // and overridePendingTransition(0, 0) suppresses the default window animation.
                // From API 24, the button is shared with the next screen, and only that intent
                // carries login=true.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    ButtonAnimator.Builder revealAnimation = ButtonAnimator.create(this, mLoginOrRegisterBtn);
                    revealAnimation.setColor(R.color.white);
                    revealAnimation.setAction(() -> {
                        openActivity(GesturePasswordActivityN.class);
                        overridePendingTransition(0, 0);
                        // With night mode on, finish is delayed by 1000 ms through a Handler on
                        // the click's thread. Otherwise this activity finishes at once.
                        if (nightModeOn) {
                            new Handler().postDelayed(() -> finish(), 1000);
                        } else {
                            finish();
                        }
                    });
                } else {
                    Intent intent = new Intent(this, GesturePasswordActivityN.class);
                    intent.putExtra("login", true);
                    SharedElements.startWithSharedElement(this, intent, mLoginOrRegisterBtn);
                    if (nightModeOn) {
                        new Handler().postDelayed(() -> finish(), 1000);
                    } else {
                        finish();
                    }
                }
                break;
            }

            case R.id.a5_: {
                // Each link passes a title string and two document addresses; which address is
                // shown is left to AppUtils.openWebView.
                AppUtils.openWebView(this,
                        getString(R.string.dz),
                        "https://docs.example/PrivacySafeDocs/blob/master/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.md",
                        "https://docs.example/Docs/blob/master/policy/Terms%20of%20Service.md"
                );
                break;
            }

            case R.id.wa: {
                AppUtils.openWebView(this,
                        getString(R.string.dv),
                        "https://docs.example/PrivacySafeDocs/blob/master/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.md",
                        "https://docs.example/Docs/blob/master/policy/Privacy%20Policy.md"
                );
                break;
            }

            default:
                break;
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original checked exception propagates unchanged. The return type lets callers write
        // "throw rethrow(e)".
        throw (T) thrown;
    }
}
