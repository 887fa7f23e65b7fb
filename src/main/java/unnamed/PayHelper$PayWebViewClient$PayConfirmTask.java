/*
 * Runnable that PayWebViewClient posts 2.5 seconds after handing off the weixin pay link. It opens
 * a two-button confirm dialog on the helper's activity, with each button wired to a listener that
 * queries the order.
 */
package unnamed;

import android.app.Activity;

final class PayHelper$PayWebViewClient$PayConfirmTask implements Runnable {
    final PayHelper$PayWebViewClient webClient;

    PayHelper$PayWebViewClient$PayConfirmTask(PayHelper$PayWebViewClient payWebViewClient) {
        webClient = payWebViewClient;
    }

    public final void run() {
        PayDialog.showConfirm("支付提示：", "请确认，是否支付完成?", "支付失败", "支付完成", new PayHelper$PayWebViewClient$PayConfirmTask$PayFailedClickListener(this), new PayHelper$PayWebViewClient$PayConfirmTask$PayDoneClickListener(this), (Activity) webClient.helper.activity.get());
    }
}
