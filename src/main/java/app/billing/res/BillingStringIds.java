/*
 * Each constant copies a string id from the app's generated R class, so the purchase code names
 * its texts through this one class; the private constructor keeps it from ever being created.
 */
package app.billing.res;

import app.R;

/**
 * Strings of the purchase screen, and the store's public key that purchases are verified with.
 */
public final class BillingStringIds {
    public static final int gp_public_key = R.string.gp_public_key;
    public static final int pro_permanent = R.string.pro_permanent;
    public static final int bill_permanent = R.string.bill_permanent;
    /**
     * The monthly, six-month and yearly plans each have a period, a subscription and a billing
     * string, while the permanent purchase above has only a title and a billing string.
     */
    public static final int period_monthly = R.string.period_monthly;
    public static final int sub_monthly = R.string.sub_monthly;
    public static final int bill_monthly = R.string.bill_monthly;
    public static final int period_monthly_6 = R.string.period_monthly_6;
    public static final int sub_monthly_6 = R.string.sub_monthly_6;
    public static final int bill_monthly_6 = R.string.bill_monthly_6;
    public static final int period_yearly = R.string.period_yearly;
    public static final int sub_yearly = R.string.sub_yearly;
    public static final int bill_yearly = R.string.bill_yearly;
    public static final int price_per_period = R.string.price_per_period;
    public static final int pro_purchased = R.string.pro_purchased;
    public static final int billing_unavailable = R.string.billing_unavailable;

    private BillingStringIds() {
    }
}
