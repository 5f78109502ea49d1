/*
 * Builds the home screen: a horizontal banner strip, a two-column product grid, a cart badge, an
 * order shortcut and an address line, with a retry panel when the product request fails. Loading
 * runs as a chain of Retrofit callbacks: products first, then the cart count, then the saved
 * addresses. All three share one blocking progress dialog, which loadHomeContent creates and the
 * later steps dismiss. In parallel, a device location fix is reverse-geocoded into
 * currentLocationText, which the address step shows when the account has no default address.
 */
package app.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.CartActivity;
import com.ixviza.sanket.activity.MyOrderActivity;
import com.ixviza.sanket.model.AddressResponse;
import com.ixviza.sanket.model.CartModel;
import com.ixviza.sanket.model.Shopify;
import com.ixviza.sanket.utils.RetrofitClientShpNew;
import com.ixviza.sanket.webApi.RetrofitClient3;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.ApiService;
import app.adapter.BannerAdapter2;
import app.adapter.ProductListAdapter;
import util.SessionManager;
import okhttp3.Credentials;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's add-to-cart listener so cart changes refresh the badge, and
 * RetrofitClient3's connectivity listener.
 */
public class HomeFragment extends Fragment implements ProductListAdapter.AddToCartListener, RetrofitClient3.NetworkListener {
    BannerAdapter2 bannerAdapter;
    private RecyclerView bannerRecycler;

    private AppCompatImageView cartIcon;
    private TextView cartBadge;
    /**
     * Size of the cart list from the last successful cart response; stays at its previous value
     * when a response carries no data.
     */
    private int cartCount;
    private LinearLayout contentLayout;
    /**
     * Reverse-geocoded place text from the location fix. It is only read when an address response
     * arrives, so a fix that resolves later is not shown until the next address load.
     */
    private String currentLocationText;
    SessionManager sessionManager;
    private TextView txtAddress;
    private String userName;
    private ProgressDialog progressDialog;
    /**
     * Backing list handed to the product adapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same list object.
     */
    ArrayList<Shopify.Product> products;
    ProductListAdapter productAdapter;
    private RecyclerView productRecycler;
    /**
     * Holds the latest connectivity flag reported through onConnectivityChanged.
     */
    private boolean refreshing;

    private AppCompatImageView orderIcon;
    private LinearLayout noInternetLayout;
    private MaterialButton retryButton;
    SharedPreferences preferences;
    ArrayList<AddressResponse.AddressModel> addresses;
    /**
     * Backing list for the banner adapter, refilled in place like products.
     */
    ArrayList<Shopify.Banner> banners;

    FusedLocationProviderClient fusedLocationClient;

