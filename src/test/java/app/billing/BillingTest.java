/*
 * Covers the billing screen's price cards, the handling of an unsigned purchase and the
 * purchase-signature check. PURCHASE is one purchase JSON for premium_permanent. The unsigned test
 * feeds it with an empty signature, and the signature test signs its exact bytes with a freshly
 * made RSA key. product builds ProductDetails from JSON through the class's non-public String
 * constructor. setupAnswers counts the BillingManager log lines that report a finished setup, so a
 * click's effect can be seen as one more such line.
 */
package app.billing;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;

import app.FreshPreferences;
import app.R;
import app.billing.ui.BillFragment;
import app.util.AppLogger;
import util.SignatureVerifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    private static final String PURCHASE = "{\"orderId\":\"1\",\"packageName\":\"app.photo\",\"productId\":\"premium_permanent\","
            + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}";

    private static ProductDetails product(String json) throws Exception {
        // The constructor is not public, so it is reached by reflection; it parses the given JSON
        // itself.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    private static long setupAnswers() {
        // ShadowLog keeps every log line of the current test, so the count only grows within a
        // test.
        return ShadowLog.getLogsForTag("BillingManager").stream().filter(l -> l.msg.startsWith("onBillingSetupFinished(): ")).count();
    }

    @Test
    public void cardsShowTheReportedPricesAndAClickStartsThePurchase() throws Exception {
        app.photo.HomeActivity home = Robolectric.buildActivity(app.photo.HomeActivity.class).setup().get();
        home.onBtnClick(home.findViewById(R.id.btnBilling));
        // Idling lets the fragment transaction started by the billing button commit before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        BillFragment fragment = (BillFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A subscription with one pricing phase of period P1M and formatted price $1.99. The card
        // is expected to show it as "$1.99 / month".
        ProductDetails monthly = product("{\"productId\":\"premium_sub_monthly\",\"type\":\"subs\",\"title\":\"t\",\"name\":\"n\",\"description\":\"d\","
                + "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"o\",\"basePlanId\":\"b\",\"offerTags\":[],\"pricingPhases\":[{\"billingPeriod\":\"P1M\","
                + "\"formattedPrice\":\"$1.99\",\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"USD\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}");
        // A one-time product whose formatted price, $9.99, is expected on its card unchanged.
        ProductDetails permanent = product("{\"productId\":\"premium_permanent\",\"type\":\"inapp\",\"title\":\"t\",\"name\":\"n\",\"description\":\"d\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$9.99\",\"priceAmountMicros\":9990000,\"priceCurrencyCode\":\"USD\"}}");
        // Products are handed straight to the fragment, so the test needs no connection to the
        // billing service.
        fragment.showProducts(0, Arrays.asList(monthly, permanent));

        View monthlyCard = fragment.requireView().findViewById(R.id.monthly_container);
        assertEquals(View.VISIBLE, monthlyCard.getVisibility());
        assertEquals("$1.99 / month", ((TextView) monthlyCard.findViewById(R.id.item_price)).getText().toString());
        View permanentCard = fragment.requireView().findViewById(R.id.permanent_container);
        assertEquals("$9.99", ((TextView) permanentCard.findViewById(R.id.item_price)).getText().toString());

        // The click goes through the main looper, and afterwards exactly one more setup-finished
        // line is expected.
        long before = setupAnswers();
        permanentCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, setupAnswers());
    }

    @Test
    public void anUnsignedPurchaseLeavesTheAppUnpaid() throws Exception {
        BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication(), null);
        // Response code 0 is the billing library's OK, so the purchase list is processed and not
        // dropped as an error.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        // The purchase carries an empty signature, so it cannot pass verification, and isPro must
        // stay false.
        manager.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(PURCHASE, "")));
        assertFalse(AppLogger.isPro(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void onlyTheKeysOwnSignatureOfTheExactJsonVerifies() throws Exception {
        // A new key pair is made on each run, so the check depends on no stored key. The signature
        // is SHA1withRSA over the default-charset bytes of PURCHASE.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(PURCHASE.getBytes());
        // Signature and key are Base64 with DEFAULT flags, the form the verifier is expected to
        // accept in the first assertion.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        String appKey = RuntimeEnvironment.getApplication().getString(R.string.gp_public_key);

        assertTrue(SignatureVerifier.instance.verify(key, PURCHASE, signature));
        // Changing one field of the JSON while keeping the signature must fail, because the
        // signature covers the exact text.
        assertFalse(SignatureVerifier.instance.verify(key, PURCHASE.replace("premium_permanent", "premium_sub_yearly"), signature));
        try {
            // The app's own key must not verify a signature made by the test key; a thrown
            // IOException counts as a refusal too.
            assertFalse(SignatureVerifier.instance.verify(appKey, PURCHASE, signature));
        } catch (java.io.IOException refused) {
            // the placeholder key is no key at all
        }
    }
}
