/*
 * Exposes MainViewModel.createConversation as a six-argument function value whose invoke forwards
 * every argument to the cast receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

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
    (String, String, List<Long>, String, String, String) -> Unit? {
    /**
     * Arguments pass through in declared order, so swapping two of the five String parameters
     * compiles but reaches the wrong slot.
     */
    override fun invoke(
        kind: String,
        title: String,
        participantIds: List<Long>,
        description: String,
        channelType: String,
        topic: String,
    ): Unit? = (receiver as MainViewModel).createConversation(kind, title, participantIds, description, channelType, topic)
}
