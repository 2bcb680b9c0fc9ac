/*
 * Invokes the profile-closing callback once; the body itself never suspends.
 */
package com.torvavia.finitechat


suspend fun closeUserProfileEffect(onCloseUserProfile: () -> Unit) {
    onCloseUserProfile.invoke()
}
