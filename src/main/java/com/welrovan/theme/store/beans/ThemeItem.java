package com.welrovan.theme.store.beans;

import android.graphics.Bitmap;

/** An app shown in a theme's preview: its label, its icon and the icon as the theme draws it. */
public class ThemeItem {
    public String title;
    public String packageName;
    public Bitmap bitmap;
    public Bitmap preview;
}
