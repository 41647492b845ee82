package app.res;

import app.R;

/**
 * The camera's focus ring animation.
 */
public final class AttrIds {
    // The focus ring's animation. Its number (2130772004, type 0x01) is attr's in this build: aapt 1
    // keeps attr at 0x01, so the anim has a number of its own.
    public static final int ATTR_THEME = R.anim.focus_ring;
}
