/*
 * Connects to the Play Billing service, loads details for three subscription products and one
 * one-time product, and checks existing purchases once setup reports OK. Queried purchases and
 * updates delivered to onPurchasesUpdated both pass through processPurchases2. That method keeps
 * only purchases whose signature verifies against a key read from resources, reports premium state
 * to the fragment, then acknowledges newly bought items. Every query and the purchase flow go
 * through runWhenReady, which runs the work at once when setupFinished is true and otherwise
 * reconnects first. Product details accumulate in one shared list.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import app.billing.ui.BillFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.billing.res.BillingStringIds;

import app.util.AppLogger;
import util.SignatureVerifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps the Play Billing client. It is also the purchase-update listener passed in the builder via
 * setListener(this).
 */
public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * Used to log premium state; the constructor also reads the public key through it.
     */
    private final Context appContext;
    /**
     * Set to null by destroy once the connection is ended, which is why most uses check it for
     * null before calling it.
     */
    private BillingClient billingClient;
    /**
     * Receives product details and the purchase state code, but only while its isAdded() reports
     * true.
     */
    private final BillFragment listener;
    /**
     * Both product-detail callbacks append to this list; getProductDetails hands out this same
     * instance, and updatePremiumState passes it to the fragment.
     */
    private List<ProductDetails> productDetailsList;
    private final String publicKey;
    /**
     * Set true on an OK setup result and false on disconnect; runWhenReady reads it to decide
     * whether to reconnect before running work.
     */
    private boolean setupFinished;
    public static final Companion companion = new Companion(null);
    /**
     * Once true it stays true: updatePremiumState returns early on every later call, so no further
     * state is logged or shown.
     */
    private boolean premiumOwned;

    public BillingManager(Context context, BillFragment billFragment) {
        this.appContext = context;
        this.listener = billFragment;
        // Key that verifySignature uses to check each purchase's signed JSON.
        String string = context.getString(BillingStringIds.gp_public_key);
        this.publicKey = string;
        this.productDetailsList = new ArrayList();
        // enablePendingPurchases lets the client deliver purchases in the pending state, which
        // updatePremiumState reports as state 2. setListener(this) routes purchase results to
        // onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        AppLogger.instance.info("BillingManager", "Starting setup.");

        final BillingManager manager = this;
        // Initial setup: when the service answers OK, initializeBilling starts the product and
        // purchase queries. On any other result nothing is queried until a later call reconnects.
        startConnection(() -> initializeBilling(manager));
    }

    private final void queryPurchases2(final String productType) {
        final BillingManager manager = this;
        runWhenReady(() -> queryPurchasesNow(manager, productType));
    }

    /**
     * Invoked by the queued runnable. The start time is captured before the async call so the
     * callback can log the round-trip duration.
     */
    private static final void queryPurchasesNow(BillingManager billingManager, final String productType) {
        final long currentTimeMillis = System.currentTimeMillis();
        BillingClient client = billingManager.billingClient;
        if (client != null) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                    (result, purchases) -> onPurchasesQueried(currentTimeMillis, billingManager, result, purchases));
        }
    }

    private static final void onPurchasesQueried(long startTime, BillingManager billingManager, BillingResult billingResult, List<Purchase> purchaseList) {
        AppLogger.instance.info("BillingManager", "queryPurchases() time: " + (System.currentTimeMillis() - startTime) + "ms");
        // Response code 0 is OK in the billing library; on any other code the result is only
        // logged and the purchases are ignored.
        if (billingResult.getResponseCode() == 0) {
            AppLogger.instance.info("BillingManager", "queryPurchases() OK");
            billingManager.processPurchases2(purchaseList);
            return;
        }
        AppLogger.instance.info("BillingManager", "queryPurchases() Error: " + billingResult.getResponseCode());
    }

    private final void querySubscriptionDetails() {
        final BillingManager manager = this;
        runWhenReady(() -> querySubscriptionDetailsNow(manager));
    }

    /**
     * Asks for all three subscription products in a single request; the callback appends whatever
     * details come back.
     */
    private static final void querySubscriptionDetailsNow(BillingManager billingManager) {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(billingManager.buildProductQuery("premium_sub_monthly", "subs"));
        products.add(billingManager.buildProductQuery("premium_sub_monthly_6", "subs"));
        products.add(billingManager.buildProductQuery("premium_sub_yearly", "subs"));
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        final long currentTimeMillis = System.currentTimeMillis();
        BillingClient client = billingManager.billingClient;
        if (client != null) {
            client.queryProductDetailsAsync(params,
                    (result, details) -> onSubscriptionDetailsQueried(currentTimeMillis, billingManager, result, details));
        }
    }

    private static final void onSubscriptionDetailsQueried(long startTime, BillingManager billingManager, BillingResult billingResult, List<ProductDetails> productDetailList) {
        AppLogger.instance.info("BillingManager", "querySkuDetails() time: " + (System.currentTimeMillis() - startTime) + "ms");
        if (billingResult.getResponseCode() == 0) {
            AppLogger.instance.info("BillingManager", "querySkuDetails() " + productDetailList.size());
            // Appended rather than replaced, so the in-app query that runs alongside adds its
            // entry to the same list, and the two callbacks may finish in either order.
            billingManager.productDetailsList.addAll(productDetailList);
            return;
        }
        AppLogger.instance.error("BillingManager", "querySkuDetails() Error: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    /**
     * Opens a connection and runs runnable only after an OK setup result. On failure the runnable
     * is dropped and only the debug message is logged. A null runnable just establishes the
     * connection.
     */
    private final void startConnection(final Runnable runnable) {
        BillingClient client = this.billingClient;
        if (client != null) {
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    AppLogger.instance.info("BillingManager", "onBillingSetupFinished(): " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == 0) {
                        // Set before the runnable runs, so runWhenReady calls made from inside it,
                        // as in initializeBilling, execute directly instead of starting another
                        // connection.
                        BillingManager.this.setupFinished = true;
                        if (runnable != null) {
                            runnable.run();
                        }
                        return;
                    }
                    AppLogger.instance.info("BillingManager", "onBillingSetupFinished() " + billingResult.getDebugMessage());
                }

                @Override
                public void onBillingServiceDisconnected() {
                    AppLogger.instance.info("BillingManager", "onBillingServiceDisconnected()");
                    // The next runWhenReady call will therefore reconnect before running its work.
                    BillingManager.this.setupFinished = false;
                }
            });
        }
    }

    /**
     * Returns true only when the verifier accepts signature for signedData with the resource key;
     * an IOException from the verifier counts as invalid instead of propagating.
     */
    private final boolean verifySignature(String signedData, String signature) {
        boolean valid;
        try {
            valid = SignatureVerifier.instance.verify(this.publicKey, signedData, signature);
        } catch (IOException e) {
            AppLogger.instance.error("BillingManager", "Got an exception trying to validate a purchase: " + e);
            valid = false;
        }
        AppLogger.instance.info("BillingManager", "verifyValidSignature() isValid:" + valid);
        return valid;
    }

    /**
     * Runs after setup reports OK. Without subscription support nothing is queried, not even the
     * one-time product or existing purchases. Each of the four calls starts an async request, and
     * their callbacks may arrive in any order.
     */
    private static final void initializeBilling(BillingManager billingManager) {
        if (billingManager.isSubscriptionSupported()) {
            billingManager.querySubscriptionDetails();
            billingManager.queryInAppPurchases();
            billingManager.queryPurchases2("subs");
            billingManager.queryPurchases2("inapp");
            return;
        }
        AppLogger.instance.info("BillingManager", "Subscriptions are not supported.");
    }

    /**
     * Sends an acknowledgement only for purchases in state 1 (purchased) that are not yet
     * acknowledged; pending purchases in state 2 are skipped. Results are only logged.
     */
    private final void acknowledgePurchases(List<? extends Purchase> list) {
        for (Purchase purchase : list) {
            if (!purchase.isAcknowledged() && purchase.getPurchaseState() == 1) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                BillingClient client = this.billingClient;
                if (client != null) {
                    client.acknowledgePurchase(params, result -> onAcknowledged(result));
                }
            }
        }
    }

    private static final void onAcknowledged(BillingResult billingResult) {
        AppLogger.instance.info("BillingManager", "acknowledged() " + billingResult.getDebugMessage());
    }

    /**
     * Asks the connected client whether the subscriptions feature is available; a non-OK code is
     * logged and reported as false.
     */
    private final boolean isSubscriptionSupported() {
        BillingClient client = this.billingClient;
        BillingResult result = client.isFeatureSupported("subscriptions");
        if (result.getResponseCode() != 0) {
            AppLogger.instance.info("BillingManager", "areSubscriptionsSupported() got an error response: " + result.getResponseCode());
        }
        return result.getResponseCode() == 0;
    }

    private final QueryProductDetailsParams.Product buildProductQuery(String productId, String productType) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build();
        return product;
    }

    /**
     * Runs runnable immediately when setup has finished; otherwise opens a new connection and
     * defers it to the OK setup callback, so it does not run at all if that setup fails.
     */
    private final void runWhenReady(Runnable runnable) {
        if (this.setupFinished) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Builds a single-product billing flow using the first subscription offer's token and shows
     * the purchase screen over activity. Details for the one-time product carry no subscription
     * offers, so they take the empty-token branch.
     */
    private static final void launchPurchaseFlow(ProductDetails productDetails, BillingManager billingManager, Activity activity) {
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        ProductDetails.SubscriptionOfferDetails offer;
        String offerToken;
        // Products without offer details are launched with an empty offer token
        if (offers == null || (offer = offers.get(0)) == null || (offerToken = offer.getOfferToken()) == null) {
            offerToken = "";
        }
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build();
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Arrays.asList(new BillingFlowParams.ProductDetailsParams[]{productParams})).build();
        BillingClient client = billingManager.billingClient;
        if (client != null) {
            client.launchBillingFlow(activity, flowParams);
        }
    }

    /**
     * Derives a state code from verified purchases: 1 as soon as one is purchased, which stops the
     * scan and latches premiumOwned; otherwise 2 if any is pending; otherwise 0. For example,
     * [pending, purchased] goes 2 then 1, [pending] gives 2, and an empty or null list gives 0.
     */
    private final void updatePremiumState(List<? extends Purchase> list) {
        boolean alreadyOwned = this.premiumOwned;
        if (alreadyOwned) {
            return;
        }
        int state = 0;
        if (list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == 1) {
                    this.premiumOwned = true;
                    state = 1;
                    break;
                }
                if (purchase.getPurchaseState() == 2) {
                    state = 2;
                }
            }
        }
        // Logged on each call while premium is not yet owned, including the call that first sets
        // it.
        AppLogger.instance.logPremiumState(this.appContext, this.premiumOwned);
        BillFragment billFragment = this.listener;
        // Products are shown only when the fragment is added. The state is still logged
        // either way.
        if (billFragment != null && billFragment.isAdded()) {
            this.listener.showProducts(state, this.productDetailsList);
        }
    }

    /**
     * Shared path for queried and freshly bought purchases. Purchases whose signature fails are
     * dropped before they can affect premium state or be acknowledged. A null list is only logged.
     */
    private final void processPurchases2(List<? extends Purchase> list) {
        if (list != null) {
            AppLogger.instance.info("BillingManager", "processPurchases() " + list.size());
            final ArrayList validPurchases = new ArrayList();
            for (Purchase purchase : list) {
                String originalJson = purchase.getOriginalJson();

                String signature = purchase.getSignature();
                if (verifySignature(originalJson, signature)) {
                    validPurchases.add(purchase);
                }
            }
            AppLogger.instance.info("BillingManager", "onPurchasesUpdated() " + validPurchases.size());
            // State is reported before the acknowledgement requests are sent, and acknowledgement
            // results do not feed back into it.
            updatePremiumState(validPurchases);
            acknowledgePurchases(validPurchases);
            return;
        }
        AppLogger.instance.error("BillingManager", "processPurchases() purchases==null");
    }

    private final void queryInAppPurchases() {
        final BillingManager manager = this;
        runWhenReady(() -> queryInAppPurchasesNow(manager));
    }

    /**
     * Same pattern as the subscription query but for the single one-time product; both callbacks
     * append to the shared details list.
     */
    private static final void queryInAppPurchasesNow(BillingManager billingManager) {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(billingManager.buildProductQuery("premium_permanent", "inapp"));
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        final long currentTimeMillis = System.currentTimeMillis();
        BillingClient client = billingManager.billingClient;
        if (client != null) {
            client.queryProductDetailsAsync(params,
                    (result, details) -> onInAppProductsQueried(currentTimeMillis, billingManager, result, details));
        }
    }

    private static final void onInAppProductsQueried(long startTime, BillingManager billingManager, BillingResult billingResult, List<ProductDetails> productDetailList) {
        AppLogger.instance.info("BillingManager", "querySkuDetails() time: " + (System.currentTimeMillis() - startTime) + "ms");
        if (billingResult.getResponseCode() == 0) {
            AppLogger.instance.info("BillingManager", "queryInAppProductDetails() " + productDetailList.size());
            billingManager.productDetailsList.addAll(productDetailList);
            return;
        }
        AppLogger.instance.error("BillingManager", "querySkuDetails() Error: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            processPurchases2(list);
        } else if (billingResult.getResponseCode() == 1) {
            AppLogger.instance.info("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            AppLogger.instance.info("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
    }

    /**
     * Later queries and launches find the dropped client null and do nothing.
     */
    public final void destroy() {
        AppLogger.instance.info("BillingManager", "Destroying the manager.");
        BillingClient client = this.billingClient;
        // The client is ended and dropped only when isReady() reports it ready. Otherwise the reference
        // is kept.
        if (client != null && client.isReady()) {
            BillingClient currentClient = this.billingClient;
            if (currentClient != null) {
                currentClient.endConnection();
            }
            this.billingClient = null;
        }
    }

    /**
     * True once the billing service has answered the setup with OK, until it disconnects.
     */
    public final boolean isSetupFinished() {
        return this.setupFinished;
    }

    /**
     * Returns the live list rather than a copy; it fills in asynchronously after setup and may be
     * empty before then.
     */
    public final List<ProductDetails> getProductDetails() {
        return this.productDetailsList;
    }

    /**
     * Entry point for buying: if the connection has dropped it reconnects first and launches only
     * after an OK setup.
     */
    public final void launchBillingFlow(final Activity activity, final ProductDetails productDetails) {
        final BillingManager manager = this;

        runWhenReady(() -> launchPurchaseFlow(productDetails, manager, activity));
    }

    /**
     * Holds no members; the public constructor takes a Kotlin DefaultConstructorMarker and only
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
