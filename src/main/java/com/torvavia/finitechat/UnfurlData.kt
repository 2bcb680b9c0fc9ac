/*
 * Immutable value made of five non-null strings: url, title, description, image and site.
 */
package com.torvavia.finitechat

data class UnfurlData(
    val url: String,
    val title: String,
    val description: String,
    val image: String,
    val site: String,
)
