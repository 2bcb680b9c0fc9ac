/*
 * Exposes MainViewModel.signOut as a no-argument function invoked on the cast receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class SignOutReference(
    receiver: Any?,
) : py0(0, 0, MainViewModel::class.java, receiver, "signOut", "signOut()V"),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).signOut()
}
