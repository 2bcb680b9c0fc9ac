/*
 * Internal immutable value pairing an IconPainter with title and body strings, visible only within
 * its module.
 */
package com.torvavia.finitechat

import unnamed.IconPainter

internal data class TourStep(val icon: IconPainter, val title: String, val body: String)
