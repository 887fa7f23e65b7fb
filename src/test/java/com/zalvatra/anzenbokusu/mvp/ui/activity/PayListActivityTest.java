package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {

    private static String row(RecyclerView list, int position, int id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStoredOrdersNewestFirstWithTheirState() throws Exception {
        long time = System.currentTimeMillis();
        SafeDataManager.getInstance().savePayOrderRecord(new PayOrder(null, "hld-paid", time - 60000, 1, 0, 2));
        SafeDataManager.getInstance().savePayOrderRecord(new PayOrder(null, "hld-cancelled", time, 3, 1, 1));
        SafeDataManager.getInstance().savePayOrderRecord(new PayOrder(null, "hld-open", time - 120000, 0, 0, 3));
        PayListActivity screen = Screens.open(PayListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayListActivity.class)).get();
        RecyclerView list = screen.findViewById(R.id.x7);
        settle(() -> list.getChildCount() == 3);

        assertEquals("hld-cancelled", row(list, 0, R.id.pay_order_id_tv));
        assertEquals(screen.getString(R.string.ji), row(list, 0, R.id.pay_order_plan_tv));
        assertEquals(TimeUtils.formatTime(time), row(list, 0, R.id.pay_order_time_tv));
        assertEquals(screen.getString(R.string.pay_order_status_cancelled), row(list, 0, R.id.pay_order_status_tv));
        assertEquals("hld-paid", row(list, 1, R.id.pay_order_id_tv));
        assertEquals(screen.getString(R.string.pay_order_status_paid), row(list, 1, R.id.pay_order_status_tv));
        assertEquals(screen.getString(R.string.pay_order_status_unpaid), row(list, 2, R.id.pay_order_status_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.wd).getVisibility());
    }
}
