/*
 * Draws one tappable row in the calls list, followed by an indented divider. The row shows an
 * avatar, a title, a line with the call's kind and status, and an icon for the kind. Tapping
 * anywhere on the row passes the call's conversation id to onSelectConversation. It keeps no state
 * of its own.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
private fun CallsTabItem(call: CallState, onSelectConversation: (Long) -> Unit) {
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography

    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onSelectConversation(call.conversationId) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When conversationTitle is empty or only whitespace, callerName is used instead, the same
        // as the title text below.
        Avatar("", call.conversationTitle.ifBlank { call.callerName }, 50.dp)
        Column(Modifier.weight(1f)) {
            val title = call.conversationTitle.ifBlank { call.callerName }
            Text(title, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Only the first letter of kind is capitalised, so a kind of "video" with a status of
            // "missed" reads "Video call · missed".
            Text("${call.kind.replaceFirstChar { it.uppercaseChar() }} call · ${call.status}", color = colors.onSurfaceVariant, style = typography.bodySmall)
        }
        // Any kind other than exactly "video", including "Video", gets the phone icon, and the
        // icon has no accessibility label.
        Icon(if (call.kind == "video") Icons.Default.Videocam else Icons.Default.Call, contentDescription = null, tint = colors.primary)
    }
    // The 80 dp start inset is 16 dp of row padding plus the 50 dp avatar plus the 14 dp gap, so
    // the line starts under the text.
    Divider(Modifier.padding(start = 80.dp), color = colors.outline.copy(alpha = 0.25f))
}
