/*
 * Maps each settings mode number to three array resources: the labels shown, the codes stored and
 * the codes selected by default. Every defaults field names the same array as its values field, so
 * a mode's default selection is its full code list. Several modes share one set of arrays, so
 * editing a shared array changes every mode that names it.
 */
package app.ui;

import app.R;

/**
 * Entries, operation codes and default selection of the random operations, for each settings mode.
 * The codes are those that the mode's random handler acts on.
 */
public final class ArrayRes {
    /**
     * Modes 1 and 11 use the base arrays for labels, codes and defaults.
     */
    public static final int randomOpsEntries1 = R.array.random_ops_entries_base;
    public static final int randomOpsValues1 = R.array.random_ops_values_base;
    public static final int randomOpsDefaults1 = R.array.random_ops_values_base;
    public static final int randomOpsEntries11 = R.array.random_ops_entries_base;
    public static final int randomOpsValues11 = R.array.random_ops_values_base;
    public static final int randomOpsDefaults11 = R.array.random_ops_values_base;
    /**
     * Modes 2 and 21 both use the effect arrays.
     */
    public static final int randomOpsEntries2 = R.array.random_ops_entries_effect;
    public static final int randomOpsValues2 = R.array.random_ops_values_effect;
    public static final int randomOpsDefaults2 = R.array.random_ops_values_effect;
    public static final int randomOpsEntries21 = R.array.random_ops_entries_effect;
    public static final int randomOpsValues21 = R.array.random_ops_values_effect;
    public static final int randomOpsDefaults21 = R.array.random_ops_values_effect;
    /**
     * Mode 3 uses the grid arrays, modes 31 and 32 the collage arrays, and mode 33 the frame
     * arrays.
     */
    public static final int randomOpsEntries3 = R.array.random_ops_entries_grid;
    public static final int randomOpsValues3 = R.array.random_ops_values_grid;
    public static final int randomOpsDefaults3 = R.array.random_ops_values_grid;
    public static final int randomOpsEntries31 = R.array.random_ops_entries_collage;
    public static final int randomOpsValues31 = R.array.random_ops_values_collage;
    public static final int randomOpsDefaults31 = R.array.random_ops_values_collage;
    public static final int randomOpsEntries32 = R.array.random_ops_entries_collage;
    public static final int randomOpsValues32 = R.array.random_ops_values_collage;
    public static final int randomOpsDefaults32 = R.array.random_ops_values_collage;
    public static final int randomOpsEntries33 = R.array.random_ops_entries_frame;
    public static final int randomOpsValues33 = R.array.random_ops_values_frame;
    public static final int randomOpsDefaults33 = R.array.random_ops_values_frame;
    /**
     * Mode 51 takes its labels from the mirror entries but its codes and defaults from the effect
     * values. Its labels line up with its codes only while both arrays keep the same length and
     * order.
     */
    public static final int randomOpsEntries51 = R.array.random_ops_entries_mirror;
    public static final int randomOpsValues51 = R.array.random_ops_values_effect;
    public static final int randomOpsDefaults51 = R.array.random_ops_values_effect;
    /**
     * Mode 101 pairs the cascade labels with the frame codes in the same way, so it follows any
     * change to the frame values that mode 33 also uses.
     */
    public static final int randomOpsEntries101 = R.array.random_ops_entries_cascade;
    public static final int randomOpsValues101 = R.array.random_ops_values_frame;
    public static final int randomOpsDefaults101 = R.array.random_ops_values_frame;
    // Modes with no editor in this build: the filter and sticker codes of every editor's base handler.
    public static final int randomOpsEntries4 = R.array.random_ops_entries_base;
    /**
     * Modes 4 through 71 below all repeat mode 1's base arrays.
     */
    public static final int randomOpsValues4 = R.array.random_ops_values_base;
    public static final int randomOpsDefaults4 = R.array.random_ops_values_base;
    public static final int randomOpsEntries41 = R.array.random_ops_entries_base;
    public static final int randomOpsValues41 = R.array.random_ops_values_base;
    public static final int randomOpsDefaults41 = R.array.random_ops_values_base;
    public static final int randomOpsEntries5 = R.array.random_ops_entries_base;
    public static final int randomOpsValues5 = R.array.random_ops_values_base;
    public static final int randomOpsDefaults5 = R.array.random_ops_values_base;
    public static final int randomOpsEntries6 = R.array.random_ops_entries_base;
    public static final int randomOpsValues6 = R.array.random_ops_values_base;
    public static final int randomOpsDefaults6 = R.array.random_ops_values_base;
    public static final int randomOpsEntries7 = R.array.random_ops_entries_base;
    public static final int randomOpsValues7 = R.array.random_ops_values_base;
    public static final int randomOpsDefaults7 = R.array.random_ops_values_base;
    public static final int randomOpsEntries71 = R.array.random_ops_entries_base;
    public static final int randomOpsValues71 = R.array.random_ops_values_base;
    public static final int randomOpsDefaults71 = R.array.random_ops_values_base;

    private ArrayRes() {
    }
}