    /**
     * Callback when location is updated
     */
    private LocationCallback locationCallback = new LocationCallback() {
        // Receives the result of the one-shot request made in startLocationUpdates and feeds it to
        // the same geocoding path that fetchCurrentLocation uses for a cached fix.
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            updateAddressFromCoordinates(latitude, longitude);
        }
    };

    /**
     * Both stay 0 until a location fix arrives.
     */
    double latitude = 0, longitude = 0;

    public HomeFragment() {
        this.cartCount = 0;
        this.currentLocationText = "";
        this.preferences = null;
    }


    /**
     * Called by the product adapter after an add-to-cart, so the badge reloads from the server
     * rather than being incremented locally.
     */
    @Override
    public void onCartUpdated() {
        loadCartCount();
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        this.refreshing = connected;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    @SuppressLint({"MissingInflatedId"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_library, viewGroup, false);
        this.bannerRecycler = inflate.findViewById(R.id.banner_images);
        this.productRecycler = inflate.findViewById(R.id.grid_layout);
        this.cartIcon = inflate.findViewById(R.id.cart);
        this.orderIcon = inflate.findViewById(R.id.my_order);
        this.txtAddress = inflate.findViewById(R.id.tvDefaultAddress);
        this.cartBadge = inflate.findViewById(R.id.badgeCount);

        this.sessionManager = new SessionManager(getActivity());
        // The session stores the account name under this key; it is used both as the Basic-auth
        // user and as the query value for the cart and address calls.
        this.userName = this.sessionManager.getString("header user name");

        this.contentLayout = inflate.findViewById(R.id.llContentMain);
        this.noInternetLayout = inflate.findViewById(R.id.llNoInternet);
        this.retryButton = inflate.findViewById(R.id.btnRetry);

        // Registers this fragment statically with RetrofitClient3 so connectivity changes reach
        // onConnectivityChanged.
        RetrofitClient3.setConnectivityListener(this);

        this.preferences = getActivity().getSharedPreferences("SANKET_PREFS", Context.MODE_PRIVATE);

        // Runs before the lists and adapters below exist. The request is enqueued and its callback
        // is delivered later on the main thread, after onCreateView has returned, so by then
        // banners and products are set.
        loadHomeContent();
        this.cartIcon.setOnClickListener(new CartClickListener());
        this.orderIcon.setOnClickListener(new OrdersClickListener());

        // Retry restarts the whole chain, including a new progress dialog.
        retryButton.setOnClickListener(v -> loadHomeContent());

        this.banners = new ArrayList<>();
        bannerAdapter = new BannerAdapter2(getActivity(), banners);
        LinearLayoutManager layoutManager_banner = new LinearLayoutManager(getActivity());
        // Banners scroll sideways in a single row.
        layoutManager_banner.setOrientation(RecyclerView.HORIZONTAL);
        bannerRecycler.setLayoutManager(layoutManager_banner);
        bannerRecycler.setAdapter(bannerAdapter);

        this.products = new ArrayList<>();
        productAdapter = new ProductListAdapter(getActivity(), products);
        productAdapter.setListener(this);
        // Products are laid out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        productRecycler.setLayoutManager(layoutManager);
        productRecycler.setItemAnimator(new DefaultItemAnimator());
        productRecycler.setAdapter(productAdapter);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Location lookup runs alongside the network chain; its result is only stored, not written
        // to the view.
        fetchCurrentLocation();

        return inflate;
    }

    /**
     * Opens the cart screen; the badge is refreshed again in onResume when the user comes back.
     */
    class CartClickListener implements View.OnClickListener {
        CartClickListener() {
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(HomeFragment.this.getActivity(), CartActivity.class);
            HomeFragment.this.startActivity(intent);
        }
    }

    class OrdersClickListener implements View.OnClickListener {
        OrdersClickListener() {
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(HomeFragment.this.getActivity(), MyOrderActivity.class);
            HomeFragment.this.startActivity(intent);
        }
    }


    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    int locationRequestCode = 44;

    private void requestLocationPermissions() {
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                locationRequestCode);
    }

    /**
     * Both coarse and fine location must be granted; if either is missing, a permission request is
     * made instead.
     */
    private boolean hasLocationPermissions() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reverse-geocodes a coordinate into a single place string. The activity is captured once so
     * the worker thread can post back even though getActivity is not called again.
     */
    private void updateAddressFromCoordinates(double latitude, double longitude) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            // Geocoder.getFromLocation blocks on a lookup, so it runs on a new thread instead of
            // the main thread.
            new Thread(() -> {
                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        // With sub-locality "A", locality "B" and admin area "C" this gives "A, B,
                        // C"; a missing part appears as the text "null" because of string
                        // concatenation.
                        String text = address.getSubLocality() + ", " + address.getLocality() + ", " + address.getAdminArea();
                        // The field is assigned on the UI thread so it is written on the same
                        // thread that later reads it in loadDefaultAddress.
                        activity.runOnUiThread(() -> currentLocationText = text);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * Not reset before each response, so a default found in an earlier load remains set if a later
     * response flags none.
     */
    AddressResponse.AddressModel defaultAddress;

    /**
     * Last link of the load chain: fetches the user's saved addresses, closes the progress dialog
     * and fills the address line.
     */
    private void loadDefaultAddress() {
        progressDialog.setMessage("getting address....");
        // OkHttp's Credentials.basic builds a Basic authorization header from the stored user name
        // and password.
        RetrofitClientShpNew.getClient(getActivity()).create(ApiService.class)
                .getAddress(Credentials.basic(userName, sessionManager.getString("header user password")), userName)
                .enqueue(new Callback<AddressResponse>() {

                    @Override
                    public void onResponse(@NonNull Call<AddressResponse> call,
                                           @NonNull Response<AddressResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null) {
                                addresses = response.body().getData().getAddress();
                                // Every address is scanned, so if several are flagged as default
                                // the last one wins.
                                for (AddressResponse.AddressModel a : addresses) {
                                    if (a.isDefaultAddress()) {
                                        defaultAddress = a;
                                    }
                                }
                                if (defaultAddress != null) {
                                    txtAddress.setText(defaultAddress.getAddressLine1() + ", " + defaultAddress.getAddressLine2());
                                } else {
                                    // No default address falls back to the geocoded text, which is
                                    // empty if no fix has been resolved yet.
                                    txtAddress.setText(currentLocationText);
                                }
                            } else {
                                progressDialog.dismiss();
                                txtAddress.setText(currentLocationText);
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AddressResponse> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the cart to size the badge. On a successful response it continues to
     * loadDefaultAddress, and it relies on progressDialog already being created by
     * loadHomeContent.
     */
    private void loadCartCount() {
        progressDialog.setMessage("getting cart....");

        RetrofitClientShpNew.getClient(getActivity()).create(ApiService.class)
                .getCart(userName)
                .enqueue(new Callback<CartModel>() {

                    @Override
                    @SuppressLint("NotifyDataSetChanged")
                    public void onResponse(@NonNull Call<CartModel> call,
                                           @NonNull Response<CartModel> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null) {

                                // The badge shows the item count, for example a cart list of 3
                                // entries gives "3".
                                cartCount = response.body().getData().getCart().size();
                                if (cartCount > 0) {
                                    cartBadge.setVisibility(View.VISIBLE);
                                    cartBadge.setText(String.valueOf(cartCount));
                                }
                                else
                                {
                                    cartBadge.setVisibility(View.GONE);
                                    // An empty cart dismisses the dialog here; loadDefaultAddress
                                    // dismisses it again when it finishes.
                                    progressDialog.dismiss();
                                }

                                // Addresses load only after a successful cart response, keeping
                                // the dialog up until the whole chain is done.
                                loadDefaultAddress();
                            } else {
                                // Hide cart badge when there is no cart data
                                cartBadge.setVisibility(View.GONE);
                                // The text keeps the previous count, but the badge is hidden
                                // anyway.
                                cartBadge.setText(String.valueOf(cartCount));

                                loadDefaultAddress();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CartModel> call, @NonNull Throwable t) {

                        progressDialog.dismiss();
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private void fetchCurrentLocation() {
        if (hasLocationPermissions()) {
            if (isLocationEnabled()) {
                fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        Location location = task.getResult();
                        if (location == null) {
                            startLocationUpdates();
                        } else {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            updateAddressFromCoordinates(latitude, longitude);
                        }
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Please turn on your location...", Toast.LENGTH_LONG).show();
                // Sends the user to system location settings; no fix is attempted until
                // fetchCurrentLocation runs again.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        } else {
            // The outcome comes back through onRequestPermissionsResult, which calls this method
            // again on success.
            requestLocationPermissions();
        }
    }


    /**
     * Entry point of the load chain, used on first view creation and by the retry button.
     */
    private void loadHomeContent()
    {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait....");
        // Non-cancelable so the user waits until a callback in the chain dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        RetrofitClientShpNew.getClient(getActivity()).create(ApiService.class)
                .getAllProducts().enqueue(new Callback<Shopify>() {

                    @Override
                    public void onResponse(@NonNull Call<Shopify> call,
                                           @NonNull Response<Shopify> response) {
                        // Any response from the server, successful or not, counts as reachable and
                        // brings back the content view.
                        contentLayout.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Clearing before adding keeps a retry from duplicating items in the
                            // shared lists.
                            banners.clear();
                            products.clear();
                            banners.addAll(response.body().getData().getBanners());
                            products.addAll(response.body().getData().getProducts());
                            productAdapter.notifyDataSetChanged();
                            bannerAdapter.notifyDataSetChanged();
                            // The cart, and after it the addresses, are requested only once
                            // products have loaded.
                            loadCartCount();
                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Shopify> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        // Any failure shows the offline panel with its retry.
                        contentLayout.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Requests a single high-accuracy location update.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        // A single update is requested, after which the fused client stops delivering to
        // locationCallback.
        locationRequest.setNumUpdates(1);

        // Delivery uses the looper of the calling thread; here that is the thread running the
        // getLastLocation completion listener.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Request location updates
        fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.myLooper());
    }

    /**
     * Only the first grant result, the coarse permission in the requested order, is checked before
     * retrying the location fetch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchCurrentLocation();
        }
    }

    /**
     * Refreshes the badge whenever the fragment becomes visible again, such as after returning
     * from the cart screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCartCount();
    }


    @Override
    public void onStart() {
        super.onStart();
    }
}
