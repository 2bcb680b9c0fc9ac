/*
 * Builds the body of one calls-list item: it reads the CallState at the given index and draws a
 * clickable row with an avatar, a title, a kind and status caption and a kind-dependent icon, then
 * a divider. Tapping the row sends the call's conversationId to onSelectConversation through a
 * remembered CallsTabSelectConversation.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import unnamed.au0
import unnamed.fw1
import unnamed.mh2

private class CallsTabItemContent(
    private val items: List<CallState>,
    private val onSelectConversation: (Long) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        // Mark the scope and index arguments as changed or unchanged so the item can be skipped
        if ((changed and 6) == 0) {
            // The check runs only when the caller left the scope bits blank; 4 records a change
            // and 2 records no change.
            changed = changed or (if (composer.changed(lazyItemScope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        if ((changed and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            // This early return comes before the replace group opens, so the start and end group
            // calls further down stay paired.
            return
        }
        val call = items[index]
        composer.startReplaceGroup(514790173)
        // A blank title, such as "  ", falls back to callerName.
        val callTitle = call.conversationTitle.ifBlank { call.callerName }
        // The handler is rebuilt only when the callback or the call changes.
        val onClick = remember(onSelectConversation, call) {
            CallsTabSelectConversation(onSelectConversation, call)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(userId = "", name = callTitle, size = 50.dp)
            Column(modifier = Modifier.weight(1f)) {
                val callTitle = call.conversationTitle.ifBlank { call.callerName }
                Text(
                    text = callTitle,
                    fontWeight = au0.h,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // For kind "video" and status "missed" this gives "Video call · missed"; an empty
                // kind leaves just " call · missed".
                val callKindCaption = call.kind.replaceFirstChar { it.uppercaseChar() } + " call · " + call.status
                Text(
                    text = callKindCaption,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The match is exact and case-sensitive: only "video" picks mh2.g(), and every other
            // kind picks fw1.s().
            Icon(
                imageVector = (if (call.kind == "video")
                    mh2.g()
                else
                    fw1.s()),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
        }
        // The 80dp start inset equals the 16dp row padding plus the 50dp avatar plus the 14dp
        // spacing, so the divider lines up with the text column.
        HorizontalDivider(
            modifier = Modifier.padding(start = 80.dp),
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.25f),
        )
        composer.endReplaceGroup()
    }
}
