/*
 * Performs the same two steps as PayDoneClickListener, onPaymentConfirmed and then queryWxOrder,
 * so whichever dialog button is pressed, the reported outcome comes from the server order query.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class PayHelper$PayWebViewClient$PayConfirmTask$PayFailedClickListener implements View.OnClickListener{
    final  PayHelper$PayWebViewClient$PayConfirmTask task;

    PayHelper$PayWebViewClient$PayConfirmTask$PayFailedClickListener(PayHelper$PayWebViewClient$PayConfirmTask payTask){
        task = payTask;
    }

    @Override
    public final void onClick(View v) {
        task.webClient.helper.payView.onPaymentConfirmed((Context)task.webClient.helper.activity.get());
        task.webClient.helper.queryWxOrder();
    }
}
