/*
 * Integer id constants: four fixed literals plus halfEffect, which takes its value from the
 * generated R.id class.
 */
package app.gallery2;

import app.R;

public final class ViewIds {
    public static final int toolbar = 2131361852;
    public static final int title = 2131361865;
    public static final int header = 2131362353;
    public static final int footer = 2131362434;
    public static final int halfEffect = R.id.half_effect;
}
