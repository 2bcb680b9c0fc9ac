/*
 * Describes one feature tip by its id, icon, title, body text and category.
 */
package com.torvavia.finitechat

import unnamed.IconPainter

data class FeatureTip(
    val id: String,
    val icon: IconPainter,
    val title: String,
    val body: String,
    val category: String,
)
