/*
 * Composable label content that shows a pending share item's name on one line, cut off with an
 * ellipsis.
 */
package com.torvavia.finitechat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextOverflow

private class ComposerAreaItemLabel(
    private val item: PendingShareItem,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The label is drawn unless the low two flag bits equal 2 and the composer can skip; in
        // that case the previous output is kept.
        if ((changed and 3) != 2 || !composer.skipping) {
            Text(
                text = item.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
