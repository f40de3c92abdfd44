package com.welrovan.theme.store

import android.os.Handler
import android.os.Looper

/** The wallpaper detail's message queue: a vertical drag on the previews is held back by 100 ms. */
class WallpaperDetailHandler(looper: Looper) : Handler(looper)
