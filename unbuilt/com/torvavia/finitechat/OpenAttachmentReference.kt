/*
 * Exposes MainActivity.openAttachment, not a MainViewModel method, as a (MessageState) -> Unit?
 * function, so receiver must be a MainActivity.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class OpenAttachmentReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainActivity::class.java,
    receiver,
    "openAttachment",
    "openAttachment(Lcom/torvavia/finitechat/MessageState;)V",
),
    (MessageState) -> Unit? {
    override fun invoke(p0: MessageState): Unit? = (receiver as MainActivity).openAttachment(p0)
}
