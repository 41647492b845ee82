package app.home;

import app.R;

/**
 * Layouts of the home screen's fragments and rating prompt.
 */
public final class LayoutRes {
    public static final int contact = R.layout.fragment_contact;
    public static final int policy = R.layout.fragment_policy;
    public static final int terms = R.layout.fragment_terms;
    /**
     * rating_prompt and rating_done are two separate layouts of the rating prompt.
     */
    public static final int rating_prompt = R.layout.rating_prompt;
    public static final int rating_done = R.layout.rating_done;

    /**
     * Holds constants only.
     */
    private LayoutRes() {
    }
}
