/*
 * Shows subscription plans in a RecyclerView and wires each card's subscribe button to a per-plan
 * click listener. onCreateViewHolder inflates the card, creates the SessionManager that
 * onBindViewHolder later reads, and starts a lookup of the user's e-mail into a static field.
 * onBindViewHolder restores the holder's default colors, styles the card by the plan's server name
 * ("STANDARD", "ESSENTIAL", "BASIC", "STARTER") and attaches the matching listener. The plan list,
 * e-mail and mobile number are static, so the listeners read plans straight from the class, and
 * each new adapter replaces the list for all of them.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.EmailGetModel;
import com.ixviza.sanket.model.PlanModel;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;

import api.ApiService;

import app.database.PairedDeviceTable;
import app.util.RecordKeys;
import util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter2 extends RecyclerView.Adapter<PlanAdapter2.PlanViewHolder> {
    /**
     * Replaced by the RecyclerView's context on attach. The listeners use it for preferences, the
     * network client, and as the Activity that hosts Checkout.
     */
    Context context;
    /**
     * Set asynchronously by the e-mail lookup, and only with a non-empty value, so it stays null
     * until a lookup succeeds.
     */
    public static String userEmail;

    /**
     * Created in onCreateViewHolder. RecyclerView creates a holder before binding it, so
     * onBindViewHolder finds this already set.
     */
    SessionManager preferences;
    public static Long mobileNumber;

    /**
     * Called by a plan listener after an order is created. orderData is the JSON text of the
     * reply's "data" object, planName is the raw server name, and reviewCount is the 2 or 0 that
     * the listener computed.
     */
    public interface OnDataReceivedListener {
        void onDataReceived(String orderData, String planName, String planId, int reviewCount);
    }

    OnDataReceivedListener listener;
    /**
     * Static, so the list from the most recently constructed adapter is the one that getItemCount
     * and every listener read.
     */
    public static ArrayList<PlanModel> plans;

    /**
     * Written by a listener's onClick and read later in its response callback. One value is shared
     * by all cards.
     */
    int reviewCount;
    PairedDeviceTable deviceHelper;
    List<RegisteredDeviceModel> registeredDevices = new ArrayList<>();

    /**
     * Puts the list in the static field rather than on the instance.
     */
    public PlanAdapter2(Context context, ArrayList<PlanModel> plans) {
        this.context = context;
        PlanAdapter2.plans = plans;
    }

    @Override
    public void onBindViewHolder(@NonNull final PlanViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        // Holders are recycled, and the STANDARD branch paints a dark card with white text. Colors
        // are therefore reset first; otherwise a reused holder would carry them into another plan.
        holder.resetColors();
        // The title defaults to the server name. Three branches replace it with a display name,
        // while STARTER keeps it.
        holder.planName.setText(plans.get(i).getName());

        // The stored mobile number; each listener passes it to Checkout as the contact prefill.
        final String num = preferences.getString(RecordKeys.mobileNumKey);
        System.out.println("Username---num2----------------" + num);
        String id = preferences.getString("");
        System.out.println("Order---------email----------------" + id);

        // A name that matches none of the four branches leaves the holder's icons, visibility,
        // price and click listener as they were from its previous bind.
        if (plans.get(i).getName().equals("STANDARD")) {
            holder.planName.setText("Pro Max");
            holder.feature6.setVisibility(View.GONE);
            holder.checkIcon6.setVisibility(View.GONE);
            holder.planPrice.setText("₹ " + plans.get(i).getAmount().toString());
            holder.planCard.setCardBackgroundColor(Color.parseColor("#F0F0F0"));
            holder.planCard.setCardBackgroundColor(Color.parseColor("#224177"));
            holder.subscribeNow.setTextColor(Color.parseColor("#000000"));
            holder.feature1.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.feature2.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.feature3.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.feature4.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.feature5.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.feature6.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.planIncludes.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.planName.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.planPrice.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.perMonth.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.planIncludes.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.subscribeButtonCard.setCardBackgroundColor(Color.parseColor("#FFFFFFFF"));
            holder.checkIcon1.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon2.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon3.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon4.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon5.setImageResource(R.drawable.ic_resource_true);
            holder.mostPopularCard.setVisibility(View.GONE);
            // The listener captures position i and reads that plan's amount, name and id right
            // away, so the list must already hold that index.
            holder.subscribeButton.setOnClickListener(new StandardPlanClickListener(this, i, num));
        } else if (plans.get(i).getName().equals("ESSENTIAL")) {
            holder.feature6.setVisibility(View.GONE);
            holder.checkIcon6.setVisibility(View.GONE);
            holder.planName.setText("Heart Max");
            holder.planPrice.setText("₹ " + plans.get(i).getAmount().toString());
            holder.checkIcon1.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon2.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon3.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon4.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon5.setImageResource(R.drawable.ic_resource_false);
            holder.mostPopularCard.setVisibility(View.GONE);
            holder.subscribeButton.setOnClickListener(new EssentialPlanClickListener(this, i, num));
        } else if (plans.get(i).getName().equals("BASIC")) {
            holder.planName.setText("Heart Plus");
            holder.feature6.setVisibility(View.GONE);
            holder.checkIcon6.setVisibility(View.GONE);
            holder.planPrice.setText("₹ " + plans.get(i).getAmount().toString());
            holder.subscribeNow.setTextColor(Color.parseColor("#ffffff"));
            holder.checkIcon1.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon2.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon3.setImageResource(R.drawable.ic_resource_false);
            holder.checkIcon4.setImageResource(R.drawable.ic_resource_false);
            holder.checkIcon5.setImageResource(R.drawable.ic_resource_false);
            holder.mostPopularCard.setVisibility(View.GONE);
            holder.subscribeButton.setOnClickListener(new BasicPlanClickListener(this, i, num));
        } else if (plans.get(i).getName().equals("STARTER")) {
            holder.feature6.setVisibility(View.GONE);
            holder.checkIcon6.setVisibility(View.GONE);
            // STARTER shows a dash instead of its price, but its listener still sends the model's
            // amount with the order.
            holder.planPrice.setText("₹" + " " + "--");
            holder.checkIcon1.setImageResource(R.drawable.ic_resource_true);
            holder.checkIcon2.setImageResource(R.drawable.ic_resource_false);
            holder.checkIcon3.setImageResource(R.drawable.ic_resource_false);
            holder.checkIcon4.setImageResource(R.drawable.ic_resource_false);
            holder.checkIcon5.setImageResource(R.drawable.ic_resource_false);

            holder.mostPopularCard.setVisibility(View.GONE);
            holder.subscribeButton.setOnClickListener(new StarterPlanClickListener(this, i, num));
        }
    }

    @Override
    @NonNull
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_all_plan, viewGroup, false);
        // Recreated for each new holder; the latest instance is the one onBindViewHolder reads.
        preferences = new SessionManager(context);
        String userName = preferences.getString("header user name");
        System.out.println("Username-------------------" + userName);

        // The stored number is parsed only when the key constant is not "mobile_num". A
        // non-numeric stored value makes Long.parseLong throw out of this method.
        if (!RecordKeys.mobileNumKey.equals("mobile_num")) {
            mobileNumber = Long.parseLong(preferences.getString(RecordKeys.mobileNumKey));
        }
        // Look up the e-mail registered for this user name
        ApiService apiInterface = ApiRetrofitClient.getClient().create(ApiService.class);
        // Sends one request per created holder. Failures are ignored, and the last successful
        // non-empty reply wins.
        apiInterface.getUserEmail(userName).enqueue(new retrofit2.Callback<EmailGetModel>() {
            @Override
            public void onFailure(retrofit2.Call<EmailGetModel> call, Throwable th) {
            }

            @Override
            public void onResponse(retrofit2.Call<EmailGetModel> apiCall, Response<EmailGetModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getUserEmail() != null
                            && !response.body().getUserEmail().equals("")) {
                        userEmail = response.body().getUserEmail();
                    }
                }
            }
        });
        return new PlanViewHolder(inflate);
    }


    @Override
    public int getItemCount() {
        // Counts the static list, so it reflects whichever adapter last set it.
        return plans.size();
    }


    public void setListener(OnDataReceivedListener listener) {
        this.listener = listener;
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listeners later cast this context to Activity, so it must be the hosting Activity.
        context = recyclerView.getContext(); // Initialize context
    }

    /**
     * Holds one card's views and snapshots their layout colors so that resetColors can undo
     * per-plan styling.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView feature1, feature2, feature3, feature4, feature5, feature6, planName, planIncludes, planPrice, subscribeNow, perMonth;
        CardView planCard, planCardAlt, subscribeButtonCard, planCardOuter, subscribeButton, mostPopularCard;
        ImageView checkIcon1, checkIcon2, checkIcon3, checkIcon4, checkIcon5, checkIcon6;
        private ColorStateList defaultCardColor, defaultButtonColor;
        private TextView[] styledTexts;
        private ColorStateList[] defaultTextColors;

        public PlanViewHolder(@NonNull View view) {
            super(view);
            this.planName = view.findViewById(R.id.plan_name);
            this.planPrice = view.findViewById(R.id.plan_price);
            // planCard and planCardAlt look up the same id, and so do subscribeButtonCard and
            // subscribeButton, so each pair is one view.
            this.planCard = view.findViewById(R.id.allplans);
            this.planCardAlt = view.findViewById(R.id.allplans);
            this.perMonth = view.findViewById(R.id.per_month);
            this.subscribeNow = view.findViewById(R.id.subscribe_now);
            this.subscribeButtonCard = view.findViewById(R.id.subscribebtn);

            this.feature1 = view.findViewById(R.id.feature1);
            this.feature2 = view.findViewById(R.id.feature2);
            this.feature3 = view.findViewById(R.id.feature3);
            this.feature4 = view.findViewById(R.id.feature4);
            this.feature5 = view.findViewById(R.id.feature5);
            this.feature6 = view.findViewById(R.id.feature6);

            this.mostPopularCard = view.findViewById(R.id.cardview_most_popular);
            this.checkIcon1 = view.findViewById(R.id.cardview1);
            this.checkIcon2 = view.findViewById(R.id.cardview2);
            this.checkIcon3 = view.findViewById(R.id.cardview3);
            this.checkIcon4 = view.findViewById(R.id.cardview4);
            this.checkIcon5 = view.findViewById(R.id.cardview5);
            this.checkIcon6 = view.findViewById(R.id.cardview6);

            this.planCardOuter = view.findViewById(R.id.allplans1);
            this.subscribeButton = view.findViewById(R.id.subscribebtn);
            this.planIncludes = view.findViewById(R.id.plan_includes);

            // Captured before any binding, so these are the layout's own colors.
            this.defaultCardColor = planCard.getCardBackgroundColor();
            this.defaultButtonColor = subscribeButtonCard.getCardBackgroundColor();
            // This array must match defaultTextColors index by index. A new styled text has to be
            // added here to be reset.
            this.styledTexts = new TextView[]{feature1, feature2, feature3, feature4, feature5, feature6,
                    planIncludes, planName, planPrice, perMonth, subscribeNow};
            this.defaultTextColors = new ColorStateList[styledTexts.length];
            for (int k = 0; k < styledTexts.length; k++) {
                defaultTextColors[k] = styledTexts[k].getTextColors();
            }
        }

        /**
         * Restores the card color, the button color and all eleven text colors. Icons and
         * visibility are not reset; each plan branch sets those instead.
         */
        private void resetColors() {
            planCard.setCardBackgroundColor(defaultCardColor);
            subscribeButtonCard.setCardBackgroundColor(defaultButtonColor);
            for (int k = 0; k < styledTexts.length; k++) {
                styledTexts[k].setTextColor(defaultTextColors[k]);
            }
        }
    }
}
