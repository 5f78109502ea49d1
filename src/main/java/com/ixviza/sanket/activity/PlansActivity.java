/*
 * Shows recharge plans for one paired device in two lists, takes payment for a chosen plan, then
 * records the recharge with the server and in the local device table. onCreate loads the device
 * and account, attaches one adapter per list and starts two plan fetches whose PlanFetchCallback
 * results fill the lists. A plan tap stores its id in selectedPlanId and starts PaymentLauncher;
 * the payment library then calls onPaymentSuccess or onPaymentError. On success rechargeDevice
 * sends the payment id with the plan id and contact details, and a good reply updates the local
 * table and opens a summary dialog that closes the activity.
 */
package com.ixviza.sanket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.idanatz.oneadapter.OneAdapter;

import app.database.AccountDatabase;
import app.database.PairedDeviceTable;
import app.payment.PaymentLauncher;
import app.util.AppUtils;
import util.SessionManager;

import api.CertPinnedFallbackProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.AddPlan;
import com.ixviza.sanket.model.AddPlanRequestParam;
import com.ixviza.sanket.model.AddPlanResponse;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.PlansItem;
import com.ixviza.sanket.model.RechargePlansResponse;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.razorpay.PaymentResultListener;

import com.idanatz.oneadapter.external.events.ClickEventHook;

import com.idanatz.oneadapter.internal.holders.ViewBinder;

import callback.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

import com.idanatz.oneadapter.external.modules.ItemModuleConfig;
import com.idanatz.oneadapter.external.modules.ItemModule;

public class PlansActivity extends BaseActivity implements PaymentResultListener {


    /**
     * Starts from the launching intent but is replaced in onCreate by the type stored for the
     * device; it picks the device name and picture shown after a recharge.
     */
    public String deviceType = "";
    public String deviceId = "";
    /**
     * Written by a plan tap just before payment starts and read by rechargeDevice after
     * onPaymentSuccess, so it must still hold the tapped plan when the payment result arrives; it
     * is 0 until a plan is tapped.
     */
    public int selectedPlanId = 0;
    /**
     * Id from the latest onPaymentSuccess; rechargeDevice sends it, and the retry paths in
     * rechargeDevice resend this same id.
     */
    public String paymentId = "";
    /**
     * Both lists start empty and are replaced wholesale by PlanFetchCallback when a fetch for
     * their type succeeds.
     */
    List<PlansItem> plansList = new ArrayList<>();
    List<PlansItem> comboPlansList = new ArrayList<>();
    /**
     * One adapter per RecyclerView; both use the same item module from createPlanItemAdapter and
     * differ only in their click hook.
     */
    OneAdapter plansAdapter;
    OneAdapter comboAdapter;
    @BindView(R.id.segmentButtonGroup)
    SegmentedButtonGroup segmentedButtonGroup;
    @BindView(R.id.recyclerViewPlansOnlyEcg)
    RecyclerView recyclerViewPlans;
    @BindView(R.id.recyclerViewPlansCombo)
    RecyclerView recyclerViewPlansCombo;
    @BindView(R.id.button_back)
    Button backButton;
    @BindView(R.id.relativeLayoutProgress)
    RelativeLayout relativeLayoutProgress;

    private String planType;
    private RegisteredDeviceModel registeredDevice;
    private String registeredMobile;

    /**
     * Contact details for payment and recharge: mobile is first read from the account row and then
     * overwritten with the mobile in the account's stored JSON, and registeredMobile copies that
     * final value.
     */
    private String mobile;
    private String userName4;
    private String countryCode;
    private String email;
    @BindView(R.id.relativeLayoutEcgTest)
    RelativeLayout relativeLayoutEcgTest;
    @BindView(R.id.relativeLayoutReviewTest)
    RelativeLayout relativeLayoutReviewTest;

