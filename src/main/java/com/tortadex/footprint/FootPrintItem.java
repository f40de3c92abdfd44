package com.tortadex.footprint;

import com.tortadex.LiveEffectItem;

/**
 * A footprint effect: one or two foot images, from the app's resources or from files.
 */
public final class FootPrintItem extends LiveEffectItem {
    private final int[] imageResIds;
    private final String[] imagePaths;

    public FootPrintItem(int... imageResIds) {
        super(true);
        this.imageResIds = imageResIds;
        this.imagePaths = null;
    }

    public FootPrintItem(String... imagePaths) {
        super(false);
        this.imageResIds = null;
        this.imagePaths = imagePaths;
    }

    public boolean usesResources() {
        return imageResIds != null;
    }

    public int[] getImageResIds() {
        return imageResIds;
    }

    public String[] getImagePaths() {
        return imagePaths;
    }
}
