/*
 * Tests the shop tab hosted in a bare activity. The class seeds one product with a banner, and a
 * default address for shop-user. The test signs that user up and adds HomeFragment, then waits for
 * the product grid and the address line and checks the banner count, the product name and the
 * price. It adds the product to the cart and checks the badge and the server cart. Finally it
 * opens the product from the grid and builds ProductDetailActivity from the captured intent to
 * check its sold-count text.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ProductDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragments.HomeFragment;
import backend.BackendServer;

/** The shop tab (HomeFragment): products and banners, the default address, add to cart from the grid, a product opened with its sold count. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        // One banner and one product, priced 250 with 2500 sold, make up the whole catalogue the
        // grid and banner list should show.
        BackendServer.seed("products", "{\"data\":{\"banners\":[{\"bannerImage\":\"http://127.0.0.1:5020/img/b1.png\"}],\"products\":["
                + "{\"productId\":7,\"productName\":\"ECG electrodes\",\"productUrl\":\"http://127.0.0.1:5020/img/7.png\",\"price\":250,"
                + "\"stock\":5,\"totalSold\":2500,\"description\":\"Pack of 50\",\"multipleImages\":[]}]}}");
        // The address is stored under the username, so it only appears once shop-user is the
        // signed-in user; its two lines are joined with a comma.
        BackendServer.seed("addresses/shop-user", "[{\"addressLine1\":\"12 Lake Road\",\"addressLine2\":\"Pune\",\"defaultAddress\":true}]");
    }

    @Test
    public void browseAddToCartAndOpenAProduct() throws Exception {
        // Signing up and logging in as shop-user makes the address and cart lookups use that
        // username.
        com.ixviza.sanket.home.HomeTestSupport.signUpAndLogin("shop-user", "Shop", 9876518001L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();

        RecyclerView grid = host.findViewById(R.id.grid_layout);
        RecyclerView banners = host.findViewById(R.id.banner_images);
        TextView address = host.findViewById(R.id.tvDefaultAddress);
        // The grid and the address load asynchronously, so both are waited for before the other
        // views are read.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1));
        assertTrue(waitFor(() -> "12 Lake Road, Pune".contentEquals(address.getText())));
        assertEquals(1, banners.getAdapter().getItemCount());
        assertEquals("ECG electrodes", ((TextView) grid.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        // The price 250 is shown with two decimals as "₹ 250.00".
        assertEquals("₹ 250.00", ((TextView) grid.getChildAt(0).findViewById(R.id.product_price)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.add_to_cart).performClick();
        TextView badge = host.findViewById(R.id.badgeCount);
        // The badge turns to 1 asynchronously after the add, and the server cart stores the
        // quantity as the string "1".
        assertTrue(waitFor(() -> "1".contentEquals(badge.getText())));
        assertTrue(get(5020, "cart/shop-user").contains("\"quantity\":\"1\""));

        // Activities started earlier are cleared, so the next started activity is the one from the
        // image tap.
        shadowOf(host).clearNextStartedActivities();
        grid.getChildAt(0).findViewById(R.id.product_image).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the captured intent, so it gets the same extras the grid
        // tap sent.
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        // A totalSold of 2500 is shown as "2.5K" next to the price.
        assertEquals("₹ 250.00 (2.5K People bought this)", ((TextView) product.findViewById(R.id.people_buy)).getText().toString());
    }
}
