package com.welrovan.os14.launcher;

/**
 * Moves icons that the user drags between pages, the dock and folders.
 */
public class DragController {
}
