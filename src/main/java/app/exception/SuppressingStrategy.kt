package app.exception

import app.platform.ThrowableStrategy

open class SuppressingStrategy: ThrowableStrategy() {
    /**
     * addSuppressed exists from API 19; an unknown version counts as 19, so non-Android JVMs call
     * it directly.
     */
    final override fun suppress(cause: Throwable, exception: Throwable) =
        if ((SdkVersionHolder.sdkVersion ?: 19) < 19) {
            super.suppress(cause, exception)
        } else (cause as java.lang.Throwable).addSuppressed(exception)

    // Android API level read via reflection; null when it is unavailable or not positive
    private object SdkVersionHolder {
        @JvmField
        val sdkVersion: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
