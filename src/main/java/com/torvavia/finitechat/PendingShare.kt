/*
 * Pairs shared text with the list of items shared alongside it.
 */
package com.torvavia.finitechat

data class PendingShare(
    val text: String,
    val items: List<PendingShareItem>
)