    /**
     * Calls finish before the default back handling; the back button, the retry listeners and the
     * recharge summary dialog all close this screen through here.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        ButterKnife.bind(this);

        // The intent's deviceType is read only when a deviceId extra exists, and the stored device
        // record below overrides it anyway.
        if (getIntent().getStringExtra("deviceId") != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            deviceType = getIntent().getStringExtra("deviceType");
        }
        // The device must already be in PairedDeviceTable, since its fields are read without a
        // null check.
        RegisteredDeviceModel deviceById = new PairedDeviceTable(getApplicationContext()).getDeviceById(deviceId);
        registeredDevice = deviceById;
        deviceType = deviceById.deviceType;
        // An ecgCount of -1 marks a device with unlimited ECGs; the same -1 check blocks only-ECG
        // purchases and shows ∞ in the recharge summary.
        if (registeredDevice.ecgCount == -1) {
            planType = "combo";
        } else {
            planType = "onlyecg";
        }
        recyclerViewPlans.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewPlansCombo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Removing the item animators means replacing a list after a fetch redraws its rows
        // without change animations.
        recyclerViewPlans.setItemAnimator(null);
        recyclerViewPlansCombo.setItemAnimator(null);

        // Both adapters bind rows the same way; only the click hook differs, which lets the
        // only-ECG list refuse purchases for unlimited devices.
        plansAdapter = new OneAdapter()
                .attachTo(recyclerViewPlans).attachItemModule(createPlanItemAdapter().addEventHook(createEcgPlanClickListener()));
        comboAdapter = new OneAdapter()
                .attachTo(recyclerViewPlansCombo).attachItemModule(createPlanItemAdapter().addEventHook(createComboPlanClickListener()));
        // Both requests run at once and may finish in either order; each PlanFetchCallback carries
        // its own type, so each response fills the right list.
        fetchPlans("onlyecg");
        fetchPlans("combo");

        backButton.setOnClickListener(this::onBackButtonClick);
        // The account is found by the user name the session stores under "header user name"; its
        // JSON data is then parsed with Gson into JsonApiRequest to reach the mobile number and
        // country code.
        userName4 = new SessionManager(getApplicationContext()).getString("header user name");
        AccountDatabaseModel authenticatedAccount = new AccountDatabase(getApplicationContext()).getAccount(userName4);
        mobile = authenticatedAccount.mobileNo;
        email = authenticatedAccount.email;
        JsonApiRequest profileData = new com.google.gson.Gson().fromJson(authenticatedAccount.accountJsonData, JsonApiRequest.class);
        mobile = String.valueOf(profileData.data.attributes.mobile);
        countryCode = profileData.data.attributes.countrycode;
        registeredMobile = mobile;

    }


    /**
     * Click hook for the only-ECG list: a device with an unlimited ECG count (-1) gets an
     * information dialog instead of a purchase, and any other device goes to payment.
     */
    @NonNull
    private ClickEventHook<PlansItem> createEcgPlanClickListener() {
        return new ClickEventHook<PlansItem>() {
            @Override
            public void onClick(@NonNull PlansItem planItem, @NonNull ViewBinder holder) {
                if (registeredDevice.ecgCount == -1) {
                    // The dialog's callback only closes AppUtils.dialog, so no plan id is stored
                    // and no payment starts.
                    AppUtils.showAlertDialog(PlansActivity.this, "Unlimited ECG Device", "Your unlimited ECG plan is already active.", true, false, "Dismiss", "", new ResultCallback2() {
                        @Override
                        public void onResult(Object data) {
                            AppUtils.dialog.dismiss();
                        }
                    });
                } else {
                    selectedPlanId = planItem.getPlanId();
                    // The price is multiplied by 100 before being turned into text, so a plan
                    // shown as ₹ 499 is passed to PaymentLauncher as 49900, an amount in
                    // hundredths of a rupee.
                    PaymentLauncher.startPayment(PlansActivity.this, email, mobile, "Plan Description", String.valueOf(planItem.getPrice() * 100));
                }
            }
        };
    }

    /**
     * Click hook for the combo list: it has no unlimited-ECG check and always stores the plan id
     * and starts payment with the same times-100 amount.
     */
    @NonNull
    private ClickEventHook<PlansItem> createComboPlanClickListener() {
        return new ClickEventHook<PlansItem>() {
            @Override
            public void onClick(@NonNull PlansItem planItem, @NonNull ViewBinder holder) {
                selectedPlanId = planItem.getPlanId();
                PaymentLauncher.startPayment(PlansActivity.this, email, mobile, "Plan Description", String.valueOf(planItem.getPrice() * 100));
            }
        };
    }

