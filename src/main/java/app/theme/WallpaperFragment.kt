package app.theme

/** A store page of wallpapers shown as a fragment; a tap on one opens its detail. */
abstract class WallpaperFragment : BaseFragment()
