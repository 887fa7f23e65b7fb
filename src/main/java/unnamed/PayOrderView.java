package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;

import java.util.List;

public interface PayOrderView extends LoadingView {
    /**
     * Receives the stored pay orders, newest first.
     */
    void showPayOrders(List<PayOrder> list);

}
