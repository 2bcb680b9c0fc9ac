/*
 * Wraps MainViewModel.openSettings as a () -> Unit? value invoked on the cast receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class OpenSettingsReference(
    receiver: Any?,
) : py0(0, 0, MainViewModel::class.java, receiver, "openSettings", "openSettings()V"),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).openSettings()
}
