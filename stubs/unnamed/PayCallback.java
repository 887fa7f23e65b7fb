// Stands in for the payment SDK's (TrPay-style, main class unnamed.PayHelper) result callback: PayHelper reports
// each payment's outcome through it.
package unnamed;

import android.content.Context;

public interface PayCallback {

    void onPayCallback(Context context, String outTradeNo, int resultCode, String resultString, int payType, Long amount,
                     String tradeName);
}
