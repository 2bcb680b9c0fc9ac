/*
 * Wraps MainViewModel.downloadAndInstallUpdate as a () -> Unit? value; each invoke casts receiver
 * to MainViewModel and makes the call.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class DownloadAndInstallUpdateReference(
    receiver: Any?,
) : py0(
    0,
    0,
    MainViewModel::class.java,
    receiver,
    "downloadAndInstallUpdate",
    "downloadAndInstallUpdate()V",
),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).downloadAndInstallUpdate()
}
