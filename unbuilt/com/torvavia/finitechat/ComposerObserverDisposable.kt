/*
 * Effect cleanup that removes observer from lifecycleOwner's lifecycle on dispose, so it stops
 * getting events after the effect ends.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ComposerObserverDisposable(
    val lifecycleOwner: LifecycleOwner,
    val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
