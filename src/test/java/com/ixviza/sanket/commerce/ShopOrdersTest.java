/*
 * Checks the order history and an order's detail against one order seeded for user ord-user on the
 * local server. It covers the list card, the detail screen started from that card with its item
 * list, and then the empty layout for a user who has no seeded orders. The helper text returns a
 * TextView's string found under any root view.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.MyOrderActivity;
import com.ixviza.sanket.activity.OrderDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import util.SessionManager;

/** My orders (MyOrderActivity, OrderAdapter) and an order's detail (OrderDetailActivity, CartItemAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        // One order of two units at 250 with priceToPay 500, so the card and the detail have known
        // values to show.
        BackendServer.seed("orders/ord-user", "{\"data\":{\"orders\":[{\"razorpayOrderId\":\"order_77\",\"orderDate\":\"05/03/2024\","
                + "\"order\":{\"priceToPay\":500,\"cart\":[{\"productId\":\"7\",\"productName\":\"ECG electrodes\","
                + "\"productUrl\":\"http://127.0.0.1:5020/img/7.png\",\"price\":250,\"quantity\":2}],"
                + "\"address\":{\"name\":\"Kiran\",\"mobileNo\":\"9876500071\",\"addressLine1\":\"12 Lake Road\",\"city\":\"Pune\","
                + "\"state\":\"MH\",\"pinCode\":\"411001\",\"country\":\"India\"}}}]}}");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersListAndOrderDetail() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).putString("header user name", "ord-user");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_order_recycler_view);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        View card = list.getChildAt(0);
        // The card's product_name view shows the order id, not a product name.
        assertEquals("order_77", text(card, R.id.product_name));
        // Quantity 2 of the only cart line gives 2 Unit.
        assertEquals("2 Unit", text(card, R.id.product_quantity));
        // priceToPay 500 shown with two decimals.
        assertEquals("₹ 500.00", text(card, R.id.estimed_delivery));

        card.findViewById(R.id.card_view).performClick();
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // Built from the intent the card click recorded, so the detail gets exactly the extras the
        // list put in it.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        assertEquals("Receiver: Kiran", text(detail.getWindow().getDecorView(), R.id.receiver_name));
        // addressLine1 and city joined by a comma with no space.
        assertEquals("Add.: 12 Lake Road,Pune", text(detail.getWindow().getDecorView(), R.id.receiver_address));
        RecyclerView items = detail.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> items.getChildCount() == 1));
        assertEquals("ECG electrodes", text(items.getChildAt(0), R.id.device_name));
        // Each item's order_id view shows the line's productId, here 7.
        assertEquals("7", text(items.getChildAt(0), R.id.order_id));

        // A user without orders sees the empty layout.
        new SessionManager(RuntimeEnvironment.getApplication()).putString("header user name", "no-orders");
        MyOrderActivity none = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        assertTrue(waitFor(() -> none.findViewById(R.id.linear_layout).getVisibility() == View.VISIBLE));
    }
}
