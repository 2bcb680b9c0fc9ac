/*
 * Function value that passes its two strings, in the same order, to MainViewModel.signIn.
 */
package com.torvavia.finitechat

private class SignInReference(
    private val receiver: MainViewModel,
) : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
        return receiver.signIn(p1, p2)
    }
}
