/*
 * Invokes the given close callback once; nothing in the body itself suspends.
 */
package com.torvavia.finitechat


suspend fun closeGroupInfoEffect(onCloseGroupInfo: () -> Unit) {
    onCloseGroupInfo.invoke()
}
