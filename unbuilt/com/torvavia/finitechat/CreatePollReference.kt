/*
 * Exposes MainViewModel.createPoll as a (String, List<String>) -> Unit? function; invoke passes
 * both arguments unchanged to the receiver cast to MainViewModel.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class CreatePollReference(
    receiver: Any?,
) : py0(
    2,
    0,
    MainViewModel::class.java,
    receiver,
    "createPoll",
    "createPoll(Ljava/lang/String;Ljava/util/List;)V",
),
    (String, List<String>) -> Unit? {
    override fun invoke(
        p0: String,
        p1: List<String>,
    ): Unit? = (receiver as MainViewModel).createPoll(p0, p1)
}
