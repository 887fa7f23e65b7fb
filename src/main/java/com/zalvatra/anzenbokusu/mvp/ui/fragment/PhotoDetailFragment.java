/*
 * Shows one photo for a FileInfo read from the fragment arguments in onCreate. initData gets the
 * presenter from a lazy provider and attaches this view; the presenter then reports through
 * hideProgress, showError and showErrorToast, each of which hides the progress group. On resume
 * the fragment either shows an already decrypted file or asks the presenter to decrypt it.
 * initViews adds certificate, version and application-class checks after the base setup, starting
 * a view intent and exiting with code 95 on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.security.MessageDigest;

import unnamed.Lazy;
import unnamed.Logger;
import unnamed.PhotoDetailPresenter;
import unnamed.PhotoDetailView;

public class PhotoDetailFragment extends BasePhotoDetailFragment implements PhotoDetailView {
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;

    private FileInfo fileInfo;

    /**
     * Must be set before initData and onResume, which both call get on it; onResume calls get
     * again instead of reading the presenter field.
     */
    Lazy<PhotoDetailPresenter> photoDetailPresenterProvider;

    @Override
    public void initData() {
        // Fills the inherited presenter field that detachPresenter later uses to detach this view.
        presenter = photoDetailPresenterProvider.get();
        Logger.d("mPhotoDetailPresenter.get()");
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter(){
        presenter.detachView(this);
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        mProgressGroup.setVisibility(View.GONE);
        // The progress group is hidden before showPhoto so it does not stay over whatever
        // showPhoto displays.
        showPhoto(message);
    }

    @Override
    public void showErrorToast(String msg) {
        mProgressGroup.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    @Override
    public void initViews(View view) {
        try {
            super.initViews(view);
            // Compares the signing certificate MD5, the version and the application class with expected values;
            // on a mismatch a view intent is started and the process exits.
            try {
                byte[] byteStream = null;
                Context ctx = App.getAppContext();
                // Only the first signing certificate is hashed; a failed package lookup leaves
                // through the outer catch blocks.
                byteStream = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                byte[] messageDigest;
                algorithm.reset();
                algorithm.update(byteStream);
                messageDigest = algorithm.digest();
                // Masking with 0xFF maps negative bytes to 0..255 and single digits get a leading
                // zero: byte -1 gives "ff", byte 10 gives "0a", so 16 MD5 bytes give 32 hex
                // characters.
                for (int i = 0; i < messageDigest.length; i++) {
                    if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // The version code is compared with the literal 506; each failing check exits
                    // before the next one runs.
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The decoded text is split on a literal '|' and only its second part is
                        // parsed as the URI.
                        intent.setData(Uri.parse(new String(Base64.decode("MTkyMDgyMzM2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(95);
                    }
                    // The expected value is the receiver of equals, so a null versionName is a
                    // mismatch rather than an exception.
                    if (!new String(Base64.decode("MjEzMDIzODUxMHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTkyMDgyMzM2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(95);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Uses the runtime class name of the application context object, so a subclass
                // under another name fails.
                if (!new String(Base64.decode("MTU2NTA5NzYxMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTkyMDgyMzM2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(95);
                }
                if (!new String(Base64.decode("MTU5MDU0MDkyMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTkyMDgyMzM2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(95);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw only tells the compiler that control ends here.
            throw sneakyThrow(t);
        }
    }

    /**
     * Left empty; the argument this fragment needs is read in onCreate instead.
     */
    @Override
    public void prepareArguments() {}

    @Override
    public int getLayoutId() {
        return R.layout.ez;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding an "extra_item" parcelable; onResume dereferences fileInfo
        // with no null check.
        fileInfo = getArguments().getParcelable("extra_item");
        Logger.d("mFileInfo: " + fileInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a file with the encrypted name already exists in the decrypt dir, it is shown at
        // once. Otherwise the presenter is asked to decrypt.
        String encryptPath = StoragePaths.getDefaultCategoryDir() + "/" + fileInfo.getEncryptName();
        // For example, with encrypt name "a1" the file checked is the default category dir
        // followed by "/a1".
        File f = new File(encryptPath);
        if (f.exists()) {
            Logger.d("查看的图片已解密");
            mProgressGroup.setVisibility(View.GONE);
            showPhoto(encryptPath);
        } else {
            // The progress group is not changed here; within this class only hideProgress,
            // showError or showErrorToast hide it afterwards.
            photoDetailPresenterProvider.get().decryptFile(fileInfo);
        }

    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the same throwable is rethrown unwrapped and unchanged.
        throw (T) thrown;
    }
}
