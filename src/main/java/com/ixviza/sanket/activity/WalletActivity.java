/*
 * Lists each paired device as a card in a horizontal carousel that snaps, with a nested list of
 * recharge actions on each card. onCreate loads the devices from PairedDeviceTable into a
 * OneAdapter that uses the module from createDeviceAdapter. Binding a card builds its own
 * OneAdapter over buildRechargeOptions, with the click hook from createRechargeOptionListener.
 * Option taps and the Recharge Now button open PlansActivity, TransactionHistoryActivity or a
 * support dialog, passing the card's device id and type as intent extras.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.RechargeOptionsModel;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.utils.CenterZoomLayoutManager;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.button.MaterialButton;

import com.idanatz.oneadapter.external.modules.ItemModule;
import com.idanatz.oneadapter.external.modules.ItemModuleConfig;

import app.database.PairedDeviceTable;

import com.idanatz.oneadapter.internal.holders.ViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.idanatz.oneadapter.external.events.ClickEventHook;

import com.idanatz.oneadapter.OneAdapter;

import app.util.AppUtils;
import app.util.PageIndicatorDecoration;

/**
 * Shows users plans and their details
 */
public class WalletActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerViewDeviceType)
    RecyclerView recyclerViewDeviceType;
    /**
     * Adapter for the outer carousel, created in onCreate, with one item for each device
     * PairedDeviceTable returns.
     */
    private OneAdapter adapter;

    /**
     * Returns a new hook on each call, one for the nested list of every card. The option id picks
     * the action: 1 opens PlansActivity with extras "deviceId" and "deviceType", 3 opens
     * TransactionHistoryActivity with only "deviceId", and 4 shows the support dialog with a call
     * and a callback choice. Unlike the card's Recharge Now button, id 1 leaves this activity open
     * underneath.
     */
    @NonNull
    private ClickEventHook<RechargeOptionsModel> createRechargeOptionListener() {
        return new ClickEventHook<RechargeOptionsModel>() {
            @Override
            public void onClick(@NonNull RechargeOptionsModel item, @NonNull ViewBinder holder) {
                if (item.getId() == 1) {
                    Intent intent = new Intent(WalletActivity.this, PlansActivity.class);
                    intent.putExtra("deviceId", item.getDeviceId());
                    intent.putExtra("deviceType", item.getDevicetype());
                    startActivity(intent);
                } else {
                    if (item.getId() == 2) {

                    } else if (item.getId() == 3) {
                        Intent intent = new Intent(WalletActivity.this, TransactionHistoryActivity.class);
                        intent.putExtra("deviceId", item.getDeviceId());
                        startActivity(intent);
                    } else if(item.getId() == 4)  {
                        AppUtils.showOptionsDialog(WalletActivity.this,"Customer Support","Call our SanketLife Support in order to raise any query regarding the device or ECG. ",true,true,"Call Us", "Request a callback",done -> {
                            boolean result = (boolean)done;
                        });
                    }
                }
            }
        };
    }


    /**
     * Card module for the outer carousel, inflating item_device_plan for each
     * RegisteredDeviceModel.
     */
    @NonNull
    private ItemModule<RegisteredDeviceModel> createDeviceAdapter() {
        return new ItemModule<RegisteredDeviceModel>() {

            @Override
            @NonNull
            public ItemModuleConfig provideModuleConfig() {
                return new ItemModuleConfig() {
                    @Override
                    public int withLayoutResource() {
                        return R.layout.item_device_plan;
                    }
                };
            }

            // Runs on every bind, including when a recycled card is reused for another device. So
            // every view is looked up and filled again, and the nested list gets a new layout
            // manager and adapter each time.
            @Override
            public void onBind(@NonNull RegisteredDeviceModel item, @NonNull ViewBinder holder) {

                AppCompatTextView textViewDeviceType = holder.findViewById(R.id.textViewDeviceType);
                AppCompatTextView textViewDeviceID = holder.findViewById(R.id.textViewDeviceID);
                DonutProgress remainingECGs = holder.findViewById(R.id.remainingECGs);
                DonutProgress remainingReviews = holder.findViewById(R.id.remainingReviews);
                AppCompatTextView textViewLastRechargeDate = holder.findViewById(R.id.textViewLastRechargeDate);
                MaterialButton buttonRechargeNow = holder.findViewById(R.id.buttonRechargeNow);
                buttonRechargeNow.setVisibility(View.VISIBLE);
                RecyclerView recyclerViewPlans = holder.findViewById(R.id.recyclerViewPlans);
                recyclerViewPlans.setVisibility(View.VISIBLE);
                recyclerViewPlans.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

                // Maps the stored type code to a display name, ignoring case: "sanket3ad" shows
                // "SanketLife Pro Plus", "Sanket2AD" shows "SanketLife 2.0", and any other code
                // shows "SanketLife One". deviceType must not be null, since equalsIgnoreCase is
                // called on it.
                if(item.deviceType.equalsIgnoreCase("Sanket3AD"))
                    textViewDeviceType.setText("SanketLife Pro Plus");
                else if(item.deviceType.equalsIgnoreCase("Sanket2AD"))
                    textViewDeviceType.setText("SanketLife 2.0");
                else
                    textViewDeviceType.setText("SanketLife One");

                // Both counts are written only as the centre text of the donut charts; their
                // progress values stay as the layout sets them.
                textViewDeviceID.setText(String.valueOf(item.deviceId));
                remainingECGs.setText(String.valueOf(item.ecgCount));
                remainingReviews.setText(String.valueOf(item.reviewCount));
                textViewLastRechargeDate.setText("Recharged on: " + item.lastRechargeDate);

                // A new adapter replaces whatever the recycled card held. Its rows come from
                // buildRechargeOptions for this card's device, so each option tap carries the
                // right device id and type.
                OneAdapter adapterRecharge = new OneAdapter();
                adapterRecharge.attachTo(recyclerViewPlans).attachItemModule(createRechargeOptionsAdapter().addEventHook(createRechargeOptionListener()))
                        .setItems(buildRechargeOptions(item.deviceId, item.deviceType));

                // Opens PlansActivity for this device and then finishes this screen, so going back
                // from the plans screen does not return to the wallet.
                buttonRechargeNow.setOnClickListener(v -> {
                    Intent intent = new Intent(WalletActivity.this, PlansActivity.class);
                    intent.putExtra("deviceId", item.deviceId);
                    intent.putExtra("deviceType", item.deviceType);
                    startActivity(intent);
                    finish();
                });
            }
        };
    }

    /**
     * Row module for the nested option list: it inflates item_recharge_options and sets the
     * heading and subheading from the string resource ids stored in each RechargeOptionsModel.
     */
    @NonNull
    private ItemModule<RechargeOptionsModel> createRechargeOptionsAdapter() {
        return new ItemModule<RechargeOptionsModel>() {

            @Override
            @NonNull
            public ItemModuleConfig provideModuleConfig() {
                return new ItemModuleConfig() {
                    @Override
                    public int withLayoutResource() {
                        return R.layout.item_recharge_options;
                    }
                };
            }

            @Override
            public void onBind(@NonNull RechargeOptionsModel item, @NonNull ViewBinder holder) {
                AppCompatTextView headingTextView = holder.findViewById(R.id.headingTextView);
                AppCompatTextView subHeadingTextView = holder.findViewById(R.id.subHeadingTextView);
                AppCompatImageView imageViewIcon = holder.findViewById(R.id.imageViewIcon);

                headingTextView.setText(item.getHeading());
                subHeadingTextView.setText(item.getSubHeading());
            }
        };
    }

    /**
     * Builds the option rows for one device and stamps each with the device's id and type, so the
     * click hook can forward them. The returned list holds the entries with ids 2, 3 and 4, in
     * that order, all with the same icon resource.
     */
    public List<RechargeOptionsModel> buildRechargeOptions(String deviceId, String deviceType) {
        List<RechargeOptionsModel> rechargeOptionsModels = new ArrayList<>();

        RechargeOptionsModel rechargeOptionsModel = new RechargeOptionsModel();
        rechargeOptionsModel.setId(1);
        rechargeOptionsModel.setDeviceId(deviceId);
        rechargeOptionsModel.setDevicetype(deviceType);
        rechargeOptionsModel.setHeading(R.string.text_buy_now);
        rechargeOptionsModel.setIcon(R.drawable.address_icon);
        rechargeOptionsModel.setSubHeading(R.string.text_recharge_device_ECG);

        RechargeOptionsModel rechargeOptionsModel1 = new RechargeOptionsModel();
        rechargeOptionsModel1.setId(2);
        rechargeOptionsModel1.setDeviceId(deviceId);
        rechargeOptionsModel1.setDevicetype(deviceType);
        rechargeOptionsModel1.setHeading(R.string.recharge_history);
        rechargeOptionsModel1.setIcon(R.drawable.address_icon);
        rechargeOptionsModel1.setSubHeading(R.string.view_previous_recharges);

        RechargeOptionsModel rechargeOptionsModel2 = new RechargeOptionsModel();
        rechargeOptionsModel2.setId(3);
        rechargeOptionsModel2.setDeviceId(deviceId);
        rechargeOptionsModel2.setDevicetype(deviceType);
        rechargeOptionsModel2.setHeading(R.string.transaction_history);
        rechargeOptionsModel2.setIcon(R.drawable.address_icon);
        rechargeOptionsModel2.setSubHeading(R.string.transaction_review_info);

        RechargeOptionsModel rechargeOptionsModel3 = new RechargeOptionsModel();
        rechargeOptionsModel3.setId(4);
        rechargeOptionsModel3.setDeviceId(deviceId);
        rechargeOptionsModel3.setDevicetype(deviceType);
        rechargeOptionsModel3.setHeading(R.string.help);
        rechargeOptionsModel3.setIcon(R.drawable.address_icon);
        rechargeOptionsModel3.setSubHeading(R.string.contact_support);

        rechargeOptionsModels.add(rechargeOptionsModel1);
        rechargeOptionsModels.add(rechargeOptionsModel2);
        rechargeOptionsModels.add(rechargeOptionsModel3);
        return rechargeOptionsModels;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);

        // Must follow setContentView, so that the toolbar and the carousel exist in the inflated
        // layout when their fields are bound.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        final float thumbnailSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
        final CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // Moves at most one card per fling. From the card nearest the centre, a negative velocity
        // targets the previous card and any other velocity, zero included, targets the next. If
        // the manager scrolls vertically, that result replaces the horizontal one. The target is
        // clamped to the list: with three cards and the third centred, a forward fling gives 3,
        // clamped to 2, so the card stays in place.
        SnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                View centerView = findSnapView(layoutManager);
                // With no children, as in an empty list, no view is centred and there is no snap
                // target.
                if (centerView == null)
                    return RecyclerView.NO_POSITION;

                int position = layoutManager.getPosition(centerView);
                int targetPosition = -1;
                if (layoutManager.canScrollHorizontally()) {
                    if (velocityX < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                if (layoutManager.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                final int firstItem = 0;
                final int lastItem = layoutManager.getItemCount() - 1;
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        }; //end of snapHelper

        // Clears any fling listener first, because SnapHelper.attachToRecyclerView throws
        // IllegalStateException when one is already set.
        recyclerViewDeviceType.setOnFlingListener(null);

        recyclerViewDeviceType.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerViewDeviceType);

        recyclerViewDeviceType.setItemAnimator(new DefaultItemAnimator());
        recyclerViewDeviceType.addItemDecoration(new PageIndicatorDecoration());

        // Each device from PairedDeviceTable.getAllDevices becomes one card, bound by
        // createDeviceAdapter's module.
        adapter = new OneAdapter().attachTo(recyclerViewDeviceType).attachItemModule(createDeviceAdapter());
        adapter.setItems(new PairedDeviceTable(getApplicationContext()).getAllDevices());

        recyclerViewDeviceType.scrollToPosition(0);
        recyclerViewDeviceType.invalidate();
        recyclerViewDeviceType.requestLayout();
    }
}
