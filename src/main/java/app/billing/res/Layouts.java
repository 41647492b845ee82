package app.billing.res;

import app.R;

/**
 * The purchase screen's layout.
 */
public final class Layouts {
    public static final int fragment_bill = R.layout.fragment_bill;

    /**
     * Holds constants only, so it is never instantiated.
     */
    private Layouts() {
    }
}
