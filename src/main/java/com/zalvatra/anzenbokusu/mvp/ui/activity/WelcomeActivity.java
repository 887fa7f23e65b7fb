package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.dynamicanimation.animation.SpringAnimation;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.blankj.utilcode.utils.RegexUtils;
import unnamed.Logger;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.service.AppProbService;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusufake.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import immortalz.me.library.TransitionsHelper;

import java.util.ArrayList;
import com.zalvatra.anzenbokusu.utils.NetUtils;

public class WelcomeActivity extends BasePasswordActivity {
    @BindView(R.id.title_group)
    LinearLayout mTitleGroup;
    @BindView(R.id.welcome_desc_group)
    LinearLayout mWelcomeDescGroup;
    @BindView(R.id.logo_outer_iv)
    ImageView mLogoOuterIv;
    @BindView(R.id.logo_inner_iv)
    ImageView mLogoInnerIv;
    @BindView(R.id.email_et)
    MaterialEditText mEmailEt;
    @BindView(R.id.password_et)
    MaterialEditText mPasswordEt;
    @BindView(R.id.email_password_group)
    LinearLayout mEmailPasswordGroup;
    @BindView(R.id.login_or_register_desc_group)
    FrameLayout mLoginOrRegisterDescGroup;
    @BindView(R.id.register_desc_group)
    LinearLayout mRegisterDescGroup;
    @BindView(R.id.login_or_register_pb)
    ProgressBar mLoginOrRegisterPb;
    @BindView(R.id.slogan_tv)
    TextView mSloganTv;
    @BindView(R.id.forget_password_tv)
    TextView mForgetPasswordTv;
    @BindView(R.id.login_or_register_btn)
    Button mLoginOrRegisterBtn;
    @BindView(R.id.logo_group)
    LinearLayout mLogoGroup;
    @BindView(R.id.show_password_iv)
    ImageView mShowPasswordIv;
    @BindView(R.id.title_slogan_group)
    LinearLayout mTitleSloganGroup;
    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.cancel_iv)
    ImageView mCancelIv;
    @BindView(R.id.privacy_policy_tv)
    TextView mPrivacyPolicyTv;
    @BindView(R.id.user_agreement_tv)
    TextView mUserAgreementTv;
    @BindView(R.id.email_use_explanation_tv)
    TextView mEmailUseExplanationTv;
    @BindView(R.id.privacy_policy2_tv)
    TextView mPrivacyPolicy2Tv;
    private int mode;//0:欢迎模式；1:注册模式；2:登录模式
    private ArrayList<SpringAnimation> titleGroupSprings;
    private SpringAnimation logoOuterSpring;
    private SpringAnimation logoInnerSpring;
    private SpringAnimation sloganSpring;
    private SpringAnimation loginButtonSpring;
    private SpringAnimation loginDescSpring;
    private SpringAnimation emailPasswordSpring;
    private ValueAnimator logoFadeAnimator;
    private ValueAnimator sloganFadeAnimator;
    private ValueAnimator titleSloganFadeAnimator;
    private boolean passwordVisible;
    private int accentColor;
    private String email;
    private String password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onFingerprintEnabled() {

    }

    @Override
    public boolean shouldUseFingerprint() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void setupEvents() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        accentColor = PreferenceUtils.getInt("accent_color", getResources().getColor(R
                .color.colorAccent));
        mEmailEt.setPrimaryColor(accentColor);
        mPasswordEt.setPrimaryColor(accentColor);
        getIntruderPhotoThreshold();
        startAnimations();
        String language = getResources().getConfiguration().locale.getCountry();
        Logger.d((Object) ("locale" + language));
        if ("JP".equals(language)) {
            mPrivacyPolicy2Tv.setVisibility(View.VISIBLE);
        }
    }

    private void getIntruderPhotoThreshold() {
        initTitleSprings();
        final int defaultStartVelocity = -ConvertUtils.dp2px(App.getAppContext(), 650);
        final float outerLogoY = ConvertUtils.dp2px(App.getAppContext(), 135);
        final float sloganY = ConvertUtils.dp2px(App.getAppContext(), 165);

        logoOuterSpring = createSpring(mLogoOuterIv, defaultStartVelocity, outerLogoY, 0);
        logoInnerSpring = createSpring(mLogoInnerIv, defaultStartVelocity, outerLogoY, 0);
        sloganSpring = createSpring(mSloganTv, 0, sloganY, 0);
        loginButtonSpring = createSpring(mLoginOrRegisterBtn, 0, sloganY, 1);
        loginDescSpring = createSpring(mLoginOrRegisterDescGroup, 0, sloganY, 1);
        logoFadeAnimator = createLogoFadeAnimator();
        sloganFadeAnimator = createSloganFadeAnimator();
        titleSloganFadeAnimator = createTitleSloganFadeAnimator();
        emailPasswordSpring = createSpring(mEmailPasswordGroup, 0, sloganY, 1);
    }

    private void startAnimations() {
        Runnable startLogoOuterAnimation = () -> {
            logoOuterSpring.start();
            mLogoInnerIv.postDelayed(() -> logoInnerSpring.start(), 150);
            for (SpringAnimation titleGroupSpring : titleGroupSprings) {
                mTitleGroup.postDelayed(titleGroupSpring::start, 18 * titleGroupSprings.indexOf(titleGroupSpring));
            }
            mSloganTv.postDelayed(() -> {
                sloganFadeAnimator.start();
                sloganSpring.start();
                loginButtonSpring.start();
                loginDescSpring.start();
            }, 300);
            logoFadeAnimator.start();
        };
        mLogoInnerIv.postDelayed(startLogoOuterAnimation, 500);

    }


    private void initTitleSprings() {
        int height = getResources().getDisplayMetrics().heightPixels;
        titleGroupSprings = new ArrayList<>();
        for (int i = 0; i < mTitleGroup.getChildCount(); i++) {
            SpringAnimation spring = createSpring(mTitleGroup.getChildAt(i), 0, height, 1);
            titleGroupSprings.add(spring);
        }

    }

    @NonNull
    private ValueAnimator createLogoFadeAnimator() {
        ValueAnimator logoFadeAnimator = ObjectAnimator.ofFloat(0f, 1.0f);
        logoFadeAnimator.setDuration(600);
        logoFadeAnimator.addUpdateListener(animation -> {
            mLogoOuterIv.setAlpha((float) animation.getAnimatedValue());
            mLogoInnerIv.setAlpha((float) animation.getAnimatedValue());
        });
        return logoFadeAnimator;
    }

    @NonNull
    private SpringAnimation createSpring(View view, int velocity, float yPosition, float
            alpha) {
        view.setTranslationY(yPosition);
        view.setAlpha(alpha);
        final SpringAnimation springAnimation = new SpringAnimation(view,
                SpringAnimation.TRANSLATION_Y, 0);
        springAnimation.getSpring().setStiffness(200.0F);
        springAnimation.getSpring().setDampingRatio(0.75F);
        springAnimation.setStartVelocity(velocity);
        return springAnimation;
    }

    @NonNull
    private ValueAnimator createSloganFadeAnimator() {
        ValueAnimator sloganFadeAnimator = ObjectAnimator.ofFloat(0f, 1.0f);
        sloganFadeAnimator.setDuration(300);
        sloganFadeAnimator.addUpdateListener(animation -> mSloganTv.setAlpha((Float) animation
                .getAnimatedValue()));
        return sloganFadeAnimator;
    }

    @NonNull
    private ValueAnimator createTitleSloganFadeAnimator() {
        ValueAnimator titleSloganFadeAnimator = ObjectAnimator.ofFloat(0f, 1.0f);
        titleSloganFadeAnimator.setDuration(300);
        titleSloganFadeAnimator.addUpdateListener(animation -> mTitleSloganGroup.setAlpha
                ((Float) animation.getAnimatedValue()));
        return titleSloganFadeAnimator;
    }

    @Override
    public void onBackPressed() {
        if (backPressBlocked) {
            return;
        }
        switch (mode) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
            case 2:
                switchToWelcomeMode();
                break;
        }
    }

    @OnClick({R.id.forget_password_tv, R.id.login_or_register_btn, R.id.login_tv, R.id
            .show_password_iv, R.id.cancel_iv, R.id.privacy_policy_tv, R.id.user_agreement_tv})
    public void onClick(View view) {
        email = mEmailEt.getText().toString();
        password2 = mPasswordEt.getText().toString();
        switch (view.getId()) {
            case R.id.forget_password_tv:
                openActivity(ForgetPasswordActivity.class);
                break;
            case R.id.login_or_register_btn:
                onLoginOrRegisterClick();
                break;
            case R.id.login_tv:
                switchToLoginMode();
                break;
            case R.id.show_password_iv:
                togglePasswordVisibility();
                break;
            case R.id.cancel_iv:
                switchToWelcomeMode();
                break;
            case R.id.privacy_policy_tv:
                AppUtils.openWebView(this, getString(R.string.app_privacy_policy), "https://docs" +
                        ".example/legal/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD" +
                        "%96.md", "https://docs.example/legal/Privacy%20Policy.md");
                break;
            case R.id.user_agreement_tv:
                AppUtils.openWebView(this, getString(R.string.app_user_agreement), "https://docs" +
                        ".example/legal/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.md",
                        "https://docs.example/legal/Terms%20of%20Service.md");
                break;
            default:
                break;
        }
    }

    private void onLoginOrRegisterClick() {
        switch (mode) {
            case 0:
                switchToRegisterMode();
                break;
            case 1:
                //register
                if (!validateRegisterInput(email, password2)) {
                    submit();
                }
                break;
            case 2:
                //login
                if (checkErrorLimit()) {
                    if (!validateLoginInput(email, password2)) {
                        submit();
                    }
                }
                break;
        }
    }

    //returns true if there's input error
    private boolean validateRegisterInput(String userName, String password) {
        boolean hasError;
        if (TextUtils.isEmpty(userName)) {
            hasError = true;
            mEmailEt.setError(getString(R.string.input_email));
        } else if (!RegexUtils.isEmail(userName)) {
            hasError = true;
            mEmailEt.setError(getString(R.string.email_illegal));
        } else if (TextUtils.isEmpty(password)) {
            hasError = true;
            mPasswordEt.setError(getString(R.string.input_password_please));
        } else if (password.length() < 6) {
            hasError = true;
            mPasswordEt.setError(getString(R.string.password_length_six));
        } else {
            hasError = false;
        }
        return hasError;
    }

    //returns true if there's input error
    private boolean validateLoginInput(String userName, String password) {
        boolean hasError;
        if (TextUtils.isEmpty(userName)) {
            hasError = true;
            mEmailEt.setError(getString(R.string.input_email));
        } else if (TextUtils.isEmpty(password)) {
            hasError = true;
            mPasswordEt.setError(getString(R.string.input_password_please));
        } else {
            hasError = false;
        }
        return hasError;
    }

    private void submit() {
        if (NetUtils.isNetworkUnavailable(this)) {
            return;
        }
        backPressBlocked = true;
        unnamed.ButtonAnimator.of(mLoginOrRegisterBtn).setRadius(mLoginOrRegisterPb.getHeight() / 2).startAnimation(() -> {
            mLoginOrRegisterPb.setVisibility(View.VISIBLE);
            if (mode == 1) {
                register();
            } else if (mode == 2) {
                login();
            }
        });
    }

    private void register() {
        BmobUser user = buildUser();
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
                backPressBlocked = false;
                if (e == null) {
                    Logger.i("注册成功:" + myUser.toString());
                    goToGesturePassword();
                } else {
                    Logger.w("注册失败: " + e.toString());
                    validateLogin(getRegisterErrorMessage(e));
                }
            }
        });
    }

    @NonNull
    private MyUser buildUser() {
        MyUser myUser = new MyUser();
        myUser.setUsername(email);
        myUser.setPassword(password2);
        myUser.setEmail(email);
        try {
            myUser.setChannel("kuanFake4.12.3");
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        try {
            myUser.setImei(PhoneUtils.getIMEI(this));
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return myUser;
    }

    private void login() {
        BmobUser.loginByAccount(email, password2, new LogInListener<MyUser>() {
            @Override
            public void done(MyUser user, BmobException e) {
                backPressBlocked = false;
                if (user != null) {
                    Logger.i("用户登录成功:" + user.toString());
                    try {
                        String imei = PhoneUtils.getIMEI(WelcomeActivity.this);
                        if (!TextUtils.isEmpty(user.getImei())) {
                            if (!AppUtils.isVipUser() && !user.getImei().equals(imei)) {
                                bindImei(user, imei);
                            } else if (AppUtils.isVipUser() && !user.getImei().equals(imei)) {
                                validateLogin(getString(R.string.account_already_bind));
                            } else {
                                PreferenceUtils.putBoolean("FIRST_LOGIN", false);
                                goToGesturePassword();
                            }
                        } else {
                            bindImei(user, imei);
                        }
                    } catch (Exception e2) {
                        Logger.e(e2.toString());
                    }
                } else {
                    Logger.w("登录失败: " + e.toString());
                    validateLogin(getLoginErrorMessage(e));
                }
            }

            private void bindImei(MyUser myUser, String imei) {
                myUser.setImei(imei);
                myUser.update(new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            Logger.i("update account imei success!");
                            PreferenceUtils.putBoolean("FIRST_LOGIN", false);
                            goToGesturePassword();
                        } else {
                            Logger.e("update account imei failed:" + e.toString());
                            validateLogin(AppUtils.getBmobErrorMessage(WelcomeActivity.this, e));
                        }
                    }
                });
            }
        });
    }

    private void goToGesturePassword() {
        //保存用户名和密码
        String accountName = PreferenceUtils.getString("account_name", "");
        if (!TextUtils.isEmpty(accountName)) {
            if (!email.equals(accountName)) {
                clearSavedPassword();
            }
        }
        PreferenceUtils.putString("account_name", email);
        PreferenceUtils.putString("account_password", password2);
        //启动手势密码页面
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            unnamed.ButtonAnimator.create(this, mLoginOrRegisterPb).setColor(R.color.white).setAction(() -> {
                openActivity(GesturePasswordActivity.class);
                overridePendingTransition(0, 0);
                finish();
            });
        } else {
            Intent intent = new Intent(this, GesturePasswordActivity.class);
            intent.putExtra("login", true);
            TransitionsHelper.startActivity(this, intent, mLoginOrRegisterPb);
            finish();
        }
    }

    private void clearSavedPassword() {
        PreferenceUtils.putString("gesture_password", "");
        PreferenceUtils.putString("number_password", "");
        AppProbService.clearPasswords();
    }

    private void validateLogin(String errorMsg) {
        unnamed.ButtonAnimator.of(mLoginOrRegisterBtn).reset();
        mLoginOrRegisterPb.setVisibility(View.GONE);
        ToastUtils.show(this, errorMsg);
    }

    private String getRegisterErrorMessage(BmobException e) {
        String msg;
        if (202 == e.getErrorCode()) {
            msg = getString(R.string.email_already_exist);
        } else {
            msg = AppUtils.getBmobErrorMessage(WelcomeActivity.this, e);
        }
        return msg;
    }

    private String getLoginErrorMessage(BmobException e) {
        String msg;
        if (101 == e.getErrorCode()) {
            msg = getString(R.string.account_or_password_incorrect);
            onPasswordWrong();
            PreferenceUtils.putString("error_unlock_msg", password2);
        } else {
            msg = AppUtils.getBmobErrorMessage(WelcomeActivity.this, e);
        }
        return msg;
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        mShowPasswordIv.setImageResource(passwordVisible ? R.mipmap.ic_show_password : R
                .mipmap.ic_hide_password);
        if (passwordVisible) {
            mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPasswordIv.setColorFilter(accentColor);
        } else {
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_PASSWORD);
            mShowPasswordIv.clearColorFilter();
        }
        mPasswordEt.setSelection(mPasswordEt.getText().length());
    }

    private void switchToWelcomeMode() {
        mode = 0;
        mTitleSloganGroup.setVisibility(View.VISIBLE);
        mEmailPasswordGroup.setVisibility(View.GONE);
        mWelcomeDescGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.GONE);
        mLoginOrRegisterBtn.setText(R.string.register);
        mCancelIv.setVisibility(View.GONE);
        mEmailEt.setText("");
        mPasswordEt.setText("");
    }

    private void switchToLoginMode() {
        mode = 2;
        mTitleSloganGroup.setVisibility(View.GONE);
        mEmailPasswordGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.GONE);
        mWelcomeDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.VISIBLE);
        emailPasswordSpring.start();
        titleSloganFadeAnimator.start();
        mLoginOrRegisterBtn.setText(R.string.login);
        mEmailEt.setHint(R.string.email);
        mEmailEt.requestFocus();
        mCancelIv.setVisibility(View.VISIBLE);
        mEmailUseExplanationTv.setVisibility(View.GONE);
        String accountName = PreferenceUtils.getString("account_name", "");
        if (!"".equals(accountName)) {
            mEmailEt.setText(accountName);
            mPasswordEt.requestFocus();
        }
    }

    private void switchToRegisterMode() {
        mode = 1;
        mTitleSloganGroup.setVisibility(View.GONE);
        mEmailPasswordGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.VISIBLE);
        mWelcomeDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.GONE);
        emailPasswordSpring.start();
        titleSloganFadeAnimator.start();
        mLoginOrRegisterBtn.setText(R.string.register_account);
        mEmailEt.setHint(R.string.email);
        mEmailEt.requestFocus();
        mCancelIv.setVisibility(View.VISIBLE);
        mEmailUseExplanationTv.setVisibility(View.VISIBLE);

    }

}
