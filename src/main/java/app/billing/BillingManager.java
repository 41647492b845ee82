package app.billing;

import android.app.Activity;
import android.content.Context;

import app.billing.ui.BillFragment;

import b2.f_2;
import b2.g_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;

import res.BillingStringIds;

import util.AppLogger;
import util.SignatureVerifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ma.h_2;

/**
 * Wraps the Play Billing client. It is also the purchase-update listener passed in the builder via
 * c(this).
 */
public final class BillingManager implements f_2 {

    private final Context appContext;
    private com.android.billingclient.api.a_2 billingClient;
    private final BillFragment listener;
    private List<e_2> productDetailsList;
    private final String publicKey;
    /**
     * Set only by a successful setup callback and cleared on disconnect. runWhenReady uses it to
     * decide whether to reconnect first.
     */
    private boolean setupFinished;
    public static final Companion companion = new Companion(null);
    /**
     * Once true it never becomes false again here, so updatePremiumState stops reporting after the
     * first owned purchase.
     */
    private boolean premiumOwned;

    public BillingManager(Context context, BillFragment billFragment) {
        this.appContext = context;
        this.listener = billFragment;
        String string = context.getString(BillingStringIds.gp_public_key);
        this.publicKey = string;
        this.productDetailsList = new ArrayList();
        this.billingClient = com.android.billingclient.api.a_2.f(context).b().c(this).a();
        AppLogger.instance.info("BillingManager", "Starting setup.");

        final BillingManager manager = this;
        // All product and purchase queries start only after the first successful connection.
        startConnection(() -> initializeBilling(manager));
    }

    private final void queryPurchases2(final String productType) {
        final BillingManager manager = this;
        runWhenReady(() -> queryPurchasesNow(manager, productType));
    }

    private static final void queryPurchasesNow(BillingManager billingManager, final String productType) {
        final long currentTimeMillis = System.currentTimeMillis();
        com.android.billingclient.api.a_2 client = billingManager.billingClient;
        if (client != null) {
            client.h(g_2.a().b(productType).a(),
                    (result, purchases) -> onPurchasesQueried(currentTimeMillis, billingManager, result, purchases));
        }
    }

    private static final void onPurchasesQueried(long startTime, BillingManager billingManager, d_2 billingResult, List<Purchase> purchaseList) {
        AppLogger.instance.info("BillingManager", "queryPurchases() time: " + (System.currentTimeMillis() - startTime) + "ms");
        // Response code 0 is OK in Play Billing. Other codes are logged, and the purchase list is
        // ignored.
        if (billingResult.b() == 0) {
            AppLogger.instance.info("BillingManager", "queryPurchases() OK");
            billingManager.processPurchases2(purchaseList);
            return;
        }
        AppLogger.instance.info("BillingManager", "queryPurchases() Error: " + billingResult.b());
    }

    private final void querySubscriptionDetails() {
        final BillingManager manager = this;
        runWhenReady(() -> querySubscriptionDetailsNow(manager));
    }

    private static final void querySubscriptionDetailsNow(BillingManager billingManager) {
        ArrayList<com.android.billingclient.api.f_2.b_2> products = new ArrayList<>();
        products.add(billingManager.buildProductQuery("premium_sub_monthly", "subs"));
        products.add(billingManager.buildProductQuery("premium_sub_monthly_6", "subs"));
        products.add(billingManager.buildProductQuery("premium_sub_yearly", "subs"));
        com.android.billingclient.api.f_2 params = com.android.billingclient.api.f_2.a().b(products).a();
        final long currentTimeMillis = System.currentTimeMillis();
        com.android.billingclient.api.a_2 client = billingManager.billingClient;
        if (client != null) {
            client.g(params,
                    (result, details) -> onSubscriptionDetailsQueried(currentTimeMillis, billingManager, result, details));
        }
    }

    private static final void onSubscriptionDetailsQueried(long startTime, BillingManager billingManager, d_2 billingResult, List<e_2> productDetailList) {
        AppLogger.instance.info("BillingManager", "querySkuDetails() time: " + (System.currentTimeMillis() - startTime) + "ms");
        if (billingResult.b() == 0) {
            AppLogger.instance.info("BillingManager", "querySkuDetails() " + productDetailList.size());
            // Appends rather than replaces. Subscription and in-app results share this list, and a
            // repeated initialization adds the details again.
            billingManager.productDetailsList.addAll(productDetailList);
            return;
        }
        AppLogger.instance.error("BillingManager", "querySkuDetails() Error: " + billingResult.b() + " " + billingResult.a());
    }

