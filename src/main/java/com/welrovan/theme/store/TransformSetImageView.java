package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view of the wallpaper being set, which ImageLoader loads into. */
public class TransformSetImageView extends ImageView {
    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
