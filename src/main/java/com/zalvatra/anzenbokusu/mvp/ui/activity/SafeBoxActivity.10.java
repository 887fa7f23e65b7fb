package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import java.security.MessageDigest;

import org.greenrobot.eventbus.Subscribe;

import unnamed.Popup;
import unnamed.Guide;
import unnamed.GuideBuilder;
import unnamed.Overlay;
import unnamed.Spotlight;
import unnamed.Tutorial;
import unnamed.Logger;
import unnamed.DrawerView;
import unnamed.IconDrawerItem;
import unnamed.PasswordChangedEvent;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    public DrawerView dragSheet;

    private AlertDialog dialogHelper;
    private AlertDialog alertDialog;
    private Popup activePopup;

    /**
     * Runs four checks before returning the layout: version code, version name, application class
     * name, signing-certificate digest. On any mismatch it opens a VIEW intent and ends the
     * process with status 4, so the layout is returned only when all checks pass.
     */
    @Override
    public int getLayoutId2() {
        try {
            try {
                Context context = App.getAppContext();
                Signature sig = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0];
                // Hashes only the first signature of the installed package with MD5.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sig.toByteArray());
                byte[] bytes = md.digest();
                StringBuilder sb = new StringBuilder();
                // Builds lowercase hex with two characters per byte. "0xFF &" turns a signed byte
                // such as -10 into 246 ("f6"), and 0x0A is padded to "0a", so a 16-byte digest
                // always gives 32 characters.
                for (int i = 0; i < bytes.length; i++) {
                    if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & bytes[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    final String versionName = packageInfo.versionName;
                    // Any version code other than 506 ends the process here, before the version
                    // name is read.
                    if (!(packageInfo.versionCode == 506)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }
                    // Each encoded constant decodes to text with a "|" separator. Only the field
                    // after it, index 1, is compared.
                    if (!new String(Base64.decode("LTE1OTQyNDU4MHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                // Compares against the runtime class name of the application context object.
                if (!new String(Base64.decode("LTc4NjQ1OTQ1N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
                // Compared last, against the hex digest built above.
                if (!new String(Base64.decode("MTE5NDEzMzk3OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
                return R.layout.bb;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable undeclared$) {
            // Checked exceptions go through rethrow$ instead of being declared on the method.
            throw rethrow$(undeclared$);
        }
    }

    @Subscribe
    public void onEvent(PasswordChangedEvent event) {
        // The drawer header and ads are refreshed for every event. The setup dialog follows only
        // when isChanged() is true.
        updateDrawerHeader();
        destroyAds();
        if (event.isChanged()) {
            showSetupDialog();
        }
    }

    private void showBargainSaleDialog(int nowBargainSaleNotificationTimes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.et));

        // A count of 0 gets the first offer text, and any other count gets the second.
        String message = nowBargainSaleNotificationTimes == 0 ?
                "为了感谢您的长期支持，我们特此为您提供终身享用会员 7 折特别优惠！" :
                "为了感谢您的长期支持，我们特此为您提供终身享用会员 6 折特别优惠！";
        builder.setMessage(message);

        builder.setPositiveButton(R.string.aba, (dialog, which) -> {
            Intent intent = new Intent(SafeBoxActivity.this, UpdateAccountActivity.class);
            intent.putExtra("extra_sale", true);
            // Passes the count as it was before the increment below, so the next screen sees the
            // same number used to pick the message.
            intent.putExtra("extra_bargain_sale_appear_times", nowBargainSaleNotificationTimes);
            startActivity(intent);
        });
        builder.setNegativeButton(R.string.g2, null);
        // The dialog can only be closed with one of its two buttons.
        builder.setCancelable(false);
        dialogHelper = builder.create();
        // The stored count goes up each time the dialog is built, e.g. 0 becomes 1, so the next
        // call picks the second message.
        PreferenceUtils.putInt("now_bargain_sale_notification_times2", nowBargainSaleNotificationTimes + 1);
    }

    private void showGetInPanel(boolean dismissOnTouch) {
        // Set highlight definition.
        Overlay.Callback callback = new Overlay.Callback();
        callback.setOnClick(v -> {
            Logger.d((Object) "highlight click");
            // activePopup is set only once the tutorial reports ready, so an early click may find
            // it null.
            if (activePopup != null) {
                activePopup.dismiss();
            }
            // Long click the highlight view.
            toolbar.getChildAt(0).performLongClick();
        });
        Overlay overlay = callback.build();

        // Set tutorial.
        Tutorial tutorial = Tutorial.create();
        // Spotlights the first child of the toolbar, which the click handler above long-clicks.
        tutorial.show(toolbar.getChildAt(0), Spotlight.Shape.CIRCLE, overlay);
        tutorial.setClickable(false);
        int popupStyle = R.layout.f2;
        tutorial.setContent(popupStyle, new int[0]);
        tutorial.setOnReady((view, popup) -> activePopup = popup);

        // Guide builder.
        Guide builder = GuideBuilder.with(this);
        builder.setTag("get_in");
        builder.setDismissOnTouch(dismissOnTouch);
        builder.setTutorial(tutorial);

        // Show guide.
        builder.show();
    }

    /**
     * Tints the drawer icons and text with one color. SRC_ATOP keeps each icon's alpha and
     * replaces its visible pixels with the color.
     */
    private void updateDrawerIconColor(Integer color) {
        if (dragSheet != null) {
            Logger.d("update drawer icon color!");
            Drawable home = getResources().getDrawable(R.mipmap.cm);
            home.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable trash = getResources().getDrawable(R.mipmap.cb);
            trash.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable folder = getResources().getDrawable(R.mipmap.c_);
            folder.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable locker = getResources().getDrawable(R.mipmap.cd);
            locker.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable setting = getResources().getDrawable(R.mipmap.ck);
            setting.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable password = getResources().getDrawable(R.mipmap.ci);
            password.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            // Items 1 and 6 are used without a null check, so they must exist in the drawer. Items
            // 2 to 5 are optional.
            IconDrawerItem homeView = (IconDrawerItem) dragSheet.getItem(1L);
            homeView.setColor(color);
            homeView.setIcon(home);

            IconDrawerItem keyView = (IconDrawerItem) dragSheet.getItem(2L);
            if (keyView != null) {
                keyView.setColor(color);
                keyView.setIcon(locker);
            }

            IconDrawerItem passwordView = (IconDrawerItem) dragSheet.getItem(3L);
            if (passwordView != null) {
                passwordView.setColor(color);
                passwordView.setIcon(password);
            }

            IconDrawerItem trashView = (IconDrawerItem) dragSheet.getItem(4L);
            if (trashView != null) {
                trashView.setColor(color);
                trashView.setIcon(trash);
            }

            IconDrawerItem recycleBinView = (IconDrawerItem) dragSheet.getItem(5L);
            if (recycleBinView != null) {
                recycleBinView.setColor(color);
                recycleBinView.setIcon(folder);
            }

            IconDrawerItem settingView = (IconDrawerItem) dragSheet.getItem(6L);
            settingView.setColor(color);
            settingView.setIcon(setting);

            dragSheet.updateItem(homeView);
            if (recycleBinView != null) {
                dragSheet.updateItem(recycleBinView);
            }
            if (trashView != null) {
                dragSheet.updateItem(trashView);
            }
            if (keyView != null) {
                dragSheet.updateItem(keyView);
            }
            dragSheet.updateItem(settingView);
        }
    }

}