    private final void startConnection(final Runnable runnable) {
        com.android.billingclient.api.a_2 client = this.billingClient;
        if (client != null) {
            client.i(new b2.c_2() {
                @Override
                public void a(d_2 billingResult) {
                    AppLogger.instance.info("BillingManager", "onBillingSetupFinished(): " + billingResult.b());
                    // On failure the runnable is dropped, not retried. The queued work is lost
                    // until a later runWhenReady call reconnects.
                    if (billingResult.b() == 0) {
                        BillingManager.this.setupFinished = true;
                        if (runnable != null) {
                            runnable.run();
                        }
                        return;
                    }
                    AppLogger.instance.info("BillingManager", "onBillingSetupFinished() " + billingResult.a());
                }

                @Override
                public void b() {
                    AppLogger.instance.info("BillingManager", "onBillingServiceDisconnected()");
                    // Only the flag is cleared. The next runWhenReady call triggers a fresh
                    // connection.
                    BillingManager.this.setupFinished = false;
                }
            });
        }
    }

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

    private static final void initializeBilling(BillingManager billingManager) {
        // If subscriptions are unsupported, no queries run at all, including the in-app ones.
        if (billingManager.isSubscriptionSupported()) {
            billingManager.querySubscriptionDetails();
            billingManager.queryInAppPurchases();
            billingManager.queryPurchases2("subs");
            billingManager.queryPurchases2("inapp");
            return;
        }
        AppLogger.instance.info("BillingManager", "Subscriptions are not supported.");
    }

    private final void acknowledgePurchases(List<? extends Purchase> list) {
        for (Purchase purchase : list) {
            // Only purchases not yet acknowledged and in purchased state (1) are acknowledged.
            // Pending ones (2) are skipped.
            if (!purchase.e() && purchase.b() == 1) {
                b2.a_2 params = b2.a_2.b().b(purchase.c()).a();
                com.android.billingclient.api.a_2 client = this.billingClient;
                if (client != null) {
                    client.a(params, result -> onAcknowledged(result));
                }
            }
        }
    }

    private static final void onAcknowledged(d_2 billingResult) {
        AppLogger.instance.info("BillingManager", "acknowledged() " + billingResult.a());
    }

    private final boolean isSubscriptionSupported() {
        com.android.billingclient.api.a_2 client = this.billingClient;
        d_2 result = client.c("subscriptions");
        if (result.b() != 0) {
            AppLogger.instance.info("BillingManager", "areSubscriptionsSupported() got an error response: " + result.b());
        }
        return result.b() == 0;
    }

    private final com.android.billingclient.api.f_2.b_2 buildProductQuery(String productId, String productType) {
        com.android.billingclient.api.f_2.b_2 product = com.android.billingclient.api.f_2.b_2.a().b(productId).c(productType).a();
        return product;
    }

