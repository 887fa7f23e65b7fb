/*
 * Handles a click on the confirm dialog built by PayConfirmTask: it marks the payment confirmed on
 * payView for the current activity, then calls queryWxOrder so the server query decides the
 * result.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class PayHelper$PayWebViewClient$PayConfirmTask$PayDoneClickListener implements View.OnClickListener{
    final  PayHelper$PayWebViewClient$PayConfirmTask task;

    PayHelper$PayWebViewClient$PayConfirmTask$PayDoneClickListener(PayHelper$PayWebViewClient$PayConfirmTask payTask){
        task = payTask;
    }

    @Override
    public final void onClick(View v) {
        task.webClient.helper.payView.onPaymentConfirmed((Context)task.webClient.helper.activity.get());
        task.webClient.helper.queryWxOrder();
    }

}
