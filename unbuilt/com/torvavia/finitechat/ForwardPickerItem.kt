/*
 * Builds the forward picker's list rows, one per conversation, each with an avatar, an online dot,
 * a title, a status line and a selection icon. Selection lives in the caller's `selected` map,
 * keyed by conversation id. Tapping a row writes to that map, and because it is a SnapshotStateMap
 * the write recomposes the row with the new icon. The status line is taken from the first
 * participant other than selfId, falling back to the last message time and then to the group size.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** One selectable conversation row per entry of [conversations] in the forward picker. */
internal fun LazyListScope.forwardPickerItems(
    conversations: List<ConversationState>,
    selected: SnapshotStateMap<Long, Boolean>,
    selfId: Long?,
) {
    items(conversations) { conv ->
        // First participant that is not the current user (any participant when selfId is unknown).
        val otherParticipant = conv.participants.firstOrNull { it.id != selfId }
        // A missing key gives null, and `== true` turns that into unselected.
        val isSelected = selected[conv.id] == true
        // Stays empty when there is no last message.
        val lastActivity = conv.lastMessage?.createdAt?.let { isoTime(it) } ?: ""
        // The click stores the negation of the isSelected read at composition, so a first tap on
        // an absent key stores true.
        Row(
            Modifier.fillMaxWidth().clickable { selected[conv.id] = !isSelected }.padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Avatar(conv.avatarDataUrl, conv.title, 44.dp)
                if (otherParticipant?.isOnline == true) {
                    // A 12dp circle in the background colour, padded by 1.5dp and then filled
                    // green, leaves a 9dp green dot inside a ring that sets it apart from the
                    // avatar.
                    Box(Modifier.align(Alignment.BottomEnd).size(12.dp).background(MaterialTheme.colorScheme.background, CircleShape).padding(1.5.dp).background(Color(0xFF22C55E), CircleShape))
                }
            }
            Column(Modifier.weight(1f)) {
                Text(conv.title.ifBlank { "Conversation" }, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.titleMedium)
                // The first matching branch wins: being online beats last seen, which beats last
                // activity, which beats member count; for example, a group with three participants
                // and no presence or message data shows "3 members".
                val statusText = when {
                    otherParticipant?.isOnline == true -> "Online"
                    // This branch is only reached when lastSeenAt is non-blank, so
                    // otherParticipant is non-null here.
                    !otherParticipant?.lastSeenAt.isNullOrBlank() -> "Last seen ${formatLastSeen(otherParticipant!!.lastSeenAt)}"
                    lastActivity.isNotBlank() -> "Active $lastActivity"
                    conv.kind == "group" -> "${conv.participants.size} members"
                    else -> ""
                }
                // A blank status leaves the title alone in the column.
                if (statusText.isNotBlank()) Text(statusText, color = MaterialTheme.colorScheme.onSurfaceVariant, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodySmall)
            }
            Icon(
                painterResource(if (isSelected) R.drawable.ic_mark_read else R.drawable.ic_filter_unread),
                if (isSelected) "Selected" else null,
                Modifier.size(22.dp),
                tint = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
            )
        }
    }
}
