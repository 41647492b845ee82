package app.res;

/**
 * Holds a numeric attribute resource id as a plain int constant.
 */
public final class AttrIds {
    public static final int ATTR_THEME = 2130772004;
}
