package com.welrovan.theme.store

import androidx.recyclerview.widget.PagerSnapHelper

/** Stops the wallpaper detail's previews with one of them in the middle. */
class WallpaperDetailSnapHelper : PagerSnapHelper()
