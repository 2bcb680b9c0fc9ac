/*
 * Wraps the list of participants in a directory snapshot visible only inside this module.
 */
package com.torvavia.finitechat

internal data class DirectoryState(val users: List<Participant>)
