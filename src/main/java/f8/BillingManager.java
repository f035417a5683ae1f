/*
 * Runs a purchase of premium through Play Billing. launchPurchase connects, queries the given
 * in-app products and starts the buy flow for the first result; onPurchasesUpdated later receives
 * the outcome. The skus field links the two, since only a purchased item among the last requested
 * products sets the premium flag. The listener hears every step's response code, so a successful
 * purchase reports OK twice: once when the flow opens and once with the purchase.
 */
package f8;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import app.ui.AppPrefs;
import app.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Buys premium through Play Billing. A completed purchase of a requested product stores premium.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private final MainActivity activity;
    private final BillingListener listener;
    private final BillingClient client;
    /**
     * Empty until launchPurchase runs; an update arriving earlier cannot set premium, because
     * Collections.disjoint is true against an empty list.
     */
    private List<String> skus = new ArrayList<>();

    public BillingManager(MainActivity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        client = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /**
     * Connects, looks up the first of these in-app products and launches its purchase flow.
     */
    public void launchPurchase(List<String> skus) {
        // Stored before connecting so onPurchasesUpdated matches against the products of this
        // request.
        this.skus = skus;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // A setup failure ends here, and no product query is made.
                    listener.onBillingResponse(result.getResponseCode());
                    return;
                }
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String sku : skus) {
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build());
                }
                client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (detailsResult, details) -> {
                    // An OK result with no products, for example when none of the ids exists, is
                    // still reported as OK, and no flow is launched.
                    if (detailsResult.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                        listener.onBillingResponse(detailsResult.getResponseCode());
                        return;
                    }
                    List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
                    // Only the first product returned is offered, even when several skus were
                    // given.
                    params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0)).build());
                    BillingResult flow = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
                    // This code only says whether the flow opened; the purchase result arrives
                    // later through onPurchasesUpdated.
                    listener.onBillingResponse(flow.getResponseCode());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reported as a response code; no reconnect is attempted here.
                listener.onBillingResponse(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are not PURCHASED and do not set premium. A purchase counts
                // when any of its products is among the requested skus.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !Collections.disjoint(purchase.getProducts(), skus)) {
                    AppPrefs.setPremium(activity, true);
                }
            }
        }
        // Sent for every update, including cancels and errors, after any premium flag is stored.
        listener.onBillingResponse(result.getResponseCode());
    }
}
