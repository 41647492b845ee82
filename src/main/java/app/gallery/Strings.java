/*
 * Resource ids for the delete dialog's title and message, plus an error message.
 */
package app.gallery;

/**
 * String resource ids.
 */
final public class Strings {
    public static final int deleteMessage = 2131886428;
    public static final int deleteTitle = 2131886446;
    public static final int errorMessage = 2131886409;
}
