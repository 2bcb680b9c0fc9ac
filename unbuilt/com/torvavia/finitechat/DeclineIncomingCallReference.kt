/*
 * Exposes MainViewModel.declineIncomingCall as a (CallState) -> Unit? function, forwarding the
 * given CallState to the receiver cast to MainViewModel.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class DeclineIncomingCallReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "declineIncomingCall",
    "declineIncomingCall(Lcom/torvavia/finitechat/CallState;)V",
),
    (CallState) -> Unit? {
    override fun invoke(p0: CallState): Unit? = (receiver as MainViewModel).declineIncomingCall(p0)
}
