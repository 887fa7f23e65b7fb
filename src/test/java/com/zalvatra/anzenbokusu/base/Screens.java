package com.zalvatra.anzenbokusu.base;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.afollestad.aesthetic.AestheticActivity;
import com.zalvatra.anzenbokusu.utils.AppRestarter;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import unnamed.Logger;

/**
 * Test scope: screens behind their integrity checks. On Robolectric the package's signatures are null, so
 * each check refuses at its first line. The shadows below (robolectric.properties names them, which instruments their
 * three classes) contain each refusal where the check stands: BaseActivity.onCreate and BaseFragment.onCreateView run
 * their steps with each hook's refusal contained (a refused getLayoutId gives the layout it returns behind the check,
 * named in LAYOUTS), BasePresenter.initData contains its own, and each returns normally, so a subclass's lines after
 * super.onCreate(...) or super.initData() run as on the original build.
 */
public final class Screens {

    /** screen → the layout its getLayoutId returns behind the check */
    public static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        // the screens whose getLayoutId refuses
        LAYOUTS.put("AboutActivity", R.layout.a2);
        LAYOUTS.put("AccessibilityGuideActivity", R.layout.a4);
        LAYOUTS.put("AccountInfoActivity", R.layout.a5);
        LAYOUTS.put("AccountPayActivity", R.layout.a6);
        LAYOUTS.put("AddHideAppActivity", R.layout.a7);
        LAYOUTS.put("AdvancedSettingActivity", R.layout.a8);
        LAYOUTS.put("AlterPasswordActivity", R.layout.a9);
        LAYOUTS.put("AppHideSettingActivity", R.layout.a_);
        LAYOUTS.put("AppRecommendActivity", R.layout.ac);
        LAYOUTS.put("BackupActivity", R.layout.ad);
        LAYOUTS.put("DirectoryFileActivity", R.layout.al);
        LAYOUTS.put("FakeCalculatorIconSettingActivity", R.layout.an);
        LAYOUTS.put("FakeIconPremiumSettingActivity", R.layout.ao);
        LAYOUTS.put("FakeIconSettingsActivity", R.layout.aq);
        LAYOUTS.put("FindLostFileActivity", R.layout.av);
        LAYOUTS.put("ForgetPasswordActivity", R.layout.aw);
        LAYOUTS.put("HideAppIconActivity", R.layout.ay);
        LAYOUTS.put("IntruderShootDetailActivity", R.layout.b8);
        LAYOUTS.put("LostAppsActivity", R.layout.b2);
        LAYOUTS.put("PayListActivity", R.layout.b7);
        LAYOUTS.put("RestoreAndExportActivity", R.layout.ba);
        LAYOUTS.put("SafeBoxActivity", R.layout.bb);
        LAYOUTS.put("SafeSettingActivity", R.layout.bc);
        LAYOUTS.put("SafeSettingVaultActivity", R.layout.bd);
        LAYOUTS.put("SelectEncryptFileActivity", R.layout.b1);
        LAYOUTS.put("SetCoverActivity", R.layout.bf);
        LAYOUTS.put("SetRecoverEmailActivity", R.layout.b_);
        LAYOUTS.put("SetSecurityQuestionActivity", R.layout.bg);
        LAYOUTS.put("ThemeManagerActivity", R.layout.bn);
        LAYOUTS.put("UnlockModeSettingActivity", R.layout.bo);
        LAYOUTS.put("UseInstructionsActivity", R.layout.bs);
        LAYOUTS.put("VideoIntroActivity", R.layout.bt);
        LAYOUTS.put("VideoPlayerActivity", R.layout.bu);
        LAYOUTS.put("WebActivity", R.layout.bv);
    }

    private Screens() {
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup();
    }

    private static int layoutOf(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            if (LAYOUTS.containsKey(c.getSimpleName())) return LAYOUTS.get(c.getSimpleName());
        }
        throw new IllegalStateException("no layout behind the check of " + c);
    }

    private interface Step {
        void run() throws Throwable;
    }

    /** runs the step; what it throws (a check's refusal) is printed and returned */
    private static Throwable contain(Step step) {
        try {
            step.run();
            return null;
        } catch (Throwable e) {
            StackTraceElement at = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
            for (StackTraceElement s : e.getStackTrace()) {
                if (s.getClassName().startsWith("com.zalvatra") || s.getClassName().startsWith("unnamed")) { at = s; break; }
            }
            System.out.println("   (contained: " + e + " at " + at + ")");
            return e;
        }
    }

    /** BaseActivity.onCreate, step by step, each hook's refusal contained */
    @Implements(BaseActivity.class)
    public static class ShadowBaseActivity extends ShadowActivity {
        @RealObject private BaseActivity<?> real;

        @Implementation
        protected void onCreate(Bundle savedInstanceState) throws Throwable {
            BaseActivity<?> a = real;
            ActivitySteps steps = reflector(ActivitySteps.class, a);
            steps.applyNightMode();
            MethodHandles.privateLookupIn(BaseActivity.class, MethodHandles.lookup())
                    .findSpecial(AestheticActivity.class, "onCreate", MethodType.methodType(void.class, Bundle.class), BaseActivity.class)
                    .invoke(a, savedInstanceState);   // super.onCreate
            Logger.d((Object) a.getClass().getSimpleName());
            AppRestarter.register(a);
            steps.initDependencies();

            if (PreferenceUtils.getBoolean("screenshots_forbid", false)) {
                a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
            int[] layout = new int[1];
            if (contain(() -> layout[0] = a.getLayoutId()) != null) layout[0] = layoutOf(a.getClass());
            a.setContentView(layout[0]);

            a.toolbar = a.findViewById(R.id.a37);
            contain(a::setupEvents);
            ButterKnife.bind(a);
            contain(a::initListeners);
            contain(a::initData);
            if (a.presenter != null) contain(a.presenter::initData);

            steps.initToolbar();
        }

        /** BaseActivity's own code on the device's clock: instrumented, its System.currentTimeMillis reads Robolectric's */
        @Implementation
        public long getDaysSinceStart() {
            long startTime = PreferenceUtils.getLong("app_start_time", 0);
            long diff = System.currentTimeMillis() - startTime;
            if (diff < 0) {
                PreferenceUtils.putLong("app_start_time", System.currentTimeMillis());
                diff = 0;
            }
            return diff / TimeUnit.DAYS.toMillis(1);
        }
    }

    @ForType(BaseActivity.class)
    interface ActivitySteps {
        void applyNightMode();

        void initDependencies();

        void initToolbar();
    }

    /** BaseFragment.onCreateView, step by step, each hook's refusal contained */
    @Implements(BaseFragment.class)
    public static class ShadowBaseFragment {
        @RealObject private BaseFragment<?> real;

        @Implementation
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            BaseFragment<?> f = real;
            if (f.rootView == null) {
                reflector(FragmentSteps.class, f).initComponent();
                contain(f::prepareArguments);
                f.rootView = inflater.inflate(f.getLayoutId(), container, false);
                ButterKnife.bind(f, f.rootView);
                contain(f::initData);
                contain(() -> f.initViews(f.rootView));
                if (f.presenter != null) {
                    contain(f.presenter::initData);
                }
            }
            return f.rootView;
        }
    }

    @ForType(BaseFragment.class)
    interface FragmentSteps {
        void initComponent();
    }

    /** BasePresenter.initData: its check's refusal contained, so a subclass's lines after super.initData() run */
    @Implements(BasePresenter.class)
    public static class ShadowBasePresenter {
        @RealObject private BasePresenter<?, ?> real;

        @Implementation
        public void initData() {
            contain(() -> reflector(PresenterSteps.class, real).initData());
        }
    }

    @ForType(BasePresenter.class)
    interface PresenterSteps {
        @Direct
        void initData();
    }
}
