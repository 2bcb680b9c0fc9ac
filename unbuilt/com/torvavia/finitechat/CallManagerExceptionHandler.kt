/*
 * Acts as a coroutine exception handler that logs uncaught exceptions from the call scope as
 * warnings.
 */
package com.torvavia.finitechat

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CallManagerExceptionHandler(
    key: CoroutineContext.Key<*>,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Only logs under the CallManager tag; the context is ignored and nothing is rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("CallManager", "Uncaught exception in call scope", exception)
    }
}
