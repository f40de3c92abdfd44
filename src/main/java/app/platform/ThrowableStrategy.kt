package app.platform

/**
 * How a throwable records another one that was suppressed while it was thrown.
 */
open class ThrowableStrategy {
    /** Calls Throwable.addSuppressed where the platform has it; elsewhere nothing is recorded. */
    open fun suppress(cause: Throwable, exception: Throwable) {
        try {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java).invoke(cause, exception)
        } catch (e: ReflectiveOperationException) {
        }
    }
}
