/*
 * Holds eight public int arrays of attribute ids, each in ascending order. Their sizes run from
 * one (ThemeSwitchAttrs) to fourteen (ListAttrs).
 */
package com.welrovan.theme;

public final class R$styleable {
    public static final int[] SwitchViewAttrs = new int[]{
        2130968653, 2130968654, 2130969061, 2130969113,
        2130969153
    };
    public static final int[] ThemeItemAttrs = new int[]{
        2130968955, 2130968956, 2130969447, 2130969852
    };
    public static final int[] PreviewAttrs = new int[]{
        2130969327, 2130969328, 2130969329, 2130969330,
        2130969331
    };
    /**
     * The largest array here, with fourteen ids; inserting an id shifts the positions of every
     * later entry.
     */
    public static final int[] ListAttrs = new int[]{
        2130969591, 2130969602, 2130969641, 2130969642,
            2130969643, 2130969644, 2130969645, 2130969647,
            2130969648, 2130969649, 2130969651, 2130969653,
            2130969654, 2130969655
    };
    public static final int[] ThemeSwitchAttrs = new int[]{
        2130969639
    };
    public static final int[] ViewAttrs = new int[]{
        16842964, 2130969452, 2130969453
    };
    public static final int[] TextAttrs = new int[]{
        2130968576, 2130969451
    };
    public static final int[] GradientAttrs = new int[]{
        2130969454, 2130969455, 2130969456, 2130969457,
        2130969458, 2130969459
    };

    /**
     * throw null raises NullPointerException, so the class can never be instantiated, even through
     * reflection.
     */
    private R$styleable() {
        throw null;
    }
}
