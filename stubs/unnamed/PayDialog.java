// Stands in for the payment SDK's (unnamed.PayHelper) two-button confirm dialog.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class PayDialog {

    public static void showConfirm(String title, String message, String failText, String doneText,
                                   View.OnClickListener failListener, View.OnClickListener doneListener,
                                   Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(failText, (dialog, which) -> failListener.onClick(null))
                .setPositiveButton(doneText, (dialog, which) -> doneListener.onClick(null))
                .show();
    }
}
