package app.theme

/**
 * Refreshes the adapter of the shape pager in [ThemePreviewConfigFragment].
 */
internal class NotifyAdapterRunnable(private val owner: ThemePreviewConfigFragment) : Runnable {
    override fun run() {
        // Must run only after the shape pager's adapter has been set.
        owner.binding.shapePager.getAdapter()!!.notifyDataSetChanged()
    }
}
