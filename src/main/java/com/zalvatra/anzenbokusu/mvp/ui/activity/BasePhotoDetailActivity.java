/*
 * Base class for full-screen photo or video detail pages. A subclass turns its source items into
 * LoadingView pages through buildItems, and setupViewPager shows them in the pager while keeping
 * currentPosition and the "n/total" toolbar title in step with swipes. The PullBackLayout reports
 * drag gestures back here, which fade the black window background, shrink the pager and, when the
 * drag completes, finish with the deleted encrypt names as the result. deleteCurrentPhoto keeps
 * sourceItems, items and itemCount aligned, and closes the page the same way when the last item
 * goes. initData must run before any pull progress, since it creates the background drawable.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.widgets.PhotoViewPager;
import com.zalvatra.anzenbokusu.widgets.PullBackLayout;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import unnamed.DetailPagerAdapter;
import unnamed.Logger;
import com.zalvatra.anzenbokusu.utils.ScreenUtils;

/**
 * E is the subclass's source item type; sourceItems and items are indexed in parallel by
 * currentPosition.
 */
public abstract class BasePhotoDetailActivity<E> extends BaseDecryptFileActivity implements PullBackLayout.Callback {

    @BindView(R.id.a5o)
    PhotoViewPager mViewpager;
    @BindView(R.id.wi)
    PullBackLayout mPullBackLayout;

    /**
     * FragmentPageAdapter的数据
     */
    protected List<LoadingView> items;

    protected List<E> sourceItems;

    protected DetailPagerAdapter pagerAdapter;

    /**
     * 图片或者视频的数量
     */
    protected int itemCount;

    /**
     * Index of the page shown: it starts from the intent extra in initData, follows
     * onPageSelected, and is clamped after a deletion.
     */
    protected int currentPosition;

    /**
     * Flipped by every toggleSystemBars call: when true, the next call exits full screen; when
     * false, it enters it.
     */
    private boolean controlsVisible;

    /**
     * Chooses the toolbar alpha in toggleControls (true gives 1, false gives 0) and is inverted
     * after each animation.
     */
    private boolean darkMode;

    /**
     * Set in setWindowBlackBackground, which runs from initData; onPullProgress needs it
     * non-null.
     */
    private ColorDrawable blackBackground;

    /**
     * Encrypt names of files deleted here. It is only filled when this is a PhotoDetailActivity,
     * and it is returned as the extra_delete_encrypt_names result on both exit paths.
     */
    protected ArrayList<String> deletedEncryptNames = new ArrayList<>();

    private void setWindowBlackBackground() {
        blackBackground = new ColorDrawable(Color.BLACK);
        AppUtils.getContentView(this).setBackgroundDrawable(blackBackground);
    }

    private void showControls() {
        // With darkMode false, toggleControls fades the toolbar to alpha 0 and leaves darkMode
        // true.
        darkMode = false;
        toggleControls();
    }

    private void hideControls() {
        // With darkMode true, toggleControls fades the toolbar to alpha 1 and leaves darkMode
        // false.
        darkMode = true;
        toggleControls();
    }

