/*
 * Exposes MainViewModel.openUserProfile as a (Long, Long?) -> Unit? function; the nullable second
 * argument is forwarded unchanged, null included.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class OpenUserProfileReference(
    receiver: Any?,
) : py0(
    2,
    0,
    MainViewModel::class.java,
    receiver,
    "openUserProfile",
    "openUserProfile(JLjava/lang/Long;)V",
),
    (Long, Long?) -> Unit? {
    override fun invoke(
        p0: Long,
        p1: Long?,
    ): Unit? = (receiver as MainViewModel).openUserProfile(p0, p1)
}