    /**
     * When not connected, the runnable runs only after setup succeeds. Otherwise it is discarded.
     */
    private final void runWhenReady(Runnable runnable) {
        if (this.setupFinished) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    private static final void launchPurchaseFlow(e_2 productDetails, BillingManager billingManager, Activity activity) {
        List<e_2.d_2> offers = productDetails.d();
        e_2.d_2 offer;
        String offerToken;
        // Products without offer details are launched with an empty offer token
        if (offers == null || (offer = offers.get(0)) == null || (offerToken = offer.a()) == null) {
            offerToken = "";
        }
        com.android.billingclient.api.c_2.b_2 productParams = com.android.billingclient.api.c_2.b_2.a().c(productDetails).b(offerToken).a();
        com.android.billingclient.api.c_2 flowParams = com.android.billingclient.api.c_2.a()
                .b(h_2.f(new com.android.billingclient.api.c_2.b_2[]{productParams})).a();
        com.android.billingclient.api.a_2 client = billingManager.billingClient;
        if (client != null) {
            client.e(activity, flowParams);
        }
    }

    private final void updatePremiumState(List<? extends Purchase> list) {
        // Skips both logging and listener updates once premium is known.
        boolean alreadyOwned = this.premiumOwned;
        if (alreadyOwned) {
            return;
        }
        int state = 0;
        if (list != null) {
            for (Purchase purchase : list) {
                // Purchased (1) wins and stops the scan. Pending (2) is kept only if no purchased
                // entry is found. For example, [pending, purchased] gives 1, and [pending] gives
                // 2.
                if (purchase.b() == 1) {
                    this.premiumOwned = true;
                    state = 1;
                    break;
                }
                if (purchase.b() == 2) {
                    state = 2;
                }
            }
        }
        AppLogger.instance.logPremiumState(this.appContext, this.premiumOwned);
        BillFragment billFragment = this.listener;
        // Products are shown only when the fragment's x0() check passes. The state is still logged
        // either way.
        if (billFragment != null && billFragment.x0()) {
            this.listener.showProducts(state, this.productDetailsList);
        }
    }

    private final void processPurchases2(List<? extends Purchase> list) {
        if (list != null) {
            AppLogger.instance.info("BillingManager", "processPurchases() " + list.size());
            final ArrayList validPurchases = new ArrayList();
            for (Purchase purchase : list) {
                String originalJson = purchase.a();

                String signature = purchase.d();
                // Only purchases whose signed JSON verifies against the app key count for premium
                // or get acknowledged.
                if (verifySignature(originalJson, signature)) {
                    validPurchases.add(purchase);
                }
            }
            AppLogger.instance.info("BillingManager", "onPurchasesUpdated() " + validPurchases.size());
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

    private static final void queryInAppPurchasesNow(BillingManager billingManager) {
        ArrayList<com.android.billingclient.api.f_2.b_2> products = new ArrayList<>();
        products.add(billingManager.buildProductQuery("premium_permanent", "inapp"));
        com.android.billingclient.api.f_2 params = com.android.billingclient.api.f_2.a().b(products).a();
        final long currentTimeMillis = System.currentTimeMillis();
        com.android.billingclient.api.a_2 client = billingManager.billingClient;
        if (client != null) {
            client.g(params,
                    (result, details) -> onInAppProductsQueried(currentTimeMillis, billingManager, result, details));
        }
    }

    private static final void onInAppProductsQueried(long startTime, BillingManager billingManager, d_2 billingResult, List<e_2> productDetailList) {
        AppLogger.instance.info("BillingManager", "querySkuDetails() time: " + (System.currentTimeMillis() - startTime) + "ms");
        if (billingResult.b() == 0) {
            AppLogger.instance.info("BillingManager", "queryInAppProductDetails() " + productDetailList.size());
            billingManager.productDetailsList.addAll(productDetailList);
            return;
        }
        AppLogger.instance.error("BillingManager", "querySkuDetails() Error: " + billingResult.b() + " " + billingResult.a());
    }

    @Override
    public void a(d_2 billingResult, List<? extends Purchase> list) {
        // Code 1 is the user cancelling the flow. An OK result with a null list falls through to
        // the unknown-code log.
        if (billingResult.b() == 0 && list != null) {
            processPurchases2(list);
        } else if (billingResult.b() == 1) {
            AppLogger.instance.info("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            AppLogger.instance.info("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + billingResult.b() + " " + billingResult.a());
        }
    }

    public final void destroy() {
        AppLogger.instance.info("BillingManager", "Destroying the manager.");
        com.android.billingclient.api.a_2 client = this.billingClient;
        // The client is ended and dropped only when d() reports it ready. Otherwise the reference
        // is kept.
        if (client != null && client.d()) {
            com.android.billingclient.api.a_2 currentClient = this.billingClient;
            if (currentClient != null) {
                currentClient.b();
            }
            this.billingClient = null;
        }
    }

    public final List<e_2> getProductDetails() {
        // Returns the live list, which keeps growing as detail queries complete.
        return this.productDetailsList;
    }

    public final void launchBillingFlow(final Activity activity, final e_2 productDetails) {
        final BillingManager manager = this;

        runWhenReady(() -> launchPurchaseFlow(productDetails, manager, activity));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(wa.g_2 marker) {
            this();
        }
    }
}
