package app.ads;

/**
 * Told when an app open ad has been shown and closed, or could not be shown.
 */
public interface OnShowAdCompleteListener {
    /**
     * Called in both cases, shown or not, so the caller can go on.
     */
    void onShowAdComplete();
}
