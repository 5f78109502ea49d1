package app.listener;

import com.ixviza.sanket.model.SubscriptionModel;

/**
 * A plan card's price button in SubscriptionAdapter: hands over the chosen subscription.
 */
public interface SubscriptionSelectListener {
    void onSubscriptionSelected(SubscriptionModel model);
}
