package unnamed;

import android.content.Context;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of the pay order list; it reads the orders stored by AccountPayActivity.
 */
public class PayListModule extends BasePresenter<PayOrderView, PayOrder> {

    Context context;

    private void loadPayOrders() {
        Observable.create((ObservableOnSubscribe<List<PayOrder>>) emitter -> {
                    emitter.onNext(SafeDataManager.getInstance().getPayOrders());
                    emitter.onComplete();
                })
                .compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<PayOrder>>(view, true) {

                    @Override
                    public void onNext(List<PayOrder> payOrders) {
                        super.onNext(payOrders);
                        view.showPayOrders(payOrders);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        addSubscription(disposable);
                    }
                });
    }

    @Override
    public void initData() {
        loadPayOrders();
    }
}