    protected void deleteCurrentPhoto() {
        FileInfo delFile = currentFile;
        if (null != delFile) {
            //如果是详情页
            if (this instanceof PhotoDetailActivity) {
                deletedEncryptNames.add(delFile.getEncryptName());
            }
        }
        // Example: with three items and the last one shown (position 2), both lists lose index 2,
        // itemCount becomes 2, the position clamps to 1 and the title reads 2/2.
        if (itemCount > 1) {
            sourceItems.remove(currentPosition);
            items.remove(items.get(currentPosition));
            pagerAdapter.notifyDataSetChanged();


            itemCount--;
            if (currentPosition >= itemCount) {
                currentPosition = itemCount - 1;
            }
            updateTitle();
        } else {
            //删除最后一项后，退出查看界面
            Intent intent = new Intent();
            // The result carries every name collected so far, so the caller still learns of the
            // deletions when this screen closes.
            intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.y);
        }
    }

    protected void updateTitle() {
        // Integer addition binds first, so position 0 of 5 shows 1/5.
        toolbar.setTitle(currentPosition + 1 + "/" + itemCount);
    }

    public void toggleControls() {

        // This is a 200 ms fade whose target is read from darkMode before darkMode is flipped
        // below.
        ViewPropertyAnimator animation = toolbar.animate()
                .setDuration(200)
                .alpha(darkMode ? 1 : 0)
                .setInterpolator(new DecelerateInterpolator());

        animation.start();

        darkMode = !darkMode;
    }

    public void toggleSystemBars() {
        if (controlsVisible) {
            ScreenUtils.exitFullScreen(this);
        } else {
            ScreenUtils.enterFullScreen(this);
        }
        controlsVisible = !controlsVisible;
    }

    @Override
    public void onPullStart() {
        // This fades the toolbar to transparent. Forcing controlsVisible true then makes
        // toggleSystemBars exit full screen and leave the flag false.
        showControls();
        controlsVisible = true;
        toggleSystemBars();
    }

    @Override
    public void onPullComplete() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.n);
    }

    @Override
    public void onPullCancel() {
        hideControls();
    }

    protected void setupViewPager(List<E> data) {
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), buildItems(data));
        mViewpager.setAdapter(pagerAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared index in step with swipes, so deleteCurrentPhoto removes the
                // page that is actually shown.
                currentPosition = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps without animation to the position read in initData.
        mViewpager.setCurrentItem(currentPosition, false);
    }

    abstract List<LoadingView> buildItems(List<E> data);

    @Override
    public void onPullProgress(float progress) {
        Logger.d((Object) ("progress: " + progress));
        // The background fades three times faster than the drag: progress 0.1 gives
        // 255*(1-0.3)=178, and any progress from 1/3 up gives 0.
        int alpha = (int) (255 * (1 - Math.min(1f, progress * 3)));
        Logger.d((Object) ("alpha: " + alpha));
        blackBackground.setAlpha(alpha);
        // The pager shrinks in step with the drag; for example, progress 0.2 scales it to 0.8.
        mViewpager.setScaleY(1 - progress);
        mViewpager.setScaleX(1 - progress);
    }


    @Override
    @SneakyThrows
    public void initData() {
        toolbar.setTitle("");
        // Defaults to the first item when the extra is absent.
        currentPosition = getIntent().getIntExtra("extra_current_picture_position", 0);
        Logger.d((Object) ("mCurrentPicturePosition: " + currentPosition));
        // Must run before any onPullProgress call, which dereferences blackBackground.
        setWindowBlackBackground();
        // 校验版本、Application类与签名，不符时打开说明页面并退出
        try {
            Context context = App.getAppContext();
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] mdbytes = md.digest();
            // Builds two lowercase hex digits per byte, padding single digits: byte 0x0a becomes
            // 0a, so the 16-byte MD5 digest yields 32 characters.
            for (int i = 0; i < mdbytes.length; ++i) {
                String byteHex;
                if (Integer.toHexString(0xFF & mdbytes[i]).length() == 1) {
                    hexString.append("0");
                    byteHex = Integer.toHexString(0xFF & mdbytes[i]);
                } else {
                    byteHex = Integer.toHexString(0xFF & mdbytes[i]);
                }
                hexString.append(byteHex);
            }
            try {
                PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = pInfo.versionName;
                // Each expected value below is stored as Base64 text, and only its part after the
                // '|' is compared. Any mismatch opens the decoded URI and ends the process with
                // status 20.
                if (506 != pInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTIwMTg4MDcyNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(20);
                }

                if (!new String(Base64.decode("LTgzODA3MzExMHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTIwMTg4MDcyNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(20);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTYzMTgwMDM2Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIwMTg4MDcyNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(20);
            }
            if (!new String(Base64.decode("OTA0MjY1MTM5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIwMTg4MDcyNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(20);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes pull-gesture events from the layout to this activity's onPull callbacks.
        mPullBackLayout.setCallback(this);
    }
}
