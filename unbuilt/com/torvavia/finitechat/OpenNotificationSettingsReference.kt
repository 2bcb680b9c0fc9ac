/*
 * Wraps MainViewModel.openNotificationSettings as a () -> Unit? value; invoke casts receiver to
 * MainViewModel and returns the call's result.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class OpenNotificationSettingsReference(
    receiver: Any?,
) : py0(
    0,
    0,
    MainViewModel::class.java,
    receiver,
    "openNotificationSettings",
    "openNotificationSettings()V",
),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).openNotificationSettings()
}
