/*
 * Each constant copies an id from the generated R class; the three containers are the monthly,
 * six-month and permanent product cards.
 */
package app.billing.res;

import app.R;

/**
 * View ids of the purchase screen and its product cards.
 */
public final class Ids {
    public static final int monthly_container = R.id.monthly_container;
    public static final int six_month_container = R.id.six_month_container;
    public static final int permanent_container = R.id.permanent_container;
    public static final int message_text = R.id.message_text;
    public static final int hint_text = R.id.hint_text;
    public static final int back_btn = R.id.back_btn;
    public static final int item_name = R.id.item_name;
    public static final int item_price = R.id.item_price;
    public static final int item_desc = R.id.item_desc;

    /**
     * Private, since the class holds only constants and is never created.
     */
    private Ids() {
    }
}
