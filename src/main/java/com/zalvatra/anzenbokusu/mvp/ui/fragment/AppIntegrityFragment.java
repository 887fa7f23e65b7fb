/*
 * Extends the base sub-fragment's view setup: initViews runs the parent setup first, sets the
 * module's loading state, and then checks the running package against expected values stored as
 * encoded strings. These are the version code, the version name, the application class name and an
 * MD5 hex digest of the first signing certificate. Every exception from these steps, checked ones
 * included, goes out through sneakyThrow, so initViews needs no throws clause.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.zalvatra.anzenbokusu.App;

import java.security.MessageDigest;

/**
 * The second tab of AddHideAppActivity: the system apps. Adds signing-certificate, version and
 * application-class checks after the base initViews. Any mismatch starts a view intent and exits
 * with code 46.
 */
public class AppIntegrityFragment extends AddHideAppSubFragment {
  @Override
  public void initViews(View view) {
    try {
      // The parent setup runs first, so lostAppsModule and the base views are ready before the
      // loading state is set below.
      super.initViews(view);
      // Set after the base setup and before the checks below, so it is already applied if the
      // process exits.
      lostAppsModule.setLoadingState(true, true);
      // Compares the signing certificate MD5, the version and the application class with expected values;
      // on a mismatch a view intent is started and the process exits.
      try {
        byte[] byteStream = null;
        Context ctx = App.getAppContext();
        // Only the first entry of the signatures array is hashed; if the package lookup fails,
        // NameNotFoundException leaves through the outer catch blocks.
        byteStream = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder hexString = new StringBuilder();
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        byte[] messageDigest;
        algorithm.reset();
        algorithm.update(byteStream);
        messageDigest = algorithm.digest();
        // Each byte is masked with 0xFF so negative bytes map to 0..255, then padded to two hex
        // digits: byte -1 gives "ff", and byte 10 gives "a", padded to "0a", so the 16 MD5 bytes
        // make 32 lowercase characters.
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
          // The version code is compared with the literal 506 before any string check runs.
          if (506 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The stored text is Base64-decoded with the platform default charset and split on a
            // literal '|' (escaped, since split takes a regex); only the second part is used as
            // the URI.
            intent.setData(Uri.parse(new String(Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            ctx.startActivity(intent);
            // System.exit follows startActivity at once, so the intent is only handed to the
            // system and none of the later checks run.
            System.exit(46);
          }
          // The expected value is the receiver of equals, so a null versionName counts as a
          // mismatch instead of throwing.
          if (!new String(Base64.decode("NTQ4MzcwNjE1fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            ctx.startActivity(intent);
            System.exit(46);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        // The comparison uses the runtime class of the application context object, so a subclass
        // with a different name also fails.
        if (!new String(Base64.decode("LTE1NjA1MDUxNjJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
          ctx.startActivity(intent);
          System.exit(46);
        }
        // hexString must be fully built by the loop above before this comparison, since it is
        // compared as a whole string.
        if (!new String(Base64.decode("NzI3NzU1MjV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
          ctx.startActivity(intent);
          System.exit(46);
        }
        return;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable t) {
      // sneakyThrow never returns; the throw keyword is only there so the compiler sees the method
      // end here.
      throw sneakyThrow(t);
    }

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown unchanged and
    // callers need not declare its checked type.
    throw (T) thrown;
  }
}
