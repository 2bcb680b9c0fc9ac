/*
 * Wraps MainViewModel.closeNotificationSettings as a () -> Unit? value; invoke casts receiver to
 * MainViewModel and returns whatever the call yields.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class CloseNotificationSettingsReference(
    receiver: Any?,
) : py0(
    0,
    0,
    MainViewModel::class.java,
    receiver,
    "closeNotificationSettings",
    "closeNotificationSettings()V",
),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).closeNotificationSettings()
}
