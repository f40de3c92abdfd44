package core

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren

/** A view or screen that runs its background work in its own coroutine scope. */
typealias AppCoroutineScope = CoroutineScope

/** The background work that launchAsync started. */
class AppDeferred(val deferred: Deferred<Unit>) {
    /** Runs block on the main thread once the work has finished, unless it was cancelled or failed. */
    fun onComplete(block: () -> Unit) {
        deferred.invokeOnCompletion { error ->
            if (error == null) Handler(Looper.getMainLooper()).post(block)
        }
    }
}

/** A scope whose work can be stopped with cancel and started again later. */
fun newScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/** Stops the work running in this scope; the scope stays usable. */
fun AppCoroutineScope.cancel() = coroutineContext.cancelChildren()

/** Runs block on a background thread. */
fun AppCoroutineScope.launchAsync(block: suspend CoroutineScope.() -> Unit): AppDeferred = AppDeferred(async(Dispatchers.IO, block = block))
