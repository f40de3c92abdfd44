package com.tortadex;

/**
 * A live effect that an effect view draws: built into the app, or made of downloaded files.
 */
public abstract class LiveEffectItem {
    private final boolean builtIn;

    protected LiveEffectItem(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }
}
