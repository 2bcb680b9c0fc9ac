package com.torvavia.finitechat

import unnamed.ky0
import unnamed.py0

/**
 * The leading 6 equals invoke's parameter count; arguments reach createConversation in unchanged
 * order.
 */
internal class CreateConversationReference(
    receiver: Any?,
) : py0(
    6,
    0,
    MainViewModel::class.java,
    receiver,
    "createConversation",
    "createConversation(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
),
    ky0<String, String, List<Long>, String, String, String, Unit?> {
    /**
     * Five String slots share a type, so reordering them still compiles but misroutes values.
     */
    override fun invoke(
        p0: String,
        p1: String,
        p2: List<Long>,
        p3: String,
        p4: String,
        p5: String,
    ): Unit? = (receiver as MainViewModel).createConversation(p0, p1, p2, p3, p4, p5)
}
