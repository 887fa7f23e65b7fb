// Stands in for the payment SDK's (unnamed.PayHelper) loading view: a progress dialog over the paying Activity
// while an order is created or queried.
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class PayView {
    private ProgressDialog dialog;

    public void showLoading(Activity activity, String message) {
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The user says the payment is done: shown while the order is queried. */
    public void onPaymentConfirmed(Context context) {
        if (context instanceof Activity) {
            showLoading((Activity) context, "正在查询订单...");
        }
    }
}
