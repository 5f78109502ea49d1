/*
 * Drives the shop flow end to end under Robolectric against a local backend on port 5020. The
 * class seeds that backend once with one product (price 250, stock 5) and one 10 percent coupon.
 * Each test stores its own user name in the session, so the activities and the helpers serverCart
 * and quantityOnServer read and write the same per-user cart. Screens the app starts for a result
 * are only recorded by Robolectric, so the tests build them from the recorded intent and hand
 * their result back with receiveResult. waitFor polls until the asynchronous network work has
 * updated the views.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.CartActivity;
import com.ixviza.sanket.activity.CouponActivity;
import com.ixviza.sanket.activity.ProductDetailActivity;
import com.ixviza.sanket.model.Shopify;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import util.SessionManager;

/** Product detail "add to cart", then the cart: change a quantity, delete a line, apply a coupon. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    /**
     * The product as JSON, used both to seed the server's product list and, through Gson, as the
     * extra the detail screen gets, so both sides agree on id 7 and price 250.
     */
    private static final String PRODUCT = "{\"productId\":7,\"productName\":\"ECG electrodes\","
            + "\"productUrl\":\"http://127.0.0.1:5020/img/7.png\",\"price\":250,\"stock\":5,\"totalSold\":40,"
            + "\"description\":\"Pack of 50\",\"multipleImages\":[{\"imageUrl\":\"http://127.0.0.1:5020/img/7b.png\"}]}";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so every test shares this server and its seeded data, which is
        // why each test works under a different user.
        CommerceTestSupport.startBackend();
        BackendServer.seed("products", "{\"data\":{\"banners\":[],\"products\":[" + PRODUCT + "]}}");
        // HEART10 at 10 percent is the only coupon, so the coupon list holds one row and any other
        // typed code is unknown to the server.
        BackendServer.seed("coupons", "{\"status\":200,\"data\":[{\"id\":\"c1\",\"couponCode\":\"HEART10\",\"percentage\":10,\"status\":\"active\"}]}");
    }

    private static JsonObject serverCart(String user) throws Exception {
        // Reads the user's cart straight from the server and returns its data object, so
        // assertions check stored state and not just what the screen shows.
        return JsonParser.parseString(get(5020, "cart/" + user)).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Gives the first cart line's quantity as a string, or none when the cart array is empty,
     * which lets the delete step assert that the line is gone.
     */
    private static String quantityOnServer(String user) throws Exception {
        JsonObject cart = serverCart(user);
        return cart.getAsJsonArray("cart").size() == 0 ? "none"
                : cart.getAsJsonArray("cart").get(0).getAsJsonObject().get("quantity").getAsString();
    }

    /**
     * Returns a view of the cart row at adapter position 0; the layout manager has that row only
     * once the list has laid it out.
     */
    private static TextView row(CartActivity cart, int id) {
        RecyclerView list = cart.findViewById(R.id.recycler_view_cart);
        View first = list.getLayoutManager().findViewByPosition(0);
        return first.findViewById(id);
    }

    @Test
    public void addChangeDeleteAndApplyCoupon() throws Exception {
        String user = "cart-user";
        // The cart screens take the user from this session key, so the cart used below is
        // cart/cart-user on the server.
        new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).putString("header user name", user);

        // Product detail, started as ProductListAdapter starts it, adds one unit.
        Intent detail = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        // Passes the product under the product_data extra.
        detail.putExtra("product_data", new Gson().fromJson(PRODUCT, Shopify.Product.class));
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        product.findViewById(R.id.add_to_cart).performClick();
        // Adding is asynchronous, and a failed read counts as not yet, so the loop keeps polling
        // until the server shows quantity 1.
        assertTrue(waitFor(() -> {
            try {
                return quantityOnServer(user).equals("1");
            } catch (Exception e) {
                return false;
            }
        }));
        TextView badge = product.findViewById(R.id.badgeCount);
        // The badge on the detail screen shows the cart count, 1 after one add.
        assertTrue(waitFor(() -> "1".contentEquals(badge.getText())));

        // The cart lists the line with its total; plus raises the quantity to 2.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TextView total = cart.findViewById(R.id.txt_cart_total);
        // One unit at 250 gives To pay 250.00.
        assertTrue(waitFor(() -> "To pay: ₹ 250.00".contentEquals(total.getText())));
        assertEquals("ECG electrodes", row(cart, R.id.product_name).getText().toString());
        row(cart, R.id.number_quantity);
        ((RecyclerView) cart.findViewById(R.id.recycler_view_cart)).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.plus).performClick();
        // Plus raises the quantity to 2, so the total becomes 2 × 250 = 500, and the server and
        // the row must both show 2.
        assertTrue(waitFor(() -> "To pay: ₹ 500.00".contentEquals(total.getText())));
        assertEquals("2", quantityOnServer(user));
        assertEquals("2", row(cart, R.id.number_quantity).getText().toString());

        // A coupon picked in CouponActivity comes back as "coupon_data" and is applied to the cart.
        cart.findViewById(R.id.txt_apply_coupon).performClick();
        // The apply link starts CouponActivity for a result; Robolectric records the intent
        // without running it, so the screen is built from that intent.
        Intent couponIntent = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(CouponActivity.class.getName(), couponIntent.getComponent().getClassName());
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, couponIntent).setup().get();
        RecyclerView couponList = coupons.findViewById(R.id.recycler_view_coupon);
        // Waits until the single seeded coupon is both in the adapter and laid out as a child, so
        // getChildAt(0) below has a row to click.
        assertTrue(waitFor(() -> couponList.getAdapter().getItemCount() == 1 && couponList.getChildCount() == 1));
        couponList.getChildAt(0).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        // Delivers the coupon screen's result intent, which carries coupon_data, to the cart as if
        // that screen had returned.
        shadowOf(cart).receiveResult(couponIntent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        TextView discount = cart.findViewById(R.id.txt_cart_discount);
        // HEART10 takes 10 percent of 500, a discount of 50, leaving 500 − 50 = 450 to pay.
        assertTrue(waitFor(() -> "To pay: ₹ 450.00".contentEquals(total.getText())));
        assertEquals("Discount: ₹ 50.00", discount.getText().toString());
        // The applied coupon is stored on the server cart as well as shown on screen.
        assertEquals("HEART10", serverCart(user).get("appliedCoupon").getAsString());

        // Delete removes the line on the server and empties the list.
        ((RecyclerView) cart.findViewById(R.id.recycler_view_cart)).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.delete).performClick();
        View empty = cart.findViewById(R.id.txt_empty_cart);
        // Deleting the only line shows the empty view; the server cart then has no lines and the
        // adapter no items.
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("none", quantityOnServer(user));
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.recycler_view_cart)).getAdapter().getItemCount());
    }

    @Test
    public void buyNowAddsOneAndOpensTheCart() throws Exception {
        String user = "buy-user";
        new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).putString("header user name", user);
        Intent detail = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        detail.putExtra("product_data", new Gson().fromJson(PRODUCT, Shopify.Product.class));
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        assertEquals("ECG electrodes", ((TextView) product.findViewById(R.id.text_sanket)).getText().toString());
        // Built from the product's price 250 and totalSold 40.
        assertEquals("₹ 250.00 (40 People bought this)", ((TextView) product.findViewById(R.id.people_buy)).getText().toString());

        product.findViewById(R.id.buy_now_product).performClick();
        // peekNextStartedActivity leaves the recorded intent in place, so the next line can still
        // take it.
        assertTrue(waitFor(() -> shadowOf(product).peekNextStartedActivity() != null));
        assertEquals(CartActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", quantityOnServer(user));
    }

    @Test
    public void aTypedCouponCodeIsAppliedToTheCart() throws Exception {
        String user = "code-user";
        new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).putString("header user name", user);
        // Puts two units of product 7 in the cart directly on the server, so the cart opens at 2 ×
        // 250 = 500 without the detail screen.
        CommerceTestSupport.send("POST", 5020, "cart/" + user, "{\"productId\":7,\"quantity\":2}");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TextView total = cart.findViewById(R.id.txt_cart_total);
        assertTrue(waitFor(() -> "To pay: ₹ 500.00".contentEquals(total.getText())));

        cart.findViewById(R.id.txt_apply_coupon).performClick();
        Intent couponIntent = shadowOf(cart).getNextStartedActivityForResult().intent;
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, couponIntent).setup().get();
        android.widget.EditText code = coupons.findViewById(R.id.edit_text_coupon);
        // A code the server does not know is refused and the screen stays.
        code.setText("NOPE5");
        coupons.findViewById(R.id.txt_apply).performClick();
        assertTrue(waitFor(() -> "Invalid coupon code".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // An unknown code leaves the coupon screen open so another code can be typed.
        assertTrue(!coupons.isFinishing());

        // A known code is applied on the server; the cart reloads when the coupon screen returns.
        code.setText("HEART10");
        coupons.findViewById(R.id.txt_apply).performClick();
        assertTrue(waitFor(coupons::isFinishing));
        // A typed code is applied by the coupon screen itself, which leaves this static flag for
        // the cart instead of returning coupon data.
        assertEquals("apply coupon", CartActivity.pendingAction);
        // The result is a cancel with no data, yet the cart reloads to 450 and clears
        // pendingAction, so the reload follows the flag and not the result.
        shadowOf(cart).receiveResult(couponIntent, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> "To pay: ₹ 450.00".contentEquals(total.getText())));
        assertEquals("HEART10", serverCart(user).get("appliedCoupon").getAsString());
        assertEquals("", CartActivity.pendingAction);
    }
}
