/*
 * Each constant copies a string id from the generated R class, so the home, feedback and
 * permission code reads its texts through this holder.
 */
package app.home;

import app.R;

/**
 * Strings of the home screen, feedback and permission prompts.
 */
public final class StringRes {
    /**
     * emailAddress and feedback_email are separate ids, so the two strings may differ.
     */
    public static final int emailAddress = R.string.email_address;
    public static final int feedback_email = R.string.feedback_email;
    public static final int feedback_title = R.string.feedback_title;
    public static final int feedback_message = R.string.feedback_message;
    public static final int rate_title = R.string.rate_title;
    public static final int rate_message = R.string.rate_message;
    public static final int share_title = R.string.share_title;
    public static final int policyTitle = R.string.policy_title;
    public static final int policyHtml = R.string.policy_html;
    public static final int root_folder = R.string.root_folder;
    /**
     * Permission prompts come in title and message pairs for media, read storage, write storage
     * and camera; a prompt should take both strings from the same pair.
     */
    public static final int media_permission_title = R.string.media_permission_title;
    public static final int media_permission_message = R.string.media_permission_message;
    public static final int read_storage_permission_title = R.string.read_storage_permission_title;
    public static final int read_storage_permission_message = R.string.read_storage_permission_message;
    public static final int write_storage_permission_title = R.string.write_storage_permission_title;
    public static final int write_storage_permission_message = R.string.write_storage_permission_message;
    public static final int camera_permission_title = R.string.camera_permission_title;
    public static final int camera_permission_message = R.string.camera_permission_message;

    /**
     * Never created; it only holds constants.
     */
    private StringRes() {
    }
}
