/*
 * Holds a MainViewModel and exposes its openSaved as a no-argument function value.
 */
package com.torvavia.finitechat

private class OpenSavedReference(
    private val receiver: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        return receiver.openSaved()
    }
}
