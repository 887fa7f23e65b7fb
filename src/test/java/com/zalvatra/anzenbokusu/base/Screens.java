package com.zalvatra.anzenbokusu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.zalvatra.anzenbokusufake.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test scope: opens a screen behind its integrity checks (PLAN.md). On Robolectric the package's signatures are
 * null, so each check refuses at its first line; here each refusal is contained and the screen goes on as
 * BaseActivity.onCreate (and BaseFragment.onCreateView) would, with the layout that getLayoutId returns behind its
 * check, named in LAYOUTS.
 */
public final class Screens {

    /** screen → the layout its getLayoutId returns behind the check */
    public static final Map<String, Integer> LAYOUTS = new HashMap<>();
    /** what each contained check threw, in order */
    public static final List<Throwable> refusals = new ArrayList<>();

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
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent);
        T activity = ctl.get();
        if (activity instanceof FragmentActivity) {
            containFragments(((FragmentActivity) activity).getSupportFragmentManager());
        }
        Throwable refused = contain(ctl::create);
        if (refused != null && activity instanceof BaseActivity) {
            BaseActivity<?> screen = (BaseActivity<?>) activity;
            // the rest of BaseActivity.onCreate: setContentView with the layout behind the check if getLayoutId refused,
            // else each hook after the one that refused
            Step[] hooks = {
                    () -> screen.setContentView(layoutOf(c)),
                    () -> screen.toolbar = screen.findViewById(R.id.a37),
                    screen::setupEvents,
                    () -> ButterKnife.bind(screen),
                    screen::initListeners,
                    screen::initData,
                    () -> {
                        if (screen.presenter != null) screen.presenter.initData();
                    },
                    () -> {
                        Method initToolbar = BaseActivity.class.getDeclaredMethod("initToolbar");
                        initToolbar.setAccessible(true);
                        initToolbar.invoke(screen);
                    }};
            int at = refusedAt(refused);
            for (int i = at == 0 ? 0 : at + 1; at >= 0 && i < hooks.length; i++) {
                contain(hooks[i]);
            }
        }
        contain(() -> ctl.start().postCreate(null));
        contain(ctl::resume);
        contain(ctl::visible);
        return ctl;
    }

    /** which of BaseActivity.onCreate's steps refused (-1: not in BaseActivity.onCreate) */
    private static int refusedAt(Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        for (int k = 1; k < trace.length; k++) {
            if (!trace[k].getClassName().equals(BaseActivity.class.getName()) || !trace[k].getMethodName().equals("onCreate")) continue;
            String called = trace[k - 1].getMethodName();
            if (called.equals("initData") && isPresenter(trace[k - 1].getClassName())) called = "presenter";
            return List.of("getLayoutId", "", "setupEvents", "bind", "initListeners", "initData", "presenter", "initToolbar").indexOf(called);
        }
        return -1;
    }

    private static boolean isPresenter(String className) {
        try {
            return BasePresenter.class.isAssignableFrom(Class.forName(className, false, Screens.class.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Integer layoutOf(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            if (LAYOUTS.containsKey(c.getSimpleName())) return LAYOUTS.get(c.getSimpleName());
        }
        return null;
    }

    /** BaseFragment.onCreateView behind its checks: the view is made (and cached in rootView) before the manager asks */
    private static void containFragments(FragmentManager manager) {
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (!(f instanceof BaseFragment) || ((BaseFragment<?>) f).rootView != null) return;
                BaseFragment<?> fragment = (BaseFragment<?>) f;
                contain(() -> fragment.onCreateView(fragment.getLayoutInflater(), null, savedInstanceState));
                if (fragment.rootView != null) {
                    contain(() -> {
                        if (fragment.presenter != null) fragment.presenter.initData();
                    });
                }
            }
        }, true);
    }

    public interface Step {
        void run() throws Throwable;
    }

    /** runs the step; what it throws (a check's refusal) is recorded, printed and returned */
    public static Throwable contain(Step step) {
        try {
            step.run();
            return null;
        } catch (Throwable e) {
            refusals.add(e);
            StackTraceElement at = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
            for (StackTraceElement s : e.getStackTrace()) {
                if (s.getClassName().startsWith("com.zalvatra") || s.getClassName().startsWith("unnamed")) { at = s; break; }
            }
            System.out.println("   (contained: " + e + " at " + at + ")");
            return e;
        }
    }
}