    /**
     * Starts an asynchronous plan request for the given type through the service from
     * CertPinnedFallbackProvider, and hands the result to a new PlanFetchCallback that keeps type
     * for retries; it is package-visible so the retry listeners can call it again.
     */
    final void fetchPlans(String type) {

        Call<RechargePlansResponse> call = CertPinnedFallbackProvider
                .getInstance(this).getService()
                .getRechargePlans(type);
        System.out.println("APifgnxcdshgflfdzc" + call.request().url().toString());

        call.enqueue(new PlanFetchCallback(this, type));
    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Called by the payment library when payment does not complete; no recharge request is sent,
     * and selectedPlanId stays as it was for another tap.
     */
    @Override
    public void onPaymentError(int i, String s) {
        AppUtils.showAlertDialog(PlansActivity.this, "Payment Failed", "Your payment for the recharge has failed.\n\nKindly try again with different payment method", true, false, "Dismiss", "", new ResultCallback2() {
            @Override
            public void onResult(Object data) {
            }
        });
    }

    /**
     * The id is stored in the field before rechargeDevice runs because rechargeDevice reads it
     * from there, not from a parameter.
     */
    @Override
    public void onPaymentSuccess(String paymentId) {
        this.paymentId = paymentId;
        rechargeDevice();
    }

    /**
     * Sends the paid plan to the server and applies the reply. It reads paymentId and
     * selectedPlanId, so it must run after onPaymentSuccess. Transport failures and unlisted
     * statuses offer a retry that calls this method again with the same payment id, while 400,
     * 403, 404, 500 and 502 offer only a dismiss button.
     */
    public void rechargeDevice() {
        AppUtils.showProgressDialog(this, " Recharging your device");
        AddPlanRequestParam addPlanRequestParam = new AddPlanRequestParam();
        addPlanRequestParam.paymentId = paymentId;
        addPlanRequestParam.email = email;
        addPlanRequestParam.mobile = registeredMobile;
        addPlanRequestParam.countryCode = countryCode;
        CertPinnedFallbackProvider
                .getInstance(this).getService()
                .addDevicePlan(deviceId, selectedPlanId, addPlanRequestParam)
                .enqueue(new Callback<AddPlanResponse>() {


                    @Override
                    public void onFailure(Call<AddPlanResponse> call, Throwable t) {
                        Log.e("error fetch plan", String.valueOf(t.getLocalizedMessage()));

                        // AppUtils.dialog is closed first in both callbacks, before any result
                        // dialog is opened.
                        AppUtils.dialog.dismiss();
                        AppUtils.showAlertDialog(PlansActivity.this, "Error while recharging your device", "Kindly contact customer support in order to recharge your device", true, false, "Try again", "", new ResultCallback2() {
                            @Override
                            public void onResult(Object data) {
                                // A true result repeats the whole request, including a fresh
                                // progress dialog; any other result does nothing further.
                                if ((boolean) data) {
                                    rechargeDevice();
                                }
                            }
                        });


                    }

                    @Override
                    public void onResponse(Call<AddPlanResponse> call, Response<AddPlanResponse> r) {

                        AppUtils.dialog.dismiss();
                        if (r.code() == 201 || r.code() == 200) {
                            if (r.body() != null) {
                                AddPlan addPlan = r.body().getAddPlan();
                                // The local device row gets the new usage and review counts and
                                // the last-recharge time reformatted as day-month-year with
                                // 12-hour clock time and AM or PM.
                                new PairedDeviceTable(getApplicationContext()).updateDevice(deviceId, addPlan.getUsageCount(), addPlan.getReviewCount(), AppUtils.formatDate(addPlan.getLastRecharge(), "dd-MM-yyyy hh:mm a"));
                                String deviceName;

                                // Type strings are compared without case: Sanket3AD and Sanket2AD
                                // get their own names, and every other type is called SanketLife
                                // One in this message.
                                if (deviceType.equalsIgnoreCase("Sanket3AD")) {
                                    deviceName = "SanketLife Pro Plus";
                                } else if (deviceType.equalsIgnoreCase("Sanket2AD")) {
                                    deviceName = "SanketLife 2.0";
                                } else {
                                    deviceName = "SanketLife One";
                                }


                                String message = deviceName + " with ID " + deviceId + " has been recharged successfully with the following benefits:-";
                                showRechargeSuccessDialog(R.drawable.address_icon, "Recharge Successful", message, addPlan.getLastRecharge(), addPlan.getUsageCount(), addPlan.getReviewCount());
                            }
                        } else if (r.code() == 404) {
                            // Known error statuses get a dialog whose callback does nothing, so
                            // the user cannot retry the recharge from this path.
                            AppUtils.showAlertDialog(PlansActivity.this, "Error while recharging your device", "Kindly contact customer support in order to recharge your device ", true, false, "Dismiss", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object data) {
                                }
                            });

                        } else if (r.code() == 400) {
                            AppUtils.showAlertDialog(PlansActivity.this, "Error while recharging your device", "Kindly contact customer support in order to recharge your device ", true, false, "Dismiss", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object data) {
                                }
                            });

                        } else if (r.code() == 502) {
                            AppUtils.showAlertDialog(PlansActivity.this, "Error while recharging your device", "Kindly contact customer support in order to recharge your device", true, false, "Dismiss", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object data) {
                                }
                            });
                        } else if (r.code() == 500) {
                            AppUtils.showAlertDialog(PlansActivity.this, "Error while recharging your device", "Kindly contact customer support in order to recharge your device", true, false, "Dismiss", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object data) {
                                }
                            });
                        } else if (r.code() == 403) {
                            AppUtils.showAlertDialog(PlansActivity.this, "Error while recharging your device", "Kindly contact customer support in order to recharge your device", true, false, "Dismiss", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object data) {
                                }
                            });
                        } else {
                            // Any status not listed above, such as 401 or 503, falls here and
                            // offers the same retry as a transport failure.
                            AppUtils.showAlertDialog(PlansActivity.this, "Error while recharging your device", "Kindly contact customer support in order to recharge your device", true, false, "Try again", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object data) {
                                    if ((boolean) data) {
                                        rechargeDevice();
                                    }
                                }
                            });
                        }

                    }


                });

    }

    /**
     * Positive-button action of the recharge summary: closes the dialog, then leaves the activity
     * through onBackPressed.
     */
    private void dismissAndGoBack(DialogInterface dialog, int id) {
        dialog.dismiss();
        onBackPressed();
    }

    /**
     * Reuses the device-plan card layout as the body of a summary dialog and fills in the device
     * name, picture, id and the new ECG and review counts.
     */
    private void showRechargeSuccessDialog(@DrawableRes int leftIconId, String title, String message, String lastRecharge, int planUsage, int planReview) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.item_device_plan, null);
        }
        AppCompatTextView textViewDeviceType, textViewDeviceID, textViewLastRechargeDate, ecgRemainingText, reviewRemainingText;
        DonutProgress remainingECGs, remainingReviews;
        MaterialButton buttonRechargeNow;
        RecyclerView recyclerViewPlans;
        AppCompatImageView imageViewBack;
        Chip chipActive, chipExpired;

        CardView cardViewRecharge1 = view.findViewById(R.id.cardViewRecharge);
        cardViewRecharge1.setCardElevation(0);

        textViewDeviceType = view.findViewById(R.id.textViewDeviceType);
        textViewDeviceID = view.findViewById(R.id.textViewDeviceID);
        remainingECGs = view.findViewById(R.id.remainingECGs);
        ecgRemainingText = view.findViewById(R.id.ecgRemainingText);
        reviewRemainingText = view.findViewById(R.id.reviewRemainingText);
        remainingReviews = view.findViewById(R.id.remainingReviews);
        textViewLastRechargeDate = view.findViewById(R.id.textViewLastRechargeDate);
        buttonRechargeNow = view.findViewById(R.id.buttonRechargeNow);
        recyclerViewPlans = view.findViewById(R.id.recyclerViewPlans);
        imageViewBack = view.findViewById(R.id.imageViewBack);
        chipActive = view.findViewById(R.id.chipActive);
        chipExpired = view.findViewById(R.id.chipExpired);

        // The chips, plan list, recharge button, last-recharge date and remaining-count captions
        // from the card layout are hidden, leaving the device header and the two count circles.
        chipActive.setVisibility(View.GONE);
        chipExpired.setVisibility(View.GONE);
        recyclerViewPlans.setVisibility(View.GONE);
        buttonRechargeNow.setVisibility(View.GONE);

        textViewDeviceID.setVisibility(View.VISIBLE);
        textViewDeviceType.setVisibility(View.VISIBLE);
        textViewLastRechargeDate.setVisibility(View.GONE);
        ecgRemainingText.setVisibility(View.GONE);
        reviewRemainingText.setVisibility(View.GONE);

        // This mapping also knows SanketLifeMV2 with its own picture; any unknown type shows
        // SanketLife One with the 2.0 picture.
        if (deviceType.equalsIgnoreCase("Sanket3AD")) {
            textViewDeviceType.setText("SanketLife Pro Plus");
            imageViewBack.setImageResource(R.drawable.ic_sanket_three);
        } else if (deviceType.equalsIgnoreCase("Sanket2AD")) {
            textViewDeviceType.setText("SanketLife 2.0");
            imageViewBack.setImageResource(R.drawable.ic_sanket_two);
        } else if (deviceType.equalsIgnoreCase("SanketLifeMV2")) {
            textViewDeviceType.setText("SanketLife MultiVital 2");
            imageViewBack.setImageResource(R.drawable.mvtwo);
        } else {
            textViewDeviceType.setText("SanketLife One");
            imageViewBack.setImageResource(R.drawable.ic_sanket_two);
        }
        textViewDeviceID.setText(String.valueOf(deviceId));

        // A usage count of -1 means unlimited ECGs and is shown as ∞; any other value, such as 10,
        // is shown as its digits, and review counts are always shown as digits.
        if (planUsage == -1) {
            remainingECGs.setText("∞");
        } else {
            remainingECGs.setText(String.valueOf(planUsage));
        }
        remainingReviews.setText(String.valueOf(planReview));
        textViewLastRechargeDate.setText(lastRecharge);

        // setCancelable(false) leaves Okay as the way out, and Okay also finishes the activity
        // through dismissAndGoBack.
        new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_OutlinedButton).setTitle(title).setMessage("Benefits of the Recharge: ").setIcon(null).setView(view).setCancelable(false).setPositiveButton("Okay", (dialogInterface, i) -> this.dismissAndGoBack(dialogInterface, i)).create().show();

    }

    /**
     * Builds the item module shared by both plan lists; each row uses the item_plans layout and
     * shows the plan name, price and ECG and review counts.
     */
    @NonNull
    private ItemModule<PlansItem> createPlanItemAdapter() {
        return new ItemModule<PlansItem>() {

            @NonNull
            @Override
            public ItemModuleConfig provideModuleConfig() {
                return new ItemModuleConfig() {
                    @Override
                    public int withLayoutResource() {
                        return R.layout.item_plans;
                    }

                };
            }

            @Override
            public void onBind(@NonNull PlansItem model, @NonNull ViewBinder holder) {
                TextView planName = holder.findViewById(R.id.planName);
                TextView planPrice = holder.findViewById(R.id.planPrice);
                AppCompatTextView planInfo = holder.findViewById(R.id.planInfo);
                TextView ecgCount = holder.findViewById(R.id.ecgCount);
                TextView reviewCount = holder.findViewById(R.id.reviewCount);
                TextView textViewTest = holder.findViewById(R.id.textViewTest);
                TextView reviewsText = holder.findViewById(R.id.reviewsText);
                // The layout's own label text is saved in each view's tag on the first bind, so a
                // recycled row can restore it after a count of 1 replaced it with the singular
                // word.
                if (textViewTest.getTag() == null) textViewTest.setTag(textViewTest.getText());
                if (reviewsText.getTag() == null) reviewsText.setTag(reviewsText.getText());
                planName.setText(model.getPlanName());
                // A price of 499 is shown as "₹ 499 /-".
                planPrice.setText("₹ " + model.getPrice() + " /-");
                ecgCount.setText(String.valueOf(model.getUsageCount()));

                // For example, a usage count of 1 shows "Test", while a count of 5 puts back the
                // label text saved in the tag.
                if (model.getUsageCount() == 1) {
                    textViewTest.setText("Test");
                } else {
                    textViewTest.setText((CharSequence) textViewTest.getTag());
                }
                if (model.getReviewCount() == 1) {
                    reviewsText.setText("Doctor Review");
                } else {
                    reviewsText.setText((CharSequence) reviewsText.getTag());
                }
                reviewCount.setText(String.valueOf(model.getReviewCount()));

            }
        };
    }

}
