/*
 * Function value that hands a MessageState to MainViewModel.imageAuth and returns its string pair.
 */
package com.torvavia.finitechat

private class ImageAuthReference(
    private val receiver: MainViewModel,
) : (MessageState) -> Pair<String, String> {
    override fun invoke(p1: MessageState): Pair<String, String> {
        return receiver.imageAuth(p1)
    }
}
