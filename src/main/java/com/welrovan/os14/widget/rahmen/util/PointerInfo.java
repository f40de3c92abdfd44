package com.welrovan.os14.widget.rahmen.util;

/** A finger on the photo frame's editor: where it is, where it was at the last move, and whether it moved. */
public class PointerInfo {
    public float x;
    public float y;
    public float prevX;
    public float prevY;
    public boolean moved;

    public PointerInfo(float x, float y) {
        this.x = prevX = x;
        this.y = prevY = y;
    }
}
