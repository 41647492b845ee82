/*
 * Each constant copies an id from the generated R class, so the home code reaches its buttons,
 * menu items and fragment views through this one holder and not through R directly.
 */
package app.home;

import app.R;

/**
 * View and menu item ids of the home screen and its fragments.
 */
public final class IdRes {
    public static final int btnBack = R.id.btnBack;
    public static final int btnStore = R.id.btnStore;
    public static final int btnPreferences = R.id.btnPreferences;
    public static final int itemSettings = R.id.itemSettings;
    public static final int btnBilling = R.id.btnBilling;
    public static final int menuContact = R.id.menuContact;
    public static final int menuShare = R.id.menuShare;
    public static final int menuPolicy = R.id.menuPolicy;
    public static final int menuTerms = R.id.menuTerms;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int progressBar = R.id.progressBar;
    public static final int contactText = R.id.contactText;
    public static final int contactButton = R.id.contactButton;
    public static final int policyButton = R.id.policyButton;
    public static final int termsText = R.id.termsText;
    public static final int rating_bar = R.id.rating_bar;

    /**
     * Private, since the class holds only constants and is never created.
     */
    private IdRes() {
    }
}
