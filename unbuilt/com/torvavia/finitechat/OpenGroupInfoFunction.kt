/*
 * Adapts MainViewModel.openGroupInfo to an untyped one-argument function taking a numeric group
 * id.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class OpenGroupInfoFunction(viewModel: Any?) :
    py0(1, 0, MainViewModel::class.java, viewModel, "openGroupInfo", "openGroupInfo(J)V"), (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        // The cast to Number lets an Int 42 arrive as 42L; null or non-numbers throw.
        invoke((value as Number).toLong())
        return Unit
    }

    operator fun invoke(groupId: Long) {
        (receiver as MainViewModel).openGroupInfo(groupId)
    }
}
