/*
 * Launches CallActivity whenever the call manager's state becomes non-null; distinctUntilChanged
 * stops repeated non-null states from launching it again.
 */
package com.torvavia.finitechat

import android.content.Intent
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private suspend fun MainActivity.observeCallLaunch() {
    app.container.callManager.state
        .map { it != null }
        .distinctUntilChanged()
        .collect { shouldOpenCall ->
            if (shouldOpenCall) {
                // SINGLE_TOP avoids a second instance when CallActivity is already on top.
                startActivity(Intent(this, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }
        }
}
