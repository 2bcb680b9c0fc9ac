/*
 * Draws the lazy-list row for the FeatureTip at the given index: the tip's icon, a 16 dp gap, then
 * a column with the title in semibold above the body in bodyMedium. The icon and body use
 * onSurfaceVariant, so they appear muted next to the title. Each call reads only items and the
 * index, so a list needs no state beyond the tip list passed in.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class FeatureTipItemContent(
    private val items: List<FeatureTip>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items; any other value throws before anything is drawn.
        val tip = items[index]
        // With 10 dp above and below, the contents of two neighbouring tips end up 20 dp apart.
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
            Icon(
                tip.icon,
                contentDescription = null,
                modifier = Modifier.padding(top = 2.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            Spacer(Modifier.size(16.dp))
            Column {
                Text(tip.title, fontWeight = FontWeight.SemiBold)
                Text(
                    tip.body,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
