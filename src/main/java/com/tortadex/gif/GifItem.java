package com.tortadex.gif;

import android.util.SparseArray;

import com.tortadex.LiveEffectItem;

/**
 * A GIF sticker: a GIF file or image sequence, an asset GIF, or resource frames. The position is
 * the sticker's centre as fractions of the screen; the scale is its size as a fraction of the
 * screen width.
 */
public final class GifItem extends LiveEffectItem {
    private final String[] filePaths;
    private final String assetPath;
    private final int[] frameResIds;
    private final int frameDelay;
    private final SparseArray<Long> frameDurations = new SparseArray<>();
    private float scale;
    private float[] position;

    private GifItem(boolean builtIn, String[] filePaths, String assetPath, int[] frameResIds, int frameDelay) {
        super(builtIn);
        this.filePaths = filePaths;
        this.assetPath = assetPath;
        this.frameResIds = frameResIds;
        this.frameDelay = frameDelay;
    }

    /** A downloaded sticker: one GIF file, or one image per frame. */
    public static GifItem fromFiles(int frameDelay, String... filePaths) {
        return new GifItem(false, filePaths, null, null, frameDelay);
    }

    public static GifItem fromAsset(String assetPath, int frameDelay) {
        return new GifItem(true, null, assetPath, null, frameDelay);
    }

    public static GifItem fromResources(int frameDelay, int... frameResIds) {
        return new GifItem(true, null, null, frameResIds, frameDelay);
    }

    public String[] getFilePaths() {
        return filePaths;
    }

    public boolean isAssetGif() {
        return assetPath != null;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int[] getFrameResIds() {
        return frameResIds;
    }

    /** The tick of the frame clock, in ms. */
    public int getFrameDelay() {
        return frameDelay;
    }

    /** How long a frame stays, in ms, for the frames that stay longer than one tick. */
    public SparseArray<Long> getFrameDurations() {
        return frameDurations;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float[] getPosition() {
        return position;
    }

    public void setPosition(float[] position) {
        this.position = position;
    }
}
